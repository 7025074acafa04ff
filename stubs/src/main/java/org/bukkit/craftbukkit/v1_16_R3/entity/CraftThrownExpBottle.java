/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityThrownExpBottle;

import org.bukkit.Location;
import org.bukkit.entity.ThrownExpBottle;

public class CraftThrownExpBottle extends CraftEntity implements ThrownExpBottle {
    private final EntityThrownExpBottle handle;

    public CraftThrownExpBottle(Location location, EntityThrownExpBottle handle) {
        super(location, UUID.randomUUID());
        this.handle = handle;
    }

    public EntityThrownExpBottle getHandle() { return handle; }

    @Override
    public String toString() { return "thrown experience bottle"; }
}
