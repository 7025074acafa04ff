/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownExpBottle;
import org.bukkit.event.Event;

public class ExpBottleEvent extends Event {
    private final ThrownExpBottle entity;
    private int exp;

    public ExpBottleEvent(ThrownExpBottle entity, int exp) {
        this.entity = entity;
        this.exp = exp;
    }

    public ThrownExpBottle getEntity() { return entity; }
    public int getExperience() { return exp; }
    public void setExperience(int exp) { this.exp = exp; }
}
