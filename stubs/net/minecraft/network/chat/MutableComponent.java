// Stand-in for Minecraft's MutableComponent, written for this mod; not the real game.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private Style style;

    MutableComponent(String key, String text, Object[] args, Style style) {
        this.key = key;
        this.text = text;
        this.args = args;
        this.style = style;
    }

    public MutableComponent withStyle(Style style) {
        // Replaces the whole style, unlike Minecraft, where withStyle merges the given style over
        // the current one so that parts it leaves unset are kept.
        this.style = style;
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        return String.format(Language.getOrDefault(key), shown);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(key, other.key) && Objects.equals(text, other.text)
                && Arrays.equals(args, other.args) && style.equals(other.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, text, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
