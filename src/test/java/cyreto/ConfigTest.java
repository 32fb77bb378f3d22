/*
 * Runs the mod loader directly, without a server. The first test checks that a dedicated-server
 * load writes a default file whose boss_spawn table holds seven entries, and that no config screen
 * is registered there. The second writes an interval of 3 before loading and checks that it
 * becomes 10 in memory and on disk. It also checks that the getSafe accessors fall back for an
 * empty list and clamp counts of 0 and 15.
 */
package cyreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.nio.file.Files;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void loadingTheModWritesTheDefaultConfig() throws Exception {
        // TestHost.load deletes any old file first, so what is read back is what this load wrote.
        ModContainer container = TestHost.load(Dist.DEDICATED_SERVER);

        try (FileConfig file = FileConfig.of(TestHost.CONFIG_FILE)) {
            file.load();
            // Seven keys in all, each checked below, so a new option must raise this count.
            assertEquals(7, file.<com.electronwill.nightconfig.core.Config>get("boss_spawn").size());
            assertEquals(true, file.get("boss_spawn.enabled"));
            assertEquals(10, file.<List<String>>get("boss_spawn.entities").size());
            assertEquals("minecraft:zombie", file.<List<String>>get("boss_spawn.entities").get(0));
            assertEquals(10, file.<Integer>get("boss_spawn.days_interval"));
            assertEquals(1, file.<Integer>get("boss_spawn.boss_count"));
            assertEquals(true, file.get("boss_spawn.glowing_effect"));
            assertEquals(true, file.get("boss_spawn.boss_bar"));
            assertEquals(true, file.get("boss_spawn.persistence_required"));
        }
        // 专用服务器上没有配置界面
        assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isEmpty());
    }

    @Test
    void valuesAreCorrectedAndClamped() throws Exception {
        Files.createDirectories(TestHost.CONFIG_FILE.getParent());
        Files.writeString(TestHost.CONFIG_FILE, "[boss_spawn]\ndays_interval = 3\n");
        // Loads without TestHost.load, which would delete the file written just above.
        net.neoforged.fml.ModLoader.load(Custom_100day_boss.class, Dist.DEDICATED_SERVER);
        // 3 is below the minimum of 5 shown in the screen's tooltip, and it is reset to the
        // default 10 rather than raised to 5.
        assertEquals(10, Config.COMMON.getSafeInterval());
        assertTrue(Files.readString(TestHost.CONFIG_FILE).contains("days_interval = 10"));

        Config.COMMON.bossEntities.set(List.of());
        assertEquals(10, Config.COMMON.getSafeEntities().size());

        Config.COMMON.bossCount.set(0);
        // Unlike the interval, the count is clamped into 1..10 instead of reset.
        assertEquals(1, Config.COMMON.getSafeBossCount());
        Config.COMMON.bossCount.set(15);
        assertEquals(10, Config.COMMON.getSafeBossCount());
    }
}
