/*
 * Sends a list of CourseSummary values to the client and hands the decoded list to
 * ClientGolfMenuState.setCourses on the client's work queue. On the wire this is an int count
 * followed by each summary in CourseSummary's own encoding, and decode reads back exactly that
 * many entries.
 */
package com.renrilix.golf.network.packet;

import com.renrilix.golf.client.ClientGolfMenuState;
import com.renrilix.golf.network.dto.CourseSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to client containing the list of golf courses.
 * Used to populate the client-side course selection GUI.
 */
public class ClientboundGolfCourseListPacket {
    private final List<CourseSummary> courses;
    
    public ClientboundGolfCourseListPacket(List<CourseSummary> courses) {
        this.courses = courses;
    }
    
    public static void encode(ClientboundGolfCourseListPacket msg, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many summaries to read; an empty list writes
        // only a zero.
        buf.writeInt(msg.courses.size());
        for (CourseSummary course : msg.courses) {
            CourseSummary.encode(buf, course);
        }
    }
    
    public static ClientboundGolfCourseListPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<CourseSummary> courses = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            courses.add(CourseSummary.decode(buf));
        }
        return new ClientboundGolfCourseListPacket(courses);
    }
    
    public static void handle(ClientboundGolfCourseListPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The call is queued rather than run here, and unsafeRunWhenOn limits it to the client
        // dist, so the server never touches the client menu state.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientGolfMenuState.setCourses(msg.courses)));
        ctx.setPacketHandled(true);
    }
}
