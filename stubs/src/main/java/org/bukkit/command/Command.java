/* Stand-in for the Spigot 1.16.5 server API, written for XPStorage from what it calls; not Spigot code. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    protected String description = "";
    protected String usageMessage = "";
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) { this.name = name; }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    public String getName() { return name; }
    public String getUsage() { return usageMessage; }
    public String getDescription() { return description; }
    public List<String> getAliases() { return aliases; }
    /**
     * Stores a copy of the list, where Spigot keeps the caller's list itself.
     */
    public Command setAliases(List<String> aliases) { this.aliases = new ArrayList<>(aliases); return this; }
    public Command setUsage(String usage) { this.usageMessage = usage == null ? "" : usage; return this; }
    public Command setDescription(String description) { this.description = description == null ? "" : description; return this; }
}
