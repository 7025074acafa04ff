/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.persistence.CraftPersistentDataContainer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

/** Display name, lore and persistent data; written to YAML under the alias "ItemMeta". */
public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private CraftPersistentDataContainer data = new CraftPersistentDataContainer();

    public static ItemMeta forType(Material type) {
        if (type == Material.AIR) return null;
        if (type == Material.PLAYER_HEAD) return new CraftMetaSkull();
        if (type == Material.WRITTEN_BOOK) return new CraftMetaBook();
        return new CraftMetaItem();
    }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

    public boolean isEmpty() { return displayName == null && !hasLore() && data.isEmpty(); }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.setLore(lore);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        CraftMetaItem m = (CraftMetaItem) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(hasLore() ? lore : null, m.hasLore() ? m.lore : null) && data.equals(m.data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, hasLore() ? lore : null, data); }

    @Override
    public String toString() { return "meta{name=" + displayName + ", lore=" + lore + ", data=" + data + "}"; }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", "UNSPECIFIC");
        if (displayName != null) map.put("display-name", displayName);
        if (hasLore()) map.put("lore", new ArrayList<>(lore));
        if (!data.isEmpty()) map.put("PublicBukkitValues", data.serialize());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static CraftMetaItem deserialize(Map<String, Object> map) {
        // Only SKULL gets its own class here, and any other meta-type comes back as plain item
        // meta; CraftBukkit builds the class that meta-type names and throws
        // IllegalArgumentException for an unknown one.
        CraftMetaItem meta = "SKULL".equals(map.get("meta-type")) ? new CraftMetaSkull() : new CraftMetaItem();
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        if (map.get("PublicBukkitValues") instanceof Map) meta.data.putAll((Map<?, ?>) map.get("PublicBukkitValues"));
        if (meta instanceof CraftMetaSkull) ((CraftMetaSkull) meta).load(map);
        return meta;
    }
}
