// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Adds the value under the id, replacing what the id held before. */
    void register(ResourceLocation key, V value);

    /** The value under the id, or null. */
    V getValue(ResourceLocation key);

    /** The id of the value, or null. */
    ResourceLocation getKey(V value);
}
