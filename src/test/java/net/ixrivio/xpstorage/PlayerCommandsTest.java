/*
 * Drives the /xps player commands through console lines in the test server and checks the printed
 * replies, the given items and the tab completions. A line starting with "@Name" is sent as that
 * player, and its replies carry a "[Name]" prefix; unprefixed replies come from the console. Each
 * test starts with Steve and Alex online and only Steve an operator, so Alex stands for a player
 * without extra permissions.
 */
package net.ixrivio.xpstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerCommandsTest extends ServerTestBase {

    @BeforeEach
    void players() {
        run("join Steve", "join Alex", "op Steve");
    }

    @Test
    void showTellsTheExperienceOfOneselfOrANamedPlayer() {
        // The numbers follow the experience curve: 30 levels are 1395 points, and level 30 to 31
        // costs 112. 10 points are level 1 (7 points) plus 3, with 6 more needed to finish the
        // 9-point level 2. The lowercase "alex" still finds Alex.
        String out = run("xp Steve 30L", "@Steve /xps show", "xp Alex 10", "@Steve /xps show alex", "@Steve /xps show Bob", "xps show");
        assertTrue(out.contains("[Steve] Player Steve has 1395 total experience points (30 levels and 0 experience). Needs 112 experience points to level up."), out);
        assertTrue(out.contains("[Steve] Player Alex has 10 total experience points (1 levels and 3 experience). Needs 6 experience points to level up."), out);
        assertTrue(out.contains("[Steve] Player 'Bob' not found!"), out);
        // The console has no name of its own, so a bare "show" from it reports an empty player
        // name, and the reply has no player prefix, hence the leading newline.
        assertTrue(out.contains("\nPlayer '' not found!"), out);
    }

    @Test
    void giveHandsOutTheItemsWithTheirData() {
        String out = run("@Steve /xps give Alex xp-barrel 30l", "@Steve /xps give Alex custom-xp-bottle 100", "@Steve /xps give Alex xp-bottler", "@Alex inv");
        // The 30l amount is stored as 1395 points, while the owner in the lore stays empty.
        assertTrue(out.contains("BARREL x1 'XP-Barrel' lore[Owner: , Stored 30 levels and 0 experience] data{xpstorage:type=xp-barrel, xpstorage:publicuse=0, xpstorage:storedexperience=1395, xpstorage:collectxp=0}"), out);
        // 100 points read as 7 levels and 9, since levels 1 to 7 cost 7+9+11+13+15+17+19 = 91
        // points.
        assertTrue(out.contains("EXPERIENCE_BOTTLE x1 'Custom XP-Bottle' lore[Stored 7 levels and 9 experience] data{xpstorage:storedexperience=100}"), out);
        assertTrue(out.contains("DROPPER x1 'XP-Bottler' lore[Owner: ] data{xpstorage:type=xp-bottler, xpstorage:publicuse=0}"), out);
    }

    @Test
    void giveRefusesBadAmountsUnknownPlayersOthersAndFullInventories() {
        String out = run("@Steve /xps give Steve custom-xp-bottle abc", "@Steve /xps give Bob xp-barrel");
        assertTrue(out.contains("[Steve] Can't convert abc!"), out);
        assertTrue(out.contains("[Steve] Player 'Bob' not found!"), out);
        // too few arguments show the usage
        out = run("@Steve /xps give Steve", "@Steve /xps give");
        assertTrue(out.contains("[Steve] /xps give <playername> [experience | levels] -- Gives a player a block/item of this plugin."), out);
        // Alex holds the give permission yet is refused when naming Steve, while giving himself a
        // barrel works, so one item ends up with Alex and none with Steve.
        out = run("perm Alex xps.commands.give true", "@Alex /xps give Steve xp-barrel", "@Alex /xps give Alex xp-barrel 5");
        assertTrue(out.contains("[Alex] Sorry, but you don't have the permission to do that!"), out);
        assertEquals(0, countItems("Steve"));
        assertEquals(1, countItems("Alex"));
        // 35 stacks of diamonds plus the barrel fill all 36 main inventory slots, so the bottler
        // has nowhere to go.
        for (int i = 0; i < 35; i++)
            run("give Alex diamond 64");
        assertTrue(run("@Steve /xps give Alex xp-bottler").contains("[Steve] Inventory of 'Alex' is full!"));
    }

    private int countItems(String name) {
        int count = 0;
        // getContents has null for empty slots, which are skipped; item amounts are summed rather
        // than stacks counted.
        for (org.bukkit.inventory.ItemStack stack : player(name).getInventory().getContents())
            if (stack != null)
                count += stack.getAmount();
        return count;
    }

    @Test
    void howToListsTopicsAndOpensTheBooks() {
        String out = run("@Alex /xps howto", "@Alex /xps howto xp-barrel", "@Alex /xps howto XP-Bottler", "@Alex /xps howto foo", "xps howto");
        assertTrue(out.contains("[Alex] Choose topic:"), out);
        assertTrue(out.contains("[Alex] [XP-Barrel]{click: /xps howto xp-barrel}"), out);
        assertTrue(out.contains("[Alex] [XP-Bottler]{click: /xps howto xp-bottler}"), out);
        assertTrue(out.contains("[Alex] opens book 'XP-Barrel' by XPStorage\n  page 1: 1. Craft the XP-Barrel: [Recipe] / {click: /xps recipes}"), out);
        assertTrue(out.contains("[Alex] opens book 'XP-Bottler' by XPStorage\n  page 1: 1. Craft the XP-Bottler: "), out);
        assertTrue(out.contains("  page 2: 3. Add or remove experience"), out);
        assertTrue(out.contains("[Alex] Unknown topic!"), out);
        assertTrue(out.contains("This command can only executed as a player!"), out);
    }

    @Test
    void helpListsOnlyWhatAPlainPlayerMayUse() {
        String out = run("@Alex /xps help", "@Alex /xps reload");
        assertTrue(out.contains("[Alex] /xps info") && out.contains("[Alex] /xps showrecipe"), out);
        // The trailing space in "/xps reload " matches only a help line with a description after
        // the command.
        assertFalse(out.contains("/xps reload ") || out.contains("/xps give") || out.contains("/xps editrecipe"), out);
        assertTrue(out.contains("[Alex] Sorry, but you don't have the permission to do that!"), out);
    }

    @Test
    void tabCompletionFollowsWhatIsTyped() {
        // "give Steve xp" keeps only the names starting with "xp", so custom-xp-bottle drops out,
        // and an amount is offered both as points and with the "l" levels suffix.
        String out = run("tab xps g", "tab xps give ", "tab xps give St", "tab xps give Steve xp", "tab xps give Steve custom-xp-bottle 1",
                "@Alex tab /xps ", "@Steve tab /xps show A", "@Steve tab /xps howto xp-bo", "@Steve tab /xps editrecipe xp-ba");
        assertTrue(out.contains("completions: [give]\n"), out);
        assertTrue(out.contains("completions: [Steve, Alex]\n"), out);
        assertTrue(out.contains("completions: [Steve]\n"), out);
        assertTrue(out.contains("completions: [xp-barrel, xp-bottler]\n"), out);
        assertTrue(out.contains("completions: [1, 1l]\n"), out);
        // Alex is offered only the five subcommands his permissions allow, and Steve completing
        // "show A" gets only Alex.
        assertTrue(out.contains("[Alex] completions: [help, info, howto, recipes, showrecipe]\n"), out);
        assertTrue(out.contains("[Steve] completions: [Alex]\n"), out);
        assertTrue(out.contains("[Steve] completions: [xp-bottler]\n"), out);
        assertTrue(out.contains("[Steve] completions: [xp-barrel]\n"), out);
    }
}
