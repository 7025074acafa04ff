/*
 * Implements the showrecipe subcommand, which opens a recipe in a RecipeInventory built with the
 * edit flag cleared and records that view per player in a static map. The static handlers below
 * read this map. The click check only looks, while the close handler removes the entry. A record
 * therefore lasts until the player closes that exact view or runs the command again.
 */
package net.ixrivio.xpstorage.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.RecipeInventory;
import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CommandShowRecipe implements BaseCommand {

    /**
     * Records the recipe view each player opened through this command, so the close and click
     * handlers can tell it apart. A player has one entry, which a later showrecipe replaces.
     */
    private static HashMap<Player, Inventory> shownRecipes = new HashMap<>();

    /**
     * Only recipes the player can access without the edit flag are suggested, and only before any
     * argument is typed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        final List<String> options = new ArrayList<>();
        if (sender instanceof Player && args.length == 0) {
            for (EditableRecipe recipe : XPStorage.INSTANCE.getRecipes()) {
                if (recipe.canAccessRecipe((Player) sender, false)) {
                    options.add(recipe.getName().getKey());
                }
            }
        }
        return options;
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player))
            return ActionResult.NOT_A_PLAYER;

        Player player = (Player) sender;
        boolean recipeFound = false;
        if (args.length > 0) {
            for (EditableRecipe recipe : XPStorage.INSTANCE.getRecipes()) {
                // Matches case-insensitively and stops at the first recipe whose key fits.
                if (args[0].equalsIgnoreCase(recipe.getName().getKey())) {

                    if (!recipe.canAccessRecipe(player, false))
                        return ActionResult.NO_PERMISSION;

                    if (!recipe.isEnabled())
                        player.sendMessage(Translations.RECIPE_DISABLED.toString());

                    /* Send player the recipe */
                    RecipeInventory inventory = new RecipeInventory(player, recipe, false);
                    // The view is recorded before it opens, so the map already holds it when the
                    // player first sees it.
                    shownRecipes.put(player, inventory);
                    inventory.open(player);

                    recipeFound = true;
                    break;
                }
            }
        }

        // Reached when there is no argument or no matching name. A missing name is shown as empty.
        if (!recipeFound)
            return ActionResult.FAIL_CUSTOM.setMessage(Translations.RECIPE_NOT_FOUND.getFormatted("RecipeName", args.length == 0 ? "" : args[0]));

        return ActionResult.SUCCESS;
    }

    @Override
    public String getName() {
        return "showrecipe";
    }

    @Override
    public String getUsage() {
        return "/xps showrecipe &3<recipename>";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_SHOWRECIPE_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_SHOW_RECIPE;
    }

    /**
     * @return true if the closed inventory was a recipe shown to this player
     */
    public static boolean onShownRecipeInventoryClose(HumanEntity player, Inventory inventory) {
        // Both the player and the inventory must equal the recorded pair. The entry is removed
        // inside the loop, but the method returns at once, so iteration never resumes over the
        // changed map.
        for (Map.Entry<Player, Inventory> shownRecipe : shownRecipes.entrySet()) {
            if (player.equals(shownRecipe.getKey()) && inventory.equals(shownRecipe.getValue())) {
                shownRecipes.remove(shownRecipe.getKey());
                return true;
            }
        }
        return false;
    }

    /**
     * Checks without removing, so clicks keep matching until the view is closed. With one entry
     * per player, at most one pair can match.
     */
    public static boolean isClickedInventoryShownRecipe(Player player, Inventory inventory) {
        for (Map.Entry<Player, Inventory> shownRecipe : shownRecipes.entrySet()) {
            if (player.equals(shownRecipe.getKey()) && inventory.equals(shownRecipe.getValue())) {
                return true;
            }
        }
        return false;
    }
}
