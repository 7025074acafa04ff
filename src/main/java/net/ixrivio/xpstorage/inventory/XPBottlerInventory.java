/*
 * Drives an XP bottler block: the player deposits experience into the bottler's selectedXP, can
 * take it all back, or can pour it into a glass bottle in the input slot to get a custom
 * experience bottle in the output slot. Slots 6 and 24 are the only editable and savable slots.
 * The block loads the inventory after the layout is built and is handed it again on close. Every
 * XP action ends by redrawing the info book at slot 15 from selectedXP.
 */
package net.ixrivio.xpstorage.inventory;

import net.ixrivio.xpstorage.Heads;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.block.XPBottlerBlock;
import net.ixrivio.xpstorage.util.ExpUtils;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class XPBottlerInventory extends AdvancedInventory {

    protected final XPBottlerBlock xpBottler;

    public XPBottlerInventory(HumanEntity owner, XPBottlerBlock xpBottler) {
        super(owner, InventoryType.CHEST, xpBottler.getType().getTranslation().toString());
        this.xpBottler = xpBottler;

        // XP-add slots:
        this.setItemWithAction(2, Heads.BLACK_1.getStack(Translations.EXPERIENCE_ADD.getFormatted("Levels", 1)), this::onXPActionSlotClick);
        this.setItemWithAction(3, Heads.BLACK_10.getStack(Translations.EXPERIENCE_ADD.getFormatted("Levels", 10)), this::onXPActionSlotClick);
        this.setItemWithAction(4, Heads.BLACK_HASH.getStack(Translations.EXPERIENCE_ADD_ALL.toString()), this::onXPActionSlotClick);

        // XP-get slots (only one since we only restore the selected)
        this.setItemWithAction(21, Heads.WHITE_HASH.getStack(Translations.EXPERIENCE_GET_ALL.toString()), this::onXPActionSlotClick);

        // Crafting field:
        this.setItem(6,null,true,true);
        this.setItem(24,null,true,true);
        this.setItemWithAction(17,Heads.XP_BOTTLE.getStack(Translations.XP_BOTTLER_FILL_BOTTLE.toString()),this::onCraftClick);

        // Owner:
        this.setItem(0, ItemUtils.setDisplayNameAndLore(ItemUtils.getPlayerHead(xpBottler.getOwner()), Translations.OWNER.toString(), ChatColor.RESET + (xpBottler.getOwner() == null ? "" : xpBottler.getOwner().getName())), false);

        // Info:
        this.setItem(15, this.getInfoBook(), false);

        // Settings Button
        this.setItemWithAction(18, Heads.COMMAND_BLOCK.getStack(Translations.SETTINGS.toString()), (inv, slot, ply, action) -> new XPBottlerSettingsInventory(ply, this.xpBottler).setParent(this).open(ply));

        // Called after every slot is laid out, so the layout does not overwrite what the block
        // writes here.
        this.xpBottler.loadInventory(this);
    }

    private ItemStack getInfoBook() {
        return ItemUtils.setDisplayNameAndLore(Material.BOOK, Translations.INFO.toString(), ExpUtils.getExperienceAsText(this.xpBottler.selectedXP));
    }

    @Override
    public void onInventoryClose(HumanEntity player) {
        this.xpBottler.saveInventory(this);
    }

    private void onXPActionSlotClick(Inventory inventory, int slot, HumanEntity humanEntity, ClickType action) {
        Player player = (Player) humanEntity;

        if(slot == 2 || slot == 3 || slot == 4) {
            // Add XP from Player (Levels)
            int playerExperience = ExpUtils.getTotalExperienceFromPlayer(player);
            int experience = 0;
            if(slot == 2 || slot == 3) {
                // The amount for slots 2 and 3 comes from selectedXP, not the player's level, and
                // is taken only if the player's total covers it; otherwise experience stays 0 and
                // nothing happens.
                int experienceToTake = ExpUtils.getTotalExperienceToSpecificLevel(this.xpBottler.selectedXP,slot == 2 ? 1 : 10);
                if(ExpUtils.getTotalExperienceFromPlayer(player) >= experienceToTake) experience = experienceToTake;
            } else experience = playerExperience;
            if(experience > 0 && playerExperience >= experience) {
                player.giveExp(-experience);
                this.xpBottler.selectedXP += experience;
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1F, 0.6F);
            }
        } else if(slot == 21) {
            // Give XP to Player
            int selectedXP = this.xpBottler.selectedXP;
            if(selectedXP > 0) {
                // Withdrawal is all or nothing: the full selectedXP goes back to the player and
                // the bottler is emptied.
                player.giveExp(selectedXP);
                this.xpBottler.selectedXP = 0;
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1F, 1F);
            }
        }

        // Update Information Book
        this.updateItemStack(15, this.getInfoBook());
    }

    private void onCraftClick(Inventory inventory, int slot, HumanEntity player, ClickType action) {
        // With no selected experience the click does nothing, not even a redraw of the book.
        if(this.xpBottler.selectedXP > 0) {
            ItemStack input = inventory.getItem(6);
            ItemStack output = inventory.getItem(24);
            // A finished bottle must be taken out of slot 24 before the next fill.
            if(input != null && input.getType() == Material.GLASS_BOTTLE && input.getAmount() > 0 && output == null) {
                // One bottle is used per fill: with 3 bottles and 50 selected XP, slot 6 keeps 2,
                // slot 24 gets one bottle carrying the 50, and selectedXP drops to 0.
                input.setAmount(input.getAmount() - 1);
                inventory.setItem(6,input);
                output = ExpUtils.getCustomExpBottle(this.xpBottler.selectedXP);
                inventory.setItem(24,output);
                this.xpBottler.selectedXP = 0;
                ((Player) player).playSound(player.getLocation(), Sound.BLOCK_BREWING_STAND_BREW, SoundCategory.BLOCKS, 1F, 1F);
            }
            this.updateItemStack(15,this.getInfoBook());
        }
    }

    @Override
    public boolean hasAccess(HumanEntity player) {
        return this.xpBottler.hasAccess(player);
    }

}
