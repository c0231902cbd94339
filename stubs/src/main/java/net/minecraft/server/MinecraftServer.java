// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/** The integrated server: one overworld kept in a world folder, its players and its commands. */
public class MinecraftServer implements Executor {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final Commands commands = new Commands();
    private final PlayerList playerList;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.playerList = new PlayerList(this, worldFolder.resolve("playerdata"));
    }

    /** Creates the overworld, registers the commands, loads the spawn chunks and fires ServerStartedEvent. */
    public void start() {
        ServerLevel overworld = new ServerLevel(this, Level.f_46428_, worldFolder.resolve("data"));
        levels.put(Level.f_46428_, overworld);
        if (Files.exists(blocksFile())) overworld.loadBlocks(readNbt(blocksFile()));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_(), Commands.CommandSelection.INTEGRATED));
        running = true;
        overworld.loadChunksAround(new ChunkPos(0, 0));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One server tick: the tick events around every level's tick. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Fires ServerStoppingEvent, logs every player out, then saves the levels' data and the overworld's blocks. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        try {
            NbtIo.write(m_129783_().saveBlocks(), blocksFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        running = false;
    }

    /** The overworld's blocks set since generation and its block entities. */
    private Path blocksFile() {
        return worldFolder.resolve("blocks.dat");
    }

    private static CompoundTag readNbt(Path file) {
        try {
            return NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public Path worldFolder() {
        return worldFolder;
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    /** Operator level of a profile (0 for a player who is not an operator). */
    public int m_129944_(GameProfile profile) {
        // Only levels set through setOpLevel count; vanilla reads the ops list and gives the
        // single-player owner level 4.
        return opLevels.getOrDefault(profile.getId(), 0);
    }

    public void setOpLevel(UUID player, int level) {
        opLevels.put(player, level);
    }

    /** Work handed to the server thread runs at once: everything here runs on that one thread. */
    @Override
    public void execute(Runnable task) {
        // Always runs the task at once on the caller's thread; vanilla queues it when called from
        // another thread.
        task.run();
    }
}
