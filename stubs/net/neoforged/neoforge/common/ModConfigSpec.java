// Stand-in for NeoForge's ModConfigSpec, written for this mod; not the real loader.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.neoforged.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/** Entries, defaults and ranges are checked by night-config's ConfigSpec; comments are written beside them. */
public class ModConfigSpec implements IConfigSpec {
    private final ConfigSpec spec;
    private final Map<List<String>, Object> defaults;
    private final Map<List<String>, String> comments;
    private CommentedFileConfig config;

    private ModConfigSpec(ConfigSpec spec, Map<List<String>, Object> defaults, Map<List<String>, String> comments) {
        this.spec = spec;
        this.defaults = defaults;
        this.comments = comments;
    }

    @Override
    public synchronized void acceptConfig(CommentedFileConfig config) {
        // Missing entries are added first, in the order they were defined, so the file keeps that order.
        boolean changed = false;
        for (Map.Entry<List<String>, Object> entry : defaults.entrySet()) {
            changed |= config.add(entry.getKey(), entry.getValue());
        }
        changed |= spec.correct(config) > 0;
        for (Map.Entry<List<String>, String> comment : comments.entrySet()) {
            changed |= !comment.getValue().equals(config.getComment(comment.getKey()));
            config.setComment(comment.getKey(), comment.getValue());
        }
        this.config = config;
        if (changed) config.save();
    }

    public synchronized void save() {
        config.save();
    }

    public static class Builder {
        private final ConfigSpec spec = new ConfigSpec();
        private final Map<List<String>, Object> defaults = new LinkedHashMap<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /** The key a config screen would show; this stand-in has no screen of its own that reads it. */
        public Builder translation(String key) {
            return this;
        }

        /**
         * A dotted name stays one key here; NeoForge splits it at the dots into nested sections,
         * and define does the same with its names.
         */
        public Builder push(String name) {
            currentPath.add(name);
            takeComment(currentPath);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> takeComment(List<String> path) {
            List<String> fullPath = List.copyOf(path);
            if (comment != null && !comment.isEmpty()) comments.put(fullPath, comment);
            comment = null;
            return fullPath;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return takeComment(path);
        }

        private <V, C extends ConfigValue<V>> C add(C value, Object defaultValue) {
            defaults.put(((ConfigValue<?>) value).path, defaultValue);
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            List<String> path = path(name);
            spec.define(path, defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
            return add(new ConfigValue<>(path), defaultValue);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = path(name);
            spec.define(path, defaultValue, o -> o instanceof Boolean);
            return add(new BooleanValue(path), defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            List<String> path = path(name);
            // Night-config's correct puts an out-of-range value back to the default, so 500 in a
            // range of 0 to 100 becomes the default; NeoForge's own spec would clamp it to 100.
            spec.defineInRange(path, defaultValue, min, max);
            return add(new IntValue(path), defaultValue);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            ModConfigSpec built = new ModConfigSpec(spec, defaults, comments);
            values.forEach(value -> value.spec = built);
            return Pair.of(holder, built);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private ModConfigSpec spec;

        ConfigValue(List<String> path) {
            this.path = path;
        }

        public T get() {
            synchronized (spec) {
                // Fails with a NullPointerException before the file is loaded; NeoForge's
                // ConfigValue throws an IllegalStateException then, and it caches the value it
                // reads.
                return spec.config.get(path);
            }
        }

        public void set(T value) {
            synchronized (spec) {
                spec.config.set(path, value);
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path) {
            super(path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path) {
            super(path);
        }
    }
}
