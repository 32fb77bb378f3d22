// Stand-in for Minecraft's WitherBoss, written for this mod; not the real game.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A boss that shows a bar of its own in the game. */
public class WitherBoss extends Mob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }
}
