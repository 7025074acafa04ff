package net.ixrivio.xpstorage.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.ixrivio.xpstorage.XPStorage;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.libs.jline.internal.Nullable;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryCustom;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for chest menus. Each slot can hold a click action (a button), be marked editable
 * (the player may move items there), or be marked savable. An optional parent is the menu that
 * close() returns to.
 */
public abstract class AdvancedInventory extends CraftInventoryCustom {

    private AdvancedInventory parent = null;

    /**
     * Always has exactly one entry per slot. A null entry means the slot has no button.
     */
    private final List<IStackClick> stackClickActions = new ArrayList<>();
    /**
     * A slot may be listed more than once, because setItem only adds. Lookups use contains(), so
     * duplicates do not change any result.
     */
    private final List<Integer> editableSlots = new ArrayList<>();
    private final List<Integer> savableSlots = new ArrayList<>();

    /**
     * @param owner The inventory owner
     * @param inventoryType The Type of the inventory
     * @param title The title of the inventory/gui
     */
    public AdvancedInventory(HumanEntity owner,InventoryType inventoryType, String title) {
        super(owner,inventoryType,title);

        // Pre-fill with nulls so that set(slot, ...) and get(slot) work for every slot index
        // without throwing.
        for(int i = 0; i < this.getSize();i++) stackClickActions.add(null);
    }

    /**
     * This gets called when a player opens the inventory
     * @param player The player
     */
    protected void onInventoryOpen(HumanEntity player) {}

    /**
     * This gets called when a player closes the inventory
     * @param player The player
     */
    public void onInventoryClose(HumanEntity player) {}

    /**
     * Sets the item of the specified slot to the specified itemstack and adds an action on click
     * @param slot The slot which gets updated
     * @param stack The itemstack to be set
     * @param stackClickAction The action which gets called on a click on this slot
     */
    protected void setItemWithAction(int slot, ItemStack stack, IStackClick stackClickAction) {
        // The order matters. setItem clears the slot's action, so the action has to be stored
        // after it. The editable flag is removed because setItem never removes flags on its own.
        this.setItem(slot,stack,false);
        this.stackClickActions.set(slot,stackClickAction);
        this.editableSlots.removeIf(s -> s == slot);
    }

    /**
     * Sets the item of the specified slot to the specified itemstack
     * @param slot The slot which gets updated
     * @param stack The itemstack to be set
     */
    @Override
    public void setItem(int slot, @Nullable ItemStack stack) {
        // Routed through the four-argument version, so a plain setItem also drops the slot's click
        // action. Editable and savable flags set earlier stay in place.
        this.setItem(slot,stack,false);
    }

    /**
     * Sets the item of the specified slot to the specified itemstack
     * @param slot The slot which gets updated
     * @param stack The itemstack to be set
     * @param isEditable true if the player can change the item in this slot
     */
    public void setItem(int slot, @Nullable ItemStack stack, boolean isEditable) {
        this.setItem(slot,stack,isEditable,false);
    }

    /**
     * Sets the item of the specified slot to the specified itemstack
     * @param slot The slot which gets updated
     * @param stack The itemstack to be set
     * @param isEditable true if the player can change the item in this slot
     * @param saveStack true if the item in this slot should be saved
     */
    public void setItem(int slot, @Nullable ItemStack stack, boolean isEditable, boolean saveStack) {
        // Flags are only ever added here and never cleared, while the click action is always
        // reset.
        super.setItem(slot,stack);
        if(isEditable) this.editableSlots.add(slot);
        if(saveStack) this.savableSlots.add(slot);
        this.stackClickActions.set(slot,null);
    }

    /**
     * Updates the itemstack at the specified slot without changing the slot's click action or flags
     * @param slot The slot which gets updated
     * @param stack The itemstack to be set
     */
    public void updateItemStack(int slot, ItemStack stack) {
        // Calls the parent class directly, skipping the overridden setItem. This refreshes a
        // button's icon without removing its action or its flags.
        super.setItem(slot,stack);
    }

