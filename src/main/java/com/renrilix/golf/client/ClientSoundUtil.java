package com.renrilix.golf.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ClientSoundUtil {
    private static SoundEvent resolve(String soundId) {
        // ResourceLocation.parse throws on a malformed id, so callers pass full "namespace:path"
        // strings.
        return BuiltInRegistries.f_256894_.m_7745_(ResourceLocation.parse(soundId));
    }

    /**
     * Play a UI-style sound with the given volume and pitch.
     * Does nothing if the sound manager or the sound event is unavailable.
     */
    public static void playUi(String soundId, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91106_() == null) return;
        var se = resolve(soundId);
        if (se != null) {
            // Pitch goes before volume in this call, matching the factory's parameter order.
            // Swapping them would change both loudness and tone.
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(se, pitch, volume));
        }
    }
}
