// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit;

import java.util.Locale;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    /**
     * Prints the world name and x y z to one decimal, as "world 2.0 64.0 0.0"; Bukkit's Location
     * prints a Location{world=...,x=...} form instead.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", world.getName(), x, y, z);
    }
}
