/*
 * Holds the outcome of a command action as one of five shared constant instances, each with a
 * mutable message, and turns that outcome into chat output for a sender. evaluateActionResult
 * returns true for PASS and SUCCESS and false for the three failure kinds.
 */
package net.ixrivio.xpstorage.util;

import net.ixrivio.xpstorage.Translations;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class ActionResult {

    public Result result;
    public String resultMessage;

    private ActionResult(Result result) {
        this.result = result;
    }

    /**
     * The constructor is private, so these constants are the only instances.
     */
    public static final ActionResult SUCCESS = new ActionResult(Result.SUCCESS);

    public static final ActionResult NO_PERMISSION = new ActionResult(Result.NO_PERMISSION);

    public static final ActionResult NOT_A_PLAYER = new ActionResult(Result.NOT_A_PLAYER);

    public static final ActionResult FAIL_CUSTOM = new ActionResult(Result.FAIL_CUSTOM);

    public static final ActionResult PASS = new ActionResult(Result.PASS);

    /**
     * Mutates and returns this same instance. The constants are shared, so onCommand clears the
     * message again once it has been sent.
     */
    public ActionResult setMessage(String msg) {
        this.resultMessage = msg;
        return this;
    }

    /**
     * Sends the translated text for NO_PERMISSION and NOT_A_PLAYER. For the other kinds it sends
     * the custom message, if one is set, with '&' colour codes translated.
     */
    public static boolean evaluateActionResult(ActionResult result, CommandSender sender) {
        switch (result.result) {
            case PASS:
            case SUCCESS:
                if (result.resultMessage != null)
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.resultMessage));
                return true;
            case NO_PERMISSION:
                sender.sendMessage(Translations.NO_PERMISSION.toString());
                break;
            case NOT_A_PLAYER:
                sender.sendMessage(Translations.NOT_A_PLAYER.toString());
                break;
            case FAIL_CUSTOM:
                if (result.resultMessage != null)
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.resultMessage));
                break;
        }

        // Only the failure kinds reach this point, because they break out of the switch.
        return false;
    }


    public enum Result {
        SUCCESS, NO_PERMISSION, NOT_A_PLAYER, FAIL_CUSTOM, PASS
    }

}
