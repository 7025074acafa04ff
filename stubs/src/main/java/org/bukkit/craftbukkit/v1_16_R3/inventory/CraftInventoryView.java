/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * The bottom inventory is kept as passed; CraftBukkit uses the player's own inventory.
 */
public class CraftInventoryView extends InventoryView {
    private final Inventory top, bottom;
    private final HumanEntity player;

    public CraftInventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return bottom; }
    @Override public HumanEntity getPlayer() { return player; }

    @Override
    public String getTitle() { return top instanceof CraftInventory ? ((CraftInventory) top).getTitle() : top.getType().getDefaultTitle(); }
}
