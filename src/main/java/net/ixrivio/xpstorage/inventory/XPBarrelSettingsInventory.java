/*
 * Offers toggles for an XP barrel: collecting experience, shown only when the config enables it,
 * and public use, plus a back button. Each toggle flips the barrel's field and redraws its own
 * button with updateItemStack, which keeps the slot's click action, unlike setItem which clears
 * it.
 */
package net.ixrivio.xpstorage.inventory;

import net.ixrivio.xpstorage.Heads;
import net.ixrivio.xpstorage.ModConfig;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.block.XPBarrelBlock;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class XPBarrelSettingsInventory extends AdvancedInventory {

    protected final XPBarrelBlock xpBarrel;

    public XPBarrelSettingsInventory(HumanEntity owner, XPBarrelBlock xpBarrel) {
        super(owner, InventoryType.CHEST,xpBarrel.getType().getTranslation().toString());
        this.xpBarrel = xpBarrel;

        if(ModConfig.ENABLE_XP_COLLECTING.get()) {
            this.setItem(0,Heads.XP_ORBS.getStack(Translations.XP_BARREL_COLLECT_XP.toString()),false);
            this.setItemWithAction(9,ItemUtils.getBooleanOption(xpBarrel.collectXP),(inv, slot, ply, action) -> {
                xpBarrel.collectXP = !xpBarrel.collectXP;
                this.updateItemStack(9, ItemUtils.getBooleanOption(xpBarrel.collectXP));
            });
        }
        this.setItem(2,ItemUtils.getAccessOptionStack(xpBarrel.isPublicUse(), xpBarrel.getOwner()));
        // Besides the toggle at slot 11, the access description at slot 2 depends on the
        // public-use flag and the owner, so both are redrawn.
        this.setItemWithAction(11,ItemUtils.getBooleanOption(xpBarrel.isPublicUse()),(inv, slot, ply, action) -> {
            xpBarrel.setPublicUse(!xpBarrel.isPublicUse());
            this.updateItemStack(11, ItemUtils.getBooleanOption(xpBarrel.isPublicUse()));
            this.updateItemStack(2,ItemUtils.getAccessOptionStack(xpBarrel.isPublicUse(), xpBarrel.getOwner()));
        });
        // Closing reopens the barrel inventory when it was set as parent, otherwise it shuts the
        // window.
        this.setItemWithAction(26,Heads.RED_X.getStack(Translations.BACK.toString()),(inv, slot, ply, action) -> this.close(ply));
    }

    @Override
    public boolean hasAccess(HumanEntity player) {
        return this.xpBarrel.hasAccess(player);
    }
}
