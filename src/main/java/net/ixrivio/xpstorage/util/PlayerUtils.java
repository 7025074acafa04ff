package net.ixrivio.xpstorage.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerUtils {

    /**
     * Finds an online player by name, ignoring case. Returns null when nobody of that name is
     * online.
     */
    public static Player getPlayerFromName(String name) {
        for (Player player : Bukkit.getOnlinePlayers())
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }

    /**
     * The names of all online players when others may be named, otherwise only the sender's own
     * name (none for the console).
     */
    public static List<String> getPlayerNames(CommandSender sender, boolean includeOthers) {
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers())
            if (includeOthers || player.equals(sender))
                names.add(player.getName());
        return names;
    }
}
