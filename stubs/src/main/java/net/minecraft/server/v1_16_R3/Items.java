/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public class Items {
    public static final Item EXPERIENCE_BOTTLE = new Item(Material.EXPERIENCE_BOTTLE);
    public static final Item PLAYER_HEAD = new Item(Material.PLAYER_HEAD);
}
