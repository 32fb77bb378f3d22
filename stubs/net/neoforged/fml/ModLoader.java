// Stand-in for NeoForge's mod loading, written for this mod; not the real loader.
package net.neoforged.fml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

public class ModLoader {
    /** The game directory: the working directory unless the gameDir property names another. */
    public static Path gameDir() {
        return Path.of(System.getProperty("gameDir", "."));
    }

    /**
     * Builds the mod's container, calls the mod's constructor with it active, then loads each config
     * that the constructor registered.
     */
    public static ModContainer load(Class<?> modClass, Dist dist) throws ReflectiveOperationException, IOException {
        FMLEnvironment.dist = dist;
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        Language.load(container.getModId());
        ModLoadingContext.get().setActiveContainer(container);
        try {
            modClass.getConstructor().newInstance();
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        Path configDir = Files.createDirectories(gameDir().resolve("config"));
        for (ModConfig config : container.configs) {
            config.load(configDir);
        }
        return container;
    }
}
