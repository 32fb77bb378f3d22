// Stand-in for Minecraft's MinecraftServer, written for this mod; not the real game.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** A server with an overworld and a nether on flat ground, ticked by whoever runs it. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    /** The overworld's day time, which all levels read. */
    public long dayTime;
    /** Where what players see is printed; none when null. */
    public Consumer<String> output;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        dispatcher.register(Commands.literal("time").requires(source -> source.hasPermission(2))
                .then(Commands.literal("set").then(Commands.argument("ticks", StringArgumentType.string())
                        .executes(ctx -> {
                            String ticks = StringArgumentType.getString(ctx, "ticks");
                            if (!ticks.matches("\\d{1,18}")) throw new CommandSyntaxException("Invalid time: " + ticks);
                            getLevel(Level.OVERWORLD).setDayTime(Long.parseLong(ticks));
                            ctx.getSource().sendSuccess(() -> Component.literal("Set the time to " + ticks), true);
                            return 1;
                        }))));
    }

    /** Lets the mods register their commands, then tells them the server is starting. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    public ServerPlayer addPlayer(String name, int permissionLevel, ResourceKey<Level> dimension, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, getLevel(dimension), name, permissionLevel);
        player.setPos(x, y, z);
        playerList.getPlayers().add(player);
        player.serverLevel().addFreshEntity(player);
        return player;
    }

    /** The player disconnects: PlayerLoggedOutEvent, then it leaves the list and its level. */
    public void removePlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.getPlayers().remove(player);
        player.serverLevel().removeEntity(player, true);
    }

    /** One server tick: each level ticks, then ServerTickEvent.Post. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    /** Runs a command line (a leading '/' allowed); what goes wrong is shown to the source as an error. */
    public int runCommand(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    public void print(String line) {
        if (output != null) output.accept(line);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }
}
