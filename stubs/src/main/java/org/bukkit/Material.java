/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit;

import java.util.Locale;

/** Only the materials XPStorage and its tries name. */
public enum Material {
    AIR(0, false), BARREL(64, true), BOOK(64, false), CHEST(64, true), DIAMOND(64, false), DROPPER(64, true),
    EXPERIENCE_BOTTLE(64, false), GLASS_BOTTLE(64, false), GOLD_INGOT(64, false), GREEN_WOOL(64, true),
    HOPPER(64, true), IRON_INGOT(64, false), PLAYER_HEAD(64, true), RED_WOOL(64, true), WRITTEN_BOOK(16, false);

    private final int maxStack;
    private final boolean block;

    Material(int maxStack, boolean block) {
        this.maxStack = maxStack;
        this.block = block;
    }

    public int getMaxStackSize() { return maxStack; }
    public boolean isBlock() { return block; }
    public boolean isAir() { return this == AIR; }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
