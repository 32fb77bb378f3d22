// Stand-in for Minecraft's Language, written for this mod; not the real game.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The English translations of every loaded mod, from assets/<modid>/lang/en_us.json. */
public class Language {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    public static void load(String namespace) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The translation of the key, or the key itself when there is none. */
    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
