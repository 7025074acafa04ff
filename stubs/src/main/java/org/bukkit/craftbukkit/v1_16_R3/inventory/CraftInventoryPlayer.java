/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player's 36 slots; slots 0 to 8 are the hotbar. */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private int held = 0;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 36, owner.getName(), null);
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack hand = getItem(held);
        return hand == null ? new ItemStack(Material.AIR, 0) : hand;
    }

    @Override public int getHeldItemSlot() { return held; }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }
}
