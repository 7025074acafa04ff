/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public class Item {
    final Material material;

    public Item(Material material) { this.material = material; }
}
