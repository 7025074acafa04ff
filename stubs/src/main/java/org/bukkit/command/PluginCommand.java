/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** A command from a plugin.yml, run by the plugin's onCommand and completed by its onTabComplete. */
public final class PluginCommand extends Command {
    private final JavaPlugin owner;

    public PluginCommand(String name, JavaPlugin owner) {
        super(name);
        this.owner = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owner.isEnabled()) return false;
        boolean success;
        try {
            success = owner.onCommand(sender, this, commandLabel, args);
        } catch (Throwable ex) {
            owner.getLogger().severe("Unhandled exception executing command '" + commandLabel + "' in plugin " + owner.getName() + ": " + ex);
            ex.printStackTrace();
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            return false;
        }
        if (!success && usageMessage.length() > 0)
            for (String line : usageMessage.replace("<command>", commandLabel).split("\n"))
                sender.sendMessage(line);
        return success;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return owner.onTabComplete(sender, this, alias, args);
    }

    public JavaPlugin getPlugin() { return owner; }
}
