/*
 * Sends the sender one usage line per registered command that it has permission for, each followed
 * by that command's translated description. & colour codes are turned into colours before all the
 * lines go out in a single sendMessage call.
 */
package net.ixrivio.xpstorage.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandHelp implements BaseCommand {
    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        List<String> commandHelpMessages = new ArrayList<>();
        // The list from XPStorage includes this help command itself.
        for (BaseCommand baseCommand : XPStorage.INSTANCE.getCommands()) {
            if (Permissions.hasPermission(sender, baseCommand.getPermission())) {
                // The & codes in the usage strings, such as "&6", become chat colours here.
                commandHelpMessages.add(ChatColor.translateAlternateColorCodes('&', baseCommand.getUsage() + " " + baseCommand.getDescription()));
            }
        }

        // If the sender holds none of the permissions, an empty array is sent.
        sender.sendMessage(commandHelpMessages.toArray(new String[0]));
        return ActionResult.SUCCESS;
    }

    @Override
    public String getName() {
        return "help";
    }

    @Override
    public String getUsage() {
        return "/xps help";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_HELP_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_HELP;
    }
}
