/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.serialization.DelegateDeserialization;
import org.bukkit.inventory.meta.SkullMeta;

@DelegateDeserialization(CraftMetaItem.class)
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private UUID owner;

    @Override
    public OfflinePlayer getOwningPlayer() { return owner == null ? null : Bukkit.getOfflinePlayer(owner); }

    @Override
    public boolean setOwningPlayer(OfflinePlayer player) {
        owner = player == null ? null : player.getUniqueId();
        return true;
    }

    @Override
    public boolean isEmpty() { return super.isEmpty() && owner == null; }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((CraftMetaSkull) o).owner); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(owner); }

    @Override
    public String toString() { return super.toString() + (owner == null ? "" : "{skull-owner=" + getOwningPlayer().getName() + "}"); }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        map.put("meta-type", "SKULL");
        // The owner is written as a UUID string, whereas CraftBukkit 1.16 writes the owner's name
        // under skull-owner.
        if (owner != null) map.put("skull-owner", owner.toString());
        return map;
    }

    void load(Map<String, Object> map) {
        if (map.get("skull-owner") != null) owner = UUID.fromString(map.get("skull-owner").toString());
    }
}
