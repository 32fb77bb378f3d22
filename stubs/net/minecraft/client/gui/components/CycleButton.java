// Stand-in for Minecraft's CycleButton, written for this mod; not the real game.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

/** A button that steps through its values, one a click. */
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component message, List<T> values, int index, OnValueChange<T> onValueChange) {
        super(x, y, width, height, message);
        this.values = values;
        this.index = index;
        this.onValueChange = onValueChange;
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), initial ? 0 : 1);
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        super.onClick(mouseX, mouseY);
        // Always steps forward and keeps the same message, unlike Minecraft, which steps back
        // while Shift is held and relabels the button with the new value.
        index = (index + 1) % values.size();
        onValueChange.onValueChange(this, getValue());
    }

    public static class Builder<T> {
        private final List<T> values;
        private final int index;

        private Builder(List<T> values, int index) {
            this.values = values;
            this.index = index;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, message, values, index, onValueChange);
        }
    }
}
