package cyreto;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/** Loads the mod as the example server does, from a fresh config file, and ticks a server. */
final class TestHost {
    static final Path CONFIG_FILE = ModLoader.gameDir().resolve("config/custom_100day_boss-common.toml");

    static ModContainer load(Dist dist) throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        return ModLoader.load(Custom_100day_boss.class, dist);
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
