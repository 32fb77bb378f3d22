// Stand-in for Brigadier's StringReader, written for this mod; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '-' || c == '_' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** One word, or a phrase in double quotes where a backslash escapes the next character. */
    public String readString() throws CommandSyntaxException {
        // Only double quotes open a phrase, and any character may follow a backslash; Brigadier
        // also accepts single quotes and rejects other escapes.
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '\\' && canRead()) result.append(string.charAt(cursor++));
            else if (c == '"') return result.toString();
            else result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
}
