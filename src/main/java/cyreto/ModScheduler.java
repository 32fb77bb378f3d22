/*
 * Watches the overworld day time on the server and sets the shared cooldown to 100 ticks when the
 * day number reaches a multiple of the configured interval. State lives in static fields, so all
 * instances share it. The first tick after start only records a baseline, later ticks compare day
 * numbers against the last triggered day, and server stopping clears the fields for the next
 * world.
 */
package cyreto;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModScheduler {
    private static final Logger LOGGER = LogManager.getLogger("custom_100day_boss");

    // 使用public修饰-----------------------------------------
    public static int cooldown = 0;
    public static int currentOrderIndex = 0;
    // 使用public修饰-----------------------------------------

    // 记录上一次处理的时间
    private static long lastProcessedTime = -1;

    // 记录上一次触发的天数
    private static long lastTriggeredDay = -1;

    // 标记是否是第一次触发
    public static boolean firstTick = true;

    public ModScheduler() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onWorldTick(LevelTickEvent.Post event) {
        // Only the server-side overworld is checked, so each day is judged on a single timeline
        // rather than once per dimension.
        if (event.getLevel().isClientSide() || event.getLevel().dimension() != Level.OVERWORLD) return;

        ServerLevel world = (ServerLevel) event.getLevel();

        // 检查是否启用Boss生成功能
        if (!Config.COMMON.isEnabled()) {
            // 重置倒计时器
            cooldown = 0;
            return;
        }

        long currentTime = world.getDayTime();
        long intervalDays = Config.COMMON.getSafeInterval();

        // 处理第一次触发
        if (firstTick) {
            firstTick = false;
            lastProcessedTime = currentTime;
            // 设置上一次触发天数为当前天数的前一天
            lastTriggeredDay = (currentTime / 24000) - 1;
            return;
        }

        // 确保时间真正发生了变化
        if (currentTime == lastProcessedTime || intervalDays <= 0) return;

        // 更新处理时间
        lastProcessedTime = currentTime;

        // 计算当前天数
        long currentDay = currentTime / 24000;

        // 确保至少经过了第一天
        if (currentDay <= 0) return;

        // 检查是否满足生成条件：当前天数是间隔的倍数，并且不是上一次触发的天数
        if (currentDay % intervalDays == 0 && currentDay != lastTriggeredDay) {
            // 更新上一次触发的天数
            lastTriggeredDay = currentDay;

            // 激活倒计时（5秒 = 100 ticks）
            cooldown = 100;
            // Reached only when the day number is positive, is a multiple of the interval and
            // differs from the last triggered day. Day 0 therefore never triggers, and with
            // interval 10 day 20 triggers once however many ticks it lasts.
            Custom_100day_boss.LOGGER.info("触发BOSS生成倒计时! 天数: {}, 顺序索引: {}", currentDay, currentOrderIndex);
        }
    }

    /**
     * Clears the static state so the next world in the same process starts from a fresh baseline;
     * currentOrderIndex is left unchanged.
     */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // 重置第一次触发标记
        firstTick = true;
        // 重置倒计时
        cooldown = 0;
        // 重置最后处理时间
        lastProcessedTime = -1;
        // 重置上次触发天数
        lastTriggeredDay = -1;
    }
}
