/*
 * Defines the contract every /xps subcommand fulfils: tab suggestions, execution that returns an
 * ActionResult, name, usage and description text, and the permission that gates it.
 */
package net.ixrivio.xpstorage.command;

import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.command.CommandSender;

public interface BaseCommand {

    List<String> onTabComplete(CommandSender sender, String[] args);

    ActionResult execute(CommandSender sender, String[] args);

    String getName();
    String getUsage();
    String getDescription();

    Permissions getPermission();

}
