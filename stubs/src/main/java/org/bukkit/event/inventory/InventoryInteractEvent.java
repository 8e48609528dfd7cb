// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class InventoryInteractEvent extends Event implements Cancellable {
    private final HumanEntity who;

    public InventoryInteractEvent(HumanEntity who) {
        this.who = who;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }
}
