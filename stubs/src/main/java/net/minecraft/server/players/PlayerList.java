// Stand-in for Minecraft's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players online, with their data saved in {@code playerdata/<uuid>.dat} between visits. */
public class PlayerList {
    private final MinecraftServer server;
    private final Path playerDataFolder;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path playerDataFolder) {
        this.server = server;
        this.playerDataFolder = playerDataFolder;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.m_240418_(message, overlay);
    }

    /** Logs a player in: see {@link #createPlayer} and {@link #placeNewPlayer}. */
    public ServerPlayer login(GameProfile profile) {
        ServerPlayer player = createPlayer(profile);
        placeNewPlayer(player);
        return player;
    }

    /** A player at the world spawn, or where their saved data says. */
    public ServerPlayer createPlayer(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        player.m_6034_(0.5, 64, 0.5);
        Path file = dataFile(profile.getId());
        if (Files.exists(file)) {
            try {
                player.load(NbtIo.read(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return player;
    }

    /** Puts the player into the world and fires PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().addPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Fires PlayerLoggedOutEvent, saves the player's data and takes them out of the world. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        players.remove(player);
        player.m_284548_().removePlayer(player);
    }

    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) m_11286_(player);
    }

    /**
     * Replaces a player by a fresh copy, as after death or on the way back from the End
     * ({@code keepEverything}); PlayerEvent.Clone lets mods carry their data over.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.m_284548_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        // The copy keeps the old player's position; vanilla moves a player respawning after death
        // to their respawn point.
        fresh.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        level.removePlayer(old);
        players.set(players.indexOf(old), fresh);
        level.addPlayer(fresh);
        return fresh;
    }

    public void save(ServerPlayer player) {
        try {
            Files.createDirectories(playerDataFolder);
            NbtIo.write(player.saveWithoutId(new CompoundTag()), dataFile(player.m_20148_()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path dataFile(UUID id) {
        return playerDataFolder.resolve(id + ".dat");
    }
}
