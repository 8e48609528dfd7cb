// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package net.minecraft.server.v1_8_R3;

/** Sets the title or the subtitle on the client's screen; the times are in ticks. */
public class PacketPlayOutTitle {
    public enum EnumTitleAction {
        TITLE, SUBTITLE
    }

    final EnumTitleAction action;
    final IChatBaseComponent text;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.text = text;
    }
}
