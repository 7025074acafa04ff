/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

public class EntityThrownExpBottle extends EntityProjectileThrowable {
    public EntityThrownExpBottle(ItemStack item) { super(item); }
}
