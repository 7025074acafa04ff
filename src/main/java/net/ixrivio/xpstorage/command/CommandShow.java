/*
 * Reports a player's experience to the command sender: the sender's own when no argument is given,
 * or that of the player named by the first argument. execute resolves the target first. It then
 * gets total points from ExpUtils and splits them into whole levels and points in the bar. It also
 * works out the points still missing to the next level and fills a translated message with these
 * values. Tab completion offers player names, filtered by whether the sender holds the show-others
 * permission.
 */
package net.ixrivio.xpstorage.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.util.ActionResult;
import net.ixrivio.xpstorage.util.ExpUtils;
import net.ixrivio.xpstorage.util.Pair;
import net.ixrivio.xpstorage.util.PlayerUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandShow implements BaseCommand {

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        List<String> options = new ArrayList<>();

        // Names are offered only while no argument has been typed; once an argument exists the
        // returned list stays empty.
        if (args.length == 0) {
            options.addAll(PlayerUtils.getPlayerNames(sender, Permissions.hasPermission(sender, Permissions.COMMAND_SHOW_OTHERS)));
        }

        return options;

    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        Player targetPlayer;

        if (args.length == 0) {
            // A non-player sender such as the console has no implicit target, so the not-found
            // message is returned with an empty player name.
            if (!(sender instanceof Player))
                return ActionResult.FAIL_CUSTOM.setMessage(Translations.PLAYER_NOT_FOUND.getFormatted("PlayerName", ""));

            targetPlayer = (Player) sender;
        } else {
            targetPlayer = PlayerUtils.getPlayerFromName(args[0]);
            if (targetPlayer == null)
                return ActionResult.FAIL_CUSTOM.setMessage(Translations.PLAYER_NOT_FOUND.getFormatted("PlayerName", args[0]));
        }

        final String playerName = targetPlayer.getName();
        final int totalPlayerExperience = ExpUtils.getTotalExperienceFromPlayer(targetPlayer);
        final Pair<Integer, Integer> currentPlayerExperience = ExpUtils.getLevelFromExperience(totalPlayerExperience);
        // getExp is the filled fraction (0 to 1) of the getExpToLevel points the current level
        // needs. For example, 20 points needed at 0.25 filled gives 20 - 5 = 15 remaining. The
        // cast truncates the filled part, so any fraction rounds the remainder up.
        final int experienceToNextLevel = targetPlayer.getExpToLevel() - (int)(targetPlayer.getExp() * targetPlayer.getExpToLevel());

        final String text = Translations.COMMAND_SHOW_TEXT.getFormatted(new HashMap<String, Object>() {{
            put("PlayerName", playerName);
            put("XPTotal", String.valueOf(totalPlayerExperience));
            put("XPLevels", String.valueOf(currentPlayerExperience.first));
            put("XPInBar", String.valueOf(currentPlayerExperience.second));
            put("XPNextLevel", String.valueOf(experienceToNextLevel));
        }});

        sender.sendMessage(text);

        return ActionResult.SUCCESS;
    }

    @Override
    public String getName() {
        return "show";
    }

    @Override
    public String getUsage() {
        return "/xps show &6<playername>";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_SHOW_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_SHOW;
    }
}
