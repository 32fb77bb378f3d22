// Stand-in for Minecraft's CompoundTag, written for this mod; not the real game.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    /** False when the key is missing or holds no boolean, as the game reads it. */
    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Long value ? value : 0L;
    }
}
