// Stand-in for NeoForge's ModLoadingContext, written for this mod; not the real loader.
package net.neoforged.fml;

import java.util.function.Supplier;

/**
 * One context shared by all threads here; NeoForge keeps one per thread.
 */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        activeContainer.registerExtensionPoint(point, extension);
    }
}
