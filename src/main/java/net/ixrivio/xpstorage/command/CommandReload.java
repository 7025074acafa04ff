/*
 * Reloads configuration in a fixed order: the plugin's main config, then ModConfig, then the
 * language config, then the storage config. It needs the ADMIN permission. Any exception is logged
 * to the console with its stack trace and reported to the sender as FAIL_CUSTOM.
 */
package net.ixrivio.xpstorage.command;

import java.util.Collections;
import java.util.List;

import net.ixrivio.xpstorage.ModConfig;
import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.XPStorage;
import net.ixrivio.xpstorage.util.ActionResult;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class CommandReload implements BaseCommand {
    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        try {
            // The standard Bukkit config reload runs before the three custom loaders; a throw at
            // any step skips the steps after it.
            XPStorage.INSTANCE.reloadConfig();
            ModConfig.loadConfig();
            XPStorage.INSTANCE.loadLanguageConfig();
            XPStorage.INSTANCE.loadStorageConfig();

            return ActionResult.SUCCESS.setMessage("&aConfiguration was reloaded successfully!");
        } catch (Exception e) {
            Bukkit.getLogger().severe("Failed to reload configuration!");
            Bukkit.getLogger().severe(e.getMessage());
            e.printStackTrace();

            // The sender gets only a short notice, and the details go to the console log above.
            return ActionResult.FAIL_CUSTOM.setMessage("&4Failed to reload configuration! See console for more.");
        }
    }

    @Override
    public String getName() {
        return "reload";
    }

    @Override
    public String getUsage() {
        return "/xps reload";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_RELOAD_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.ADMIN;
    }
}
