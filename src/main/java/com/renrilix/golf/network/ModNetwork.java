/*
 * Sets up the mod's single network channel and registers each packet type with its encoder,
 * decoder and handler. It also offers helpers to send to one player or to every player tracking a
 * chunk. Message ids come from registration order, so register must run in the same order on both
 * sides before any packet is sent.
 */
package com.renrilix.golf.network;

import com.renrilix.golf.network.packet.ClientboundEditWandSoundPacket;
import com.renrilix.golf.network.packet.ClientboundGolfCourseListPacket;
import com.renrilix.golf.network.packet.ClientboundGolfHudPacket;
import com.renrilix.golf.network.packet.ScoreboardUpdatePacket;
import com.renrilix.golf.network.packet.ServerboundGolfMenuActionPacket;
import com.renrilix.golf.network.packet.ServerboundRequestCourseListPacket;
import com.renrilix.golf.network.packet.ServerboundStrikeShotPacket;
import com.renrilix.golf.network.packet.ServerboundSwingGolfClubPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server accept each other only when both report the protocol string "1"; changing
     * it on one side alone makes the sides refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("pastlandsgolf", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Counter behind nextId, starting at 0; register numbers its messages with its own local
     * counter instead.
     */
    private static int packetId = 0;

    public static void register() {
        // Ids follow the order of the nine calls below, from 0 to 8. Inserting or reordering a
        // registration shifts every later id, and both sides must use the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, ServerboundSwingGolfClubPacket.class,
                ServerboundSwingGolfClubPacket::encode,
                ServerboundSwingGolfClubPacket::decode,
                ServerboundSwingGolfClubPacket::handle);
        
        // This packet decodes through its constructor taking the buffer rather than through a
        // static decode method.
        CHANNEL.registerMessage(id++, ClientboundGolfHudPacket.class,
                ClientboundGolfHudPacket::encode,
                ClientboundGolfHudPacket::new,
                ClientboundGolfHudPacket::handle);
        
        // Scoreboard sync packet (for scoreboard UI)
        CHANNEL.registerMessage(id++, ScoreboardUpdatePacket.class,
                ScoreboardUpdatePacket::encode,
                ScoreboardUpdatePacket::decode,
                ScoreboardUpdatePacket::handle);
                
        // Scoreboard Sync (for Course Scoreboard UI)
        CHANNEL.registerMessage(id++, GolfScoreboardSyncPacket.class,
                GolfScoreboardSyncPacket::encode,
                GolfScoreboardSyncPacket::decode,
                GolfScoreboardSyncPacket::handle);
                
        // Course List Request (Client -> Server)
        CHANNEL.registerMessage(id++, ServerboundRequestCourseListPacket.class,
                ServerboundRequestCourseListPacket::encode,
                ServerboundRequestCourseListPacket::decode,
                ServerboundRequestCourseListPacket::handle);
                
        // Course List Response (Server -> Client)
        CHANNEL.registerMessage(id++, ClientboundGolfCourseListPacket.class,
                ClientboundGolfCourseListPacket::encode,
                ClientboundGolfCourseListPacket::decode,
                ClientboundGolfCourseListPacket::handle);
        
        // Menu action packet (Client -> Server)
        CHANNEL.registerMessage(id++, ServerboundGolfMenuActionPacket.class,
                ServerboundGolfMenuActionPacket::encode,
                ServerboundGolfMenuActionPacket::decode,
                ServerboundGolfMenuActionPacket::handle);
        
        // Strike shot packet (Client -> Server)
        CHANNEL.registerMessage(id++, ServerboundStrikeShotPacket.class,
                ServerboundStrikeShotPacket::encode,
                ServerboundStrikeShotPacket::decode,
                ServerboundStrikeShotPacket::handle);
        
        // Edit wand sound packet (Server -> Client)
        CHANNEL.registerMessage(id++, ClientboundEditWandSoundPacket.class,
                ClientboundEditWandSoundPacket::encode,
                ClientboundEditWandSoundPacket::decode,
                ClientboundEditWandSoundPacket::handle);
    }

    public static void sendToPlayer(ServerPlayer player, Object msg) {
        // Sends msg to this one player only; msg must be an instance of a class registered above.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToAllTracking(Object msg, ServerLevel level, BlockPos pos) {
        // Reaches every player tracking the chunk that contains pos in the given level; the chunk
        // is looked up when the send happens.
        CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)), msg);
    }

    private static int nextId() {
        // Returns the current value and then increments it, so the first call yields 0.
        return packetId++;
    }
}
