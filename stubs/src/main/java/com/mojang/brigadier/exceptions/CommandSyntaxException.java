/* Stand-in for brigadier's CommandSyntaxException, written for XPStorage from what it calls; not Mojang code. */
package com.mojang.brigadier.exceptions;

/** Text that could not be parsed, with the position where parsing stopped. */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + input);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
