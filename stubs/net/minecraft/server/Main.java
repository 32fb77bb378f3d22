// Stand-in for Minecraft's dedicated server start, written for this mod; not the real game.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.electronwill.nightconfig.core.file.FileWatcher;

import cyreto.Custom_100day_boss;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod, starts a server with one op player, Dev, and ticks it 20 times a second; each console
 * line is a command that Dev types. At the end of input the server stops.
 */
public class Main {
    private static final String END = new String("end of input");

    public static void main(String[] args) throws Exception {
        ModLoader.load(Custom_100day_boss.class, Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        server.output = System.out::println;
        server.start();
        ServerPlayer dev = server.addPlayer("Dev", 4, Level.OVERWORLD, 0, 64, 0);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) input.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            input.add(END);
        }, "Console");
        console.setDaemon(true);
        console.start();

        long nextTick = System.nanoTime();
        while (true) {
            for (String line; (line = input.poll()) != null; ) {
                if (line == END) {
                    server.stop();
                    FileWatcher.defaultInstance().stop();
                    return;
                }
                if (!line.isBlank()) server.runCommand(dev.createCommandSourceStack(), line.trim());
            }
            server.tickServer();
            nextTick += TimeUnit.MILLISECONDS.toNanos(50);
            long wait = nextTick - System.nanoTime();
            if (wait > 0) TimeUnit.NANOSECONDS.sleep(wait);
        }
    }
}
