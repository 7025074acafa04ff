/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

/** A thrown item entity; it carries the stack that was thrown. */
public abstract class EntityProjectileThrowable {
    private final ItemStack item;

    protected EntityProjectileThrowable(ItemStack item) { this.item = item; }

    protected ItemStack getItem() { return item; }
}
