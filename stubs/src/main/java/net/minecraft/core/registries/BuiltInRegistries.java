// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** The built-in registries the stand-in fills: sound events and particle types. */
public final class BuiltInRegistries {
    /** SOUND_EVENT, filled by SoundEvents */
    public static final Registry<SoundEvent> f_256894_;
    /** Plain: PARTICLE_TYPE, filled by ParticleTypes */
    public static final Registry<ParticleType<?>> PARTICLE_TYPE;

    static {
        f_256894_ = new MappedRegistry<>(Registries.SOUND_EVENT);
        PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
        // Fill them: these classes register their constants here when first loaded.
        SoundEvents.bootstrap();
        ParticleTypes.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
