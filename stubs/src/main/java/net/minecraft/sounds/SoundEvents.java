// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * The sounds the mod uses, registered into BuiltInRegistries.f_256894_ under their vanilla ids.
 * SRG-named ones the mod names directly; the plain-named ones it resolves by id.
 */
public final class SoundEvents {
    /** EXPERIENCE_ORB_PICKUP (ball in the cup) */
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    /** GENERIC_SPLASH (ball in water) */
    public static final SoundEvent f_11917_ = register("entity.generic.splash");
    /** PLAYER_ATTACK_STRONG (club swing) */
    public static final SoundEvent f_12316_ = register("entity.player.attack.strong");
    public static final SoundEvent NOTE_BLOCK_BASS = register("block.note_block.bass");
    public static final SoundEvent NOTE_BLOCK_PLING = register("block.note_block.pling");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");

    private SoundEvents() {
    }

    /** Plain: loads the class so its constants are registered. */
    public static void bootstrap() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }
}
