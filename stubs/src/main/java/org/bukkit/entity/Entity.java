/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends PersistentDataHolder {
    Location getLocation();
    World getWorld();
    UUID getUniqueId();
    void remove();
    boolean isDead();
}
