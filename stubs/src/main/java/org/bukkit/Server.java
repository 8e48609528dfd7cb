// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The whole stand-in server: one world, the players, the plugins, the scheduler (20 ticks a second,
 * driven by tick()) and the console. Everything runs on the thread that calls it.
 */
public class Server {
    private static class Task {
        final long due;
        final JavaPlugin plugin;
        final Runnable task;

        Task(long due, JavaPlugin plugin, Runnable task) {
            this.due = due;
            this.plugin = plugin;
            this.task = task;
        }
    }

    private final File folder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final World world = new World("world");
    private final Map<String, CraftPlayer> online = new LinkedHashMap<>();
    /** The last player object of each name that has played, whose data comes back on the next join. */
    private final Map<String, CraftPlayer> known = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server whose plugins/ folder lies in the given folder. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Loads and enables each jar in plugins/, each through its own class loader. */
    public void loadPlugins() throws Exception {
        File[] jars = getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            pluginManager.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    /** Kicks every player, then disables every plugin. */
    public void stop() {
        for (CraftPlayer player : new ArrayList<>(online.values())) {
            player.kickPlayer("Server closed");
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
    }

    public void schedule(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), plugin, task));
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One tick: runs each task that has come due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due <= currentTick).collect(Collectors.toList());
        tasks.removeAll(due);
        for (Task task : due) {
            try {
                if (task.plugin.isEnabled()) {
                    task.task.run();
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    public void op(String name) {
        ops.add(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /** The online player of that name, in any case. */
    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    /** The online player of that name, else the one with the shortest name that starts with it. */
    public Player getPlayer(String name) {
        if (getPlayerExact(name) != null) {
            return getPlayerExact(name);
        }
        Player found = null;
        for (Player player : online.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        if (getPlayerExact(name) != null) {
            return getPlayerExact(name);
        }
        if (known.containsKey(name.toLowerCase())) {
            return known.get(name.toLowerCase());
        }
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isOnline() {
                return false;
            }

            @Override
            public Player getPlayer() {
                return null;
            }
        };
    }

    private void broadcast(String message) {
        System.out.println("[all] " + message);
    }

    /** A client connects: AsyncPlayerPreLoginEvent, then PlayerJoinEvent and the join message. */
    public CraftPlayer join(String name, String ip, String locale) {
        AsyncPlayerPreLoginEvent login = pluginManager.callEvent(new AsyncPlayerPreLoginEvent(name));
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            System.out.println("[" + name + "] refused: " + login.getKickMessage());
            return null;
        }
        if (getPlayerExact(name) != null) {
            getPlayerExact(name).kickPlayer("You logged in from another location");
        }
        CraftPlayer player = new CraftPlayer(this, name, ip, locale, known.get(name.toLowerCase()));
        known.put(name.toLowerCase(), player);
        online.put(name.toLowerCase(), player);
        PlayerJoinEvent join = pluginManager.callEvent(new PlayerJoinEvent(player, "§e" + name + " joined the game"));
        if (player.isOnline() && join.getJoinMessage() != null) {
            broadcast(join.getJoinMessage());
        }
        return player;
    }

    /** The player leaves: PlayerQuitEvent, then the quit message. */
    public void quit(CraftPlayer player) {
        PlayerQuitEvent quit = pluginManager.callEvent(new PlayerQuitEvent(player, "§e" + player.getName() + " left the game"));
        online.remove(player.getName().toLowerCase());
        if (quit.getQuitMessage() != null) {
            broadcast(quit.getQuitMessage());
        }
    }

    /** A line the player types: a command after PlayerCommandPreprocessEvent, else chat. */
    public void chat(CraftPlayer player, String line) {
        String name = player.getName();
        if (line.startsWith("/")) {
            if (pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, line)).isCancelled()) {
                System.out.println("[" + name + "] " + line + ": cancelled");
            } else {
                dispatchCommand(player, line.substring(1));
            }
            return;
        }
        PlayerChatEvent chat = pluginManager.callEvent(new PlayerChatEvent(player, line));
        if (chat.isCancelled() || pluginManager.callEvent(new ChatMessageEvent(player)).isCancelled()) {
            System.out.println("[" + name + "] chat: cancelled");
        } else {
            broadcast("<" + name + "> " + chat.getMessage());
        }
    }

    /** Runs the plugin command that the line names; the console has every permission. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command == null) {
                continue;
            }
            // A null executor gives the disabled-plugin message here, unlike Bukkit, where a
            // PluginCommand without an executor of its own falls back to its owning plugin.
            if (!plugin.isEnabled() || command.getExecutor() == null) {
                sender.sendMessage("Cannot execute command '" + words[0] + "' in plugin " + plugin.getName() + " - plugin is disabled.");
                return true;
            }
            try {
                // The value onCommand returns is ignored here, unlike Bukkit, which sends the
                // command's usage message when onCommand returns false.
                command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Throwable t) {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
                t.printStackTrace(System.out);
            }
            return true;
        }
        sender.sendMessage("Unknown command.");
        return false;
    }

    /** The player acts on the world; prints whether a handler cancelled it, and where a mover is. */
    public void act(CraftPlayer player, String action) {
        Event event;
        switch (action) {
            case "drop": event = new PlayerDropItemEvent(player); break;
            case "pickup": event = new PlayerPickupItemEvent(player); break;
            case "place": event = new BlockPlaceEvent(player); break;
            case "break": event = new BlockBreakEvent(player); break;
            case "open": event = new InventoryOpenEvent(player); break;
            case "click": event = new InventoryClickEvent(player); break;
            case "fall": event = new EntityDamageEvent(player); break;
            case "move": event = null; break;
            default: throw new IllegalArgumentException("no action " + action);
        }
        boolean cancelled = event == null ? player.move() : pluginManager.callEvent(event).isCancelled();
        System.out.println("[" + player.getName() + "] " + action + (cancelled ? ": cancelled" : ": done")
                + (event == null ? ", at " + player.getLocation() : ""));
    }

    /** The player hits an online player, "animal" or "monster"; prints whether a handler cancelled it. */
    public void hit(CraftPlayer player, String target) {
        Entity entity = target.equals("animal") ? (Animals) () -> "Cow"
                : target.equals("monster") ? (Monster) () -> "Zombie" : getPlayerExact(target);
        if (entity == null) {
            throw new IllegalArgumentException(target + " is not online");
        }
        boolean cancelled = pluginManager.callEvent(new EntityDamageByEntityEvent(player, entity)).isCancelled();
        System.out.println("[" + player.getName() + "] hit " + entity.getName() + (cancelled ? ": cancelled" : ": done"));
    }
}
