// Stand-in for Minecraft's Registry, written for this mod; not the real game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        entries.put(id, value);
        return value;
    }

    /** The entry under that id, or null when there is none. */
    public T get(ResourceLocation id) {
        return entries.get(id);
    }

    /** The entry under that id, or empty when there is none. */
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }
}
