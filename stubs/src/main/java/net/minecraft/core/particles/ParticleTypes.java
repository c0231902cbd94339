// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The particle types the mod names, registered under their vanilla ids. */
public final class ParticleTypes {
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = register("end_rod");

    private ParticleTypes() {
    }

    /** Plain: loads the class so its constants are registered. */
    public static void bootstrap() {
    }

    private static SimpleParticleType register(String name) {
        return Registry.m_122965_(BuiltInRegistries.PARTICLE_TYPE, new ResourceLocation("minecraft", name),
                new SimpleParticleType());
    }
}
