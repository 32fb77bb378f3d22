// Stand-in for Minecraft's ServerLevel, written for this mod; not the real game.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Flat ground: solid below y 64 and air above, but for the blocks placed with setBlock. */
public class ServerLevel extends Level {
    private static final int GROUND_TOP = 63;

    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> placed = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The levels of one server share the overworld's day time. */
    public long getDayTime() {
        return server.dayTime;
    }

    public void setDayTime(long time) {
        server.dayTime = time;
    }

    public Difficulty getDifficulty() {
        return server.getDifficulty();
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public boolean addFreshEntity(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        entities.put(entity.getUUID(), entity);
        return true;
    }

    /** Takes the entity out; with postEvent false it vanishes as an unloaded one does, unseen by listeners. */
    public void removeEntity(Entity entity, boolean postEvent) {
        if (entities.remove(entity.getUUID()) != null && postEvent) {
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public void setBlock(BlockPos pos, BlockState state) {
        placed.put(pos, state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return placed.getOrDefault(pos, pos.getY() <= GROUND_TOP ? BlockState.STONE : BlockState.AIR);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public int getMinBuildHeight() {
        return -64;
    }

    /** One above the highest block of the column that blocks motion, or the build floor in an empty column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = GROUND_TOP;
        for (BlockPos pos : placed.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) top = Math.max(top, pos.getY());
        }
        for (int y = top; y >= getMinBuildHeight(); y--) {
            if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return y + 1;
        }
        return getMinBuildHeight();
    }

    /** One game tick: the overworld's clock moves on, every entity ages, then LevelTickEvent.Post. */
    public void tick() {
        if (dimension() == OVERWORLD) setDayTime(getDayTime() + 1);
        for (Entity entity : getAllEntities()) entity.tickCount++;
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
