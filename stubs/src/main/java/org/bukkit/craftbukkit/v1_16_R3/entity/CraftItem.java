/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item lying in the world. */
public class CraftItem extends CraftEntity implements Item {
    private final ItemStack stack;

    public CraftItem(Location location, ItemStack stack) {
        super(location, UUID.randomUUID());
        this.stack = stack;
    }

    @Override public ItemStack getItemStack() { return stack; }

    @Override
    public String toString() { return "item " + CraftServer.describe(stack); }
}
