/*
 * Checks the boss spawn on trigger days. runToDay sets the overworld clock ten ticks before a day
 * boundary and ticks through a five-second chat countdown, and bosses() picks out mobs carrying
 * the Custom100DayBoss tag. The tests follow the countdown lines, the tag and SpawnDay data, glow,
 * persistence, position, and the clickable teleport link. They also cover which list entry comes
 * on which day, and what disabling, bad ids or an empty server do. resetConfig restores the shared
 * Config.COMMON values that the tests change.
 */
package cyreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SpawnTest extends TestHost {
    @AfterEach
    void resetConfig() {
        Config.COMMON.enabled.set(true);
        Config.COMMON.bossEntities.set(List.of("minecraft:zombie", "minecraft:husk", "minecraft:skeleton"));
        Config.COMMON.bossCount.set(1);
        Config.COMMON.glowingEffect.set(true);
        Config.COMMON.persistenceRequired.set(true);
    }

    /** Ticks from ten ticks before the given day through the countdown, and gives the bosses then in the overworld. */
    private List<Mob> runToDay(long day) {
        // 120 ticks cover the whole countdown, which the first test shows finishing about 111
        // ticks after this start.
        overworld.setDayTime(day * 24000 - 10);
        TestHost.tick(server, 120);
        return bosses();
    }

    private List<Mob> bosses() {
        // The tag lives in persistent data; untagged mobs, such as those TestHost.mob adds with
        // tagged false, are left out.
        return overworld.getAllEntities().stream()
                .filter(e -> e instanceof Mob && e.getPersistentData().getBoolean("Custom100DayBoss"))
                .map(e -> (Mob) e).collect(Collectors.toList());
    }

    private List<String> texts() {
        return dev.messages.stream().map(Component::getString).collect(Collectors.toList());
    }

    @Test
    void theTriggerDaySpawnsATaggedBossAfterTheCountdown() {
        // Day 10 is the first trigger with the default interval of 10; 11 ticks cross the boundary
        // and bring the first message.
        overworld.setDayTime(239990);
        TestHost.tick(server, 11);
        assertEquals(List.of("A boss will arrive in 5 seconds!"), texts());
        TestHost.tick(server, 90);
        assertEquals(List.of("A boss will arrive in 5 seconds!", "Boss arrives in 4...", "Boss arrives in 3...",
                "Boss arrives in 2...", "Boss arrives in 1..."), texts());
        TestHost.tick(server, 10);

        List<Mob> bosses = bosses();
        assertEquals(1, bosses.size());
        // Only 111 ticks passed from 239990, which alone would still be day 10, yet the test
        // expects day 11; in the last test, where nothing spawns, day 30 stays.
        assertEquals(11, overworld.getDayTime() / 24000);
        Mob zombie = bosses.get(0);
        assertEquals("Zombie", zombie.getDisplayName().getString());
        // SpawnDay records 10, the trigger day, not the day the clock shows afterwards.
        assertEquals(10, zombie.getPersistentData().getLong("SpawnDay"));
        assertTrue(zombie.hasEffect(MobEffects.GLOWING));
        assertTrue(zombie.isPersistenceRequired());
        // On the ground at y 64 or 65 and within 50 blocks on x and z of the origin, where Dev
        // stands.
        assertTrue(zombie.getY() == 64 || zombie.getY() == 65);
        assertTrue(Math.abs(zombie.getX()) <= 50 && Math.abs(zombie.getZ()) <= 50);

        // Index 5 comes right after the five countdown lines.
        Component spawned = dev.messages.get(5);
        assertEquals("Zombie has spawned in minecraft:overworld (count: 1) [Click to teleport]", spawned.getString());
        // Argument 3 of the message is the link; its click event must run the teleport command
        // with this boss's UUID.
        Component link = (Component) ((MutableComponent) spawned).getArgs()[3];
        assertEquals("/100dayboss_tp " + zombie.getUUID(), link.getStyle().getClickEvent().getValue());
    }

    @Test
    void theListCyclesByPeriod() {
        Config.COMMON.bossEntities.set(List.of("minecraft:zombie", "minecraft:husk", "minecraft:skeleton"));
        // Consistent with the entry at index (day / 10 - 1) mod 3: day 20 gives 1 (Husk), and day
        // 40 gives 3 mod 3 = 0 (Zombie).
        assertEquals("Husk", runToDay(20).get(0).getDisplayName().getString());
        assertEquals(21, overworld.getDayTime() / 24000);
        // Every mob is discarded between the runs so that the second list holds only the day 40
        // boss.
        overworld.getAllEntities().stream().filter(e -> e instanceof Mob).forEach(e -> e.discard());
        assertEquals("Zombie", runToDay(40).get(0).getDisplayName().getString());
    }

    @Test
    void countGlowAndPersistenceFollowTheConfig() {
        Config.COMMON.bossCount.set(3);
        Config.COMMON.glowingEffect.set(false);
        Config.COMMON.persistenceRequired.set(false);
        List<Mob> bosses = runToDay(10);
        assertEquals(3, bosses.size());
        assertTrue(bosses.stream().noneMatch(boss -> boss.hasEffect(MobEffects.GLOWING) || boss.isPersistenceRequired()));
    }

    @Test
    void disablingClearsARunningCountdown() {
        overworld.setDayTime(239990);
        TestHost.tick(server, 30);
        // Turned off 30 ticks into the countdown, one tick is enough to zero
        // ModScheduler.cooldown.
        Config.COMMON.enabled.set(false);
        TestHost.tick(server, 1);
        assertEquals(0, ModScheduler.cooldown);
        Config.COMMON.enabled.set(true);
        // Turning it back on does not resume the cancelled countdown, so 100 ticks pass without a
        // boss.
        TestHost.tick(server, 100);
        assertTrue(bosses().isEmpty());
    }

    @Test
    void badIdsAndAnEmptyServerSpawnNothing() {
        Config.COMMON.bossEntities.set(List.of("Bad Id!"));
        // An unparsable id and an unknown one both spawn nothing, on days 10 and 20.
        assertTrue(runToDay(10).isEmpty());
        Config.COMMON.bossEntities.set(List.of("minecraft:nothing"));
        assertTrue(runToDay(20).isEmpty());
        Config.COMMON.bossEntities.set(List.of("minecraft:zombie"));
        dev.discard();
        // With Dev gone and the player list emptied, no player is online on day 30.
        server.getPlayerList().getPlayers().clear();
        assertTrue(runToDay(30).isEmpty());
        assertEquals(30, overworld.getDayTime() / 24000);
    }
}
