package com.renrilix.golf;

import com.mojang.logging.LogUtils;
import com.renrilix.golf.block.CupBlock;
import com.renrilix.golf.block.GolfScoreboardBlock;
import com.renrilix.golf.command.GolfCommands;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.entity.GolfMarkerEntity;
import com.renrilix.golf.game.GolfMarkerHelper;
import com.renrilix.golf.network.GolfScoreboardSyncPacket;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.permission.GolfPermissions;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.registry.ModBlockEntities;
import com.renrilix.golf.registry.ModBlocks;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.registry.ModItems;
import com.renrilix.golf.registry.ModMenus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(RenrilixGolf.MOD_ID)
public class RenrilixGolf {
    public static final String MOD_ID = "pastlandsgolf";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RenrilixGolf(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModMenus.register(modBus);
        modBus.addListener(this::commonSetup);
        // Registering the instance picks up the non-static @SubscribeEvent methods of this class,
        // while registering a Class picks up only static ones.
        forgeBus.register(this);
        forgeBus.register(GolfPermissions.class);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run off the main thread, so enqueueWork moves the network registration
        // onto it.
        event.enqueueWork(() -> {
            ModNetwork.register();
            LOGGER.info("ModNetwork registered");
        });
        LOGGER.info("Renrilix Golf mod loaded");
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        GolfCommands.register(event.getDispatcher(), event.getCommandSelection());
    }
    
    /**
     * Server tick event to update course timers and golf sessions.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires this event in both START and END phases, so filtering to END runs sessions
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        if (event.getServer() != null) {
            for (ServerLevel level : event.getServer().m_129785_()) {
                // Use level-specific GolfCourseManager
                GolfCourseManager manager = GolfCourseManager.get(level);
                manager.tickAllSessions(level);
            }
        }
    }

    /**
     * When a player joins, send them the current state of all scoreboards.
     * This ensures golf scoreboards populate immediately when entering a world.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            if (level == null) return;
            
            // Deferred onto the server task queue instead of running inside the login event
            // itself.
            level.m_7654_().execute(() -> {
                // Course data is always read from the overworld, whatever level the player joined
                // in.
                ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
                if (overworld == null) return;
                
                // Send scoreboard updates for all courses to this player
                GolfCourseManager manager = GolfCourseManager.get(overworld);
                for (String courseId : manager.getAllCourseIds()) {
                    GolfScoreboardBlock.sendScoreboardUpdateToPlayer(player, courseId);
                }
            });
        }
    }

    /**
     * On logout, remove the player from the scoreboard and their active course session,
     * then rebroadcast the affected course scoreboards.
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            if (level == null) return;

            // Remove the player from the scoreboard (every course where he had a row is rebroadcast below)
            GolfScoreboardData scoreboard = GolfScoreboardData.get(level);
            Set<String> affectedCourses = new HashSet<>();
            for (String courseId : scoreboard.getCourseIds()) {
                // Collected before removePlayer, since once the rows are gone the courses the
                // player appeared on can no longer be found.
                if (scoreboard.getTopPlayers(courseId, 0).stream().anyMatch(e -> e.playerId.equals(player.m_20148_()))) affectedCourses.add(courseId);
            }
            scoreboard.removePlayer(player.m_20148_());

            // While the others are updated the leaving player (still in the level) no longer counts as live
            // on the course; the course is given back below so the round can be resumed after the next login
            String leftCourseId = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).map(PlayerGolfData::getActiveCourseId).orElse("");
            player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> d.setActiveCourseId(""));

            // The session manager lives on the overworld, while markers are removed from the
            // player's own level.
            ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
            if (overworld != null) {
                GolfCourseManager manager = GolfCourseManager.get(overworld);
                player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent((PlayerGolfData data) -> {
                    GolfMarkerHelper.removeMarker(level, data);
                    if (!leftCourseId.isEmpty()) {
                        GolfCourseManager.CourseSession session = manager.getSession(leftCourseId);
                        if (session != null) {
                            session.removePlayer(player.m_20148_(), overworld);
                            // Advance only when players remain and every remaining seat has
                            // finished, so one player leaving does not stall the hole for the
                            // others.
                            if (session.isActive() && !session.isEmpty() && session.areAllActiveSeatsFinished(overworld)) {
                                CupBlock.advanceSessionHole(overworld, session, leftCourseId, manager.getHole(leftCourseId, session.getSessionHoleId()), data.getStrokesThisHole());
                            }
                            // HUD sync runs before removeSessionIfEmpty so that players are
                            // updated while the session still exists.
                            GolfCourseManager.syncSessionHudForAll(overworld, leftCourseId);
                            manager.removeSessionIfEmpty(leftCourseId);
                        }
                    }
                });
            }

            // A course is broadcast even if the player had no scoreboard row on it, so its live
            // session view refreshes for the others.
            player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent((PlayerGolfData data) -> {
                if (!leftCourseId.isEmpty()) {
                    affectedCourses.add(leftCourseId);
                }
            });

            for (String courseId : affectedCourses) {
                GolfScoreboardSyncPacket.broadcastCourse(level, courseId, scoreboard);
            }
            // Must stay last: restoring it earlier would let the hole advance and HUD sync above
            // count the leaving player as still on the course.
            player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> d.setActiveCourseId(leftCourseId));
        }
    }

    /**
     * Remove any marker entities when a chunk loads.
     * This handles markers that may have been saved with chunks from a previous session.
     */
    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        
        // Get the chunk that was just loaded
        ChunkAccess chunkAccess = event.getChunk();
        if (!(chunkAccess instanceof LevelChunk chunk)) return;
        
