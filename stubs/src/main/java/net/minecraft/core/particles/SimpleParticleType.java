// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType.
package net.minecraft.core.particles;

/** A particle type without options: it is its own options. toString() is its id. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
