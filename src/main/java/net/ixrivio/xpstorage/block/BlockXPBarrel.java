/*
 * Models one placed XP barrel: its location, stored experience, owner and whether it collects XP,
 * plus two chest menus that mirror that state. Each setter stores its value and also redraws its
 * menu item: the book lore in slot 13, the owner head in slot 22, and the wool toggle in settings
 * slot 0. Because of this, setters can only run after the constructor has built both inventories.
 * State leaves and returns in two ways: as a barrel item whose persistent data holds the values
 * (getDrop and getInstance, read back by getFromStack), and as a config map (serialize, read back
 * by deserialize). Both loaders rebuild through the same setters.
 */
package net.ixrivio.xpstorage.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ixrivio.xpstorage.Configs;
import net.ixrivio.xpstorage.Heads;
import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.util.ExpUtils;
import net.ixrivio.xpstorage.util.ItemUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockXPBarrel implements ConfigurationSerializable {

    private Inventory inventory, settingsInventory;
    private Location location;

    /**
     * These defaults describe a fresh barrel: it does not collect, which matches the red wool the
     * settings builder places; it has no owner; and it holds zero experience.
     */
    private boolean collectXP = false;
    private OfflinePlayer owner = null;
    private int storedExperience = 0;

    /**
     * Both menus are built first, since every setter writes into one of them.
     */
    public BlockXPBarrel(Location location) {
        this.location = location;
        this.inventory = getNewXPBarrelInventory();
        this.settingsInventory = getNewXPBarrelSettingsInventory();
    }

    /**
     * Access is granted when the barrel has no owner, when the player holds the full-storage
     * permission, or when the player's UUID equals the owner's. Otherwise the no-access message is
     * sent here before returning false.
     */
    public boolean hasAccess(HumanEntity player) {
        if (owner != null && !Permissions.hasPermission(player, Permissions.FULL_STORAGE_ACCESS) && !(owner != null && player.getUniqueId().equals(owner.getUniqueId()))) {
            player.sendMessage(Translations.NO_ACCESS.toString());
            return false;
        }
        return true;
    }

    /**
     * Only the settings menu is rebuilt. The current flag is then reapplied, because a fresh menu
     * always starts with red wool. The main menu is left as it was.
     */
    public void renewInventory() {
        this.settingsInventory = getNewXPBarrelSettingsInventory();
        setCollectXP(this.collectXP); /* Update Collect XP */
    }

    /**
     * The flag is stored even when XP collecting is off in the config. In that case slot 0 is not
     * touched, so the settings menu shows no toggle.
     */
    public void setCollectXP(boolean collectXP) {
        this.collectXP = collectXP;
        if (Configs.ENABLE_XP_COLLECTING.getAsBoolean()) {
            ItemStack stack = new ItemStack(this.collectXP ? Material.GREEN_WOOL : Material.RED_WOOL);
            settingsInventory.setItem(0, ItemUtils.setDisplayNameAndItemLore(stack, this.collectXP ? Translations.COLLECT_XP.toString() : Translations.COLLECT_NO_XP.toString()));
        }
    }

    /**
     * Only the lore of the slot 13 book is rewritten, so its INFO display name stays.
     */
    public void setStoredExperience(int storedExperience) {
        this.storedExperience = storedExperience;
        ItemUtils.setItemLore(inventory.getItem(13), ExpUtils.getExperienceAsText(this.storedExperience));
    }

    /**
     * A null owner makes hasAccess open the barrel to everyone. The head then comes from
     * getPlayerHead(null) and the name line is empty.
     */
    public void setOwner(OfflinePlayer owner) {
        this.owner = owner;
        inventory.setItem(22, ItemUtils.setDisplayNameAndItemLore(ItemUtils.getPlayerHead(owner), Translations.OWNER.toString(), ChatColor.RESET + (this.owner == null ? "" : owner.getName())));
    }

    public boolean isBlockThisBlock(Block block) {
        return block != null && block.getLocation().equals(location);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getSettingsInventory() {
        return settingsInventory;
    }

    public int getStoredExperience() {
        return storedExperience;
    }

    public OfflinePlayer getOwner() {
        return owner;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isCollectXP() {
        return collectXP;
    }

    /**
     * Returns null unless the stack is a barrel carrying the XPBarrel marker byte. Missing keys
     * fall back to 0 experience, not collecting, and an empty owner string.
     */
    public static BlockXPBarrel getFromStack(ItemStack stack, Location location, OfflinePlayer fallbackOwner) {
        if (stack != null && stack.getType() == Material.BARREL) {
            PersistentDataContainer dataContainer = stack.getItemMeta().getPersistentDataContainer();
            if (dataContainer.has(XPStorage.getNamespaceKey("XPBarrel"), PersistentDataType.BYTE)) {
                int storedExperience = dataContainer.getOrDefault(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER, 0);
                OfflinePlayer owner = null;
                String ownerUUID = dataContainer.getOrDefault(XPStorage.getNamespaceKey("Owner"), PersistentDataType.STRING, "");
                // The flag is stored as an integer, so any non-zero value means collecting. Stacks
                // made by getInstance alone have no key and load as 0.
                boolean settingCollectXP = dataContainer.getOrDefault(XPStorage.getNamespaceKey("CollectXP"), PersistentDataType.INTEGER, 0) != 0;
                // An empty or malformed string makes UUID.fromString throw. The exception is
                // dropped and owner stays null, which the fallback below then replaces with
                // fallbackOwner.
                try {
                    owner = Bukkit.getOfflinePlayer(UUID.fromString(ownerUUID));
                } catch (Exception ignored) {
                }
                BlockXPBarrel xpBarrel = new BlockXPBarrel(location);
                xpBarrel.setStoredExperience(storedExperience);
                xpBarrel.setOwner(owner == null ? fallbackOwner : owner);
                xpBarrel.setCollectXP(settingCollectXP);
                return xpBarrel;
            }
        }
        return null;
    }

    /**
     * Adds the collect flag that getInstance omits, so getFromStack restores all three values. The
     * location is not carried and must come from the caller.
     */
    public ItemStack getDrop() {
        final ItemStack stack = getInstance(storedExperience, owner);
        ItemMeta meta = stack.getItemMeta();
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey("CollectXP"), PersistentDataType.INTEGER, collectXP ? 1 : 0);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * The Owner key is only written for a non-null owner, while the lore always gets an owner
     * line. For example, 0 experience with no owner gives XPBarrel=1, StoredExperience=0, no Owner
     * key, and an empty name in the lore.
     */
    public static ItemStack getInstance(int savedExperience, @Nullable OfflinePlayer owner) {
        ItemStack stack = new ItemStack(Material.BARREL);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(Translations.ITEM_XPBARREL.toString());
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey("XPBarrel"), PersistentDataType.BYTE, (byte) 1);
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER, savedExperience);
        List<String> lore = new ArrayList<>();
        lore.add(ExpUtils.getExperienceAsText(savedExperience));
        if (owner != null)
            meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey("Owner"), PersistentDataType.STRING, owner.getUniqueId().toString());
        lore.add("Owner: " + ChatColor.RESET + (owner == null ? "" : owner.getName()) + ChatColor.DARK_PURPLE);
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Builds a 27-slot chest where slot = row * 9 + column. The left column (0, 9, 18) stores 1,
     * 10 or all levels, and the right column (8, 17, 26) takes them back. The middle column holds
     * settings (4), the info book (13) and the owner head (22), which the setters update later.
     */
    private static Inventory getNewXPBarrelInventory() {
        final Inventory xpStorageInventory = Bukkit.createInventory(null, InventoryType.CHEST, Translations.ITEM_XPBARREL.toString());
        xpStorageInventory.setItem(0, Heads.BLACK_1.getStack(Translations.LEVEL_SAVE.getFormatted("LevelAmount", 1)));
        xpStorageInventory.setItem(9, Heads.BLACK_10.getStack(Translations.LEVEL_SAVE.getFormatted("LevelAmount", 10)));
        xpStorageInventory.setItem(18, Heads.BLACK_HASH.getStack(Translations.LEVEL_SAVE_ALL.toString()));
        xpStorageInventory.setItem(4, Heads.COMMANDBLOCK.getStack(Translations.SETTINGS.toString()));
        xpStorageInventory.setItem(13, ItemUtils.setDisplayNameAndItemLore(new ItemStack(Material.BOOK), Translations.INFO.toString()));
        xpStorageInventory.setItem(22, ItemUtils.setDisplayNameAndItemLore(ItemUtils.getPlayerHead(null), Translations.OWNER.toString()));
        xpStorageInventory.setItem(8, Heads.WHITE_1.getStack(Translations.LEVEL_GET.getFormatted("LevelAmount", 1)));
        xpStorageInventory.setItem(17, Heads.WHITE_10.getStack(Translations.LEVEL_GET.getFormatted("LevelAmount", 10)));
        xpStorageInventory.setItem(26, Heads.WHITE_HASH.getStack(Translations.LEVEL_GET_ALL.toString()));
        return xpStorageInventory;
    }

    /**
     * Slot 0 starts as red wool to match a new barrel that does not collect. The back button is in
     * slot 26, the last slot.
     */
    private static Inventory getNewXPBarrelSettingsInventory() {
        final Inventory settingsInventory = Bukkit.createInventory(null, InventoryType.CHEST, Translations.ITEM_XPBARREL.toString());
        if (Configs.ENABLE_XP_COLLECTING.getAsBoolean()) {
            settingsInventory.setItem(0, ItemUtils.setDisplayNameAndItemLore(new ItemStack(Material.RED_WOOL), Translations.COLLECT_NO_XP.toString()));
        }
        settingsInventory.setItem(26, Heads.RED_X.getStack(Translations.BACK.toString()));
        return settingsInventory;
    }

    /**
     * Returns null, with a warning, when Location is missing. A malformed Owner only logs a
     * warning and leaves the barrel unowned. A missing StoredExperience defaults to 0 and a
     * missing CollectXP to false.
     */
    @Nullable
    public static BlockXPBarrel deserialize(Map<String, Object> values) {
        Location location;
        OfflinePlayer owner = null;

        if (!values.containsKey("Location")) {
            Bukkit.getLogger().warning("Missing location for xp storage block. XP-Storage-Block can't be loaded!");
            return null;
        }
        location = (Location) values.get("Location");

        if (values.containsKey("Owner")) {
            try {
                UUID uuid = UUID.fromString((String) values.get("Owner"));
                owner = Bukkit.getOfflinePlayer(uuid);
            } catch (Exception e) {
                Bukkit.getLogger().warning("Failed to get owner for xp storage block. Set owner to 'Nobody'!");
            }
        }
        int storedExperience = (int) values.getOrDefault("StoredExperience", 0);

        BlockXPBarrel blockXPBarrel = new BlockXPBarrel(location);
        blockXPBarrel.setStoredExperience(storedExperience);
        blockXPBarrel.setOwner(owner);
        blockXPBarrel.setCollectXP((boolean) values.getOrDefault("CollectXP", false));
        return blockXPBarrel;
    }

    /**
     * These keys must match the ones deserialize reads, and LinkedHashMap keeps them in insertion
     * order. Owner is left out for an unowned barrel, which deserialize reads back as unowned.
     */
    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> values = new LinkedHashMap<>();

        values.put("Location", location);
        if (owner != null)
            values.put("Owner", owner.getUniqueId().toString());
        values.put("StoredExperience", storedExperience);
        values.put("CollectXP", collectXP);

        return values;
    }


}
