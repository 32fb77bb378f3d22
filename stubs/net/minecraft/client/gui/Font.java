// Stand-in for Minecraft's Font, written for this mod; not the real game.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
