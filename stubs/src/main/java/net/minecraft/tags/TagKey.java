// Stand-in for Minecraft's net.minecraft.tags.TagKey.
package net.minecraft.tags;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag id within a registry (vanilla: a record); equal by registry and location. */
public final class TagKey<T> {
    /** registry */
    public final ResourceKey<? extends Registry<T>> f_203867_;
    /** location */
    public final ResourceLocation f_203868_;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.f_203867_ = registry;
        this.f_203868_ = location;
    }

    /** create(registry, location) */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // New each call, unlike the game, which interns keys: compare with equals, not ==.
        return new TagKey<>(registry, location);
    }

    /** Plain record accessor: the tag id, e.g. minecraft:logs. */
    public ResourceLocation location() { return f_203868_; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TagKey<?> t && f_203867_ == t.f_203867_ && f_203868_.equals(t.f_203868_);
    }

    @Override
    public int hashCode() { return Objects.hash(f_203867_, f_203868_); }

    @Override
    public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
