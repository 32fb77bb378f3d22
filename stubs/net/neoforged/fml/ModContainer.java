// Stand-in for NeoForge's ModContainer, written for this mod; not the real loader.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus = BusBuilder.builder().build();
    final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, this, fileName));
    }

    <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        // Any class can serve as a key here; in the game an extension point has to implement
        // IExtensionPoint.
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(extensions.get(point)).map(supplier -> point.cast(supplier.get()));
    }
}
