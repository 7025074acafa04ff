/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    ItemStack[] getContents();
    List<HumanEntity> getViewers();
    InventoryType getType();
    InventoryHolder getHolder();
    Location getLocation();
}
