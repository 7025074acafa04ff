/*
 * Implements the editrecipe subcommand. It looks up a recipe by name, checks the player's access
 * with the edit flag set, and opens the recipe in a RecipeInventory built with that same flag.
 */
package net.ixrivio.xpstorage.command;

import java.util.ArrayList;
import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.inventory.RecipeInventory;
import net.ixrivio.xpstorage.recipe.EditableRecipe;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens a recipe's editable view without recording it in CommandShowRecipe's map.
 */
public class CommandEditRecipe implements BaseCommand {

    /**
     * Suggestions are only built for a player sender who has typed no arguments yet. They list the
     * key of each recipe that player may access with the edit flag.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        final List<String> options = new ArrayList<>();
        if (sender instanceof Player && args.length == 0) {
            for (EditableRecipe recipe : XPStorage.INSTANCE.getRecipes()) {
                if (recipe.canAccessRecipe((Player) sender, true)) {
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
                // Names are matched case-insensitively against the recipe key, and the loop stops
                // at the first match.
                if (args[0].equalsIgnoreCase(recipe.getName().getKey())) {

                    if (!recipe.canAccessRecipe(player, true))
                        return ActionResult.NO_PERMISSION;

                    // A disabled recipe only triggers a warning, and the view still opens.
                    if (!recipe.isEnabled())
                        player.sendMessage(Translations.RECIPE_DISABLED.toString());

                    /* Send player the recipe */
                    new RecipeInventory(player, recipe, true).open(player);

                    recipeFound = true;
                    break;
                }
            }
        }

        // This covers both a missing argument and an unknown name. With no argument, the message
        // is formatted with an empty recipe name.
        if (!recipeFound)
            return ActionResult.FAIL_CUSTOM.setMessage(Translations.RECIPE_NOT_FOUND.getFormatted("RecipeName", args.length == 0 ? "" : args[0]));

        return ActionResult.SUCCESS;
    }

    @Override
    public String getName() {
        return "editrecipe";
    }

    @Override
    public String getUsage() {
        return "/xps editrecipe &3<recipename>";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_EDITRECIPE_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_EDIT_RECIPE;
    }
}
