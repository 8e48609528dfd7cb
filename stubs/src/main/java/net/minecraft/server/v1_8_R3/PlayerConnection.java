// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

/** Shows the packets it is sent to its player. */
public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(PacketPlayOutTitle packet) {
        player.sendMessage(packet.action.name().toLowerCase() + ": " + packet.text.getText());
    }
}
