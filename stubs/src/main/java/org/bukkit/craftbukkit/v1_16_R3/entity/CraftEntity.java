/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.persistence.CraftPersistentDataContainer;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataContainer;

public abstract class CraftEntity implements Entity {
    protected Location location;
    private final UUID id;
    private final CraftPersistentDataContainer data = new CraftPersistentDataContainer();
    private boolean dead;

    protected CraftEntity(Location location, UUID id) {
        this.location = location;
        this.id = id;
    }

    /**
     * The copy keeps only x, y and z, so yaw and pitch read as zero, unlike a real entity, whose
     * location carries where it faces.
     */
    @Override public Location getLocation() { return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ()); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public UUID getUniqueId() { return id; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }
    @Override public boolean isDead() { return dead; }

    @Override
    public void remove() {
        dead = true;
        ((CraftWorld) getWorld()).removeEntity(this);
    }
}
