/*
 * Carries a snapshot of the golf HUD from server to client: hole id and name, par, per-hole and
 * total strokes, total par, club profile name, cup coordinates, two text lines, a message tick
 * count and a water hazard flag. One constructor builds it from values and the other reads it from
 * a buffer. encode writes the same fields in the same order as that buffer constructor reads them,
 * so the two must change together. handle logs the values, then queues ClientGolfHudState.update
 * on the client with every field.
 */
package com.renrilix.golf.network.packet;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.client.ClientGolfHudState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Handles synchronizing golf-related HUD state between the server and client.
 *
 * This packet updates client-side fields like current hole, strokes, par,
 * hazards, and cup position for display in the golf HUD overlay.
 */
public class ClientboundGolfHudPacket {

    private final int activeHoleId;
    private final String holeName;
    private final int par;
    private final int strokes;
    private final int totalStrokes;
    private final int totalPar;
    private final String clubProfileName;
    /**
     * The cup's block coordinates are kept and sent as three separate ints.
     */
    private final int cupX, cupY, cupZ;
    private final boolean waterHazard;
    private final String statusLine;
    private final String roundLine;
    private final int messageTicks;

    public ClientboundGolfHudPacket(int activeHoleId, String holeName, int par, int strokes,
                                   int totalStrokes, int totalPar, String clubProfileName,
                                   int cupX, int cupY, int cupZ, String statusLine, String roundLine, int messageTicks, boolean waterHazard) {
        this.activeHoleId = activeHoleId;
        this.holeName = holeName;
        this.par = par;
        this.strokes = strokes;
        this.totalStrokes = totalStrokes;
        this.totalPar = totalPar;
        this.clubProfileName = clubProfileName;
        this.cupX = cupX;
        this.cupY = cupY;
        this.cupZ = cupZ;
        // Null status and round lines become empty strings here, so later code sees non-null
        // values; holeName and clubProfileName are stored as given.
        this.statusLine = statusLine != null ? statusLine : "";
        this.roundLine = roundLine != null ? roundLine : "";
        this.messageTicks = messageTicks;
        this.waterHazard = waterHazard;
    }

    /**
     * Reads fields in the exact order encode writes them, and each string limit (64, 32, 256) must
     * match the one encode uses for that field.
     */
    public ClientboundGolfHudPacket(FriendlyByteBuf buf) {
        this.activeHoleId = buf.readInt();
        this.holeName = buf.m_130136_(64);
        this.par = buf.readInt();
        this.strokes = buf.readInt();
        this.totalStrokes = buf.readInt();
        this.totalPar = buf.readInt();
        this.clubProfileName = buf.m_130136_(32);
        this.cupX = buf.readInt();
        this.cupY = buf.readInt();
        this.cupZ = buf.readInt();
        this.statusLine = buf.m_130136_(256);
        this.roundLine = buf.m_130136_(256);
        this.messageTicks = buf.readInt();
        this.waterHazard = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(activeHoleId);
        buf.m_130072_(holeName, 64);
        buf.writeInt(par);
        buf.writeInt(strokes);
        buf.writeInt(totalStrokes);
        buf.writeInt(totalPar);
        // A null club profile name is sent as an empty string, so the client receives empty text
        // rather than failing on null.
        buf.m_130072_(clubProfileName != null ? clubProfileName : "", 32);
        buf.writeInt(cupX);
        buf.writeInt(cupY);
        buf.writeInt(cupZ);
        buf.m_130072_(statusLine != null ? statusLine : "", 256);
        buf.m_130072_(roundLine != null ? roundLine : "", 256);
        buf.writeInt(messageTicks);
        // The boolean goes last, matching the final read in the buffer constructor.
        buf.writeBoolean(waterHazard);
    }

    /**
     * Logs the received values and defers the HUD state update to the client.
     */
    public static void handle(ClientboundGolfHudPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // This logging runs before any work is queued and only reads the packet's own fields, so
        // it touches no client-only class.
        RenrilixGolf.LOGGER.info(
            "ClientboundGolfHudPacket.handle called with: activeHoleId={}, holeName='{}', par={}, strokes={}, totalStrokes={}, totalPar={}, clubProfileName='{}', cupPos=({}, {}, {})",
            msg.activeHoleId, msg.holeName, msg.par, msg.strokes, msg.totalStrokes, msg.totalPar, msg.clubProfileName, msg.cupX, msg.cupY, msg.cupZ);
        // No-op on server: don't touch client-only classes in the server handle path.

        // Defer any client-specific work to the client thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            RenrilixGolf.LOGGER.info("ClientboundGolfHudPacket: Updating ClientGolfHudState on client");
            // Client-side update - ClientGolfHudState lives in com.renrilix.golf.client
            ClientGolfHudState.update(
                    msg.activeHoleId,
                    msg.holeName,
                    msg.par,
                    msg.strokes,
                    msg.totalStrokes,
                    msg.totalPar,
                    msg.clubProfileName,
                    msg.cupX,
                    msg.cupY,
                    msg.cupZ,
                    msg.statusLine,
                    msg.roundLine,
                    msg.messageTicks,
                    msg.waterHazard
            );
        }));
        // The packet is marked handled at once; the queued HUD update runs later on the client
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
