package cyreto;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod as the example server does, from a fresh config file; the server tests extend it to get
 * a started server with the op player Dev in the overworld at 0, 64, 0.
 */
abstract class TestHost {
    static final Path CONFIG_FILE = ModLoader.gameDir().resolve("config/custom_100day_boss-common.toml");

    MinecraftServer server;
    ServerLevel overworld;
    ServerPlayer dev;

    @BeforeAll
    static void loadMod() throws Exception {
        load(Dist.DEDICATED_SERVER);
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
        server.start();
        overworld = server.getLevel(Level.OVERWORLD);
        dev = server.addPlayer("Dev", 4, Level.OVERWORLD, 0, 64, 0);
    }

    @AfterEach
    void stopServer() {
        server.stop();
        BossBarHandler.clearAllBossBars();
    }

    static ModContainer load(Dist dist) throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        return ModLoader.load(Custom_100day_boss.class, dist);
    }

    /** A mob of that id added to the level at x, y, z, with the boss tag when tagged. */
    static Mob mob(ServerLevel level, String id, boolean tagged, double x, double y, double z) {
        Mob mob = (Mob) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(id)).create(level);
        mob.setPos(x, y, z);
        mob.getPersistentData().putBoolean("Custom100DayBoss", tagged);
        level.addFreshEntity(mob);
        return mob;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
