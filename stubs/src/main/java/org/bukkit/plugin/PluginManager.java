// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Loads, enables and disables plugins, and hands each event to their handlers. */
public class PluginManager {
    private static class Handler {
        final JavaPlugin plugin;
        final Listener listener;
        final Method method;
        final EventPriority priority;

        Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.priority = priority;
        }
    }

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Reads plugin.yml through the loader, creates its main class and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        // Reads plugin.yml through the class loader and enables the plugin at once. Bukkit's
        // loadPlugin takes a jar file and leaves enabling to enablePlugin.
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description, loader);
        plugins.add(plugin);
        System.out.println("[Server] Enabling " + plugin.getName());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            System.out.println("[Server] Error while enabling " + plugin.getName());
            t.printStackTrace(System.out);
            disablePlugin(plugin);
        }
        return plugin;
    }

    public List<JavaPlugin> getPlugins() {
        // Hands out the live list of plugins, where Bukkit's getPlugins returns an array.
        return plugins;
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        System.out.println("[Server] Disabling " + plugin.getName());
        plugin.setEnabled(false);
        handlers.removeIf(handler -> handler.plugin == plugin);
        server.cancelTasks(plugin);
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    /** Registers every @EventHandler method of the listener, whatever its access. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            // Throws IllegalStateException here, where Bukkit throws IllegalPluginAccessException.
            throw new IllegalStateException(plugin.getName() + " registered a listener while not enabled");
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.priority));
    }

    public List<Listener> getListeners(JavaPlugin plugin) {
        return handlers.stream().filter(handler -> handler.plugin == plugin).map(handler -> handler.listener)
                .distinct().collect(Collectors.toList());
    }

    /** Calls each handler whose event type is the event's type or a supertype of it, by priority. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            // ignoreCancelled on @EventHandler is never read here, so a cancelled event still
            // reaches every matching handler, unlike Bukkit.
            if (handler.method.getParameterTypes()[0].isInstance(event) && handler.plugin.isEnabled()) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    System.out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                    e.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
