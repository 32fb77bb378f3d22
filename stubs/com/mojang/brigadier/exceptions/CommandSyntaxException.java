// Stand-in for Brigadier's CommandSyntaxException, written for this mod; not the real library.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
