// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.PlayerInventory;

/** A connected player; what the player would see is printed after the player's name. */
public class CraftPlayer implements Player {
    private final Server server;
    private final String name;
    private final InetSocketAddress address;
    private final EntityPlayer handle;
    private final PlayerInventory inventory;
    private Location location;
    private GameMode gameMode;
    private int teleports;

    /** Inventory, armour, location and game mode come from the player's last visit, if any. */
    public CraftPlayer(Server server, String name, String ip, String locale, CraftPlayer last) {
        this.server = server;
        this.name = name;
        this.address = InetSocketAddress.createUnresolved(ip, 25565);
        this.handle = new EntityPlayer(new PlayerConnection(this), locale);
        this.inventory = last != null ? last.inventory : new PlayerInventory();
        this.location = last != null ? last.location : server.getWorld().getSpawnLocation();
        this.gameMode = last != null ? last.gameMode : GameMode.SURVIVAL;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayerExact(name) == this;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    /** Empty lines only scroll the chat, so they are not printed. */
    @Override
    public void sendMessage(String message) {
        if (isOnline() && !message.isEmpty()) {
            System.out.println("[" + name + "] " + message);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.isOp(name);
    }

    @Override
    public void kickPlayer(String reason) {
        if (isOnline()) {
            System.out.println("[" + name + "] kicked: " + reason);
            server.quit(this);
        }
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode != gameMode) {
            gameMode = mode;
            sendMessage("game mode: " + mode);
        }
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        teleports++;
        sendMessage("teleported to " + to);
        return true;
    }

    /** Steps one block east unless a move handler cancels it or teleports the player; true when cancelled. */
    public boolean move() {
        int before = teleports;
        boolean cancelled = server.getPluginManager().callEvent(new PlayerMoveEvent(this)).isCancelled();
        if (!cancelled && teleports == before) {
            location.setX(location.getX() + 1);
        }
        return cancelled;
    }
}
