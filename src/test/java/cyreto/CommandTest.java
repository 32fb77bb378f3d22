/*
 * Runs the mod's two commands through server.runCommand as Dev, an op at level 4, as a level 0
 * guest or as the console. It checks the return value (1 for success, 0 for failure) and the last
 * chat line the player got. Switching spawning must update both Config.COMMON and the config file
 * on disk. Teleporting must move the player across dimensions to the boss's exact position, and
 * refusals must leave the file, the player and the console output untouched.
 */
package cyreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CommandTest extends TestHost {
    private int run(ServerPlayer player, String command) {
        return server.runCommand(player.createCommandSourceStack(), command);
    }

    private String lastMessage(ServerPlayer player) {
        // The newest message; throws IndexOutOfBoundsException if the player has received none.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void opsSwitchSpawningOffAndOn() throws Exception {
        // Works both with and without the leading slash, as the next call shows.
        assertEquals(1, run(dev, "/100dayboss false"));
        assertEquals("Boss spawning is disabled", lastMessage(dev));
        assertFalse(Config.COMMON.isEnabled());
        assertTrue(Files.readString(TestHost.CONFIG_FILE).contains("enabled = false"));

        assertEquals(1, run(dev, "100dayboss true"));
        assertEquals("Boss spawning is enabled", lastMessage(dev));
        assertTrue(Files.readString(TestHost.CONFIG_FILE).contains("enabled = true"));
    }

    @Test
    void teleportTakesThePlayerToTheBossInItsLevel() {
        ServerLevel nether = server.getLevel(Level.NETHER);
        Entity boss = TestHost.mob(nether, "minecraft:zombie", true, 12.5, 40, -3.5);

        assertEquals(1, run(dev, "/100dayboss_tp " + boss.getUUID()));
        assertEquals(nether, dev.level());
        // Compared as a list so a failure shows all three coordinates; the half-block values must
        // come through exactly.
        assertEquals(List.of(12.5, 40.0, -3.5), List.of(dev.getX(), dev.getY(), dev.getZ()));
        // The player must be registered in the nether level itself, not only given a new position.
        assertEquals(dev, nether.getEntity(dev.getUUID()));
        assertEquals("Teleported to 12.5, 40.0, -3.5", lastMessage(dev));
    }

    @Test
    void refusedAndFailingCommands() throws Exception {
        ServerPlayer guest = server.addPlayer("Guest", 0, Level.OVERWORLD, 5, 64, 5);
        String before = Files.readString(TestHost.CONFIG_FILE);
        // The command requires op, so for a level 0 player the dispatcher skips that node and
        // answers Unknown command, and the config file stays exactly the same.
        assertEquals(0, run(guest, "100dayboss false"));
        assertTrue(lastMessage(guest).startsWith("Error: Unknown command"));
        assertEquals(before, Files.readString(TestHost.CONFIG_FILE));

        // Three failures: text that is no UUID, a UUID of no entity, and a mob without the boss
        // tag; each returns 0 and Dev stays at x 0.
        assertEquals(0, run(dev, "100dayboss_tp abc"));
        assertEquals("Error: 无效的UUID格式", lastMessage(dev));
        assertEquals(0, run(dev, "100dayboss_tp " + UUID.randomUUID()));
        assertEquals("Error: 实体不存在或不在同一维度", lastMessage(dev));
        assertEquals(0, run(dev, "100dayboss_tp " + TestHost.mob(server.getLevel(Level.OVERWORLD), "minecraft:zombie", false, 3, 64, 3).getUUID()));
        assertEquals("Error: 实体不存在或不在同一维度", lastMessage(dev));
        assertEquals(0.0, dev.getX());

        Entity boss = TestHost.mob(server.getLevel(Level.OVERWORLD), "minecraft:zombie", true, 3, 64, 3);
        List<String> console = new ArrayList<>();
        server.output = console::add;
        // Run from the server's own source rather than a player, the command must fail with 0 and
        // write nothing to the console output captured above.
        assertEquals(0, server.runCommand(server.createCommandSourceStack(), "100dayboss_tp " + boss.getUUID()));
        assertTrue(console.isEmpty());
    }
}
