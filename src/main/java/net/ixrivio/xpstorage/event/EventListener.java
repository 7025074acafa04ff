/*
 * Bukkit listener that guards the plugin's custom inventories and tracked blocks and carries
 * stored experience through thrown bottles. The shared state is the block-instance collection held
 * by the XPStorage singleton. The place, break, burn and explode handlers add to or remove from it
 * and call saveStorages only when it changed. onServerTick is static and has no @EventHandler, so
 * something else has to call it each tick for XP barrels to absorb nearby orbs. Bottle handling
 * takes two steps: launch copies StoredExperience from the thrown item onto the projectile, and
 * impact reads it back to set the dropped experience.
 */
package net.ixrivio.xpstorage.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.v1_16_R3.EntityThrownExpBottle;
import net.ixrivio.xpstorage.ModConfig;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.block.AdvancedBlockInstance;
import net.ixrivio.xpstorage.block.AdvancedBlockType;
import net.ixrivio.xpstorage.block.XPBarrelBlock;
import net.ixrivio.xpstorage.inventory.AdvancedInventory;
import net.ixrivio.xpstorage.recipe.EditableRecipe;

import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftThrownExpBottle;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.BoundingBox;

public class EventListener implements Listener {

    /**
     * Captured once when the class is initialized, so XPStorage.INSTANCE has to be set before then
     * or XPS stays null for good.
     */
    private static final XPStorage XPS = XPStorage.INSTANCE;

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks inside an AdvancedInventory go to its own handler. In the player's lower
        // inventory beneath one, only shift-clicks and the drop key are cancelled, and every other
        // click there proceeds normally.
        Inventory inventory = event.getClickedInventory();
        if (inventory instanceof AdvancedInventory) {
            ((AdvancedInventory)inventory).onInventoryClick(event);
        }
        else if (event.getClickedInventory() == event.getView().getBottomInventory() && event.getView().getTopInventory() instanceof AdvancedInventory) {
            if (event.isShiftClick()) {
                event.setCancelled(true);
            }
            else if (event.getClick() == ClickType.DROP) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInventoryMoveItem(InventoryMoveItemEvent event) {
        Inventory source = event.getSource();
        Inventory destination = event.getDestination();

        // A transfer is cancelled when either its source or its destination sits at the exact
        // Location of any tracked block, so hoppers and similar blocks cannot move items in or out
        // of them.
        boolean isAdvancedBlock = XPS.getBlockInstances().stream().anyMatch(instance -> instance.getLocation().equals(source.getLocation()) ||
                instance.getLocation().equals(destination.getLocation()));

        if (isAdvancedBlock) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryDragEvent(InventoryDragEvent event) {
        // getInventory is the top inventory, so every drag under an AdvancedInventory is
        // cancelled, including drags that touch only the player's own slots.
        if (event.getInventory() instanceof AdvancedInventory) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryOpenEvent(InventoryOpenEvent event) {
        if (event.getInventory() instanceof AdvancedInventory) {
            // A player without access never sees the inventory; the open is cancelled and the
            // no-access message is sent instead.
            if (!((AdvancedInventory)event.getInventory()).hasAccess(event.getPlayer())) {
                event.setCancelled(true);
                event.getPlayer().sendMessage(Translations.NO_ACCESS.toString());
            }
        }
    }

    /**
     * For each XP barrel with collectXP set, every experience orb inside a box reaching
     * collectingRange along each axis from the barrel's location is summed and removed. For
     * example, a range of 4 gives a box 8 blocks across.
     */
    public static void onServerTick() {
        if (ModConfig.ENABLE_XP_COLLECTING.get()) {
            final double collectingRange = ModConfig.MAX_XP_COLLECTING_RANGE.get();
            boolean collected = false;
            for (AdvancedBlockInstance block : XPS.getBlockInstances()) {
                if (block == null )
                    continue;

                // only allow these to auto collect experience
                if (block.getType() != AdvancedBlockType.XP_BARREL)
                    continue;

                // The cast relies on the XP_BARREL type check above, which means the instance is
                // an XPBarrelBlock.
                if (((XPBarrelBlock) block).collectXP) {

                    Location location = block.getLocation();
                    if (location.getWorld() == null)
                        continue;

                    final Collection<Entity> orbs = location.getWorld().getNearbyEntities(BoundingBox.of(location, collectingRange, collectingRange, collectingRange), entity -> entity instanceof ExperienceOrb);
                    if (orbs.size() > 0) {
                        int collectedXP = 0;
                        for (Entity orb : orbs) {
                            collectedXP += ((ExperienceOrb) orb).getExperience();
                            orb.remove();
                        }
                        // Orbs are removed even when their total is zero, but only a positive sum
                        // changes storage and triggers the save below.
                        if (collectedXP > 0) {
                            ((XPBarrelBlock) block).storedExperience += collectedXP;
                            collected = true;
                        }
                    }
                }
            }
            // Written once a tick, however many barrels collected.
            if (collected)
                XPS.saveStorages();
        }
    }

    @EventHandler
    public void onItemCraft(CraftItemEvent event) {
        // Recipes are matched by key. If any viewer of the crafting grid fails canCraftRecipe, the
        // result slot is cleared and the craft is cancelled. The break skips the remaining viewers
        // for that recipe only, and the other recipes are still checked.
        for (EditableRecipe recipe : XPStorage.INSTANCE.getRecipes()) {
            if (event.getRecipe() instanceof Keyed && ((Keyed) event.getRecipe()).getKey().equals(recipe.getName())) {
                for (HumanEntity humanEntity : event.getInventory().getViewers()) {
                    if (!recipe.canCraftRecipe(humanEntity)) {
                        event.getInventory().setResult(null);
                        event.setCancelled(true);
                        break;
                    }
                }
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // A null instance leaves the placement untouched. An instance is tracked and saved only
        // when the placer has access; otherwise the placement is cancelled and nothing is added.
        final AdvancedBlockInstance instance = AdvancedBlockInstance.getFromStack(event.getItemInHand(), event.getBlock().getLocation(), event.getPlayer());
        if (instance != null) {
            if (!instance.hasAccess(event.getPlayer())) {
                event.setCancelled(true);
            } else {
                XPS.getBlockInstances().add(instance);
                XPS.saveStorages();
            }
        }
    }

    @EventHandler
    public void onBlockBurn(BlockBurnEvent event) {
        // Burned tracked blocks are only dropped from tracking, with no item spawned, and the save
        // runs only if something was removed.
        final boolean wereRemoved = XPS.getBlockInstances().removeIf(block -> block.isBlockThis(event.getBlock()));
        if (wereRemoved)
            XPS.saveStorages();
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        // The exploding block and every block the explosion destroys are dropped from tracking.
        final boolean wereRemoved = XPS.getBlockInstances().removeIf(block -> block.isBlockThis(event.getBlock()) || event.blockList().stream().anyMatch(block::isBlockThis));
        if (wereRemoved)
            XPS.saveStorages();
    }

    /**
     * HIGH priority lets lower-priority handlers run first. Removals are gathered in a separate
     * list and applied after the loop, so the collection is not changed while the for-each walks
     * it.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBreak(BlockBreakEvent event) {
        final List<AdvancedBlockInstance> removing = new ArrayList<>();
        for (AdvancedBlockInstance instance : XPStorage.INSTANCE.getBlockInstances()) {
            if (instance.isBlockThis(event.getBlock())) {
                if (!instance.hasAccess(event.getPlayer())) {
                    event.setCancelled(true);
                } else {
                    final ItemStack drop = instance.getDrop();
                    // Vanilla drops are suppressed so that only the instance's own drop item
                    // appears at the broken block's location.
                    event.setDropItems(false);
                    event.getPlayer().getWorld().dropItem(event.getBlock().getLocation(), drop);
                    removing.add(instance);
                }
            }
        }

        if (removing.size() > 0) {
            XPS.getBlockInstances().removeAll(removing);
            XPS.saveStorages();
        }
    }

    @EventHandler
    public void onPlayerUse(PlayerInteractEvent event) {
        for (AdvancedBlockInstance instance : XPStorage.INSTANCE.getBlockInstances()) {
            // Every tracked block matching a right-clicked block gets onPlayerUse. A true result
            // cancels the vanilla interaction, while a false one lets it proceed.
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK && instance.isBlockThis(event.getClickedBlock())) {
                boolean success = instance.onPlayerUse(event.getPlayer(), event.getItem(), event.getClickedBlock(), event.getBlockFace());
                if (success) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory() instanceof AdvancedInventory) {
            ((AdvancedInventory)event.getInventory()).onInventoryClose(event.getPlayer());
            // Saving after each close of a custom inventory persists whatever the close handler
            // changed.
            XPS.saveStorages();
        }
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        if (event.getEntity() instanceof CraftThrownExpBottle) {
            final EntityThrownExpBottle mcEntity = ((CraftThrownExpBottle) event.getEntity()).getHandle();
            // getItem is looked up as a declared method on the bottle entity's superclass and made
            // accessible, so it can be invoked regardless of its access modifier. The stack is
            // then copied into a Bukkit ItemStack to read its persistent data.
            try {
                Method methodGetItem = mcEntity.getClass().getSuperclass().getDeclaredMethod("getItem");
                methodGetItem.setAccessible(true);
                net.minecraft.server.v1_16_R3.ItemStack stack = (net.minecraft.server.v1_16_R3.ItemStack)methodGetItem.invoke(mcEntity);
                ItemStack customXPBottle = CraftItemStack.asBukkitCopy(stack);
                ItemMeta meta = customXPBottle.getItemMeta();
                int newExperience = meta.getPersistentDataContainer().getOrDefault(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER, 0);
                // Only a positive StoredExperience is copied to the projectile, so bottles without
                // the key (read as 0) stay unmarked and keep vanilla behaviour.
                if (newExperience > 0) {
                    event.getEntity().getPersistentDataContainer().set(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER, newExperience);
                }
            } catch (Exception e) {
                // Any reflection or lookup failure is logged with its message only, and the launch
                // proceeds unchanged.
                XPStorage.INSTANCE.getLogger().severe(e.getMessage());
            }
        }
    }

    @EventHandler
    public void onXPBottleCollide(ExpBottleEvent event) {
        if (event.getEntity().getPersistentDataContainer().has(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER)) {
            int newExperience = event.getEntity().getPersistentDataContainer().getOrDefault(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER, 0);
            // A marked bottle drops its stored amount in place of the vanilla random experience,
            // but only when that amount is positive.
            if (newExperience > 0)
                event.setExperience(newExperience);
        }
    }
}
