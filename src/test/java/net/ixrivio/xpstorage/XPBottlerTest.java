/*
 * Tests the XP-Bottler. Its menu selects experience from the player and fills glass bottles with
 * the selection as custom bottles. Its slots and selection last across closing, a restart and
 * breaking, and thrown custom bottles give back what they hold. Two tests call ExpUtils and
 * Serializer directly. Each test starts with Steve's bottler placed at 2 64 0.
 */
package net.ixrivio.xpstorage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixrivio.xpstorage.util.ExpUtils;
import net.ixrivio.xpstorage.util.Serializer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XPBottlerTest extends ServerTestBase {

    @BeforeEach
    void bottler() {
        run("join Steve", "join Alex", "op Steve", "@Steve /xps give Steve xp-bottler", "@Steve place 2 64 0");
    }

    @Test
    void addingLevelsSelectsUpToTheNextWholeLevel() {
        CraftPlayer steve = player("Steve");
        // By the totals, slot 4 selects all of Steve's 10 points. With 20 more, slot 2 adds 6 to
        // reach 16, the total for 2 levels, leaving him 14.
        String out = run("xp Steve 10", "@Steve use 2 64 0", "@Steve click 4", "xp Steve 20", "@Steve click 2", "@Steve inv");
        assertTrue(out.contains("slot 15: BOOK x1 'Information' lore[Stored 2 levels and 0 experience]"), out);
        assertEquals(14, steve.getTotalPoints());
        // Slot 3 leaves Steve's points alone here, while slot 21 returns all 16, bringing him back
        // to 30.
        run("@Steve click 3");
        assertEquals(14, steve.getTotalPoints());
        run("@Steve click 21");
        assertEquals(30, steve.getTotalPoints());
        // Slot 18 opens the settings, where slot 9 switches to public access; slot 26 goes back.
        out = run("@Steve click 18", "@Steve click 9", "@Steve inv");
        assertTrue(out.contains("slot 0: PLAYER_HEAD x1 'Public Access'") && out.contains("slot 9: GREEN_WOOL x1 'Yes'"), out);
        assertTrue(run("@Steve click 26").contains("slot 0: PLAYER_HEAD x1 'Owner' lore[Steve]"));
    }

    @Test
    void theRuleForLevelsAboveASelection() {
        // 10 points are level 1 plus 3, and level 2 needs 16 in all, so 6 more; from 0 one level
        // is 7. 1000 points are level 26 plus 3, so ten levels up is the level-36 total minus
        // 1000; zero levels cost nothing.
        assertEquals(6, ExpUtils.getTotalExperienceToSpecificLevel(10, 1));
        assertEquals(7, ExpUtils.getTotalExperienceToSpecificLevel(0, 1));
        assertEquals(ExpUtils.getTotalExperienceFromLevel(36) - 1000, ExpUtils.getTotalExperienceToSpecificLevel(1000, 10));
        assertEquals(0, ExpUtils.getTotalExperienceToSpecificLevel(50, 0));
    }

    @Test
    void fillingABottleAndKeepingTheSlots() throws Exception {
        // 16 points are exactly two levels. Of the three glass bottles moved in, slot 17 fills one
        // into slot 24, leaving two and an empty selection.
        String out = run("xp Steve 16", "give Steve glass_bottle 3", "@Steve use 2 64 0", "@Steve click 4", "@Steve click 0 bottom", "@Steve click 6", "@Steve click 17", "@Steve inv");
        assertTrue(out.contains("slot 6: GLASS_BOTTLE x2") && out.contains("slot 24: EXPERIENCE_BOTTLE x1 'Custom XP-Bottle' lore[Stored 2 levels and 0 experience] data{xpstorage:storedexperience=16}"), out);
        assertTrue(out.contains("slot 15: BOOK x1 'Information' lore[Stored 0 levels and 0 experience]"), out);
        // A second fill with nothing selected leaves the bottles as they are.
        assertTrue(run("@Steve click 17", "@Steve inv").contains("slot 6: GLASS_BOTTLE x2"));
        out = run("@Steve close", "@Steve use 2 64 0");
        // The bottles and the filled bottle stay in the bottler after closing and reopening, and
        // again after a restart.
        assertTrue(out.contains("slot 6: GLASS_BOTTLE x2") && out.contains("slot 24: EXPERIENCE_BOTTLE x1 'Custom XP-Bottle'"), out);
        restart();
        out = run("join Steve", "@Steve use 2 64 0");
        assertTrue(out.contains("slot 6: GLASS_BOTTLE x2") && out.contains("data{xpstorage:storedexperience=16}"), out);
    }

    @Test
    void breakingKeepsTheSelectionForTheNextPlace() {
        String out = run("xp Steve 10", "@Steve use 2 64 0", "@Steve click 4", "@Steve click 18", "@Steve click 9", "@Steve close", "@Steve break 2 64 0");
        // The dropped item keeps the 10-point selection as selectedxp, and when Alex places it, it
        // keeps Steve as owner.
        assertTrue(out.contains("drops DROPPER x1 'XP-Bottler' lore[Owner: Steve, Stored 1 levels and 3 experience] data{xpstorage:type=xp-bottler, xpstorage:publicuse=1, xpstorage:owner="), out);
        assertTrue(out.contains("xpstorage:selectedxp=10}"), out);
        out = run("@Alex pickup", "@Alex place 3 64 0", "@Alex use 3 64 0");
        assertTrue(out.contains("lore[Stored 1 levels and 3 experience]") && out.contains("'Owner' lore[Steve]"), out);
    }

    @Test
    void thrownCustomBottlesGiveWhatTheyHold() {
        String out = run("@Steve /xps give Alex custom-xp-bottle 30l", "@Alex throw", "@Alex pickup");
        // A 30-level bottle leaves a 1395-point orb, which Alex collects whole.
        assertTrue(out.contains("leaves an experience orb of 1395 points"), out);
        assertEquals(1395, player("Alex").getTotalPoints());
        out = run("give Steve experience_bottle", "@Steve throw");
        Matcher orb = Pattern.compile("orb of (\\d+) points").matcher(out);
        assertTrue(orb.find(), out);
        int points = Integer.parseInt(orb.group(1));
        // A plain experience bottle still gives the usual random 3 to 11 points.
        assertTrue(points >= 3 && points <= 11, out);
    }

    @Test
    void serializerTurnsStacksIntoTextAndBack() {
        run("@Steve /xps give Steve custom-xp-bottle 42");
        // The null between the stacks checks that an empty slot comes back as null in its place.
        ItemStack[] stacks = {player("Steve").getInventory().getItem(0), null, new ItemStack(Material.GLASS_BOTTLE, 5)};
        String text = Serializer.serializeItemStacks(stacks);
        assertFalse(text.isEmpty());
        ItemStack[] back = Serializer.deserializeItemStacks(text);
        assertArrayEquals(stacks, back);
        assertTrue(back[0].getItemMeta().getDisplayName().endsWith("Custom XP-Bottle"));
    }
}
