// Stand-in for Minecraft's EntityType, written for this mod; not the real game.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** Players join through the server, not by create, which gives null for them as in the game. */
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>((type, level) -> null, "Player", 20);

    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Factory<T> factory;
    private final String name;
    private final float maxHealth;

    public EntityType(Factory<T> factory, String name, float maxHealth) {
        this.factory = factory;
        this.name = name;
        this.maxHealth = maxHealth;
    }

    /** A fresh entity of this type in the level, not yet added to it. */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public String getName() {
        return name;
    }

    public float getMaxHealth() {
        return maxHealth;
    }
}
