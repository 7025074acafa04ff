/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit;

import java.util.Collection;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<Entity> filter);
    Item dropItem(Location location, ItemStack item);
}
