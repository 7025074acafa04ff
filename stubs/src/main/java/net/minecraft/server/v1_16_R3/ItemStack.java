/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

/** An item, a count and an NBT tag; one made from an API stack keeps that stack's meta. */
public final class ItemStack {
    private final Item item;
    private final int count;
    private final org.bukkit.inventory.ItemStack bukkit;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.bukkit = null;
    }

    public ItemStack(org.bukkit.inventory.ItemStack original) {
        this.item = new Item(original.getType());
        this.count = original.getAmount();
        this.bukkit = original.clone();
    }

    public NBTTagCompound getTag() { return tag; }
    public void setTag(NBTTagCompound tag) { this.tag = tag; }
    public int getCount() { return count; }

    public org.bukkit.inventory.ItemStack asBukkit() {
        return bukkit != null ? bukkit.clone() : new org.bukkit.inventory.ItemStack(item.material, count);
    }
}
