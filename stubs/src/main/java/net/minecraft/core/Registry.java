// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry of values by id (minimal). */
public interface Registry<T> extends Iterable<T> {
    /** get(ResourceLocation): null when absent */
    T m_7745_(ResourceLocation id);

    /** getKey(value): null when absent */
    ResourceLocation m_7981_(T value);

    /** register(registry, id, value): adds the value and returns it */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
