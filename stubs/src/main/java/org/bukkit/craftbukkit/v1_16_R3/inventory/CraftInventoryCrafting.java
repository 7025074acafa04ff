/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

/** The crafting grid: slot 0 is the result, 1 to 9 the matrix. */
public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    public CraftInventoryCrafting() {
        super(null, InventoryType.WORKBENCH, 10, "Crafting", null);
    }

    @Override public ItemStack getResult() { return getItem(0); }
    @Override public void setResult(ItemStack newResult) { setItem(0, newResult); }
}
