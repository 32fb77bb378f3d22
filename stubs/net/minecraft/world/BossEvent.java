// Stand-in for Minecraft's BossEvent, written for this mod; not the real game.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /**
     * Only RED exists here; the game's BossBarColor has seven colors.
     */
    public enum BossBarColor { RED }

    /**
     * Only PROGRESS exists here; the game also has notched overlays.
     */
    public enum BossBarOverlay { PROGRESS }

    private Component name;
    private final BossBarColor color;
    private final BossBarOverlay overlay;
    private float progress = 1.0F;
    private boolean createWorldFog;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() {
        return name;
    }

    public void setName(Component name) {
        this.name = name;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public BossBarColor getColor() {
        return color;
    }

    public void setCreateWorldFog(boolean createWorldFog) {
        this.createWorldFog = createWorldFog;
    }

    protected String describe() {
        return name.getString() + " " + color + " " + overlay + " " + progress + (createWorldFog ? " fog" : "");
    }
}
