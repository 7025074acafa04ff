package net.ixrivio.xpstorage.util;

import java.util.HashMap;

import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ExpUtils {

    /**
     * Returns 0 when the player has fewer than levelToTake levels. Progress in the current bar
     * counts as one of the levels taken. Example: level 5, empty bar, take 2 gives 15 (level 4) +
     * 13 (level 3) = 28.
     */
    public static int getTotalXPFromPlayerLevelsBackwards(Player p, int levelToTake) {
        int countExperience = 0;

        if (p.getLevel() >= levelToTake) {
            int level = 0;

            // Bar progress is a fraction times the cost of the bar, truncated to int.
            countExperience += (int) (p.getExp() * p.getExpToLevel());

            if (countExperience > 0)
                level++;

            while (level < levelToTake) {
                level++;

                countExperience += getExperienceToNextLevel(p.getLevel() - level);
            }
        }

        return countExperience;
    }

    /**
     * Return the total amount of experience of the given values.
     *
     * @param p       Player.
     * @param howMany Levels.
     * @return Amount of total experience.
     */
    public static int getTotalExperienceForPlayerLevels(Player p, int howMany) {
        int countExperience = 0;

        int level = 0;

        // The unfilled rest of a partly filled bar counts as the first level. With an empty bar at
        // level 0, howMany 2 gives 7 + 9 = 16.
        if (p.getExp() > 0) {
            countExperience += p.getExpToLevel() - (int) (p.getExp() * p.getExpToLevel());

            if (countExperience > 0)
                level++;
        }

        while (level < howMany) {
            countExperience += getExperienceToNextLevel(p.getLevel() + level);

            level++;
        }

        return countExperience;
    }


    /**
     * Return the total amount of experience of the given values.
     *
     * @param startExperience The experience to start from.
     * @param toLevel         The number of levels to add.
     * @return Amount of total experience.
     */
    public static int getTotalExperienceToSpecificLevel(int startExperience, int toLevel) {
        int experienceToTake = 0;

        Pair<Integer, Integer> currentLevels = getLevelFromExperience(startExperience);

        // Holds only for a positive toLevel, so zero or negative returns 0.
        if (currentLevels.first < (currentLevels.first + toLevel)) {
            // The points already in the bar count towards the first level. Example: start 10 is
            // level 1 with 3 left, and toLevel 1 gives 9 - 3 = 6.
            experienceToTake -= currentLevels.second;

            for (int currentLevel = currentLevels.first; currentLevel < (currentLevels.first + toLevel); currentLevel++)
                experienceToTake += getExperienceToNextLevel(currentLevel);
        }

        return experienceToTake;
    }

    /**
     * Get the exp needed for the next level.
     *
     * @param atLevel The current level.
     * @return The required experience.
     */
    public static int getExperienceToNextLevel(int atLevel) {
        // Cost of one level: 15 gives 37, 16 gives 42, 31 gives 121. Negative levels fall into the
        // last branch and yield negative values.
        if (atLevel >= 0 && atLevel <= 15) {
            return (2 * atLevel) + 7;
        } else {
            if (atLevel >= 16 && atLevel <= 30) {
                return (5 * atLevel) - 38;
            } else {
                return (9 * atLevel) - 158;
            }
        }
    }

    /**
     * Return the total amount of experience that a player needs to reach a specified level.
     *
     * @param level The level
     * @return The amount total amount of experience.
     */
    public static int getTotalExperienceFromLevel(int level) {
        // Total up to a level, consistent with the per-level costs: 16 gives 352, 17 gives 394
        // (352 + 42), 32 gives 1628. The float result is truncated.
        if (level <= 16) {
            return (level * level) + (6 * level);
        } else if (level <= 31) {
            return (int) (((2.5F * level) * level) - (40.5F * level) + 360.0F);
        } else {
            return (int) (((4.5F * level) * level) - (162.5F * level) + 2220.0F);
        }
    }


    /**
     * Return the current amount of experience the player has in total.
     *
     * @param p Player.
     * @return The amount of total experience.
     */
    public static int getTotalExperienceFromPlayer(Player p) {
        int expInLevel = (int) (p.getExp() * p.getExpToLevel());

        int levelsInExp = getTotalExperienceFromLevel(p.getLevel());

        return levelsInExp + expInLevel;
    }

    /**
     * Return the current level based on the amount of experience.
     *
     * @param amount The amount of experience.
     * @return The level from the amount of experience.
     */
    public static Pair<Integer, Integer> getLevelFromExperience(int amount) {
        int level = 0;
        int exp = amount;

        int expToNextLevel = getExperienceToNextLevel(level);

        while (exp >= expToNextLevel) {

            level++;

            exp -= expToNextLevel;

            expToNextLevel = getExperienceToNextLevel(level);
        }

        return new Pair<>(level, exp);
    }

    /**
     * Return the formatted experience string from {@link Translations}
     *
     * @param experience The amount of experience.
     * @return The formatted levels and remaining experience.
     */
    public static String getExperienceAsText(int experience) {
        Pair<Integer, Integer> levels = ExpUtils.getLevelFromExperience(experience);
        // XPLevels and XPInBar are the placeholder keys passed to the translation.
        return Translations.EXPERIENCE_STORE.getFormatted(new HashMap<String, Object>() {{
            put("XPLevels", levels.first);
            put("XPInBar", levels.second);
        }});
    }

    /**
     * Get a custom XP bottle with a custom attribute that defines the amounts of XP to be given
     * @param amount The amount of experience stored in the bottle.
     * @return ItemStack with a custom XP bottle
     */
    public static ItemStack getCustomExpBottle(int amount) {
        ItemStack xpBottle = new ItemStack(Material.EXPERIENCE_BOTTLE);

        ItemMeta meta = xpBottle.getItemMeta();
        // The meta must be written back before the name and lore are set, because
        // setDisplayNameAndLore reads the meta from the stack again.
        meta.getPersistentDataContainer().set(XPStorage.getNamespaceKey("StoredExperience"), PersistentDataType.INTEGER, amount);
        xpBottle.setItemMeta(meta);

        xpBottle = ItemUtils.setDisplayNameAndLore(xpBottle, Translations.ITEM_CUSTOM_XP_BOTTLE.toString(), ExpUtils.getExperienceAsText(amount));

        return xpBottle;
    }

}
