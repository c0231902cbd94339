// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A registry kept as two maps, id to value and value to id, in registration order. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        V old = byKey.put(key, value);
        if (old != null) {
            byValue.remove(old);
        }
        byValue.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    /** Drops every entry outside the minecraft namespace (the mods' entries), keeping the vanilla ones. */
    public synchronized void removeModEntries() {
        byKey.entrySet().removeIf(e -> {
            if (e.getKey().toString().startsWith("minecraft:")) {
                return false;
            }
            byValue.remove(e.getValue());
            return true;
        });
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + "]";
    }
}
