// Stand-in for Minecraft's client, written for this mod; not the real game. Nothing is drawn.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public final Font font = new Font();
    private final int width;
    private final int height;
    /** The screen shown now, or null for none. */
    public Screen screen;

    /** A client whose window is width by height in gui pixels. */
    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
