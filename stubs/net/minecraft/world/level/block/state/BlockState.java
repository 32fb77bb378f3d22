// Stand-in for Minecraft's BlockState, written for this mod; not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

/**
 * Only three fixed states exist here; the game has one state for each combination of block and
 * properties.
 */
public class BlockState {
    public static final BlockState AIR = new BlockState(false, false);
    public static final BlockState STONE = new BlockState(true, false);
    public static final BlockState WATER = new BlockState(false, true);

    private final boolean solid;
    private final boolean fluid;

    private BlockState(boolean solid, boolean fluid) {
        this.solid = solid;
        this.fluid = fluid;
    }

    public boolean isAir() {
        return !solid && !fluid;
    }

    public boolean blocksMotion() {
        return solid;
    }

    public FluidState getFluidState() {
        return new FluidState(fluid);
    }
}
