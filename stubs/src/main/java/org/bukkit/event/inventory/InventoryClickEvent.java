// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryClickEvent extends InventoryInteractEvent {
    public InventoryClickEvent(HumanEntity who) {
        super(who);
    }
}