    /**
     * Opens the provided inventory for the specified player
     * @param player The player to open the inventory for
     */
    public void open(@NotNull HumanEntity player) {
        // The hook runs right away, so slots are filled before the view appears. Opening is
        // deferred to a scheduler task so it does not run inside the current event handler.
        this.onInventoryOpen(player);

        Bukkit.getScheduler().runTask(XPStorage.INSTANCE,() -> player.openInventory(this));
    }

    /**
     * Closes the provided inventory for the specified player or reopens
     * the parent inventory (previous inventory) if one was set.
     * @param player The player to reopen/close the inventory for
     */
    public void close(@NotNull HumanEntity player) {
        // Reopening the parent runs its onInventoryOpen again, which lets it rebuild its slots.
        if(parent != null) parent.open(player);
        else Bukkit.getScheduler().runTask(XPStorage.INSTANCE,player::closeInventory);
    }

    /**
     * Sets the parent inventory (previous inventory)
     * @param parent The parent inventory
     * @return this object for chaining
     */
    public AdvancedInventory setParent(AdvancedInventory parent) {
        this.parent = parent;
        return this;
    }

    /**
     * This method gets called in the listener with the InventoryClickEvent.
     * It checks if there is a IStackClick action at the slot of the click and if so
     * it calls this instead of the stack being moved. It also checks here if one can
     * access or move an item to or from the selected inventory slot.
     * @param event The original InventoryClickEvent
     */
    public void onInventoryClick(InventoryClickEvent event) {
        // Button slots never let the item move. Every branch below cancels the click.
        if(this.stackClickActions.get(event.getSlot()) != null) {

            // Only a plain left, middle or right click runs the action. Shift clicks and all other
            // click types are only cancelled.
            if((event.getClick() != ClickType.LEFT && event.getClick() != ClickType.MIDDLE && event.getClick() != ClickType.RIGHT) || event.isShiftClick()) event.setCancelled(true);
            else {
                this.stackClickActions.get(event.getSlot()).onStackClick(this,event.getSlot(),event.getWhoClicked(),event.getClick());
                event.setCancelled(true);
                if(event.getWhoClicked() instanceof Player) {
                    Player player = (Player) event.getWhoClicked();
                    // The pitch varies at random between 0.5 and 1.2.
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, new Random().nextFloat() * .7F + .5F);
                }
            }
        } else {
            // A slot without a button is locked unless it is marked editable and canAccessSlot
            // allows the player.
            if(!this.isAccessibleSlot(event.getSlot(),event.getWhoClicked())) event.setCancelled(true);
        }
    }

    /**
     * Checks if it is possible for the player to access/use the specified slot
     * @param slot The slot to check
     * @param player The player who wants to access this slot
     * @return true if the specified player has access to this slot
     */
    public boolean isAccessibleSlot(int slot, @Nullable HumanEntity player) {
        // With a null player the canAccessSlot check is skipped, so any editable slot counts as
        // accessible.
        if(this.editableSlots.contains(slot)) return player != null ? this.canAccessSlot(slot,player) : true;
        else return false;
    }

    /**
     * A second access check if the specified player has access to the specified slot
     * @param slot The slot to check
     * @param player The player to check (never null)
     * @return true if the provided player has access to the specified slot
     */
    protected boolean canAccessSlot(int slot, HumanEntity player) {
        // Hook for subclasses to restrict access further. The default allows everything.
        return true;
    }

    /**
     * Check if the specified player has access to this inventory
     * @param player The player to check
     * @return true if the player has access
     */
    public abstract boolean hasAccess(HumanEntity player);

    /**
     * Get a list of all slots where the item should be saved
     * @return a list of slot numbers
     */
    public List<Integer> getSavableSlots() {
        // Returns the live list, not a copy, and it may contain duplicates.
        return this.savableSlots;
    }
}
