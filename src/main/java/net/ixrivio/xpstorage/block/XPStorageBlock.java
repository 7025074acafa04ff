/*
 * Models one experience storage barrel at a fixed location, with an optional owner, a stored
 * experience total, a collect flag and a menu inventory whose slots mirror that state. Each setter
 * updates its field and redraws its slot: slot 4 for the collect toggle, slot 13 for the
 * experience text and slot 22 for the owner head. The constructor builds the inventory before
 * calling any setter because each setter writes into it. serialize and deserialize store the state
 * under the keys Location, Owner, StoredExperience and CollectXP.
 */
package net.ixrivio.xpstorage.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.ixrivio.xpstorage.Configs;
import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XPStorageBlock implements ConfigurationSerializable {

    private Inventory inventory;
    private Location location;
    private boolean collectXP = false;
    
    private OfflinePlayer owner;
    
    private int storedExperience = 0;

    public XPStorageBlock(Location location, int storedExperience, OfflinePlayer owner) {

        this.location = location;
        
        // Must run before setOwner and setStoredExperience, which both write into this inventory's
        // slots.
        this.inventory = ItemUtils.getNewXPBarrelInventory();
        setOwner(owner);
        
        setStoredExperience(storedExperience);
    }
    
    /**
     * Grants access when the block has no owner, when the player has the full access permission,
     * or when the UUIDs match. A refusal also sends the NO_ACCESS message to the player, so
     * callers only need the boolean.
     */
    public boolean hasAccess(HumanEntity player) {
        
        if (owner == null || 
            Permissions.hasPermission(player, Permissions.FULL_STORAGE_ACCESS) ||
            (owner != null && player.getUniqueId().equals(owner.getUniqueId()))) {
            return true;
        }

        player.sendMessage(Translations.NO_ACCESS.toString());
        
        return false;
    }
    
    public void renewInventory() {
       // Swaps in a fresh inventory from ItemUtils without changing the owner, experience or
       // collect fields.
       this.inventory = ItemUtils.getNewXPBarrelInventory();
    }

    public void setCollectXP(boolean collectXP) {
        this.collectXP = collectXP;
        
        // The flag is always stored, but the wool toggle in slot 4 is drawn only when the config
        // enables collecting: green wool when on, red when off.
        if (Configs.ENABLE_XP_COLLECTING.getAsBoolean()) {
            
            ItemStack item = new ItemStack(this.collectXP ? Material.GREEN_WOOL : Material.RED_WOOL);
            
            this.inventory.setItem(4, ItemUtils.setDisplayNameAndItemLore(item, this.collectXP ? Translations.COLLECT_XP.toString() : Translations.COLLECT_NO_XP.toString()));
        }
    }

    public void setStoredExperience(int storedExperience) {
        this.storedExperience = storedExperience;
        
        // Replaces the lore of the item in slot 13 with the text form of the new amount.
        ItemUtils.setItemLore(this.inventory.getItem(13), ExpUtils.getExperienceAsText(this.storedExperience));
    }

    public void setOwner(OfflinePlayer newOwner) {
        this.owner = newOwner;
        
        // Slot 22 shows the owner's head; with no owner, the name line is just a colour reset
        // followed by an empty string.
        this.inventory.setItem(22, ItemUtils.setDisplayNameAndItemLore(ItemUtils.getPlayerHead(newOwner), Translations.OWNER.toString(), ChatColor.RESET + (this.owner == null ? "" : newOwner.getName())));
    }
    
    public boolean isBlockThisBlock(Block block) {
        
        // A null block gives false; otherwise the full block location must equal the stored one.
        return block != null && block.getLocation().equals(this.location);
    }

    public Inventory getInventory() {
        return inventory;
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


    @Nullable
    public static XPStorageBlock deserialize(Map<String, Object> args) {

        OfflinePlayer owner = null;
        
        // Entries without a location yield null, so callers must skip null results.
        if (!args.containsKey("Location")) {
            
            Bukkit.getLogger().warning("Missing location for xp storage block. XP-Storage-Block will not be loaded!");
            return null;
        }

        Location location = (Location)args.get("Location");

        if (args.containsKey("Owner")) {

            // A malformed UUID string or a value of another type is caught here, and the block
            // loads with no owner, which hasAccess treats as open to everyone.
            try {

                final UUID uuid = UUID.fromString((String) args.get("Owner"));
                
                owner = Bukkit.getOfflinePlayer(uuid);
                
            } catch (Exception e) {

                Bukkit.getLogger().warning("Failed to get owner for xp storage block. Set owner to 'Nobody'!");
            }
        }
        
        // An absent value defaults to 0.
        final int storedExperience = (int)args.getOrDefault("StoredExperience", 0);
        
        final XPStorageBlock xpStorageBlock = new XPStorageBlock(location, storedExperience, owner);
        
        // Runs after construction so that slot 4 is drawn for the loaded flag.
        xpStorageBlock.setCollectXP((boolean)args.getOrDefault("CollectXP", false));
        
        return xpStorageBlock;
    }
    
    @NotNull
    public Map<String, Object> serialize() {
        
        // A LinkedHashMap keeps the keys in insertion order when written out.
        final Map<String, Object> args = new LinkedHashMap<String, Object>();
        
        args.put("Location", this.location);
        // Blocks without an owner are stored without the "Owner" key
        if (this.owner != null) {
            args.put("Owner", this.owner.getUniqueId().toString());
        }
        args.put("StoredExperience", this.storedExperience);
        args.put("CollectXP", this.collectXP);
        
        return args;
    }
}
