/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots of item stacks; an empty slot holds null. */
public class CraftInventory implements Inventory {
    private final ItemStack[] items;
    private final InventoryType type;
    private final InventoryHolder holder;
    private final String title;
    private final Location location;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title, Location location) {
        this.items = new ItemStack[size];
        this.type = type;
        this.holder = holder;
        this.title = title;
        this.location = location;
    }

    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public ItemStack[] getContents() { return items.clone(); }
    @Override public List<HumanEntity> getViewers() { return viewers; }
    @Override public InventoryType getType() { return type; }
    @Override public InventoryHolder getHolder() { return holder; }
    @Override public Location getLocation() { return location; }
    public String getTitle() { return title; }

    @Override
    public void setItem(int index, ItemStack item) {
        // Unlike Spigot, which stores a copy of the stack, this keeps the caller's own object, so
        // later changes to that stack show in the slot.
        items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i].clone();
            int left = item.getAmount();
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(item)) {
                    // Only the item's own maximum caps a slot here, while Spigot also caps it at
                    // the inventory's maximum stack size.
                    int move = Math.min(left, item.getMaxStackSize() - items[slot].getAmount());
                    if (move > 0) {
                        items[slot].setAmount(items[slot].getAmount() + move);
                        left -= move;
                    }
                }
            }
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (items[slot] == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(left, item.getMaxStackSize()));
                    items[slot] = put;
                    left -= put.getAmount();
                }
            }
            if (left > 0) {
                item.setAmount(left);
                leftover.put(i, item);
            }
        }
        return leftover;
    }
}
