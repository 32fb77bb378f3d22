// Stand-in for Minecraft's Entity, written for this mod; not the real game.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Component customName;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Level level() {
        return level;
    }

    /** Moves the entity into another level; the level itself keeps its entity list. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    /**
     * Only stores the coordinates; the game's setPos also moves the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Stores the angles as given; the game's setRot takes each one modulo 360.
     */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getName() {
        return customName != null ? customName : Component.literal(type.getName());
    }

    /**
     * Just the name here; in the game the display name also carries team formatting and a hover
     * event.
     */
    public Component getDisplayName() {
        return getName();
    }

    /** Removes the entity from its level, which posts EntityLeaveLevelEvent. */
    public void discard() {
        ((ServerLevel) level).removeEntity(this, true);
    }
}
