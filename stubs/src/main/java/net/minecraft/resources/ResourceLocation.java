// Stand-in for the host: a namespaced id.
package net.minecraft.resources;

/**
 * Ids are not checked here, unlike Minecraft, which throws on characters outside the allowed set.
 */
public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
