/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

/** A type, an amount and, once set, a meta; getItemMeta hands out a copy. */
public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() { return meta == null ? CraftMetaItem.forType(type) : meta.clone(); }

    public boolean hasItemMeta() { return meta != null && !((CraftMetaItem) meta).isEmpty(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Any meta is taken and true returned, whereas Bukkit's ItemStack returns false for a meta
        // that does not fit the material and converts the meta through the item factory.
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && Objects.equals(hasItemMeta() ? meta : null, stack.hasItemMeta() ? stack.meta : null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, hasItemMeta() ? meta : null); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        // The "v" data-version entry is not written here; Bukkit's ItemStack adds it, and its
        // deserialize uses it to update older types.
        if (amount != 1) result.put("amount", amount);
        if (hasItemMeta()) result.put("meta", meta);
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.valueOf((String) args.get("type")), args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1);
        if (args.get("meta") instanceof ItemMeta) stack.setItemMeta((ItemMeta) args.get("meta"));
        return stack;
    }
}
