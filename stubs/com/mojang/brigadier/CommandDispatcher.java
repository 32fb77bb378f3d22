// Stand-in for Brigadier's CommandDispatcher, written for this mod; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Walks the registered builders word by word; the builders serve as the command tree. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        while (true) {
            ArgumentBuilder<S, ?> matched = null;
            // Takes the first child that parses, in registration order, unlike Brigadier, which
            // parses every relevant child and keeps the best result.
            for (ArgumentBuilder<S, ?> node : candidates) {
                if (!node.getRequirement().test(source)) continue;
                int start = reader.getCursor();
                try {
                    if (node.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
                        matched = node;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    // 换下一个节点试
                }
                reader.setCursor(start);
            }
            if (matched == null) {
                throw new CommandSyntaxException((candidates == roots ? "Unknown command" : "Incorrect argument") + ": " + input);
            }
            if (!reader.canRead()) {
                if (matched.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
                return matched.getCommand().run(new CommandContext<>(source, arguments));
            }
            reader.skip();
            candidates = matched.getArguments();
        }
    }
}
