/*
 * Mod entry point that NeoForge constructs once at load. It registers SPEC as the common config
 * file, subscribes Config's static handlers to the mod bus and creates the three handler objects.
 * It registers the config screen only on the client.
 */
package cyreto;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(Custom_100day_boss.MODID)
public class Custom_100day_boss {
    public static final String MODID = "custom_100day_boss";
    public static final Logger LOGGER = LogManager.getLogger();

    public Custom_100day_boss() {
        // 注册配置文件
        ModLoadingContext.get().getActiveContainer().registerConfig(
                ModConfig.Type.COMMON,
                Config.SPEC,
                "custom_100day_boss-common.toml"
        );
        // Passing the class subscribes its static @SubscribeEvent methods to the mod bus, where
        // config load and reload events are posted.
        ModLoadingContext.get().getActiveContainer().getEventBus().register(Config.class);

        new ModScheduler();
        new SpawnHandler();
        new BossBarHandler();
        LOGGER.info("自定义100天Boss模组已加载");

        // 仅在客户端注册配置界面
        if (FMLEnvironment.dist.isClient()) {
            Config.registerConfigGui();
        }
    }
}
