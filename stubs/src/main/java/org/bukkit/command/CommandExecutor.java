// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
