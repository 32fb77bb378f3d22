// Stand-in for Minecraft's Difficulty, written for this mod; not the real game.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
