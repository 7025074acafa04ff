/* Stand-in for the Spigot 1.16.5 server (CraftBukkit side), written for XPStorage from what it calls; not CraftBukkit code. */
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

/** The console: an operator with every permission; its messages print as they are. */
public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    CraftConsoleCommandSender(CraftServer server) { this.server = server; }

    @Override public void sendMessage(String message) { server.print(ChatColor.stripColor(message)); }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) sendMessage(message);
    }

    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean isOp() { return true; }
    @Override public boolean isPermissionSet(String name) { return false; }
    @Override public boolean hasPermission(String name) { return true; }
}
