// Stand-in for Minecraft's Player, written for this mod; not the real game.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** The UUID comes from the name, as on an offline server, so a player who logs in again keeps it. */
    public Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }
}
