/*
 * Gives a named online player an XP barrel, an XP bottler or a custom experience bottle. args[0]
 * is the player, args[1] is the type, and an optional args[2] gives the amount as points or, with
 * a trailing "l", as levels. Giving to anyone other than yourself needs COMMAND_GIVE_OTHERS. An
 * unknown player, an amount that cannot be parsed, an unknown type and a full inventory each end
 * in FAIL_CUSTOM with a translated message.
 */
package net.ixrivio.xpstorage.command;

import java.util.ArrayList;
import java.util.List;

import net.ixrivio.xpstorage.Permissions;
import net.ixrivio.xpstorage.Translations;
import net.ixrivio.xpstorage.block.AdvancedBlockType;
import net.ixrivio.xpstorage.block.XPBarrelBlock;
import net.ixrivio.xpstorage.block.XPBottlerBlock;
import net.ixrivio.xpstorage.util.ActionResult;
import net.ixrivio.xpstorage.util.ExpUtils;
import net.ixrivio.xpstorage.util.PlayerUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandGive implements BaseCommand {

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        List<String> options = new ArrayList<>();

        // The flag tells PlayerUtils whether the sender holds COMMAND_SHOW_OTHERS.
        if (args.length == 0) {
            options.addAll(PlayerUtils.getPlayerNames(sender, Permissions.hasPermission(sender, Permissions.COMMAND_SHOW_OTHERS)));
        } else if (args.length == 1) {
            for (AdvancedBlockType type : AdvancedBlockType.values()) {
                options.add(type.getName());
            }
            // The custom bottle is not a block type, so it is added by hand after the enum names.
            options.add("custom-xp-bottle");
        } else if (args.length == 2 && (args[1].equals("xp-barrel") || args[1].equals("custom-xp-bottle"))) {
            // A type that takes an amount is selected, add XP values
            options.add("1");
            // These are sample amounts: "1" means one point and "1l" means one level.
            options.add("1l");
        }

        return options;
    }

    @Override
    public ActionResult execute(CommandSender sender, String[] args) {
        // A player name and a type are needed; FAIL_CUSTOM without a message shows the usage.
        if (args.length < 2)
            return ActionResult.FAIL_CUSTOM;
        // A null result means no player matched the name.
        Player targetPlayer = PlayerUtils.getPlayerFromName(args[0]);
        if (targetPlayer == null) {
            return ActionResult.FAIL_CUSTOM.setMessage(Translations.PLAYER_NOT_FOUND.getFormatted("PlayerName", args[0]));
        } else if (!sender.getName().equalsIgnoreCase(targetPlayer.getName()) && !Permissions.hasPermission(sender, Permissions.COMMAND_GIVE_OTHERS)) {
            return ActionResult.NO_PERMISSION;
        }

        final String type = args[1];
        if (type.equals(AdvancedBlockType.XP_BARREL.getName())) {
            int storedExperience = 0;
            // When args[2] is omitted, the barrel is given empty.
            if (args.length > 2) {
                storedExperience = getExperienceFromArg(args[2]);
                if (storedExperience < 0) {
                    return ActionResult.FAIL_CUSTOM.setMessage(Translations.CONVERT_FAIL.getFormatted("Parameter", args[2]));
                }
            }

            // The barrel is made with collecting off, no owner and publicUse false.
            ItemStack stack = XPBarrelBlock.getStack(storedExperience, false, null, false);
            // addItem returns the items that did not fit, so a non-empty result means the player's
            // inventory was full.
            if (!targetPlayer.getInventory().addItem(stack).isEmpty()) {
                return ActionResult.FAIL_CUSTOM.setMessage(Translations.INVENTORY_FULL.getFormatted("PlayerName", targetPlayer.getName()));
            }
        }

        // This chain starts a new if, so a barrel request also passes through it. The last branch
        // excludes the barrel name so that such a request still reaches SUCCESS.
        if (type.equals(AdvancedBlockType.XP_BOTTLER.getName())) {
            ItemStack stack = XPBottlerBlock.getStack(null, false);
            if (!targetPlayer.getInventory().addItem(stack).isEmpty()) {
                return ActionResult.FAIL_CUSTOM.setMessage(Translations.INVENTORY_FULL.getFormatted("PlayerName", targetPlayer.getName()));
            }

        } else if (type.equals("custom-xp-bottle")) {
            int storedExperience = 0;
            if (args.length > 2) {
                storedExperience = getExperienceFromArg(args[2]);
                if (storedExperience < 0) {
                    return ActionResult.FAIL_CUSTOM.setMessage(Translations.CONVERT_FAIL.getFormatted("Parameter", args[2]));
                }
            }

            ItemStack stack = ExpUtils.getCustomExpBottle(storedExperience);
            if (!targetPlayer.getInventory().addItem(stack).isEmpty()) {
                return ActionResult.FAIL_CUSTOM.setMessage(Translations.INVENTORY_FULL.getFormatted("PlayerName", targetPlayer.getName()));
            }
        } else if (!type.equals(AdvancedBlockType.XP_BARREL.getName())) {
            // Any other type name is reported as a failure to convert that parameter.
            return ActionResult.FAIL_CUSTOM.setMessage(Translations.CONVERT_FAIL.getFormatted("Parameter", type));
        }

        return ActionResult.SUCCESS;
    }

    private int getExperienceFromArg(String expStr) {
        int experience = 0;

        // A trailing 'l' means levels. For example, "5l" parses 5 and asks ExpUtils for the total
        // points of level 5, while "30" is taken as 30 points.
        if (expStr.charAt(expStr.length() - 1) == 'l') {
            try {
                final int levels = Integer.parseInt(expStr.substring(0, expStr.length() - 1));
                experience = ExpUtils.getTotalExperienceFromLevel(levels);
            } catch (NumberFormatException e) {
                // -1 signals a parse failure. A negative input such as "-3" also comes back
                // negative, and the caller rejects both the same way.
                return -1;
            }
        } else {
            try {
                experience = Integer.parseInt(expStr);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        return experience;
    }

    @Override
    public String getName() {
        return "give";
    }

    @Override
    public String getUsage() {
        return "/xps give &6<playername> &a[experience | levels]";
    }

    @Override
    public String getDescription() {
        return Translations.COMMAND_GIVE_DESC.toString();
    }

    @Override
    public Permissions getPermission() {
        return Permissions.COMMAND_GIVE;
    }
}
