/*
 * Declares the mod's common config as a NeoForge ModConfigSpec and gives the rest of the code
 * guarded read access to it. The static block runs the builder once. It produces both the
 * CommonConfig that holds the seven value handles and the SPEC that the entry point registers, and
 * both refer to the same values. Getters replace null with defaults and clamp numbers to the
 * limits the spec declares, while setEnabled writes the value back and saves it to disk. Two
 * static handlers log load and reload events, and registerConfigGui attaches a BossConfigScreen
 * factory.
 */
package cyreto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Config {
    private static final Logger LOGGER = LogManager.getLogger();

    public static final CommonConfig COMMON;
    public static final ModConfigSpec SPEC;

    static {
        // configure passes the builder to the CommonConfig constructor and then builds the spec,
        // so every value defined in that constructor belongs to SPEC; COMMON and SPEC must come
        // from the same pair.
        Pair<CommonConfig, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(CommonConfig::new);
        COMMON = specPair.getLeft();
        SPEC = specPair.getRight();
    }

    public static class CommonConfig {
        public final ModConfigSpec.ConfigValue<List<String>> bossEntities;
        public final ModConfigSpec.IntValue daysInterval;
        public final ModConfigSpec.BooleanValue enabled;
        public final ModConfigSpec.IntValue bossCount;
        public final ModConfigSpec.BooleanValue glowingEffect;
        public final ModConfigSpec.BooleanValue bossBar;
        public final ModConfigSpec.BooleanValue persistenceRequired;

        /**
         * The defineInRange limits for days_interval and boss_count, shared by the getters and the
         * config screen's tooltips.
         */
        public final int minInterval = 5;
        public final int maxInterval = 100;
        public final int minBossCount = 1;
        public final int maxBossCount = 10;


        /**
         * Definition order here is the order of keys inside the boss_spawn section. The push must
         * be matched by the pop at the end so the keys resolve to boss_spawn.enabled,
         * boss_spawn.entities and so on. Java runs the int field initializers before this body, so
         * defineInRange already sees the limits 5, 100, 1 and 10.
         */
        public CommonConfig(ModConfigSpec.Builder builder) {
            builder.comment(
                    "Boss spawning configuration that occurs at specified intervals",
                    "中文注释：每隔指定天数生成BOSS的配置"
            ).translation("config.custom_100day_boss.title")
                    .push("boss_spawn");

            // 添加BOSS生成开关选项
            enabled = builder.comment(
                    "Enable/disable boss spawning functionality",
                    "If disabled, no bosses will be spawned",
                    "中文注释：是否启用Boss生成功能"
            ).translation("config.custom_100day_boss.enabled")
                    .define("enabled", true);

            builder.comment("");

            // Each entry is an entity registry name, and its position in the list gives the spawn
            // order. The same default list is repeated in getSafeEntities, so a change to one
            // belongs in both.
            bossEntities = builder.comment(
                    "List of entity registry names (e.g. \"minecraft:zombie\", \"minecraft:creeper\")",
                    "Bosses will be spawned in the order of this list, cycling through each interval",
                    "Default: [minecraft:zombie, minecraft:creeper, minecraft:drowned, minecraft:husk, minecraft:skeleton, minecraft:piglin, minecraft:spider, minecraft:slime, minecraft:ravager, minecraft:wither]",
                    "中文注释：实体注册名列表（例如: \"minecraft:zombie\", \"minecraft:creeper\"）。将按照列表顺序轮流生成",
                    "默认值: [minecraft:zombie, minecraft:creeper, minecraft:drowned, minecraft:husk, minecraft:skeleton, minecraft:piglin, minecraft:spider, minecraft:slime, minecraft:ravager, minecraft:wither]"
            ).translation("config.custom_100day_boss.entities")
                    .define("entities", new ArrayList<>(Arrays.asList(
                            "minecraft:zombie",
                            "minecraft:creeper",
                            "minecraft:drowned",
                            "minecraft:husk",
                            "minecraft:skeleton",
                            "minecraft:piglin",
                            "minecraft:spider",
                            "minecraft:slime",
                            "minecraft:ravager",
                            "minecraft:wither"
                    )));

            builder.comment("");

            // defineInRange lets the spec correct a value outside 5..100 when the file loads. The
            // same limit fields feed getSafeInterval and the screen tooltips, so changing a limit
            // here moves all three.
            daysInterval = builder.comment(
                    "Number of days between boss spawns (min:5, max:100, default:10)",
                    "This determines how frequently bosses will spawn",
                    "中文注释：每次Boss生成之间的天数（最小值:5, 最大值:100, 默认值:10）"
            ).translation("config.custom_100day_boss.interval")
                    .defineInRange("days_interval", 10, minInterval, maxInterval);

            builder.comment("");

            // Same pattern with the range 1..10; getSafeBossCount repeats the clamp for values
            // read before any correction.
            bossCount = builder.comment(
                    "Number of bosses to spawn per event (min:1, max:10, default:1)",
                    "Multiple bosses will be spawned at the same location with small offsets",
                    "中文注释：每次事件生成的Boss数量（最小值:1, 最大值:10, 默认值:1）"
            ).translation("config.custom_100day_boss.count")
                    .defineInRange("boss_count", 1, minBossCount, maxBossCount);

            builder.comment("");

            glowingEffect = builder.comment(
                    "Add glowing effect to spawned bosses",
                    "This makes bosses visible through walls",
                    "中文注释：是否为生成的Boss添加发光效果"
            ).translation("config.custom_100day_boss.glowing_effect")
                    .define("glowing_effect", true);

            builder.comment("");

            bossBar = builder.comment(
                    "Add health bar to spawned bosses",
                    "Note: This does not affect bosses that already have a native health bar",
                    "中文注释：是否为生成的Boss添加血条（对已有血条的Boss无效）"
            ).translation("config.custom_100day_boss.boss_bar")
                    .define("boss_bar", true);

            builder.comment("");

            persistenceRequired = builder.comment(
                    "Prevent bosses from despawning naturally",
                    "This ensures bosses won't disappear over time",
                    "中文注释：防止Boss被自然清除"
            ).translation("config.custom_100day_boss.persistence")
                    .define("persistence_required", true);

            // 结束配置部分
            builder.pop();
        }

        // 安全获取实体列表
        public List<String> getSafeEntities() {
            // When the list has at least one entry, the method returns the list the config value
            // holds rather than a copy. A null or empty list gets a fresh copy of the ten default
            // names instead, so callers never receive an empty rotation.
            List<String> entities = bossEntities.get();
            if (entities == null || entities.isEmpty()) {
                return new ArrayList<>(Arrays.asList(
                        "minecraft:zombie",
                        "minecraft:creeper",
                        "minecraft:drowned",
                        "minecraft:husk",
                        "minecraft:skeleton",
                        "minecraft:piglin",
                        "minecraft:spider",
                        "minecraft:slime",
                        "minecraft:ravager",
                        "minecraft:wither"
                ));
            }
            return entities;
        }

        // 安全获取时间间隔
        public int getSafeInterval() {
            // Clamped to minInterval..maxInterval, so a value set but not yet corrected by the spec
            // (0 becomes 5) never reaches the division by the interval. Null falls back to the same
            // default of 10.
            Integer value = daysInterval.get();
            // Example: 150 reads as 100, 3 reads as 5, and 30 passes unchanged.
            return (value != null) ? Math.max(minInterval, Math.min(maxInterval, value)) : 10;
        }

        // 安全获取Boss数量
        public int getSafeBossCount() {
            Integer value = bossCount.get();
            // Same clamp as getSafeInterval, written as explicit checks: 0 becomes 1, 12 becomes
            // 10, and null falls back to the define default of 1.
            if (value == null) return 1;
            if (value < minBossCount) return minBossCount;
            if (value > maxBossCount) return maxBossCount;
            return value;
        }

        // 获取发光效果配置
        public boolean getGlowingEffect() {
            Boolean value = glowingEffect.get();
            // A null value becomes the define default true instead of failing on unboxing; the
            // other three boolean getters follow the same rule.
            return value != null ? value : true;
        }

        // 获取血条配置
        public boolean getBossBar() {
            Boolean value = bossBar.get();
            return value != null ? value : true;
        }

        // 获取持久化配置
        public boolean getPersistenceRequired() {
            Boolean value = persistenceRequired.get();
            return value != null ? value : true;
        }

        // 获取启用状态配置
        public boolean isEnabled() {
            Boolean value = enabled.get();
            return value != null ? value : true;
        }

        // 设置启用状态
        public void setEnabled(boolean value) {
            // set only changes the in-memory value; the save call writes it to the .toml file
            // right away, so the toggle survives a restart.
            enabled.set(value);
            SPEC.save(); // 立即保存配置
        }
    }

    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading configEvent) {
        // Subscribed through the mod event bus by the entry point; this handler and onReload only
        // log the file name and change no state.
        LOGGER.info("Loaded {} config file", configEvent.getConfig().getFileName());
    }

    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading configEvent) {
        LOGGER.info("{} config just got changed on the file system!", configEvent.getConfig().getFileName());
    }

    // Add config screen registration
    public static void registerConfigGui() {
        // The supplier yields a factory that is called with the game instance and the screen that
        // was open, and that screen is handed to BossConfigScreen. The entry point calls this only
        // on the client, because screen classes are client-side.
        ModLoadingContext.get().registerExtensionPoint(
                IConfigScreenFactory.class,
                () -> (minecraft, screen) -> new BossConfigScreen(screen)
        );
    }
}
