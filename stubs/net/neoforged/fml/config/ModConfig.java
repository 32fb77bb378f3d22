// Stand-in for NeoForge's ModConfig, written for this mod; not the real loader.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileWatcher;

import java.io.IOException;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    /** Reads config/<fileName>, corrects it, posts Loading; a change on disk reads it again and posts Reloading. */
    public void load(Path configDir) throws IOException {
        Path path = configDir.resolve(fileName);
        CommentedFileConfig file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        file.load();
        spec.acceptConfig(file);
        container.getEventBus().post(new ModConfigEvent.Loading(this));
        // Watched only from here on, so the first save above is not taken for an edit.
        FileWatcher.defaultInstance().addWatch(path, () -> {
            file.load();
            spec.acceptConfig(file);
            container.getEventBus().post(new ModConfigEvent.Reloading(this));
        });
    }
}
