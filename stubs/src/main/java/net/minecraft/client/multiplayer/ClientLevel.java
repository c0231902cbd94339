// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's view of the integrated server's level: same contents, seen from the client side. */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(Contents contents, ServerLevel server) {
        super(contents, true);
        this.server = server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return server.m_6907_();
    }

    @Nullable
    public Player clientPlayer() {
        return Minecraft.m_91087_().f_91074_;
    }

    /** Plays the sound through the client's sound manager. */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Position and except are ignored. Minecraft plays the sound at the position, and only
        // when except is the client player.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
    }
}
