// Stand-in for Minecraft's DefaultedRegistry, written for this mod; not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry whose get gives the entry under its default id for an id it does not hold. */
public class DefaultedRegistry<T> extends Registry<T> {
    private final ResourceLocation defaultId;

    public DefaultedRegistry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    @Override
    public T get(ResourceLocation id) {
        return getOptional(id).orElseGet(() -> super.get(defaultId));
    }
}
