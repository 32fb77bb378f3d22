// Stand-in for Minecraft's Component, written for this mod; not the real game.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args, Style.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text, new Object[0], Style.EMPTY);
    }

    /** The text as shown: a translatable key resolved through the loaded language, arguments put in. */
    String getString();

    Style getStyle();
}
