// Stand-in for Minecraft's ResourceKey, written for this mod; not the real game.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
