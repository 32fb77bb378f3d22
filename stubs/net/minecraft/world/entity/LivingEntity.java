// Stand-in for Minecraft's LivingEntity, written for this mod; not the real game.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.maxHealth = type.getMaxHealth();
        this.health = maxHealth;
    }

    /**
     * A repeated effect replaces the old one and gives false; the game merges the two and gives
     * true when that changes anything.
     */
    public boolean addEffect(MobEffectInstance effect) {
        return effects.put(effect.getEffect(), effect) == null;
    }

    public boolean hasEffect(MobEffects effect) {
        return effects.containsKey(effect);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(maxHealth, health));
    }

    public float getMaxHealth() {
        return maxHealth;
    }
}
