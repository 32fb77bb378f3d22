// Stand-in for NeoForge's ServerTickEvent, written for this mod; not the real loader.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    /** Posted after the server and all its levels have ticked; the mod reads nothing from it. */
    public static class Post extends ServerTickEvent {
    }
}
