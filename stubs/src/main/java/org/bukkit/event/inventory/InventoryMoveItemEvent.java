/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.inventory;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends CancellableEvent {
    private final Inventory source, destination;
    private final ItemStack item;

    public InventoryMoveItemEvent(Inventory source, ItemStack item, Inventory destination, boolean didSourceInitiate) {
        this.source = source;
        this.item = item;
        this.destination = destination;
    }

    public Inventory getSource() { return source; }
    public Inventory getDestination() { return destination; }
    public ItemStack getItem() { return item; }
}
