/*
 * Exercises the XP-Barrel block. Placing it tracks it in storages.yml with its owner, its menu
 * moves experience between player and barrel, and its settings toggle collecting and public use.
 * Breaking it drops an item that carries the whole state to its next place. Each test starts with
 * a barrel holding 100 points, placed by Steve at 1 64 0. Further checks cover hoppers, orb
 * collecting across a restart, conversion of an older storages.yml format and menu clicks that
 * must be cancelled.
 */
package net.ixrivio.xpstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XPBarrelTest extends ServerTestBase {

    /**
     * Steve's offline UUID as text, the form the owner takes in storages.yml and in item data.
     */
    static final String STEVE = CraftPlayer.offlineId("Steve").toString();

    @BeforeEach
    void barrel() {
        run("join Steve", "join Alex", "op Steve", "@Steve /xps give Steve xp-barrel 100", "@Steve place 1 64 0");
    }

    private String storages() throws Exception {
        return read("plugins/XPStorage/storages.yml");
    }

    @Test
    void placingTracksTheBarrelWithItsOwner() throws Exception {
        String saved = storages();
        // Only single fields are checked, not the exact YAML layout.
        assertTrue(saved.contains("Type: XP_BARREL") && saved.contains("x: 1.0") && saved.contains("Owner: " + STEVE), saved);
        assertTrue(saved.contains("PublicUse: false") && saved.contains("StoredExperience: 100") && saved.contains("CollectXP: false"), saved);
    }

    @Test
    void theMenuMovesExactlyWhatTheBarrelGainsOrGives() throws Exception {
        String out = run("xp Steve 30L", "@Steve use 1 64 0");
        // Slot 13 shows the barrel's 100 points as 7 levels and 9.
        assertTrue(out.contains("slot 13: BOOK x1 'Information' lore[Stored 7 levels and 9 experience]") && out.contains("slot 22: PLAYER_HEAD x1 'Owner' lore[Steve] head of Steve"), out);
        CraftPlayer steve = player("Steve");
        // Slot 0 moves one level in; from level 30 that is 107 points, the cost of level 29 to 30.
        run("@Steve click 0");
        assertEquals(29, steve.getLevel());
        assertEquals(1395 - 107, steve.getTotalPoints());
        // Slot 8 hands the 107 back, restoring 1395.
        run("@Steve click 8");
        assertEquals(1395, steve.getTotalPoints());
        // Slots 9 and 17 move ten levels each way, down to 20 and back to 30.
        run("@Steve click 9");
        assertEquals(20, steve.getLevel());
        run("@Steve click 17");
        assertEquals(30, steve.getLevel());
        // Slot 18 moves everything in: 1395 plus 100 is 1495, which reads as 30 levels and 100,
        // below the 112 the next level costs.
        assertTrue(run("@Steve click 18", "@Steve inv").contains("lore[Stored 30 levels and 100 experience]"));
        assertEquals(0, steve.getTotalPoints());
        // Slot 26 gives it all back, and closing saves an empty barrel.
        run("@Steve click 26", "@Steve close");
        assertEquals(1495, steve.getTotalPoints());
        assertTrue(storages().contains("StoredExperience: 0"));
        // a partly filled bar counts as the first level taken
        run("xp Steve -1495", "xp Steve 5L", "xp Steve 3", "@Steve use 1 64 0", "@Steve click 0", "@Steve close");
        // Level 5 is 55 points, and 3 more makes 58; slot 0 takes only the 3.
        assertEquals(5, steve.getLevel());
        assertEquals(55, steve.getTotalPoints());
    }

    @Test
    void settingsToggleCollectingAndPublicAccess() throws Exception {
        // Slot 4 opens the settings, where the wool under each head shows the current choice.
        String out = run("@Steve use 1 64 0", "@Steve click 4");
        assertTrue(out.contains("slot 0: PLAYER_HEAD x1 'Collect Experience in Range'") && out.contains("slot 9: RED_WOOL x1 'No'"), out);
        assertTrue(out.contains("slot 2: PLAYER_HEAD x1 'Private Access' head of Steve") && out.contains("slot 11: RED_WOOL x1 'No'"), out);
        out = run("@Steve click 9", "@Steve click 11", "@Steve inv");
        assertTrue(out.contains("slot 9: GREEN_WOOL x1 'Yes'") && out.contains("slot 11: GREEN_WOOL x1 'Yes'") && out.contains("slot 2: PLAYER_HEAD x1 'Public Access'"), out);
        // Slot 26 of the settings returns to the main view, whose slot 0 adds one level.
        assertTrue(run("@Steve click 26").contains("opens view 'XP-Barrel'\n  slot 0: PLAYER_HEAD x1 'Add 1'"));
        run("@Steve close");
        assertTrue(storages().contains("CollectXP: true") && storages().contains("PublicUse: true"));
        configure("xp-barrel.enable-xp-collecting", false);
        // With collecting disabled in config, the settings view no longer offers it.
        out = run("xps reload", "@Steve use 1 64 0", "@Steve click 4");
        assertFalse(out.contains("Collect Experience"), out);
    }

    @Test
    void onlyTheOwnerOpensOrBreaksAPrivateBarrel() {
        String out = run("@Alex use 1 64 0", "@Alex break 1 64 0");
        // Steve's barrel starts private, so Alex can neither open nor break it.
        assertTrue(out.contains("[Alex] You can't do that, you're not the owner!") && out.contains("[Alex] can't break BARREL at 1 64 0"), out);
        assertFalse(out.contains("opens view"), out);
        // xps.fullaccess lets a non-owner in.
        assertTrue(run("perm Alex xps.fullaccess true", "@Alex use 1 64 0").contains("[Alex] opens view 'XP-Barrel'"));
        // Once Steve switches slot 11 to public, Alex opens the barrel without the permission.
        run("@Alex close", "perm Alex xps.fullaccess false", "@Steve use 1 64 0", "@Steve click 4", "@Steve click 11", "@Steve close");
        assertTrue(run("@Alex use 1 64 0").contains("[Alex] opens view 'XP-Barrel'"));
    }

    @Test
    void breakingDropsTheBarrelWithItsStateAndPlacingItAgainKeepsIt() throws Exception {
        run("@Steve use 1 64 0", "@Steve click 4", "@Steve click 9", "@Steve click 11", "@Steve close");
        String out = run("@Steve break 1 64 0");
        // The dropped item holds the owner, the stored points and both switches as item data, and
        // the barrel's entry leaves storages.yml.
        assertTrue(out.contains("[world] drops BARREL x1 'XP-Barrel' lore[Owner: Steve, Stored 7 levels and 9 experience] data{xpstorage:type=xp-barrel, xpstorage:publicuse=1, xpstorage:owner=" + STEVE + ", xpstorage:storedexperience=100, xpstorage:collectxp=1} at 1 64 0"), out);
        assertFalse(storages().contains("Type:"));
        run("@Alex pickup", "@Alex place 3 64 0");
        String saved = storages();
        // Placed again by Alex, the barrel keeps Steve as owner along with every stored value.
        assertTrue(saved.contains("x: 3.0") && saved.contains("Owner: " + STEVE) && saved.contains("StoredExperience: 100"), saved);
        assertTrue(saved.contains("PublicUse: true") && saved.contains("CollectXP: true"), saved);
        // A tracked barrel destroyed by fire or a nearby explosion also loses its entry.
        run("@Steve /xps give Steve xp-barrel", "@Steve place 5 64 0", "burn 3 64 0", "explode 6 64 0");
        assertFalse(storages().contains("Type:"));
    }

    @Test
    void hoppersCannotFillATrackedBarrel() {
        // The tracked barrel refuses hopper input, while a chest and a barrel placed from plain
        // items accept it.
        assertTrue(run("hopper 1 64 0").contains("[hopper] can't move DIAMOND into BARREL at 1 64 0"));
        String out = run("give Steve chest", "give Steve barrel", "@Steve place 2 64 0", "@Steve hold 1", "@Steve place 3 64 0", "hopper 2 64 0", "hopper 3 64 0");
        assertTrue(out.contains("[hopper] moves DIAMOND into CHEST at 2 64 0") && out.contains("[hopper] moves DIAMOND into BARREL at 3 64 0"), out);
    }

    @Test
    void collectingTakesOrbsInRangeAndTheExperienceOutlastsARestart() throws Exception {
        configure("xp-barrel.max-xp-collecting-range", 25);
        run("xps reload", "@Steve use 1 64 0", "@Steve click 4", "@Steve click 9", "@Steve close");
        // The range is set to 25 with the barrel at x 1. The 5-point orb is taken, and one entity
        // is left in the world.
        String out = run("orb 10.5 64 0 5", "orb 12 64 0 7", "tick 20");
        assertTrue(out.contains("experience orb of 5 points at 10.5 64.0 0.0 is removed") && !out.contains("7 points at 12 64 0 is removed"), out);
        assertEquals(1, server.getWorld().getEntities().size());
        restart();
        run("join Steve");
        // After the restart the barrel holds 100 plus the orb's 5, that is 105, shown as 7 levels
        // and 14, since levels 1 to 7 cost 91.
        assertTrue(run("@Steve use 1 64 0").contains("lore[Stored 7 levels and 14 experience]"));
    }

    @Test
    void oldStorageFilesAreConverted() throws Exception {
        // The server is stopped so the old-format files are in place before the plugin loads;
        // blocks.txt sets a barrel at 4 64 0.
        stop();
        write("world/blocks.txt", "4,64,0 BARREL\n");
        // The old entry has no Type or PublicUse field.
        write("plugins/XPStorage/storages.yml", "Storages:\n- ==: net.ixrivio.xpstorage.block.XPStorageBlock\n  Location:\n    ==: org.bukkit.Location\n    world: world\n"
                + "    x: 4.0\n    y: 64.0\n    z: 0.0\n    pitch: 0.0\n    yaw: 0.0\n  Owner: " + STEVE + "\n  StoredExperience: 10\n  CollectXP: true\n");
        start();
        String out = run("join Steve", "@Steve use 4 64 0");
        // 10 points read as 1 level and 3, and the file is rewritten with a Type.
        assertTrue(out.contains("lore[Stored 1 levels and 3 experience]") && out.contains("'Owner' lore[Steve]"), out);
        assertTrue(storages().contains("Type: XP_BARREL") && storages().contains("CollectXP: true"));
    }

    @Test
    void menuItemsCannotBeTakenOrPutInAroundTheButtons() {
        String out = run("give Steve diamond 3", "@Steve use 1 64 0", "@Steve click 0 shift bottom", "@Steve click 0 drop bottom", "@Steve click 13", "@Steve click 22 right");
        // The shift click, the drop, the info book and the owner head are each cancelled;
        // splitting on "is cancelled" gives one piece more than the matches.
        assertEquals(4, out.split("is cancelled").length - 1, out);
        out = run("@Steve click 0 bottom", "@Steve drag 1 2");
        // Taking diamonds from the player's own inventory is allowed, but dragging them over menu
        // slots 1 and 2 does nothing.
        assertTrue(out.contains("cursor holds DIAMOND x3") && out.contains("[Steve] drag changes nothing"), out);
        // in a plain chest the same moves go through
        out = run("@Steve close", "give Steve chest", "@Steve hold 1", "@Steve place 2 64 0", "@Steve use 2 64 0", "@Steve click 0 shift bottom");
        assertTrue(out.contains("clicks slot 0: slot holds nothing"), out);
    }
}
