/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

/** A player known by id, with the name last seen (null if never seen). */
public class CraftOfflinePlayer implements OfflinePlayer {
    private final UUID id;
    private final String name;

    public CraftOfflinePlayer(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override public UUID getUniqueId() { return id; }
    @Override public String getName() { return name; }
}
