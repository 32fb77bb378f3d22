// Stand-in for Minecraft's ResourceLocation, written for this mod; not the real game.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /** namespace:path, or a path alone in minecraft; null when either part has a character ids may not. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_.\\-/]*")) return null;
        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
