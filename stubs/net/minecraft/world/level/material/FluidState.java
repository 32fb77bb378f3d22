// Stand-in for Minecraft's FluidState, written for this mod; not the real game.
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean fluid;

    public FluidState(boolean fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() {
        return !fluid;
    }
}
