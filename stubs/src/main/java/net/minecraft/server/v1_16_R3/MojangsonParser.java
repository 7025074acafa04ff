/* Stand-in for the Minecraft 1.16.5 server internals (NMS), written for XPStorage from what it calls; not Mojang code. */
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads SNBT text: {key:value,...}, [a,b], "quoted" or bare strings, and whole numbers. */
public class MojangsonParser {
    private final String text;
    private int pos;

    private MojangsonParser(String text) { this.text = text; }

    public static NBTTagCompound parse(String text) throws CommandSyntaxException {
        MojangsonParser parser = new MojangsonParser(text);
        NBTTagCompound tag = parser.compound();
        parser.skip();
        if (parser.pos != text.length()) throw parser.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String message) { return new CommandSyntaxException(message, text, pos); }

    private void skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (pos >= text.length() || text.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private boolean next(char c) {
        skip();
        if (pos < text.length() && text.charAt(pos) == c) { pos++; return true; }
        return false;
    }

    private NBTTagCompound compound() throws CommandSyntaxException {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        if (next('}')) return tag;
        do {
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.set(key, value());
        } while (next(','));
        expect('}');
        return tag;
    }

    private Object value() throws CommandSyntaxException {
        skip();
        if (pos >= text.length()) throw error("Expected value");
        char c = text.charAt(pos);
        if (c == '{') return compound();
        if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<>();
            if (next(']')) return list;
            do list.add(value()); while (next(','));
            expect(']');
            return list;
        }
        boolean quoted = c == '"' || c == '\'';
        String s = string();
        // Only whole numbers become Integer here. Decimals and suffixed numbers such as 1.5 or 3b
        // come back as strings, where the real parser gives typed numeric tags. A run of digits
        // beyond int range throws NumberFormatException instead of becoming a string.
        if (!quoted && s.matches("-?\\d+")) return Integer.parseInt(s);
        if (!quoted && s.isEmpty()) throw error("Expected value");
        return s;
    }

    private String string() throws CommandSyntaxException {
        skip();
        StringBuilder out = new StringBuilder();
        if (pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'')) {
            char quote = text.charAt(pos++);
            while (pos < text.length() && text.charAt(pos) != quote) {
                if (text.charAt(pos) == '\\' && pos + 1 < text.length()) pos++;
                out.append(text.charAt(pos++));
            }
            if (pos >= text.length()) throw error("Unclosed quoted string");
            pos++;
            return out.toString();
        }
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0))
            out.append(text.charAt(pos++));
        return out.toString();
    }
}
