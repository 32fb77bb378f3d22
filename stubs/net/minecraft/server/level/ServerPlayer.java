// Stand-in for Minecraft's ServerPlayer, written for this mod; not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;
    /** Every chat line this player was sent, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** The boss bars this player is shown. */
    public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(EntityType.PLAYER, level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
        setCustomName(Component.literal(name));
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    /** Moves the player; into another level it leaves the one it is in and joins the other. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        if (from != level) {
            from.removeEntity(this, true);
            setLevel(level);
        }
        setPos(x, y, z);
        setRot(yRot, xRot);
        if (from != level) level.addFreshEntity(this);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        StringBuilder line = new StringBuilder(message.getString());
        appendClickCommands(message, line);
        display(line.toString());
    }

    private static void appendClickCommands(Component component, StringBuilder line) {
        if (component.getStyle().getClickEvent() != null) {
            line.append("  [click: ").append(component.getStyle().getClickEvent().getValue()).append(']');
        }
        if (component instanceof MutableComponent mutable) {
            for (Object arg : mutable.getArgs()) {
                if (arg instanceof Component child) appendClickCommands(child, line);
            }
        }
    }

    /** What this player's screen shows, printed by the server where it has an output. */
    public void display(String line) {
        server.print("[" + getName().getString() + "] " + line);
    }
}
