// Stand-in for Minecraft's MobEffectInstance, written for this mod; not the real game.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible) {
    public MobEffects getEffect() {
        return effect;
    }
}
