// Stand-in for Minecraft's MobEffects, written for this mod; not the real game.
package net.minecraft.world.effect;

/** The effects the mod uses; the game's are holders of registered effects. */
public enum MobEffects { GLOWING }
