// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit;

/** The server's one world; only its spawn is kept. */
public class World {
    private final String name;
    private int spawnX, spawnY = 64, spawnZ;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, spawnX, spawnY, spawnZ, 0, 0);
    }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
        return true;
    }
}
