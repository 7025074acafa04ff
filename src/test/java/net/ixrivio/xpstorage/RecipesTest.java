/*
 * Checks the recipe menus, the showrecipe and editrecipe commands, crafting of the plugin's items,
 * and how config switches register or drop recipes. "click N" clicks slot N of the open view, with
 * "right" for a right click or "bottom" for the player's own inventory. Edits saved in the edit
 * view go to recipes.yml and must survive a restart, and loading the default recipe undoes them.
 */
package net.ixrivio.xpstorage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecipesTest extends ServerTestBase {

    /**
     * The barrel recipe's ingredients in the "item [amount]" form a give line takes.
     */
    static final String[] BARREL_INGREDIENTS = {"hopper", "gold_ingot 2", "barrel", "iron_ingot 2", "experience_bottle"};

    @BeforeEach
    void players() {
        run("join Steve", "join Alex", "op Steve");
    }

    /**
     * Each item becomes its own give line, such as "give Steve gold_ingot 2".
     */
    private void giveIngredients(String name, String... items) {
        for (String item : items)
            run("give " + name + " " + item);
    }

    @Test
    void recipesMenuShowsAndEditsTheRecipes() {
        String out = run("@Steve /xps recipes");
        // As an operator, Steve sees the edit hint. A left click opens the read-only view, and a
        // right click opens the edit view with its Save head.
        assertTrue(out.contains("[Steve] opens view 'Recipes'\n  slot 0: BARREL x1 'XP-Barrel' lore[ , [Left Click] Show Recipe, [Right Click] Edit Recipe]"), out);
        assertTrue(out.contains("  slot 1: DROPPER x1 'XP-Bottler'"), out);
        out = run("@Steve click 0");
        assertTrue(out.contains("opens view 'XP-Barrel'") && out.contains("slot 9: BOOK x1 'Information' lore[Shaped Recipe]"), out);
        // Slot 13 holds the barrel in the middle of the recipe, and a left-clicked view has no
        // Save button.
        assertTrue(out.contains("slot 4: HOPPER x1") && out.contains("slot 13: BARREL x1\n") && !out.contains("'Save'"), out);
        // Slot 26 returns to the Recipes list.
        assertTrue(run("@Steve click 26").contains("opens view 'Recipes'"));
        assertTrue(run("@Steve click 1 right").contains("slot 8: PLAYER_HEAD x1 'Save'"));
        out = run("@Alex /xps recipes", "@Alex click 0 right");
        // Alex gets no edit hint, and his right click still opens the plain view without Save.
        assertFalse(out.contains("[Right Click] Edit Recipe") || out.contains("'Save'"), out);
        assertTrue(out.contains("slot 9: BOOK x1 'Information' lore[Shaped Recipe]"), out);
    }

    @Test
    void showRecipeAndEditRecipeOpenTheNamedRecipe() throws Exception {
        String out = run("@Steve /xps showrecipe nope", "xps editrecipe xp-barrel", "@Alex /xps editrecipe xp-barrel");
        // An unknown name prints the error followed by the usage line.
        assertTrue(out.contains("[Steve] Recipe 'nope' not found!\n[Steve] /xps showrecipe <recipename> -- Shows a recipe."), out);
        assertTrue(out.contains("This command can only executed as a player!"), out);
        assertTrue(out.contains("[Alex] Sorry, but you don't have the permission to do that!"), out);
        out = run("@Alex /xps showrecipe XP-Bottler");
        assertTrue(out.contains("[Alex] opens view 'XP-Bottler'") && !out.contains("'Save'"), out);
        assertTrue(run("@Steve /xps editrecipe xp-barrel").contains("slot 17: PLAYER_HEAD x1 'Load Default'"));
        configure("crafting.xp-barrel", false);
        out = run("xps reload", "@Steve /xps showrecipe xp-barrel");
        // A recipe disabled in config still opens, after the note, with the view closed and
        // reopened.
        assertTrue(out.contains("[Steve] Note: This recipe is currently disabled by config!\n[Steve] closes view 'XP-Barrel'\n[Steve] opens view 'XP-Barrel'"), out);
    }

    @Test
    void anEditedRecipeIsSavedKeptAfterARestartAndCanBeReset() throws Exception {
        // The diamond is picked from the player's inventory and put on slot 13, replacing the
        // barrel in the middle; slot 8 then saves.
        run("give Steve diamond 2", "@Steve /xps editrecipe xp-barrel", "@Steve click 0 bottom");
        assertTrue(run("@Steve click 13", "@Steve inv").contains("  slot 13: DIAMOND x1\n"));
        run("@Steve click 8");
        assertTrue(read("plugins/XPStorage/recipes.yml").contains("type: DIAMOND"));
        giveIngredients("Steve", BARREL_INGREDIENTS);
        String out = run("@Steve craft xpstorage:xp-barrel", "@Steve inv");
        // Crafting now takes the diamond instead of the barrel, so one diamond and the barrel are
        // left over.
        assertTrue(out.contains("[Steve] crafts BARREL x1 'XP-Barrel'") && out.contains("DIAMOND x1\n") && out.contains("BARREL x1\n"), out);

        restart();
        run("join Steve", "op Steve");
        giveIngredients("Steve", BARREL_INGREDIENTS);
        // After the restart the saved recipe is loaded again, so the original ingredients without
        // a diamond no longer craft.
        assertTrue(run("@Steve craft xpstorage:xp-barrel").contains("[Steve] lacks the ingredients for xpstorage:xp-barrel"));
        out = run("@Steve /xps recipes");
        // Only the two recipes are listed; there is no third slot.
        assertFalse(out.contains("slot 2:"), out);
        // Slot 17 is the Load Default head; it rewrites recipes.yml without the diamond, and the
        // original ingredients craft again.
        run("@Steve click 0 right", "@Steve click 17");
        assertFalse(read("plugins/XPStorage/recipes.yml").contains("DIAMOND"));
        assertTrue(run("@Steve craft xpstorage:xp-barrel").contains("[Steve] crafts BARREL x1 'XP-Barrel'"));
    }

    @Test
    void craftingGivesThePluginItemsUnlessForbidden() {
        giveIngredients("Steve", "hopper", "gold_ingot 2", "dropper", "iron_ingot 2", "glass_bottle");
        assertTrue(run("@Steve craft xpstorage:xp-bottler").contains("[Steve] crafts DROPPER x1 'XP-Bottler' lore[Owner: ] data{xpstorage:type=xp-bottler, xpstorage:publicuse=0}"));
        giveIngredients("Alex", BARREL_INGREDIENTS);
        // Setting the craft permission to false blocks crafting even with every ingredient
        // present.
        String out = run("perm Alex xps.craft.xp-barrel false", "@Alex craft xpstorage:xp-barrel");
        assertTrue(out.contains("[Alex] can't craft xpstorage:xp-barrel"), out);
    }

    @Test
    void configSwitchesRecipesAndHidesDisabledOnes() throws Exception {
        configure("crafting.xp-bottler", false, "show-disabled-recipes", false);
        run("xps reload");
        // With show-disabled-recipes off, the disabled bottler leaves the server's recipes and is
        // hidden from Alex, though the operator Steve still sees it.
        assertFalse(server.getRecipes().containsKey(ServerStartTest.BOTTLER));
        assertFalse(run("@Alex /xps recipes").contains("XP-Bottler"));
        assertTrue(run("@Steve /xps recipes").contains("slot 1: DROPPER x1 'XP-Bottler'"));
        configure("crafting.xp-barrel", false);
        restart();
        // A recipe disabled before a restart stays unregistered at start, and a later reload with
        // it enabled registers it again.
        assertFalse(server.getRecipes().containsKey(ServerStartTest.BARREL));
        configure("crafting.xp-barrel", true);
        run("xps reload");
        assertTrue(server.getRecipes().containsKey(ServerStartTest.BARREL));
    }
}
