// Stand-in for Minecraft's Heightmap, written for this mod; not the real game.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** The stand-in world has no leaves, so its one type counts every motion-blocking block. */
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
