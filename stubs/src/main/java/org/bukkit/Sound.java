/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit;

public enum Sound { BLOCK_BREWING_STAND_BREW, ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK }
