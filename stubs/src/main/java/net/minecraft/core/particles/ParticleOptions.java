// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions.
package net.minecraft.core.particles;

/** What a particle is spawned with; toString() is the particle id. */
public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();

    /** writeToString: the particle id, e.g. "minecraft:end_rod" */
    String m_5942_();
}
