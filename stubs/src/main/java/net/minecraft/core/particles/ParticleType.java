// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public abstract class ParticleType<T extends ParticleOptions> {
    /** Plain: this type's id in BuiltInRegistries.PARTICLE_TYPE (null if unregistered). */
    public ResourceLocation getId() {
        return BuiltInRegistries.PARTICLE_TYPE.m_7981_(this);
    }

    @Override
    public String toString() { return String.valueOf(getId()); }
}
