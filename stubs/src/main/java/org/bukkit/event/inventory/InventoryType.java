/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), DROPPER(9, "Dropper"), HOPPER(5, "Item Hopper"), BARREL(27, "Barrel"), WORKBENCH(10, "Crafting"), PLAYER(36, "Player");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() { return size; }
    public String getDefaultTitle() { return title; }
}
