/*
 * Replies with the plugin name and a fixed version string, with & colour codes turned into
 * colours. It takes no arguments and offers no tab suggestions.
 */
package net.ixrivio.xpstorage.command;

import java.util.Collections;
import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandInfo implements BaseCommand {
    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        // The version is written into this literal rather than read from the plugin's description.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aXPStorage&r running version: &6v1.2.1"));
        return ActionResult.SUCCESS;
    }

    @Override
    public String getName() {
        return "info";
    }

    @Override
    public String getUsage() {
        return "/xps info";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_INFO_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_INFO;
    }
}
