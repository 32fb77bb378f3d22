// Stand-in for NeoForge's ServerStoppingEvent, written for this mod; not the real loader.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted once when the server stops; the mod reads nothing from it. */
public class ServerStoppingEvent extends Event {
}
