/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
