// Stand-in for Minecraft's EditBox, written for this mod; not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A text field: typing adds at the end, backspace takes the last character, never past maxLength. */
public class EditBox extends AbstractWidget {
    public static final int KEY_BACKSPACE = 259;

    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /** The hint, shown while the field is empty. */
    public Component getHint() {
        return hint;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || value.length() >= maxLength) return false;
        value += c;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || keyCode != KEY_BACKSPACE || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }
}
