package net.ixrivio.xpstorage.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;

/**
 * Button callback. It only runs for plain left, middle or right clicks, and the click is always
 * cancelled afterwards.
 */
public interface IStackClick {

    /**
     * This method gets called from an AdvancedInventory on click
     * @param inventory The clicked inventory
     * @param slot The clicked slot
     * @param player Who clicked on the inventory
     * @param action The type of the click
     */
    void onStackClick(Inventory inventory, int slot, HumanEntity player, ClickType action);
}
