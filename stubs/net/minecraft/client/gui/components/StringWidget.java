// Stand-in for Minecraft's StringWidget, written for this mod; not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A label. */
public class StringWidget extends AbstractWidget {
    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
    }
}
