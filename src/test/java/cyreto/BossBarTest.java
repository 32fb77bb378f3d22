/*
 * Checks the boss bars the mod shows for tagged mobs, using TestHost's fresh server with the op
 * player Dev at 0, 64, 0, ticking it and reading each player's bossBars set. A bar should carry
 * the mob's name and health fraction and reach only players in range and in the same dimension. It
 * should follow a player who logs out and back in. It should go away on discard, at the periodic
 * cleanup and on peaceful, and never appear when the option is off or for the wither.
 * Config.COMMON is shared between tests, so resetConfig turns the option back on.
 */
package cyreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BossBarTest extends TestHost {
    @AfterEach
    void resetConfig() {
        Config.COMMON.bossBar.set(true);
    }

    private void tickToCleanup() {
        // Ticks at least once, then stops on the next tick count that is a multiple of 200, where
        // the tests expect stale bars to be dropped; from tick 150 it runs 50 ticks, and from tick
        // 200 it runs a full 200.
        do server.tickServer(); while (server.getTickCount() % 200 != 0);
    }

    @Test
    void aSpawnedBossShowsItsBarToNearPlayers() {
        // 239990 is ten ticks before day 10 (10 × 24000 = 240000); after 115 ticks the countdown
        // traced in SpawnTest has run out and the boss has appeared.
        overworld.setDayTime(239990);
        TestHost.tick(server, 115);
        // Takes the first mob in the level, so the test relies on the spawned boss being the only
        // one.
        Mob boss = (Mob) overworld.getAllEntities().stream().filter(e -> e instanceof Mob).findFirst().orElseThrow();
        // 200 blocks away on x, well past the 128 that the next test still finds in range, so only
        // Dev should get the bar.
        ServerPlayer far = server.addPlayer("Far", 0, Level.OVERWORLD, boss.getX() + 200, 65, boss.getZ());
        TestHost.tick(server, 1);

        assertEquals(1, dev.bossBars.size());
        assertTrue(far.bossBars.isEmpty());
        ServerBossEvent bar = dev.bossBars.iterator().next();
        assertEquals("Zombie", bar.getName().getString());
        assertEquals(BossEvent.BossBarColor.RED, bar.getColor());
        // The zombie starts at full health, so progress is 1.
        assertEquals(1.0F, bar.getProgress());

        boss.setHealth(10);
        boss.setCustomName(Component.literal("Big Zombie"));
        TestHost.tick(server, 1);
        // 10 of a zombie's 20 maximum health gives 0.5, and the renamed mob's new name shows after
        // one tick.
        assertEquals(0.5F, bar.getProgress());
        assertEquals("Big Zombie", bar.getName().getString());

        boss.discard();
        // Checked without a tick, so discarding the boss must remove the bar at once.
        assertTrue(dev.bossBars.isEmpty());
    }

    @Test
    void rangeEdgeAndDimensionChange() {
        Mob boss = TestHost.mob(overworld, "minecraft:zombie", true, 0, 64, 0);
        ServerPlayer edge = server.addPlayer("Edge", 0, Level.OVERWORLD, 128, 64, 0);
        ServerPlayer inNether = server.addPlayer("Nether", 0, Level.NETHER, 0, 64, 0);
        TestHost.tick(server, 1);
        assertEquals(1, edge.bossBars.size());
        assertTrue(inNether.bossBars.isEmpty());

        // 131 and 100 lie on either side of the range edge, which still includes 128; five ticks
        // are allowed for the change to show.
        edge.setPos(131, 64, 0);
        TestHost.tick(server, 5);
        assertTrue(edge.bossBars.isEmpty());
        edge.setPos(100, 64, 0);
        TestHost.tick(server, 5);
        assertEquals(1, edge.bossBars.size());
        // Moving the boss counts too: at -40 it is 140 blocks from Edge.
        boss.setPos(-40, 64, 0);
        TestHost.tick(server, 5);
        assertTrue(edge.bossBars.isEmpty());
        boss.setPos(0, 64, 0);
        TestHost.tick(server, 5);
        assertEquals(1, edge.bossBars.size());

        // Same coordinates but another dimension, so Dev loses the bar after one tick.
        dev.teleportTo(server.getLevel(Level.NETHER), 0, 64, 0, 0, 0);
        TestHost.tick(server, 1);
        assertTrue(dev.bossBars.isEmpty());
    }

    @Test
    void aPlayerWhoLogsOutLeavesTheBarAndSeesItAgainOnReturn() {
        TestHost.mob(overworld, "minecraft:zombie", true, 5, 64, 5);
        TestHost.tick(server, 1);
        ServerBossEvent bar = dev.bossBars.iterator().next();
        // The bar leaves the player at logout with no tick; the returning Dev is a new
        // ServerPlayer that must get the same bar object back.
        server.removePlayer(dev);
        assertTrue(dev.bossBars.isEmpty());
        ServerPlayer back = server.addPlayer("Dev", 4, Level.OVERWORLD, 0, 64, 0);
        TestHost.tick(server, 1);
        assertEquals(Set.of(bar), back.bossBars);
    }

    @Test
    void vanishedMobsAndPeacefulLoseTheirBarsAtCleanup() {
        Entity vanished = TestHost.mob(overworld, "minecraft:husk", true, 5, 64, 5);
        TestHost.tick(server, 1);
        // This removal keeps Dev's bar, as the next line checks; only the cleanup at a multiple of
        // 200 ticks takes it away.
        overworld.removeEntity(vanished, false);
        assertEquals(1, dev.bossBars.size());
        tickToCleanup();
        assertTrue(dev.bossBars.isEmpty());

        TestHost.mob(overworld, "minecraft:zombie", true, 5, 64, 5);
        // On peaceful the existing bar survives one tick and goes at cleanup, and a boss added
        // afterwards gets no bar at all.
        server.setDifficulty(Difficulty.PEACEFUL);
        TestHost.tick(server, 1);
        assertEquals(1, dev.bossBars.size());
        tickToCleanup();
        assertTrue(dev.bossBars.isEmpty());
        TestHost.mob(overworld, "minecraft:zombie", true, 5, 64, 5);
        TestHost.tick(server, 1);
        assertTrue(dev.bossBars.isEmpty());
    }

    @Test
    void noBarWhenBossBarIsOffNorForTheWither() {
        // With the option off, neither the new mob nor the call to initializeExistingBossBars may
        // create a bar.
        Config.COMMON.bossBar.set(false);
        TestHost.mob(overworld, "minecraft:zombie", true, 5, 64, 5);
        BossBarHandler.initializeExistingBossBars();
        TestHost.tick(server, 1);
        assertTrue(dev.bossBars.isEmpty());

        Config.COMMON.bossBar.set(true);
        // A tagged wither gets no bar from the mod even with the option on.
        TestHost.mob(overworld, "minecraft:wither", true, 5, 64, 5);
        TestHost.tick(server, 1);
        assertTrue(dev.bossBars.isEmpty());
    }
}