        // Calculate the bounding box for this chunk
        BlockPos chunkPos = chunk.m_7697_().m_45615_();
        // Covers the full 16x16 chunk column between fixed heights -64 and 320, and markers
        // outside that range are not found. For example, a chunk whose origin is x=32, z=-16 gives
        // x 32..48 and z -16..0.
        AABB chunkAABB = new AABB(
            chunkPos.m_123341_(), -64, chunkPos.m_123343_(),
            chunkPos.m_123341_() + 16, 320, chunkPos.m_123343_() + 16
        );
        
        // Find and remove any GolfMarkerEntity instances in this chunk
        List<GolfMarkerEntity> markers = level.m_45976_(GolfMarkerEntity.class, chunkAABB);
        int removed = 0;
        for (GolfMarkerEntity marker : markers) {
            marker.m_146870_();
            removed++;
        }
        
        if (removed > 0) {
            LOGGER.debug("[RenrilixGolf] Removed {} marker entities from chunk ({}, {}) on load", 
                    removed, chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_);
        }
    }

    /**
     * Clean up stray marker entities when the server starts.
     * This ensures markers from previous sessions or crashes are removed.
     */
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        if (event.getServer() == null) return;
        
        int totalRemoved = 0;
        
        // Clean up markers in all dimensions
        for (ServerLevel level : event.getServer().m_129785_()) {
            // Search for GolfMarkerEntity instances within the world border
            double size = level.m_6857_().m_61959_();
            double centerX = level.m_6857_().m_6347_();
            double centerZ = level.m_6857_().m_6345_();
            
            // Box spans the world border square. For example, size 1000 centred at 0,0 gives x and
            // z from -500 to 500, using the same fixed height range as chunk loads.
            AABB searchArea = new AABB(
                centerX - size / 2, -64, centerZ - size / 2,
                centerX + size / 2, 320, centerZ + size / 2
            );
            
            List<GolfMarkerEntity> markers = level.m_45976_(GolfMarkerEntity.class, searchArea);
            int removed = 0;
            for (GolfMarkerEntity marker : markers) {
                marker.m_146870_();
                removed++;
            }
            
            totalRemoved += removed;
            if (removed > 0) {
                LOGGER.info("[RenrilixGolf] Removed {} stray marker entities from {} on server start", 
                        removed, level.m_46472_().m_135782_());
            }
        }
        
        if (totalRemoved > 0) {
            LOGGER.info("[RenrilixGolf] Cleanup complete: Removed {} total stray marker entities on server start", 
                    totalRemoved);
        }
    }

    /**
     * Flush all pending data writes when the server stops.
     */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        if (event.getServer() == null) return;

        // Only the overworld's manager is flushed, even though ticks use a manager for each level.
        ServerLevel overworld = event.getServer().m_129880_(Level.f_46428_);
        if (overworld != null) {
            GolfCourseManager.flushSaveNow(overworld);
        }
    }
}
