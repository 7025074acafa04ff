/*
 * Represents a placed block that stores an amount of experience and a collect flag, and opens the
 * barrel inventory whenever a player uses it. Its state moves between three forms. The save and
 * load methods write and read it as a key/value map. getStack writes it into a new item's
 * persistent data and lore, and loadFromStackData reads it back from that data. getDrop calls
 * getStack with the current fields, so a barrel that is broken and placed again keeps its amount
 * and flag.
 */
package net.ixrivio.xpstorage.block;

import java.util.List;
import java.util.Map;

import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.XPBarrelInventory;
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
public class XPBarrelBlock extends AdvancedBlockInstance {

    /**
     * The same two strings serve as map keys in save and load and as namespaced keys in the item's
     * persistent data.
     */
    public static final String
            STORED_XP_KEY = "StoredExperience",
            COLLECT_XP_KEY = "CollectXP";

    public int storedExperience;
    /**
     * This starts false; load and loadFromStackData are what set it from stored data.
     */
    public boolean collectXP = false;

    public XPBarrelBlock(Location location, @Nullable OfflinePlayer owner, int storedExperience) {
        super(AdvancedBlockType.XP_BARREL, location, owner);

        this.storedExperience = storedExperience;
    }

    @Override
    public boolean onPlayerUse(Player player, ItemStack itemUsed, Block blockUsed, BlockFace sideInteracted) {
        // A new inventory view is built on each use and is handed this block instance.
        new XPBarrelInventory(player, this).open(player);
        return true;
    }

    public static ItemStack getStack(int storedExperience, boolean collectXP, @Nullable OfflinePlayer owner, boolean publicUse) {
        ItemStack stack = getEmptyItemInstance(AdvancedBlockType.XP_BARREL, owner, publicUse);

        ItemMeta meta = stack.getItemMeta();
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey(STORED_XP_KEY), PersistentDataType.INTEGER, storedExperience);
        // The boolean is stored as 1 or 0 because loadFromStackData reads it back as an integer
        // and treats any nonzero value as true.
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey(COLLECT_XP_KEY), PersistentDataType.INTEGER, collectXP ? 1 : 0);

        // The experience text is appended after whatever lore the empty item already carries, so
        // it becomes the last lore line.
        List<String> lore = meta.getLore();
        lore.add(ExpUtils.getExperienceAsText(storedExperience));
        meta.setLore(lore);
        stack.setItemMeta(meta);

        return stack;
    }

    @Override
    public ItemStack getDrop() {
        return getStack(storedExperience, collectXP, owner, publicUse);
    }

    @Override
    protected void load(Map<String, Object> values) {
        // The casts require the map to hold an Integer and a Boolean under these keys; a missing
        // key yields 0 and false.
        storedExperience = (int) values.getOrDefault(STORED_XP_KEY, 0);
        collectXP = (boolean) values.getOrDefault(COLLECT_XP_KEY, false);
    }

    @Override
    protected void save(Map<String, Object> values) {
        values.put(STORED_XP_KEY, storedExperience);
        values.put(COLLECT_XP_KEY, collectXP);
    }

    @Override
    protected void loadFromStackData(PersistentDataContainer dataContainer) {
        storedExperience = dataContainer.getOrDefault(XPStorage.getNamespaceKey(STORED_XP_KEY), PersistentDataType.INTEGER, 0);
        // For example, a stored value of 1 (or 7) gives true, and a missing key gives 0, which is
        // false.
        collectXP = dataContainer.getOrDefault(XPStorage.getNamespaceKey(COLLECT_XP_KEY), PersistentDataType.INTEGER, 0) != 0;
    }

}
