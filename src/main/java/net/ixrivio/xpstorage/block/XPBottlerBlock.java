/*
 * Represents a placed block that remembers a selected amount of experience and opens the bottler
 * inventory when used. The selection is saved to and loaded from a key/value map. When the block
 * drops, getDrop writes the selection into the item's persistent data and adds it as lore, and
 * loadFromStackData restores it on placement. Unlike the barrel, getStack builds a plain item, and
 * the selection is added only in getDrop.
 */
package net.ixrivio.xpstorage.block;

import java.util.List;
import java.util.Map;

import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.XPBottlerInventory;
import net.ixrivio.xpstorage.util.ExpUtils;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.serialization.DelegateDeserialization;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Nullable;

@DelegateDeserialization(AdvancedBlockInstance.class)
public class XPBottlerBlock extends AdvancedBlockInstance {

    public static final String SELECTED_XP_KEY = "SelectedXP";

    /**
     * Starts at 0 until a map or item data supplies a value.
     */
    public int selectedXP = 0;

    public XPBottlerBlock(Location location, @Nullable OfflinePlayer owner) {
        super(AdvancedBlockType.XP_BOTTLER, location, owner);
    }

    @Override
    public boolean onPlayerUse(Player player, ItemStack itemUsed, Block blockUsed, BlockFace sideInteracted) {
        new XPBottlerInventory(player, this).open(player);
        return true;
    }

    @Override
    public ItemStack getDrop() {
        ItemStack stack = getStack(owner, publicUse);

        ItemMeta meta = stack.getItemMeta();
        // loadFromStackData reads this same key, so a bottler that is dropped and placed again
        // keeps its selection.
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey(SELECTED_XP_KEY), PersistentDataType.INTEGER, selectedXP);

        final List<String> lore = meta.getLore();
        // The selection text is added after the empty item's existing lore lines.
        lore.add(ExpUtils.getExperienceAsText(selectedXP));

        meta.setLore(lore);
        stack.setItemMeta(meta);

        return stack;
    }

    /**
     * Items made here carry no selection key, so loadFromStackData reads the selection as 0.
     */
    public static ItemStack getStack(@Nullable OfflinePlayer owner, boolean publicUse) {
        return getEmptyItemInstance(AdvancedBlockType.XP_BOTTLER, owner, publicUse);
    }

    @Override
    protected void load(Map<String, Object> values) {
        this.selectedXP = (int) values.getOrDefault(SELECTED_XP_KEY, 0);
    }

    @Override
    protected void save(Map<String, Object> values) {
        values.put(SELECTED_XP_KEY, selectedXP);
    }

    @Override
    protected void loadFromStackData(PersistentDataContainer dataContainer) {
        // A missing key falls back to 0.
        selectedXP = dataContainer.getOrDefault(XPStorage.getNamespaceKey(SELECTED_XP_KEY), PersistentDataType.INTEGER, 0);
    }

}
