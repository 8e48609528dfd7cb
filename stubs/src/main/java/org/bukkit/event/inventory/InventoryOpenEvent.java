// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class InventoryOpenEvent extends Event implements Cancellable {
    private final HumanEntity player;

    public InventoryOpenEvent(HumanEntity player) {
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
