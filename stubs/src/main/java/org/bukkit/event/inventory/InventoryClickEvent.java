/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The clicked inventory and slot are taken as given; Bukkit derives both from the view's raw slot.
 */
public class InventoryClickEvent extends CancellableEvent {
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ClickType click) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
    }

    public InventoryView getView() { return view; }
    public Inventory getInventory() { return view.getTopInventory(); }
    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public ClickType getClick() { return click; }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public ItemStack getCursor() { return view.getCursor(); }
    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
}
