// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    boolean isOnline();

    Player getPlayer();
}
