/*
 * Pairs a Result value with an optional message, and exposes one shared constant for each result.
 */
package net.ixrivio.xpstorage.command;

public final class CommandResult {

    public static final CommandResult
            SUCCESS = new CommandResult(Result.SUCCESS),
            NO_PERMISSION = new CommandResult(Result.NO_PERMISSION),
            NOT_A_PLAYER = new CommandResult(Result.NOT_A_PLAYER),
            FAIL_CUSTOM = new CommandResult(Result.FAIL_CUSTOM);

    public Result result;
    public String resultMessage;

    private CommandResult(Result result) {
        this.result = result;
    }

    /**
     * Changes the instance it is called on and returns that same instance, so calling it on a
     * constant sets the message that every later user of that constant sees.
     */
    public CommandResult setMessage(String resultMessage) {
        this.resultMessage = resultMessage;
        return this;
    }

    public enum Result {
        SUCCESS,
        NO_PERMISSION,
        NOT_A_PLAYER,
        FAIL_CUSTOM
    }

}
