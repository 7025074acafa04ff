/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

/** A menu inventory that belongs to no block. */
public class CraftInventoryCustom extends CraftInventory {
    public CraftInventoryCustom(InventoryHolder owner, InventoryType type, String title) {
        super(owner, type, type.getDefaultSize(), title, null);
    }

    public CraftInventoryCustom(InventoryHolder owner, int size, String title) {
        super(owner, InventoryType.CHEST, size, title, null);
    }
}
