/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity, OfflinePlayer {
    void giveExp(int amount);
    int getLevel();
    void setLevel(int level);
    float getExp();
    int getExpToLevel();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);
    void openBook(ItemStack book);
    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
