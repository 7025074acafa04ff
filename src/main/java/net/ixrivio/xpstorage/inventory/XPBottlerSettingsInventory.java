/*
 * Builds a chest menu where a player switches an XP bottler between public and owner-only use.
 * Slot 0 shows the current access setting and the owner, slot 9 toggles it, and slot 26 closes the
 * menu. Who may open the menu is decided by the bottler itself.
 */
package net.ixrivio.xpstorage.inventory;

import net.ixrivio.xpstorage.Heads;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.block.XPBottlerBlock;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class XPBottlerSettingsInventory extends AdvancedInventory
{
    protected final XPBottlerBlock xpBottler;

    public XPBottlerSettingsInventory(HumanEntity owner, XPBottlerBlock xpBottler)
    {
        super(owner, InventoryType.CHEST, xpBottler.getType().getTranslation().toString());
        this.xpBottler = xpBottler;

        setItem(0, ItemUtils.getAccessOptionStack(xpBottler.isPublicUse(), xpBottler.getOwner()));
        setItemWithAction(9, ItemUtils.getBooleanOption(xpBottler.isPublicUse()),
                (inv, slot, ply, action)
                        -> {
                    // Flips the flag first, then redraws slot 9 and slot 0 from the new value, so
                    // the two items always show the same state.
                    xpBottler.setPublicUse(!xpBottler.isPublicUse());

                    updateItemStack(9, ItemUtils.getBooleanOption(xpBottler.isPublicUse()));
                    updateItemStack(0, ItemUtils.getAccessOptionStack(xpBottler.isPublicUse(), xpBottler.getOwner()));
                });

        setItemWithAction(26, Heads.RED_X.getStack(Translations.BACK.toString()),
                (inv, slot, ply, action) -> close(ply));
    }

    @Override
    public boolean hasAccess(HumanEntity player)
    {
        // Defers to the bottler's own access rule, so the menu follows whatever the public-use
        // flag currently allows.
        return xpBottler.hasAccess(player);
    }
}
