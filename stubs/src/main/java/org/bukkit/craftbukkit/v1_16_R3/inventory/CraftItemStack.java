/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;

/** Conversion between the server's (NMS) stacks and API stacks. */
public final class CraftItemStack {
    private CraftItemStack() {}

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack original) {
        return original.asBukkit();
    }

    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.server.v1_16_R3.ItemStack(original);
    }
}
