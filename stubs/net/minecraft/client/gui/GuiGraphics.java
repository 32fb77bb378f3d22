// Stand-in for Minecraft's GuiGraphics, written for this mod; not the real game. It keeps what
// would be drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Pose pose = new Pose();
    /** The rectangles filled, each x1, y1, x2, y2, colour. */
    public final List<int[]> fills = new ArrayList<>();
    /** The last tooltip rendered, or null. */
    public Component tooltip;

    public Pose pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1 + (int) pose.y, x2, y2 + (int) pose.y, color});
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltip = text;
    }

    /** The translation applied to what is drawn, kept on a stack. */
    public static class Pose {
        private final Deque<float[]> saved = new ArrayDeque<>();
        private float x, y, z;

        public void pushPose() {
            saved.push(new float[] {x, y, z});
        }

        public void translate(float dx, float dy, float dz) {
            x += dx;
            y += dy;
            z += dz;
        }

        public void popPose() {
            float[] last = saved.pop();
            x = last[0];
            y = last[1];
            z = last[2];
        }
    }
}
