/*
 * Builds Bukkit item stacks for menus and display: heads that show public or private access, wool
 * blocks for yes/no choices, and skulls that carry a named owner or a texture. Most helpers finish
 * through setDisplayNameAndLore, which sets the name and, when lines are given, replaces the lore,
 * while setItemLore changes only the lore. getCustomSkull works through the server's internal item
 * and NBT classes and converts the result to a Bukkit stack at the end.
 */
package net.ixrivio.xpstorage.util;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.Items;
import net.minecraft.server.v1_16_R3.MojangsonParser;
import net.minecraft.server.v1_16_R3.NBTTagCompound;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.Nullable;

public class ItemUtils {

    /**
     * A public option shows a plain player head. A private one shows the owner's head, which stays
     * plain when owner is null.
     */
    public static ItemStack getAccessOptionStack(boolean publicUse, OfflinePlayer owner) {
        ItemStack headStack;

        if(publicUse)
            headStack = new ItemStack(Material.PLAYER_HEAD);
        else
            headStack = ItemUtils.getPlayerHead(owner);

        return ItemUtils.setDisplayNameAndLore(headStack,
                publicUse ? Translations.PUBLIC_ACCESS.toString() : Translations.PRIVATE_ACCESS.toString());
    }

    /**
     * True gives green wool labelled yes, false gives red wool labelled no, and neither gets any
     * lore.
     */
    public static ItemStack getBooleanOption(boolean value) {
        return ItemUtils.setDisplayNameAndLore(value ? Material.GREEN_WOOL : Material.RED_WOOL,
                value ? Translations.YES.toString() : Translations.NO.toString());

    }

    /**
     * Set the displayname and the lore of an item from a material
     *
     * @param material    Material of the item
     * @param displayName Displayname of the item
     * @param lines       Lore of the item
     * @return Item with a custom name and custom lore
     */
    public static ItemStack setDisplayNameAndLore(Material material, String displayName, String... lines) {
        return setDisplayNameAndLore(new ItemStack(material), displayName, lines);
    }

    /**
     * Set the displayname and the lore of an item
     *
     * @param stack       Item to apply metadata to
     * @param displayName Displayname of the item
     * @param lines       Lore of the item
     * @return Item with a custom name and custom lore
     */
    public static ItemStack setDisplayNameAndLore(ItemStack stack, String displayName, String... lines) {
        // A null stack is returned unchanged as null.
        if (stack != null) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(displayName);

            // With no lines the existing lore is kept, so only the name changes.
            if (lines != null && lines.length > 0) {
                List<String> lore = new ArrayList<>();
                Collections.addAll(lore, lines);
                meta.setLore(lore);
            }

            stack.setItemMeta(meta);
        }

        return stack;
    }

    public static ItemStack setItemLore(ItemStack stack, boolean append, String... lines) {
        if(stack != null) {
            ItemMeta meta = stack.getItemMeta();

            if (lines != null && lines.length > 0) {
                // With append set, the new lines go after any existing lore; otherwise they
                // replace it. When no lines are given, the item is left untouched.
                List<String> lore = append ? (meta.getLore() == null) ? new ArrayList<>() : meta.getLore() : new ArrayList<>();
                Collections.addAll(lore, lines);
                meta.setLore(lore);

                stack.setItemMeta(meta);
            }
        }

        return stack;
    }

    public static ItemStack getPlayerHead(@Nullable OfflinePlayer player) {
        ItemStack stack = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) stack.getItemMeta();

        // The owner is only set when the meta is a skull meta and a player is given.
        if (meta != null && player != null) {

            meta.setOwningPlayer(player);

            stack.setItemMeta(meta);
        }

        return stack;
    }

    public static ItemStack getCustomSkull(String skinIdOrName, boolean isName) {
        net.minecraft.server.v1_16_R3.ItemStack stack = new net.minecraft.server.v1_16_R3.ItemStack(Items.PLAYER_HEAD);

        String skullMetaStr;

        if (isName) {
            skullMetaStr = "{SkullOwner:\"" + skinIdOrName + "\"}";
        } else {
            String skinUrl = "https://textures.minecraft.net/texture/" + skinIdOrName;

            String texJsonStr = "{\"textures\":{\"SKIN\":{\"url\":\"" + skinUrl + "\"}}}";
            // The texture JSON is Base64-encoded with the platform default charset, to serve as
            // the texture property Value.
            texJsonStr = Base64.getEncoder().encodeToString(texJsonStr.getBytes());

            // A fresh random UUID is made on each call, so two calls with the same texture give
            // different owner ids.
            skullMetaStr = "{SkullOwner:{Id:\"" + UUID.randomUUID().toString() + "\",Properties:{textures:[{Value:\"" + texJsonStr + "\"}]}}}";
        }

        try {
            NBTTagCompound skullTag = MojangsonParser.parse(skullMetaStr);
            stack.setTag(skullTag);
        } catch (CommandSyntaxException e) {
            // On a parse failure the error is logged, and the head without any tag is still
            // returned.
            XPStorage.INSTANCE.getLogger().severe("Failed creating custom head!: " + e.getMessage());
        }

        // Converts the internal stack into a new Bukkit ItemStack.
        return CraftItemStack.asBukkitCopy(stack);
    }
}
