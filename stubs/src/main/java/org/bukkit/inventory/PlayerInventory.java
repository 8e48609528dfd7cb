// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/** A player's 36 slots and 4 armour slots. */
public class PlayerInventory {
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        contents = Arrays.copyOf(items, 36);
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items == null ? new ItemStack[4] : Arrays.copyOf(items, 4);
    }

    public void clear() {
        contents = new ItemStack[36];
    }

    /** Puts the item in the first empty slot, of the armour when wear is true; false when full. */
    public boolean addItem(ItemStack item, boolean wear) {
        ItemStack[] slots = wear ? armor : contents;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "holds [" + list(contents) + "], wears [" + list(armor) + "]";
    }

    private static String list(ItemStack[] slots) {
        return Arrays.stream(slots).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", "));
    }
}
