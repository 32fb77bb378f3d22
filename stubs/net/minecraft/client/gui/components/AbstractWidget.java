// Stand-in for Minecraft's AbstractWidget, written for this mod; not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class AbstractWidget {
    protected final int x, y, width, height;
    protected Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Draws the widget's box, lighter while the mouse is over it. */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(x, y, x + width, y + height, isMouseOver(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF808080);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** The click on this widget: it takes the focus; buttons also act on it. */
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    public boolean charTyped(char c, int modifiers) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
