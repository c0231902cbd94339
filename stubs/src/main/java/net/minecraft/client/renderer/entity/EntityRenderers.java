// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers.
package net.minecraft.client.renderer.entity;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Renderer providers by entity type; renderers are created on first use (after the layers are registered). */
public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new IdentityHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new IdentityHashMap<>();

    private EntityRenderers() {}

    /** register */
    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** The renderer for this type (created once), or null if none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> rendererFor(EntityType<?> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) return null;
        // Created on first use, while Minecraft creates every renderer at resource reload.
        return (EntityRenderer<T>) RENDERERS.computeIfAbsent(type, t -> provider.create(
                new EntityRendererProvider.Context(EntityModelSet.INSTANCE)));
    }

    /** Forgets every registration (a new mod load registers again). */
    public static void clear() {
        PROVIDERS.clear();
        RENDERERS.clear();
    }
}
