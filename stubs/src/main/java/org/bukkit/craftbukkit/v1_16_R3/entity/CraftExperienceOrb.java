/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ExperienceOrb;

public class CraftExperienceOrb extends CraftEntity implements ExperienceOrb {
    private int value;

    public CraftExperienceOrb(Location location, int value) {
        super(location, UUID.randomUUID());
        this.value = value;
    }

    @Override public int getExperience() { return value; }
    @Override public void setExperience(int value) { this.value = value; }

    @Override
    public String toString() { return "experience orb of " + value + " points"; }
}
