// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** A command that plugin.yml declares; the server hands it to its executor. */
public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, JavaPlugin plugin) {
        super(name, aliases);
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
