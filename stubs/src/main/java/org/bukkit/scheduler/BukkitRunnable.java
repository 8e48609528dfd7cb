// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs this on the server thread after delay ticks (20 a second). */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        plugin.getServer().schedule(plugin, this, delay);
    }
}
