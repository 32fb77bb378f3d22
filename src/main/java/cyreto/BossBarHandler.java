/*
 * Keeps a server-side boss bar for every mob whose persistent data carries the Custom100DayBoss
 * flag, and shows it only to players in the same dimension within 128 blocks. Static maps keyed by
 * mob UUID hold each bar and the boss's dimension, and a per-player set records which bars that
 * player currently receives, so addPlayer and removePlayer run only on changes. Bars are created
 * on server start, on entity join and through addBossBar. They are dropped on entity leave, in a
 * periodic sweep, or all at once under peaceful difficulty. Each server tick refreshes name and
 * health, and rechecks visibility on a fixed interval or when a player moves or changes dimension.
 */
package cyreto;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BossBarHandler {
    private static final Logger LOGGER = LogManager.getLogger("custom_100day_boss");
    /**
     * Mob UUID to its bar. A key here is what marks a boss as tracked, and addBossBar returns
     * early on an existing key, so one mob never gets two bars.
     */
    private static final Map<UUID, ServerBossEvent> bossBars = new ConcurrentHashMap<>();
    /**
     * Maps each tracked mob UUID to itself. Its key set is what updateNearbyBossBars walks, so it
     * must be filled and cleared alongside bossBars.
     */
    private static final Map<UUID, UUID> bossEntities = new ConcurrentHashMap<>();
    /**
     * Player UUID to the mob UUIDs whose bar that player currently receives. It lets
     * updateBossBarForPlayer call addPlayer or removePlayer only when visibility flips.
     */
    private static final Map<UUID, Set<UUID>> playerVisibleBars = new ConcurrentHashMap<>();

    private static final double BOSS_BAR_VISIBILITY_RANGE = 128.0;
    /**
     * Squared so checks compare directly against distanceToSqr: 128 * 128 = 16384, so a player 100
     * blocks away (10000) sees the bar and one 130 blocks away (16900) does not.
     */
    private static final double BOSS_BAR_VISIBILITY_RANGE_SQ = BOSS_BAR_VISIBILITY_RANGE * BOSS_BAR_VISIBILITY_RANGE;

    /**
     * Dimension each boss was recorded in. The tick loop needs it to look the mob up by UUID in
     * the right ServerLevel.
     */
    private static final Map<UUID, ResourceKey<Level>> bossDimensions = new ConcurrentHashMap<>();

    /**
     * Block position at which the player's nearby bars were last rechecked. It is updated only
     * when the player has moved far enough, so slow drift adds up until it crosses the threshold.
     */
    private static final Map<UUID, BlockPos> lastPlayerPositions = new ConcurrentHashMap<>();
    /**
     * Player's dimension as of the previous tick. A mismatch or a missing entry triggers a full
     * reset of that player's bars.
     */
    private static final Map<UUID, ResourceKey<Level>> playerDimensions = new ConcurrentHashMap<>();
    /**
     * In ticks; at the server's 20 ticks per second this gives four checks per second.
     */
    private static final int POSITION_CHECK_INTERVAL = 5;

    /**
     * Every 200 server ticks, the stale-bar sweep and the peaceful check run.
     */
    private static final int CLEANUP_INTERVAL = 200;

    /**
     * Set on server start and read by the static helpers. Until it is set, those helpers return
     * without doing anything.
     */
    public static MinecraftServer serverInstance;

    public BossBarHandler() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStart(ServerStartingEvent event) {
        // Stored before scanning, so initializeExistingBossBars and the helpers it calls can reach
        // the levels and the player list.
        serverInstance = event.getServer();
        // 初始化现有的Boss血条
        initializeExistingBossBars();
    }

    // 初始化现有的Boss血条
    public static void initializeExistingBossBars() {
        if (serverInstance == null) return;

        LOGGER.info("初始化现有Boss实体的血条");

        // 遍历所有维度查找Boss实体
        for (ServerLevel level : serverInstance.getAllLevels()) {
            // Covers flagged mobs already present in a level; the UUID check skips any that
            // already have a bar.
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob) {
                    if (mob.getPersistentData().getBoolean("Custom100DayBoss")) {
                        if (!bossBars.containsKey(mob.getUUID())) {
                            addBossBar(mob);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates and registers a bar for one flagged mob, then sets per-player visibility right away.
     * It returns without a bar on the client side, when the config disables bars, when the mob has
     * a native bar, under peaceful difficulty, or when the UUID is already tracked.
     */
    public static void addBossBar(Mob mob) {
        // 仅在服务端执行
        if (mob.level().isClientSide()) return;

        // boss_bar off, or a boss with its own bar (dragon, wither): no bar from this mod.
        if (!Config.COMMON.getBossBar() || SpawnHandler.hasNativeBossBar(mob)) return;

        if (isPeaceful(mob.level())) {
            LOGGER.debug("在和平模式下跳过添加血条: {}", mob.getUUID());
            return;
        }

        if (bossBars.containsKey(mob.getUUID())) return;

        UUID mobId = mob.getUUID();
        Component name = mob.getDisplayName();

        // The bar is red with a single continuous progress track and asks clients to render world
        // fog while it is shown.
        ServerBossEvent bossBar = new ServerBossEvent(
                name,
                BossEvent.BossBarColor.RED,
                BossEvent.BossBarOverlay.PROGRESS
        );

        bossBar.setCreateWorldFog(true);
        bossBar.setVisible(true);

        // All three maps are filled together. The tick loop skips a bar whose dimension entry is
        // missing, and updateNearbyBossBars walks bossEntities, so leaving one out would leave the
        // bar frozen or unseen.
        bossBars.put(mobId, bossBar);
        bossEntities.put(mobId, mobId);
        bossDimensions.put(mobId, mob.level().dimension());

        LOGGER.info("为实体 {} 添加Boss血条 (维度: {})", mobId, mob.level().dimension().location());
        // Without this call, no player would receive the bar until their next position or interval
        // check.
        updateBossBarForAllPlayers(mob);
    }

    /**
     * Calling this for an untracked mob changes nothing, because every removal finds no entry.
     */
    public static void removeBossBar(Mob mob) {
        UUID mobId = mob.getUUID();

        // 从映射表中移除并清理资源
        ServerBossEvent bossBar = bossBars.remove(mobId);
        bossEntities.remove(mobId);
        bossDimensions.remove(mobId);

        // removeAllPlayers takes the bar off every client that has it; dropping only the map entry
        // would leave it on their screens.
        if (bossBar != null) {
            bossBar.removeAllPlayers();
            LOGGER.info("移除实体 {} 的Boss血条", mobId);
        }

        // 清理所有玩家的可见血条记录
        for (Set<UUID> visibleBars : playerVisibleBars.values()) {
            visibleBars.remove(mobId);
        }
    }

    /**
     * Besides the bars, player position and dimension records are wiped. On the next tick every
     * online player therefore looks new and is rechecked against whatever bars exist then.
     */
    public static void clearAllBossBars() {
        LOGGER.info("清除所有Boss血条");

        // 移除所有血条
        for (ServerBossEvent bossBar : bossBars.values()) {
            bossBar.removeAllPlayers();
        }

        // 清空映射表
        bossBars.clear();
        bossEntities.clear();
        bossDimensions.clear();

        // 清空玩家可见性记录
        playerVisibleBars.clear();
        lastPlayerPositions.clear();
        playerDimensions.clear();
    }

    // 为所有玩家更新Boss血条
    private static void updateBossBarForAllPlayers(Mob mob) {
        if (serverInstance == null) return;

        for (ServerPlayer player : serverInstance.getPlayerList().getPlayers()) {
            updateBossBarForPlayer(mob, player);
        }
    }

    // 为单个玩家更新Boss血条
    private static void updateBossBarForPlayer(Mob mob, ServerPlayer player) {
        UUID mobId = mob.getUUID();
        UUID playerId = player.getUUID();

        if (!bossBars.containsKey(mobId)) return;

        ServerBossEvent bossBar = bossBars.get(mobId);
        boolean shouldBeVisible = shouldBossBarBeVisible(mob, player);

        // Creates an empty set on the player's first check; putIfAbsent keeps an existing set and
        // its entries.
        playerVisibleBars.putIfAbsent(playerId, Collections.synchronizedSet(new HashSet<>()));
        Set<UUID> visibleBars = playerVisibleBars.get(playerId);

        if (shouldBeVisible) {
            if (!visibleBars.contains(mobId)) {
                bossBar.addPlayer(player);
                visibleBars.add(mobId);
                LOGGER.debug("为玩家 {} 显示实体 {} 的血条 (距离: {})",
                        player.getName().getString(), mobId, Math.sqrt(player.distanceToSqr(mob)));
            }
        } else {
            if (visibleBars.contains(mobId)) {
                bossBar.removePlayer(player);
                visibleBars.remove(mobId);
                LOGGER.debug("为玩家 {} 隐藏实体 {} 的血条 (距离: {})",
                        player.getName().getString(), mobId, Math.sqrt(player.distanceToSqr(mob)));
            }
        }
    }

    // 检查Boss血条是否应该可见
    private static boolean shouldBossBarBeVisible(Mob mob, ServerPlayer player) {
        // Different dimensions always hide the bar, whatever the coordinates.
        if (!mob.level().dimension().equals(player.level().dimension())) {
            return false;
        }

        double distanceSq = player.distanceToSqr(mob);
        return distanceSq <= BOSS_BAR_VISIBILITY_RANGE_SQ;
    }

    // 检查是否为和平模式
    private static boolean isPeaceful(Level level) {
        // Any Level that is not a ServerLevel counts as not peaceful.
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getDifficulty() == Difficulty.PEACEFUL;
        }
        return false;
    }

    @SubscribeEvent
    public void onEntitySpawn(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        // Acts only on the server side and only for mobs carrying the flag; untagged mobs never
        // get a bar from this handler.
        if (!event.getLevel().isClientSide() && entity instanceof Mob mob
                && mob.getPersistentData().getBoolean("Custom100DayBoss")) {
            if (isPeaceful(event.getLevel())) {
                LOGGER.info("实体 {} 在和平模式下生成，跳过添加血条", mob.getUUID());
                return;
            }

            // An already tracked UUID keeps its existing bar. Only the stored dimension is
            // refreshed, and visibility is recomputed for every player.
            if (!bossBars.containsKey(mob.getUUID())) {
                addBossBar(mob);
            } else {
                // 如果是重新加入世界，更新维度信息
                bossDimensions.put(mob.getUUID(), mob.level().dimension());
                updateBossBarForAllPlayers(mob);
                LOGGER.info("实体 {} 重新加载，更新血条", mob.getUUID());
            }
        }
    }

    @SubscribeEvent
    public void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        if (!event.getLevel().isClientSide() && entity instanceof Mob mob
                && mob.getPersistentData().getBoolean("Custom100DayBoss")) {
            LOGGER.debug("实体 {} 离开世界，移除血条", mob.getUUID());
            // Leaving the level drops the bar; a later join builds a new one through
            // onEntitySpawn.
            removeBossBar(mob);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // 玩家退出：移除其血条和记录，重新登录时作为新玩家检查
            clearPlayerBossBars(player);
            playerVisibleBars.remove(player.getUUID());
            lastPlayerPositions.remove(player.getUUID());
            playerDimensions.remove(player.getUUID());
        }
    }

    /**
     * Runs after each server tick in two passes. First every tracked bar is synced with its mob,
     * then every online player is checked for movement or a dimension change.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (serverInstance == null) return;

        // The sweep and the peaceful check share the 200-tick cadence, so a mob that vanishes
        // without a leave event keeps its bar for up to 200 ticks.
        if (serverInstance.getTickCount() % CLEANUP_INTERVAL == 0) {
            cleanupInvalidBossBars();
            checkForPeacefulMode();
        }

        for (Map.Entry<UUID, ServerBossEvent> entry : bossBars.entrySet()) {
            UUID mobId = entry.getKey();
            ServerBossEvent bossBar = entry.getValue();

            // A bar whose mob isn't loaded in its recorded level is left untouched this tick
            // rather than removed; removal is left to the periodic sweep.
            ResourceKey<Level> dimension = bossDimensions.get(mobId);
            if (dimension == null) continue;

            ServerLevel level = serverInstance.getLevel(dimension);
            if (level == null) continue;

            Entity entity = level.getEntity(mobId);
            if (entity instanceof Mob mob) {
                Component newName = mob.getDisplayName();
                if (!bossBar.getName().equals(newName)) {
                    bossBar.setName(newName);
                }

                // Fraction of max health, e.g. 150 of 300 gives 0.5. setProgress runs only when
                // the value changed.
                float healthPercent = mob.getHealth() / mob.getMaxHealth();
                if (bossBar.getProgress() != healthPercent) {
                    bossBar.setProgress(healthPercent);
                }

                // The boss moves too, so every player's visibility is rechecked at the same interval.
                if (serverInstance.getTickCount() % POSITION_CHECK_INTERVAL == 0) {
                    updateBossBarForAllPlayers(mob);
                }
            }
        }

        for (ServerPlayer player : serverInstance.getPlayerList().getPlayers()) {
            UUID playerId = player.getUUID();
            BlockPos currentPos = player.blockPosition();
            BlockPos lastPos = lastPlayerPositions.get(playerId);

            boolean shouldUpdate = false;

            ResourceKey<Level> currentDim = player.level().dimension();
            ResourceKey<Level> lastDim = playerDimensions.get(playerId);
            // A missing entry, as on the first tick after login or after clearAllBossBars, counts
            // as a change. The player's bars are hidden and rebuilt for the current dimension.
            if (lastDim == null || !lastDim.equals(currentDim)) {
                clearPlayerBossBars(player);
                playerDimensions.put(playerId, currentDim);
                shouldUpdate = true;
                LOGGER.debug("玩家 {} 维度变化: {} -> {}", playerId, lastDim, currentDim);
            }

            // The first sighting stores the position and forces a check. After that, movement is
            // measured only on ticks where the player's own tickCount hits the interval.
            if (lastPos == null) {
                shouldUpdate = true;
                lastPlayerPositions.put(playerId, currentPos);
            } else if (player.tickCount % POSITION_CHECK_INTERVAL == 0) {
                double distanceMovedSq = currentPos.distSqr(lastPos);
                // distSqr is in squared blocks, so a move of more than 2 blocks triggers a check.
                // Moving 3 blocks east gives 9 and updates; one block diagonally gives 2 and does
                // not.
                if (distanceMovedSq > 4.0) {
                    shouldUpdate = true;
                    lastPlayerPositions.put(playerId, currentPos);
                }
            }

            // 如果需要更新，检查附近实体
            if (shouldUpdate) {
                // Only bosses in the player's current dimension are rechecked; bars from a
                // dimension the player left were hidden by the clear above.
                updateNearbyBossBars(player);
            }
        }
    }

    /**
     * One peaceful level is enough to wipe every bar in every dimension. The break stops after the
     * first clear, since nothing is left to clear.
     */
    private void checkForPeacefulMode() {
        if (serverInstance == null) return;

        for (ServerLevel level : serverInstance.getAllLevels()) {
            if (level.getDifficulty() == Difficulty.PEACEFUL && !bossBars.isEmpty()) {
                LOGGER.info("检测到维度 {} 处于和平模式，清除所有Boss血条", level.dimension().location());
                clearAllBossBars();
                break;
            }
        }
    }

    /**
     * Removes bars whose mob UUID no longer resolves in any loaded level, together with their
     * dimension and visibility records.
     */
    private void cleanupInvalidBossBars() {
        // 创建迭代器进行安全的迭代器删除
        Iterator<Map.Entry<UUID, ServerBossEvent>> iterator = bossBars.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, ServerBossEvent> entry = iterator.next();
            UUID mobId = entry.getKey();

            // 检查实体是否存在（遍历所有维度）
            boolean entityExists = false;
            // Every level is searched, not just the recorded dimension, so a mob found anywhere
            // keeps its bar.
            for (ServerLevel level : serverInstance.getAllLevels()) {
                if (level.getEntity(mobId) != null) {
                    entityExists = true;
                    break;
                }
            }

            if (!entityExists) {
                LOGGER.warn("清理无效血条: 实体 {} 不存在", mobId);
                ServerBossEvent bossBar = entry.getValue();
                bossBar.removeAllPlayers();

                // 安全删除
                iterator.remove();
                bossEntities.remove(mobId);
                bossDimensions.remove(mobId);

                // 清理所有玩家的可见血条记录
                for (Set<UUID> visibleBars : playerVisibleBars.values()) {
                    visibleBars.remove(mobId);
                }
            }
        }
    }

    /**
     * Recomputes visibility for one player against every boss recorded in that player's dimension.
     * Bosses not currently loaded there are skipped.
     */
    private void updateNearbyBossBars(ServerPlayer player) {
        if (serverInstance == null) return;

        // 只检查同一个维度的Boss
        for (UUID mobId : bossEntities.keySet()) {
            ResourceKey<Level> dimension = bossDimensions.get(mobId);
            if (dimension != null && dimension.equals(player.level().dimension())) {
                Entity entity = serverInstance.getLevel(dimension).getEntity(mobId);
                if (entity instanceof Mob mob) {
                    updateBossBarForPlayer(mob, player);
                }
            }
        }
    }

    /**
     * Hides every bar the player has on record and empties the set while keeping it in the map.
     * IDs whose bar is already gone are skipped.
     */
    private static void clearPlayerBossBars(ServerPlayer player) {
        UUID playerId = player.getUUID();
        if (playerVisibleBars.containsKey(playerId)) {
            Set<UUID> visibleBars = playerVisibleBars.get(playerId);
            for (UUID mobId : visibleBars) {
                if (bossBars.containsKey(mobId)) {
                    bossBars.get(mobId).removePlayer(player);
                }
            }
            visibleBars.clear();
        }
    }
}
