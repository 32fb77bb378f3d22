// Stand-in for Minecraft's BuiltInRegistries, written for this mod; not the real game.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class BuiltInRegistries {
    /** Gives the pig for an id it does not hold, as the game's entity registry does. */
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new DefaultedRegistry<>(ResourceLocation.withDefaultNamespace("pig"));

    static {
        // Holds only these twelve types, and ten of them build a plain Mob rather than the game's
        // own class for that creature.
        mob("pig", "Pig", 10);
        mob("zombie", "Zombie", 20);
        mob("creeper", "Creeper", 20);
        mob("drowned", "Drowned", 20);
        mob("husk", "Husk", 20);
        mob("skeleton", "Skeleton", 20);
        mob("piglin", "Piglin", 16);
        mob("spider", "Spider", 16);
        mob("slime", "Slime", 16);
        mob("ravager", "Ravager", 100);
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("wither"), new EntityType<>(WitherBoss::new, "Wither", 300));
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("ender_dragon"), new EntityType<>(EnderDragon::new, "Ender Dragon", 200));
    }

    private static void mob(String path, String name, float maxHealth) {
        ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(path), new EntityType<>(Mob::new, name, maxHealth));
    }
}
