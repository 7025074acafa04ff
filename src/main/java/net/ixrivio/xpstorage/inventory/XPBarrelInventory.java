/*
 * Lets a player move experience between themselves and an XP barrel block with buttons: the left
 * column deposits, the right column withdraws, and the middle column holds settings, the stored
 * amount and the owner. Every deposit and withdraw button goes through one handler that checks the
 * slot, adjusts the player and the barrel's storedExperience, then redraws the info book at slot
 * 13.
 */
package net.ixrivio.xpstorage.inventory;

import net.ixrivio.xpstorage.Heads;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.block.XPBarrelBlock;
import net.ixrivio.xpstorage.util.ExpUtils;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class XPBarrelInventory extends AdvancedInventory {

    protected final XPBarrelBlock xpBarrel;

    public XPBarrelInventory(HumanEntity owner, XPBarrelBlock xpBarrel) {
        super(owner, InventoryType.CHEST, xpBarrel.getType().getTranslation().toString());
        this.xpBarrel = xpBarrel;

        // XP-add slots:
        this.setItemWithAction(0, Heads.BLACK_1.getStack(Translations.EXPERIENCE_ADD.getFormatted("Levels", 1)), this::onXPActionSlotClick);
        this.setItemWithAction(9, Heads.BLACK_10.getStack(Translations.EXPERIENCE_ADD.getFormatted("Levels", 10)), this::onXPActionSlotClick);
        this.setItemWithAction(18, Heads.BLACK_HASH.getStack(Translations.EXPERIENCE_ADD_ALL.toString()), this::onXPActionSlotClick);

        // Settings:
        this.setItemWithAction(4, Heads.COMMAND_BLOCK.getStack(Translations.SETTINGS.toString()), (inv, slot, ply, action) -> new XPBarrelSettingsInventory(ply, this.xpBarrel).setParent(this).open(ply));

        // Owner and Info:
        OfflinePlayer barrelOwner = this.xpBarrel.getOwner();
        this.setItem(13, this.getInfoBook(), false);
        // With no owner the head is labelled with only a reset colour code and an empty name.
        this.setItem(22, ItemUtils.setDisplayNameAndLore(ItemUtils.getPlayerHead(barrelOwner),Translations.OWNER.toString(), ChatColor.RESET + (barrelOwner == null ? "" : barrelOwner.getName())),false);

        // XP-get slots:
        this.setItemWithAction(8, Heads.WHITE_1.getStack(Translations.EXPERIENCE_GET.getFormatted("Levels", 1)), this::onXPActionSlotClick);
        this.setItemWithAction(17, Heads.WHITE_10.getStack(Translations.EXPERIENCE_GET.getFormatted("Levels", 10)), this::onXPActionSlotClick);
        this.setItemWithAction(26, Heads.WHITE_HASH.getStack(Translations.EXPERIENCE_GET_ALL.toString()), this::onXPActionSlotClick);
    }

    /**
     * Built fresh from the barrel's current storedExperience on each call, so it is rebuilt after
     * every change.
     */
    private ItemStack getInfoBook() {
        return ItemUtils.setDisplayNameAndLore(Material.BOOK, Translations.INFO.toString(), ExpUtils.getExperienceAsText(this.xpBarrel.storedExperience));
    }

    private void onXPActionSlotClick(Inventory inventory, int slot, HumanEntity humanEntity, ClickType action) {
        Player player = (Player) humanEntity;

        if(slot == 0 || slot == 9 || slot == 18) {
            // Add XP from Player (Levels)
            int playerExperience = ExpUtils.getTotalExperienceFromPlayer(player);
            int experience = 0;
            if(slot == 0 || slot == 9) {
                // Slot 0 asks for the experience held in the player's top 1 level and slot 9 for
                // the top 10 levels; slot 18 takes the whole total.
                experience = ExpUtils.getTotalXPFromPlayerLevelsBackwards(player,slot == 0 ? 1 : 10);
            } else experience = playerExperience;
            // A zero amount, such as deposit-all from a player with no experience, leaves both
            // sides unchanged and plays no sound.
            if(experience > 0 && playerExperience >= experience) {
                player.giveExp(-experience);
                this.xpBarrel.storedExperience += experience;
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1F, 0.6F);
            }
        } else if(slot == 8 || slot == 17 || slot == 26) {
            // Give XP to Player
            int selectedXP = this.xpBarrel.storedExperience;
            int experience;
            if(slot == 8 || slot == 17) {
                // Slots 8 and 17 ask for the experience that would raise this player by 1 or 10
                // levels from their current level; slot 26 hands over everything stored.
                experience = ExpUtils.getTotalExperienceForPlayerLevels(player,slot == 8 ? 1 : 10);
            } else experience = selectedXP;
            // A withdrawal happens only when the barrel holds at least the needed amount, so with
            // 100 stored and 160 needed for ten levels nothing is given.
            if(selectedXP > 0 && selectedXP >= experience) {
                player.giveExp(experience);
                this.xpBarrel.storedExperience -= experience;
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1F, 1F);
            }
        }

        // Update Information Book
        this.updateItemStack(13, this.getInfoBook());
    }

    @Override
    public boolean hasAccess(HumanEntity player) {
        // Access is decided entirely by the barrel block.
        return this.xpBarrel.hasAccess(player);
    }
}
