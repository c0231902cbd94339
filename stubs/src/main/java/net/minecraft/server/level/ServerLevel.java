// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerLevel extends Level {
    /** Chunks within this many chunks of a player are loaded. */
    public static final int VIEW_DISTANCE = 2;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<ChunkPos> loadedChunks = new HashSet<>();
    @Nullable
    private ClientLevel clientView;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(new Contents(dimension), false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** The client's view of this level: it shares the blocks, block entities and entities. */
    public ClientLevel clientView() {
        if (clientView == null) clientView = new ClientLevel(contents, this);
        return clientView;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        return getEntityByUuid(id);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        m_7967_(player);
        loadChunksAround(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        removeEntity(player);
    }

    @Override
    public void tick() {
        super.tick();
        for (ServerPlayer player : new ArrayList<>(players)) loadChunksAround(player);
    }

    /** Loads the chunks around a player that were not loaded yet, each firing ChunkEvent.Load. */
    public void loadChunksAround(Entity entity) {
        loadChunksAround(new ChunkPos(entity.m_20183_()));
    }

    public void loadChunksAround(ChunkPos centre) {
        for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
            for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) {
                ChunkPos pos = new ChunkPos(centre.f_45578_ + dx, centre.f_45579_ + dz);
                // Positions are only ever added to loadedChunks, never removed, so unlike vanilla
                // no chunk unloads and ChunkEvent.Unload never fires; each chunk fires Load once
                // per level, however often a player leaves and comes back.
                if (loadedChunks.add(pos)) {
                    LevelChunk chunk = m_6325_(pos.f_45578_, pos.f_45579_);
                    MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
                }
            }
        }
    }

    /** A sound on the server is heard by the client unless its own player made it. */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        if (clientView != null && (except == null || except != clientView.clientPlayer())) {
            clientView.m_6263_(except, x, y, z, sound, source, volume, pitch);
        }
    }
}
