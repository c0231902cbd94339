// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions.
package net.minecraft.core.particles;

/** What a particle is spawned with; toString() is the particle id. */
public interface ParticleOptions {
}
