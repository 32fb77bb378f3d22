package cyreto;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Event handler class for the custom boss mod.
 * Handles command registration, world ticks, entity spawning, and boss spawning logic.
 */
public class SpawnHandler {
    /** Logger instance for logging mod-related information */
    private static final Logger LOGGER = LogManager.getLogger("custom_100day_boss");

    /** Random number generator for various random operations */
    private static final Random random = new Random();

    /**
     * Constructor that registers this handler with the NeoForge event bus.
     * This allows the class to receive and process various game events.
     */
    public SpawnHandler() {
        // Each construction registers again, so creating more than one instance would run every
        // handler more than once.
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission level 2 requirement covers both the true and false subcommands. The
        // teleport command below has no requirement.
        event.getDispatcher().register(
                Commands.literal("100dayboss")
                        .requires(source -> source.hasPermission(2))
                        // Subcommand to enable boss spawning
                        .then(Commands.literal("true")
                                .executes(ctx -> {
                                    Config.COMMON.setEnabled(true);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.100dayboss.enabled"),
                                            true
                                    );
                                    return 1;
                                })
                        )
                        // Subcommand to disable boss spawning
                        .then(Commands.literal("false")
                                .executes(ctx -> {
                                    Config.COMMON.setEnabled(false);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.100dayboss.disabled"),
                                            true
                                    );
                                    return 1;
                                })
                        )
        );

        // Register teleportation command for players to locate spawned bosses
        event.getDispatcher().register(
                Commands.literal("100dayboss_tp")
                        .then(Commands.argument("uuid", StringArgumentType.string())
                                .executes(ctx -> {
                                    String uuidStr = StringArgumentType.getString(ctx, "uuid");
                                    CommandSourceStack source = ctx.getSource();

                                    // Ensure the command is executed by a player
                                    if (!(source.getEntity() instanceof ServerPlayer player)) {
                                        // Non-player sources such as the console get 0 with no
                                        // failure message.
                                        return 0;
                                    }

                                    try {
                                        UUID entityUUID = UUID.fromString(uuidStr);
                                        Entity entity = findEntityByUUID(player.getServer(), entityUUID);

                                        // Only entities carrying the boss tag can be a teleport
                                        // target, so the command cannot reach arbitrary entities
                                        // by UUID.
                                        if (entity == null || !entity.getPersistentData().getBoolean("Custom100DayBoss")) {
                                            source.sendFailure(Component.literal("实体不存在或不在同一维度"));
                                            return 0;
                                        }

                                        // Teleport the player to the entity's location
                                        teleportPlayerToEntity(player, entity);
                                        return 1;
                                    } catch (IllegalArgumentException e) {
                                        // UUID.fromString throws IllegalArgumentException for
                                        // malformed input, and it is caught here.
                                        source.sendFailure(Component.literal("无效的UUID格式"));
                                        return 0;
                                    }
                                })
                        )
        );
    }

    /**
     * Finds an entity by its UUID across all levels in the server.
     * 
     * @param server The Minecraft server instance
     * @param uuid The unique identifier of the entity to find
     * @return The found Entity object, or null if not found
     */
    private static Entity findEntityByUUID(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.getAllLevels()) {
            // getEntity finds only entities loaded in that level, so a boss in an unloaded chunk
            // is reported as missing.
            Entity entity = level.getEntity(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Processes the boss spawning logic based on countdown timer.
     * This method is called every tick and handles countdown management, warnings, and boss spawning.
     * 
     * @param event The level tick event
     */
    @SubscribeEvent
    public void onWorldTick(LevelTickEvent.Post event) {
        if (!Config.COMMON.isEnabled()) {
            // Disabling clears any running countdown, so enabling again does not resume it; the
            // cooldown has to be set again elsewhere.
            ModScheduler.cooldown = 0;
            return;
        }
        
        if (event.getLevel() == null) {
            return;
        }

        // Only process on server side and in Overworld
        if (event.getLevel().isClientSide() || event.getLevel().dimension() != Level.OVERWORLD) {
            return;
        }

        // The client-side check above guarantees a server level for this cast.
        ServerLevel world = (ServerLevel) event.getLevel();

        // Countdown is not running
        if (ModScheduler.cooldown <= 0) {
            return;
        }

        // Decrement countdown timer
        int countdown = ModScheduler.cooldown--;
        // countdown holds the value from before the decrement, so a cooldown of 100 is read as 100
        // on this tick and stored back as 99.
        boolean isSecondMark = (countdown % 20 == 0);

        // Debug logging for countdown progress
        if (isSecondMark || countdown <= 10) {
            LOGGER.debug("[调试] 倒计时: {}", countdown);
        }

        // Warning 5 seconds (100 ticks) before spawning
        if (countdown == 100) {
            broadcastToAllPlayers(world.getServer(),
                    Component.translatable("custom_100day_boss.warning"));
        }
        // Countdown warning for last 5 seconds
        else if (isSecondMark) {
            // 100 is also a second mark, but the else-if gives it the warning instead, so
            // countdown messages go out only at 80, 60, 40 and 20 ticks, showing 4, 3, 2 and 1.
            int secondsLeft = countdown / 20;
            if (secondsLeft <= 5 && secondsLeft > 0) {
                broadcastToAllPlayers(world.getServer(),
                        Component.translatable("custom_100day_boss.countdown", secondsLeft));
            }
        }

        // Spawn boss on the last tick of the countdown
        if (countdown == 1) {
            // Because countdown is the pre-decrement value, the boss spawns on the tick that takes
            // the cooldown from 1 to 0, and later ticks return early.
            spawnBoss(world.getServer());
        }
    }

    @SubscribeEvent
    public void onEntitySpawn(EntityJoinLevelEvent event) {
        // Skip client-side events
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (event.getEntity() instanceof Mob mob) {
            if (mob.getPersistentData().getBoolean("Custom100DayBoss")
                    && Config.COMMON.bossBar.get() && !hasNativeBossBar(mob)) {
                // Dragons and withers are skipped so they do not get a second bar next to their
                // own.
                BossBarHandler.addBossBar(mob);
            }
        }
    }

    /**
     * Spawns a boss based on current game time and configured intervals.
     * Selects entity type based on the period number modulo list size for cycling through boss types.
     * 
     * @param server The Minecraft server instance
     */
    private static void spawnBoss(MinecraftServer server) {
        if (!Config.COMMON.isEnabled()) {
            return;
        }

        List<String> entityIds = Config.COMMON.getSafeEntities();
        if (entityIds.isEmpty()) {
            LOGGER.warn("配置中没有指定任何实体，请检查配置文件");
            return;
        }

        // Randomly select a player to spawn the boss near
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) {
            LOGGER.warn("没有在线玩家，无法生成实体");
            return;
        }
        // Bosses spawn next to one online player chosen uniformly at random, in that player's
        // current level.
        ServerPlayer targetPlayer = players.get(random.nextInt(players.size()));

        ServerLevel targetWorld = targetPlayer.serverLevel();
        BlockPos spawnPos = findSafeSpawnPosition(targetWorld, targetPlayer.blockPosition());

        // Calculate spawn period based on day count
        long currentTime = targetWorld.getDayTime();
        // A Minecraft day is 24000 ticks, so dayTime 48000 is day 2. The day is read from the
        // chosen player's level, which need not be the overworld.
        long currentDay = currentTime / 24000L;
        long intervalDays = Config.COMMON.getSafeInterval();
        // Worked example: dayTime 5,000,000 gives day 208, and with an interval of 100 that is
        // period 2.
        long periodNumber = currentDay / intervalDays; // 每个间隔周期轮换一次实体

        int totalEntityCount = entityIds.size();

        // Select entity based on period number
        int entityIndex = (int) ((periodNumber - 1) % totalEntityCount); // -1 是为了从 0 开始索引
        // Java's % keeps the sign, so period 0 gives -1 here and is clamped to the first entry.
        // Periods 0 and 1 therefore both use entry 0, and with 3 entries period 2 uses entry 1 and
        // period 4 wraps to entry 0.
        if (entityIndex < 0) entityIndex = 0; // 使用默认实体
        String entityId = entityIds.get(entityIndex);

        ResourceLocation resLoc = ResourceLocation.tryParse(entityId);
        if (resLoc == null) {
            LOGGER.error("无效的实体ID格式: " + entityId);
            return;
        }

        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(resLoc).orElse(null);
        if (entityType == null) {
            LOGGER.error("找不到实体注册名: " + entityId);
            return;
        }

        int bossCount = Config.COMMON.getSafeBossCount();
        boolean applyGlowing = Config.COMMON.glowingEffect.get();
        // These config values are read once, so every boss in this batch shares the same settings.
        boolean requirePersistence = Config.COMMON.persistenceRequired.get();

        // Spawn multiple bosses if configured
        int successfullySpawned = 0;
        Entity firstSpawnedEntity = null;

        LOGGER.info("将在维度 {} 的位置 ({}, {}, {}) 生成 {} 个 {}", targetWorld.dimension().location(), spawnPos.getX(), spawnPos.getY(), spawnPos.getZ(), bossCount, entityId);

        for (int i = 0; i < bossCount; i++) {
            // create can return null. The loop then logs and moves on, so successfullySpawned can
            // be lower than bossCount.
            Entity entity = entityType.create(targetWorld);
            if (entity != null) {
                // Add some small offset between multiple spawned bosses
                double xOffset = (random.nextDouble() - 0.5) * 0.5;
                // Each offset lies in [-0.25, 0.25), so bosses stay within the block centre's
                // quarter-block range, e.g. x 10 becomes 10.25 to 10.75.
                double zOffset = (random.nextDouble() - 0.5) * 0.5;
                entity.setPos(spawnPos.getX() + 0.5 + xOffset, spawnPos.getY(), spawnPos.getZ() + 0.5 + zOffset);

                // The tag must be set before addFreshEntity, because the join event handled in
                // onEntitySpawn reads it when the entity is added to decide on a boss bar. The
                // teleport command also reads it.
                entity.getPersistentData().putBoolean("Custom100DayBoss", true);
                entity.getPersistentData().putLong("SpawnDay", currentDay);

                if (requirePersistence && entity instanceof Mob mob) {
                    mob.setPersistenceRequired();
                    LOGGER.debug("为实体 #{} 设置了持久化属性", i + 1);
                }

                targetWorld.addFreshEntity(entity);
                successfullySpawned++;

                // Store reference to first entity for location info
                if (firstSpawnedEntity == null) {
                    // The first created boss supplies the name, coordinates and UUID for the chat
                    // message and the teleport link.
                    firstSpawnedEntity = entity;
                }

                if (applyGlowing && entity instanceof LivingEntity livingEntity) {
                    // Integer.MAX_VALUE ticks keeps the glow on for the entity's lifetime in
                    // practice. Amplifier 0, not ambient, no particles. It is added after the
                    // entity joins the level.
                    livingEntity.addEffect(new MobEffectInstance(MobEffects.GLOWING, Integer.MAX_VALUE, 0, false, false));
                }

                LOGGER.debug("成功生成实体 #{}: {} 在位置: {} {} {}", i + 1, entityId, entity.getX(), entity.getY(), entity.getZ());
            } else {
                LOGGER.error("创建实体失败: {}", entityId);
            }
        }

        // Notify players about spawned bosses
        if (successfullySpawned > 0 && firstSpawnedEntity != null) {
            // Force in-game time to pass by 1 day upon successful spawn
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld != null) {
                long currentOverworldTime = overworld.getDayTime();
                long newOverworldTime = currentOverworldTime + 24000L;
                // This pushes the overworld day forward, which shifts the day and period used by
                // the next spawn. currentDay and SpawnDay were already read from the value before
                // the jump.
                overworld.setDayTime(newOverworldTime);
                LOGGER.info("已将主世界的时间推进1天（从 {} 到 {}）", currentOverworldTime / 24000, newOverworldTime / 24000);
            } else {
                LOGGER.error("无法找到主世界，无法推进时间");
            }

            // Get dimension name for user-friendly display
            String dimensionName = getDimensionName(firstSpawnedEntity.level());

            // Get actual coordinates of the spawned entity
            String actualCoords = String.format("%.1f, %.1f, %.1f",
                    firstSpawnedEntity.getX(), firstSpawnedEntity.getY(), firstSpawnedEntity.getZ());

            // Create clickable teleportation command
            String command = "/100dayboss_tp " + firstSpawnedEntity.getUUID();
            ClickEvent clickEvent = new ClickEvent(ClickEvent.Action.RUN_COMMAND, command);

            // Format the message with actual coordinates and spawn count
            MutableComponent clickableText = Component.translatable("custom_100day_boss.click_to_teleport")
                    .withStyle(Style.EMPTY
                            .withClickEvent(clickEvent)
                            .withHoverEvent(new HoverEvent(
                                    HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("点击将传送至: " + actualCoords)
                            ))
                    );

            MutableComponent message = Component.translatable("custom_100day_boss.spawned",
                    firstSpawnedEntity.getDisplayName(), dimensionName, successfullySpawned,
                    clickableText);

            // The message goes only to players online at this moment.
            server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(message));

            LOGGER.info("在维度 {} 生成了 {} 个实体: {} (天数: {}, 周期: {}, 索引: {}/{})",
                    dimensionName, successfullySpawned, entityId, currentDay, periodNumber, entityIndex + 1, totalEntityCount);
        } else {
            LOGGER.error("未能生成任何实体");
        }
    }

    /**
     * Teleports a player to an entity's location.
     * 
     * @param player The player to teleport
     * @param entity The target entity
     */
    private static void teleportPlayerToEntity(ServerPlayer player, Entity entity) {
        if (player == null || entity == null) return;

        if (entity.level() instanceof ServerLevel targetLevel) {
            // Teleport the player with their current rotation
            player.teleportTo(targetLevel,
                    entity.getX(), entity.getY(), entity.getZ(),
                    player.getYRot(), player.getXRot()
            );

            // Format coordinates for display
            String coords = String.format("%.1f, %.1f, %.1f",
                    entity.getX(), entity.getY(), entity.getZ());

            player.sendSystemMessage(Component.translatable("teleport.success", coords));
        }
    }

    /**
     * Gets a user-friendly dimension name from a world object.
     * Tries to fetch a translated name, falls back to the raw ID if no translation exists.
     * 
     * @param world The level/world object
     * @return The dimension's display name
     */
    private static String getDimensionName(Level world) {
        ResourceLocation dimId = world.dimension().location();

        // Try to get a translated name
        String key = "dimension." + dimId.getNamespace() + "." + dimId.getPath();
        Component translated = Component.translatable(key);

        // If no translation found, use the raw ID
        if (translated.getString().equals(key)) {
            // On the server, getString returns the key itself when no translation is found, which
            // is how a missing entry is detected.
            return dimId.toString();
        }

        return translated.getString();
    }

    /**
     * Finds a safe position to spawn a boss near the specified center position.
     * 
     * @param world The level/world object
     * @param center The center position to search around
     * @return A safe block position to spawn the boss
     */
    private static BlockPos findSafeSpawnPosition(ServerLevel world, BlockPos center) {
        int searchAttempts = 50;

        for (int i = 0; i < searchAttempts; i++) {
            // Random offset within a 100-block area around the center
            int x = center.getX() + random.nextInt(100) - 50;
            // nextInt(100) - 50 gives offsets from -50 to 49, so the search square is 100 by 100
            // blocks and not symmetric.
            int z = center.getZ() + random.nextInt(100) - 50;

            // Get the surface height at this X,Z position
            int y = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // The heightmap ignores leaves, so a spot on a tree canopy is measured from the ground
            // or trunk below it.
            BlockPos pos = new BlockPos(x, y, z);

            // Check if this position is safe for spawning
            BlockPos surfacePos = pos.above();
            // The build floor is the lower limit, so a heightmap result in a void column is
            // rejected.
            if (isValidSpawnPosition(world, surfacePos, world.getMinBuildHeight())) {
                return surfacePos;
            }
        }

        // If no safe position found, use player's position plus offset as fallback
        LOGGER.warn("找不到安全生成位置，将在玩家上方3格处生成");
        // The fallback is not checked, so it may be inside blocks or fluid.
        return center.above(3);
    }

    /**
     * Checks if a position is valid for spawning a boss.
     * 
     * @param world The level/world object
     * @param pos The position to check
     * @param minY The minimum Y coordinate allowed for spawning
     * @return True if the position is valid for spawning, false otherwise
     */
    private static boolean isValidSpawnPosition(ServerLevel world, BlockPos pos, int minY) {
        // Check if position is above minimum allowed height
        if (pos.getY() < minY) {
            return false;
        }

        // Check if position is not in a fluid
        if (!world.getFluidState(pos).isEmpty()) {
            return false;
        }

        // Require air above the position
        BlockPos above = pos.above();
        if (!world.getBlockState(above).isAir()) {
            return false;
        }

        // A block that does not block motion, such as grass or a flower, is still accepted as a
        // spawn spot.
        if (world.getBlockState(pos).blocksMotion()) {
            return false;
        }

        return true;
    }

    /**
     * Broadcasts a message to all players on the server.
     * 
     * @param server The Minecraft server instance
     * @param message The message component to broadcast
     */
    private static void broadcastToAllPlayers(MinecraftServer server, Component message) {
        server.getPlayerList().getPlayers().forEach(player ->
                player.sendSystemMessage(message)
        );
    }

    /**
     * Checks if an entity is a native boss (Ender Dragon or Wither).
     * Native bosses already have their own boss bar and don't need the custom boss bar.
     * 
     * @param entity The entity to check
     * @return True if the entity is a native boss, false otherwise
     */
    static boolean hasNativeBossBar(Entity entity) {
        return entity instanceof EnderDragon || entity instanceof WitherBoss;
    }
}
