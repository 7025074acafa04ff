/*
 * Opens, for the calling player, an inventory that shows all recipes. It accepts only senders that
 * are CraftPlayer instances and is gated by COMMAND_SHOW_RECIPE. The recipe links in the how-to
 * books run this command.
 */
package net.ixrivio.xpstorage.command;

import java.util.Collections;
import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.inventory.AllRecipesInventory;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;

public class CommandRecipes implements BaseCommand {
    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        // Console and command-block senders are refused with NOT_A_PLAYER.
        if (!(sender instanceof CraftPlayer)) {
            return ActionResult.NOT_A_PLAYER;
        }

        CraftPlayer player = (CraftPlayer) sender;

        // A new inventory is built on each call and opened for the same player.
        new AllRecipesInventory(player).open(player);
        return ActionResult.SUCCESS;
    }

    @Override
    public String getName() {
        return "recipes";
    }

    @Override
    public String getUsage() {
        return "/xps recipes";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_RECIPES_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_SHOW_RECIPE;
    }
}
