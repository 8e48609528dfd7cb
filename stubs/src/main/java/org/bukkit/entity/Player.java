// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    void kickPlayer(String reason);

    InetSocketAddress getAddress();

    PlayerInventory getInventory();

    void setGameMode(GameMode mode);

    World getWorld();

    Location getLocation();

    boolean teleport(Location location);
}
