// Stand-in for Minecraft's Level, written for this mod; not the real game.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    /**
     * The game also has an END key; this stub has only these two.
     */
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }
}
