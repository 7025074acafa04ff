/*
 * Base type for the plugin's blocks placed in the world, holding type, location, optional owner, a
 * public-use flag and saved inventory slots. serialize and deserialize convert it to and from the
 * map stored in storages.yml, and subclasses add their own keys through save and load.
 * getEmptyItemInstance and getFromStack carry type, owner and public flag in an item's persistent
 * data, so a block can become an item and be placed again. saveInventory and loadInventory copy
 * slots between savedStacks and a live inventory, and getEmptyBlockInstance maps each type to its
 * subclass.
 */
package net.ixrivio.xpstorage.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.AdvancedInventory;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdvancedBlockInstance implements ConfigurationSerializable {

    public final static String TYPE_KEY = "Type";
    public final static String OWNER_KEY = "Owner";
    public final static String LOCATION_KEY = "Location";
    public final static String PUBLIC_USE_KEY = "PublicUse";
    public final static String SAVED_STACKS_KEY = "SavedStacks";

    protected final AdvancedBlockType type;
    protected Location location;
    @Nullable
    protected OfflinePlayer owner;
    protected boolean publicUse = false;
    /**
     * Keyed by inventory slot; deserialize replaces the whole map with the stored one.
     */
    protected Map<Integer, ItemStack> savedStacks = new HashMap<>();

    public AdvancedBlockInstance(AdvancedBlockType type, Location location, @Nullable OfflinePlayer owner) {
        this.type = type;
        this.location = location;
        this.owner = owner;
    }

    public boolean isBlockThis(@Nullable Block block) {
        // Both the material and the exact location must match, so a different block later placed
        // at the same spot is not treated as this instance.
        return block != null && block.getType() == type.block && block.getLocation().equals(location);
    }

    public boolean onPlayerUse(Player player, ItemStack mainHand, Block block, BlockFace blockFace) {
        return true;
    }

    public void saveInventory(AdvancedInventory inventory) {
        // Only slots the inventory reports as savable are stored, each overwriting its earlier
        // entry; other entries in the map are kept.
        for (int slot : inventory.getSavableSlots())
            savedStacks.put(slot, inventory.getItem(slot));
    }

    public void loadInventory(AdvancedInventory inventory) {
        // Every stored slot is restored, including ones the inventory may no longer list as
        // savable.
        for (Map.Entry<Integer, ItemStack> entry : savedStacks.entrySet())
            inventory.setItem(entry.getKey(), entry.getValue());
    }

    public boolean hasAccess(final HumanEntity player) {
        // Access is granted for unowned blocks, public blocks, holders of the full-access
        // permission, or the owner by UUID; a refused player is sent NO_ACCESS as a side effect.
        if (owner == null || publicUse || Permissions.hasPermission(player, Permissions.FULL_STORAGE_ACCESS) || (owner != null && player.getUniqueId().equals(owner.getUniqueId())))
            return true;
        else
            player.sendMessage(Translations.NO_ACCESS.toString());
        return false;
    }

    public OfflinePlayer getOwner() {
        return owner;
    }

    public Location getLocation() {
        return location;
    }

    public AdvancedBlockType getType() {
        return type;
    }

    public boolean isPublicUse() {
        return publicUse;
    }

    public void setPublicUse(boolean publicUse) {
        this.publicUse = publicUse;
    }

    protected abstract void load(Map<String, Object> values);

    protected abstract void save(Map<String, Object> values);

    protected abstract void loadFromStackData(PersistentDataContainer dataContainer);

    public abstract ItemStack getDrop();

    /**
     * Returns null when type or location is missing, and loadStorageConfig then drops the entry.
     * The type is read with valueOf, so it must be the enum constant such as "XP_BARREL", not the
     * "xp-barrel" id. An owner UUID that fails to parse only leaves the owner null and keeps the
     * block. The saved stacks and the public flag are set before the subclass's load runs.
     */
    public static AdvancedBlockInstance deserialize(Map<String, Object> values) {
        OfflinePlayer owner = null;
        if (!values.containsKey(TYPE_KEY)) {
            Bukkit.getLogger().warning("Missing type. Skip block!");
            return null;
        }
        AdvancedBlockType type = AdvancedBlockType.valueOf((String) values.get(TYPE_KEY));
        if (!values.containsKey(LOCATION_KEY)) {
            Bukkit.getLogger().warning("Missing location. Skip block!");
            return null;
        }
        Location location = (Location) values.get(LOCATION_KEY);
        if (values.containsKey(OWNER_KEY)) {
            try {
                UUID uuid = UUID.fromString((String) values.get(OWNER_KEY));
                owner = Bukkit.getOfflinePlayer(uuid);
            } catch (Exception e) {
                Bukkit.getLogger().warning("Failed to get owner! Set it to null!");
            }
        }
        boolean publicUse = (boolean) values.getOrDefault(PUBLIC_USE_KEY, false);
        AdvancedBlockInstance instance = getEmptyBlockInstance(type, location, owner);
        if (instance != null) {
            instance.savedStacks = (HashMap<Integer, ItemStack>) values.getOrDefault(SAVED_STACKS_KEY, new HashMap<>());
            instance.setPublicUse(publicUse);
            instance.load(values);
        } else {
            Bukkit.getLogger().warning("Got null instance of block. Did you manipulate the storage file?");
        }
        return instance;
    }

    @NotNull
    @Override
    public final Map<String, Object> serialize() {
        // A LinkedHashMap keeps the file's key order: Type, Location, Owner, PublicUse,
        // SavedStacks, then the subclass keys. The owner is left out when null, which deserialize
        // reads back as no owner.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put(TYPE_KEY, type.name());
        values.put(LOCATION_KEY, location);
        if (owner != null)
            values.put(OWNER_KEY, owner.getUniqueId().toString());
        values.put(PUBLIC_USE_KEY, publicUse);
        values.put(SAVED_STACKS_KEY, savedStacks);
        // serialize is final, so subclasses contribute keys only through this call, after the
        // common ones.
        save(values);
        return values;
    }

    public static ItemStack getEmptyItemInstance(AdvancedBlockType type, @Nullable OfflinePlayer owner, boolean publicUse) {
        ItemStack stack = new ItemStack(type.block);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(type.translation.toString());
        PersistentDataContainer dataContainer = meta.getPersistentDataContainer();
        // The type is stored as its id string, e.g. "xp-barrel", and public use as the integer 1
        // or 0, which getFromStack reads back as a boolean through != 0.
        dataContainer.set(XPStorage.getNamespaceKey(TYPE_KEY), PersistentDataType.STRING, type.name);
        dataContainer.set(XPStorage.getNamespaceKey(PUBLIC_USE_KEY), PersistentDataType.INTEGER, publicUse ? 1 : 0);
        List<String> lore = new ArrayList<>();
        if(owner != null)
            dataContainer.set(XPStorage.getNamespaceKey(OWNER_KEY), PersistentDataType.STRING, owner.getUniqueId().toString());
        // The owner lore line is always added, with the name left blank for an unowned block.
        lore.add(Translations.OWNER.toString() + ": " + ChatColor.RESET + (owner == null? "" : owner.getName()) + ChatColor.DARK_PURPLE);
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    public static AdvancedBlockInstance getEmptyBlockInstance(AdvancedBlockType type, Location location, @Nullable OfflinePlayer owner) {
        switch (type) {
            case XP_BARREL: return new XPBarrelBlock(location, owner, 0);
            case XP_BOTTLER: return new XPBottlerBlock(location, owner);
            default: return null;
        }
    }

    /**
     * Returns null unless the stack carries a known type id and that type has a subclass.
     */
    public static AdvancedBlockInstance getFromStack(ItemStack stack, Location location, @Nullable OfflinePlayer fallbackOwner) {
        AdvancedBlockType type = AdvancedBlockType.getFromStack(stack);
        if(type != null) {
            PersistentDataContainer dataContainer = stack.getItemMeta().getPersistentDataContainer();
            OfflinePlayer owner = fallbackOwner;
            String ownerUUID = dataContainer.getOrDefault(XPStorage.getNamespaceKey(OWNER_KEY), PersistentDataType.STRING, "");
            try {
                // If the stack has no parseable owner UUID, the exception is swallowed and
                // fallbackOwner is kept.
                owner = Bukkit.getOfflinePlayer(UUID.fromString(ownerUUID));
            } catch(Exception ignored) {}
            boolean publicUse = dataContainer.getOrDefault(XPStorage.getNamespaceKey(PUBLIC_USE_KEY), PersistentDataType.INTEGER, 0) != 0;
            AdvancedBlockInstance instance = getEmptyBlockInstance(type, location, owner);
            if(instance != null) {
                instance.setPublicUse(publicUse);
                // Subclass-specific item data is read after the common fields have been set.
                instance.loadFromStackData(dataContainer);
                return instance;
            }
        }
        return null;
    }

}
