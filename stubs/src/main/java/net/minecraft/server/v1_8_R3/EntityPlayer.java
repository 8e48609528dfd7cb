// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package net.minecraft.server.v1_8_R3;

/** The server's side of a player: its connection and the locale its client reported. */
public class EntityPlayer {
    public final PlayerConnection playerConnection;
    private final String locale;

    public EntityPlayer(PlayerConnection playerConnection, String locale) {
        this.playerConnection = playerConnection;
        this.locale = locale;
    }
}
