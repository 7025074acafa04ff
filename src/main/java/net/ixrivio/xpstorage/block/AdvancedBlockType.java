/*
 * Lists the plugin's block kinds, each pairing an id string kept in item data and recipe keys with
 * the material it is placed as and its display translation. fromName and getFromStack look a kind
 * up by that id, and getFromStack reads it from the item's persistent data. A plain barrel or
 * dropper without that key, or a null stack, yields null.
 */
package net.ixrivio.xpstorage.block;

import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public enum AdvancedBlockType {

    XP_BARREL("xp-barrel", Material.BARREL, Translations.BLOCK_XP_BARREL),
    XP_BOTTLER("xp-bottler", Material.DROPPER, Translations.BLOCK_XP_BOTTLER);

    /**
     * The id string; storages.yml uses the enum constant name instead.
     */
    final String name;
    final Material block;
    public Translations translation;

    AdvancedBlockType(String name, Material block, Translations translation) {
        this.name = name;
        this.block = block;
        this.translation = translation;
    }

    public String getName() {
        return name;
    }

    public Material getBlock() {
        return block;
    }

    public Translations getTranslation() {
        return translation;
    }

    public static AdvancedBlockType fromName(String name) {
        for (AdvancedBlockType type : AdvancedBlockType.values())
            if (type.getName().equals(name))
                return type;
        return null;
    }

    public static AdvancedBlockType getFromStack(ItemStack stack) {
        if(stack != null) {
            // A stack with no stored type gets a default id that no kind has, so the loop finds
            // nothing.
            ItemMeta meta = stack.getItemMeta();
            String name = meta.getPersistentDataContainer().getOrDefault(XPStorage.getNamespaceKey(AdvancedBlockInstance.TYPE_KEY), PersistentDataType.STRING, "");
            for (AdvancedBlockType type : values())
                if (type.name.equals(name))
                    return type;
        }
        return null;
    }

}
