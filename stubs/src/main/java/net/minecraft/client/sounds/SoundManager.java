// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Records the sounds played instead of playing them. */
public class SoundManager {
    /** "id volume pitch" for every sound played, oldest first; the launcher drains it. */
    public final List<String> played = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound.getLocation() + " " + sound.getVolume() + " " + sound.getPitch());
    }
}
