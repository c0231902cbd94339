package com.renrilix.golf.network.packet;

import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfHole;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.dto.CourseSummary;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server to request the list of available courses.
 * No payload - the server will send the list in response.
 */
public class ServerboundRequestCourseListPacket {
    
    /**
     * Creates a new request course list packet.
     * No data to encode.
     */
    public ServerboundRequestCourseListPacket() {
    }
    
    /**
     * Encodes this packet into a buffer.
     * No data to encode.
     */
    public static void encode(ServerboundRequestCourseListPacket msg, FriendlyByteBuf buf) {
        // No payload
    }
    
    /**
     * Decodes this packet from a buffer.
     */
    public static ServerboundRequestCourseListPacket decode(FriendlyByteBuf buf) {
        // Nothing is read from the buffer because the request carries no fields.
        return new ServerboundRequestCourseListPacket();
    }
    
    /**
     * Handles this packet on the server side.
     * Gets all courses and their summaries, then sends a ClientboundGolfCourseListPacket back.
     */
    public static void handle(ServerboundRequestCourseListPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The course data is read inside queued work rather than on the network thread that
        // delivered the packet.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            
            MinecraftServer server = player.m_20194_();
            // If the server or course manager is missing, no response is sent at all.
            if (server == null) {
                return;
            }
            
            GolfCourseManager manager = GolfCourseManager.getForOverworld(server);
            if (manager == null) {
                return;
            }
            
            // Get all courses and build summaries
            List<CourseSummary> summaries = new ArrayList<>();
            
            for (String courseId : manager.getAllCourseIds()) {
                // Count and par both come from the same copied list, so they always describe the
                // same holes. Pars 3, 4 and 5 give holeCount 3 and parTotal 12.
                List<GolfHole> holes = new ArrayList<>(manager.getHolesForCourse(courseId));
                int holeCount = holes.size();
                int parTotal = holes.stream().mapToInt(GolfHole::getPar).sum();
                
                summaries.add(new CourseSummary(courseId, holeCount, parTotal));
            }
            
            // Sort by course ID for consistent ordering
            summaries.sort(Comparator.comparing(CourseSummary::getCourseId));
            
            // Send response packet back to client
            ClientboundGolfCourseListPacket response = new ClientboundGolfCourseListPacket(summaries);
            ModNetwork.sendToPlayer(player, response);
        });
        
        ctx.setPacketHandled(true);
    }
}
