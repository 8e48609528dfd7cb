// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/** A plugin that the server created from plugin.yml's main class; its data folder is plugins/<name>/. */
public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private final List<PluginCommand> commands = new ArrayList<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server with plugin.yml's contents before onEnable. */
    public final void init(Server server, Map<?, ?> description, ClassLoader loader) {
        this.server = server;
        this.name = String.valueOf(description.get("name"));
        this.dataFolder = new File(server.getPluginsFolder(), name);
        this.loader = loader;
        Map<?, ?> declared = (Map<?, ?>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<?, ?> command : declared.entrySet()) {
                Object aliases = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("aliases") : null;
                List<String> list = new ArrayList<>();
                if (aliases instanceof List) {
                    for (Object alias : (List<?>) aliases) {
                        list.add(String.valueOf(alias));
                    }
                } else if (aliases != null) {
                    list.add(String.valueOf(aliases));
                }
                commands.add(new PluginCommand(String.valueOf(command.getKey()), list, this));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() {
        return server;
    }

    public final String getName() {
        return name;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        // Only flips the flag here, where Bukkit's setEnabled also calls onEnable or onDisable
        // when the state changes.
        this.enabled = enabled;
    }

    /** The command of that name or alias from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(name) || command.getAliases().stream().anyMatch(name::equalsIgnoreCase)) {
                return command;
            }
        }
        return null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            // Takes no defaults from the jar's config.yml here, and a failed read throws, unlike
            // Bukkit, which logs it.
            config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            // Bukkit logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the jar's config.yml to the data folder unless a file is already there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            // A jar without config.yml makes this throw NullPointerException here, where Bukkit's
            // saveResource throws IllegalArgumentException.
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
