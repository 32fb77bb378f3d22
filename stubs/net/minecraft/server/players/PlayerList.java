// Stand-in for Minecraft's PlayerList, written for this mod; not the real game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The players online, in the order they joined; the server adds to it. */
    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
