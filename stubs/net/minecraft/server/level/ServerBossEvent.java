// Stand-in for Minecraft's ServerBossEvent, written for this mod; not the real game.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server: every change is shown to the players it is shown to. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    private void broadcast(String change) {
        if (visible) players.forEach(player -> player.display("boss bar " + change + ": " + describe()));
    }

    public void addPlayer(ServerPlayer player) {
        if (!players.add(player)) return;
        player.bossBars.add(this);
        if (visible) player.display("boss bar shown: " + describe());
    }

    public void removePlayer(ServerPlayer player) {
        if (!players.remove(player)) return;
        player.bossBars.remove(this);
        if (visible) player.display("boss bar hidden: " + getName().getString());
    }

    public void removeAllPlayers() {
        for (ServerPlayer player : Set.copyOf(players)) removePlayer(player);
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            players.forEach(player -> player.display("boss bar " + (visible ? "shown" : "hidden") + ": " + describe()));
        }
    }

    @Override
    public void setName(Component name) {
        super.setName(name);
        broadcast("changed");
    }

    @Override
    public void setProgress(float progress) {
        // Reports every call, even one with the same value, unlike Minecraft's ServerBossEvent,
        // which sends an update only when the name or progress actually changes.
        super.setProgress(progress);
        broadcast("changed");
    }
}
