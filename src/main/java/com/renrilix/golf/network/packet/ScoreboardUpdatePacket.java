/*
 * Sends one course's scoreboard, tied to a block position, to the client: a list of per-player
 * totals plus live round data in one of two forms. The seat form always holds four slots, each
 * possibly empty. The list form holds any number of live rounds, sent with seat index -1. encode
 * writes a boolean after the totals to say which form follows, and decode reads it to pick the
 * matching constructor. On the client, handle converts the data to GolfScoreboardSyncPacket types
 * and updates ClientScoreboardState for the course.
 */
package com.renrilix.golf.network.packet;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.client.ClientScoreboardState;
import com.renrilix.golf.network.GolfScoreboardSyncPacket;
import com.renrilix.golf.scoreboard.LiveRoundEntry;
import com.renrilix.golf.scoreboard.ScoreboardEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ScoreboardUpdatePacket {
    private final BlockPos pos;
    private final String courseId;
    private final List<ScoreboardEntry> entries;
    private final List<LiveRoundEntry> liveRounds;
    private final LiveRoundEntry[] seatEntries; // Array indexed by seat index (0-3)

    public ScoreboardUpdatePacket(BlockPos pos, String courseId, List<ScoreboardEntry> entries, List<LiveRoundEntry> liveRounds) {
        this.pos = pos;
        this.courseId = courseId;
        // Both constructors copy incoming lists and turn null into an empty list, so entries is
        // never null and encode can read its size directly.
        this.entries = entries != null ? new ArrayList<>(entries) : new ArrayList<>();
        this.liveRounds = liveRounds != null ? new ArrayList<>(liveRounds) : new ArrayList<>();
        // Leaving seatEntries null is what makes encode and the client handler choose the list
        // form for this packet.
        this.seatEntries = null;
    }
    
    public ScoreboardUpdatePacket(BlockPos pos, String courseId, List<ScoreboardEntry> entries, LiveRoundEntry[] seatEntries) {
        this.pos = pos;
        this.courseId = courseId;
        this.entries = entries != null ? new ArrayList<>(entries) : new ArrayList<>();
        this.liveRounds = null;
        // A null array becomes four empty slots. A non-null array is cloned, which copies the slot
        // references but not the entries themselves. encode reads indices 0 to 3, so the array
        // needs at least four slots.
        this.seatEntries = seatEntries != null ? seatEntries.clone() : new LiveRoundEntry[4];
    }

    /**
     * Returns the internal array itself, not a copy; it is null for packets built with a
     * live-round list.
     */
    public LiveRoundEntry[] getSeatEntries() {
        return seatEntries;
    }

    public static void encode(ScoreboardUpdatePacket msg, FriendlyByteBuf buffer) {
        // The order is position, course id, entry count, then name, strokes and par for each
        // entry. decode reads the fields in this same order.
        buffer.m_130064_(msg.pos);
        buffer.m_130072_(msg.courseId != null ? msg.courseId : "", 64);
        buffer.writeInt(msg.entries.size());
        for (ScoreboardEntry e : msg.entries) {
            buffer.m_130072_(e.playerName != null ? e.playerName : "", 64);
            buffer.writeInt(e.totalStrokes);
            buffer.writeInt(e.totalPar);
        }
        // A flag selects between the seat-indexed format and the legacy list format
        if (msg.seatEntries != null) {
            buffer.writeBoolean(true); // has seat entries
            // Always four slots, each led by a presence boolean, so decode can keep slot
            // positions. For example, if only seats 0 and 2 are filled, it writes true+entry,
            // false, true+entry, false.
            for (int i = 0; i < 4; i++) {
                LiveRoundEntry e = msg.seatEntries[i];
                buffer.writeBoolean(e != null);
                if (e != null) {
                    // The entry's own seatIndex is written as well as its slot position; decode
                    // stores it at slot i whatever this value is.
                    buffer.writeInt(e.seatIndex());
                    buffer.m_130072_(e.playerName() != null ? e.playerName() : "", 64);
                    buffer.writeInt(e.holeNumber());
                    buffer.writeInt(e.holePar());
                    buffer.writeInt(e.strokesThisHole());
                    buffer.writeInt(e.totalStrokes());
                    buffer.writeInt(e.parDelta());
                    buffer.m_130072_(e.lastClubName() != null ? e.lastClubName() : "", 32);
                    buffer.m_130072_(e.lieName() != null ? e.lieName() : "", 32);
                }
            }
        } else {
            // Legacy format - write live rounds as a list
            buffer.writeBoolean(false); // no seat entries, use legacy format
            // A null liveRounds list is sent as a count of zero, so decode produces an empty list
            // rather than null.
            buffer.writeInt(msg.liveRounds != null ? msg.liveRounds.size() : 0);
            if (msg.liveRounds != null) {
                for (LiveRoundEntry r : msg.liveRounds) {
                    // Entries sent in list form carry -1 whatever their own seatIndex is, so that
                    // value is lost in the list form.
                    buffer.writeInt(-1); // no seat index
                    buffer.m_130072_(r.playerName() != null ? r.playerName() : "", 64);
                    buffer.writeInt(r.holeNumber());
                    buffer.writeInt(r.holePar());
                    buffer.writeInt(r.strokesThisHole());
                    buffer.writeInt(r.totalStrokes());
                    buffer.writeInt(r.parDelta());
                    buffer.m_130072_(r.lastClubName() != null ? r.lastClubName() : "", 32);
                    buffer.m_130072_(r.lieName() != null ? r.lieName() : "", 32);
                }
            }
        }
    }

    public static ScoreboardUpdatePacket decode(FriendlyByteBuf buffer) {
        // Reads must mirror encode exactly; the 64 and 32 limits on each m_130136_ call match
        // those on the writes.
        BlockPos pos = buffer.m_130135_();
        String courseId = buffer.m_130136_(64);
        int size = buffer.readInt();
        List<ScoreboardEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String name = buffer.m_130136_(64);
            int strokes = buffer.readInt();
            int par = buffer.readInt();
            entries.add(new ScoreboardEntry(name, strokes, par));
        }
        
        // Check if this is new format (with seat entries) or legacy format
        boolean hasSeatEntries = buffer.readBoolean();
        
        LiveRoundEntry[] seatEntries = null;
        List<LiveRoundEntry> liveRounds = null;
        
        if (hasSeatEntries) {
            // New format: decode as array indexed by seat
            seatEntries = new LiveRoundEntry[4];
            for (int i = 0; i < 4; i++) {
                // Slots whose flag is false stay null, so the decoded array keeps the sender's
                // gaps at the same indices.
                boolean hasEntry = buffer.readBoolean();
                if (hasEntry) {
                    int seatIndex = buffer.readInt();
                    String playerName = buffer.m_130136_(64);
                    int holeNumber = buffer.readInt();
                    int holePar = buffer.readInt();
                    int strokesThisHole = buffer.readInt();
                    int totalStrokes = buffer.readInt();
                    int parDelta = buffer.readInt();
                    String lastClubName = buffer.m_130136_(32);
                    String lieName = buffer.m_130136_(32);
                    seatEntries[i] = new LiveRoundEntry(seatIndex, playerName, holeNumber, holePar, strokesThisHole, totalStrokes, parDelta, lastClubName, lieName);
                }
            }
            // Return packet with seat entries
            return new ScoreboardUpdatePacket(pos, courseId, entries, seatEntries);
        } else {
            // Legacy format: decode as list
            int liveSize = buffer.readInt();
            liveRounds = new ArrayList<>();
            for (int i = 0; i < liveSize; i++) {
                int seatIndex = buffer.readInt(); // -1 in legacy
                String playerName = buffer.m_130136_(64);
                int holeNumber = buffer.readInt();
                int holePar = buffer.readInt();
                int strokesThisHole = buffer.readInt();
                int totalStrokes = buffer.readInt();
                int parDelta = buffer.readInt();
                String lastClubName = buffer.m_130136_(32);
                String lieName = buffer.m_130136_(32);
                liveRounds.add(new LiveRoundEntry(seatIndex, playerName, holeNumber, holePar, strokesThisHole, totalStrokes, parDelta, lastClubName, lieName));
            }
            // This constructor leaves seatEntries null, so the client handler takes the live-round
            // list branch.
            return new ScoreboardUpdatePacket(pos, courseId, entries, liveRounds);
        }
    }

    public static void handle(ScoreboardUpdatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Everything in this lambda runs queued on the client, so ClientScoreboardState is only
        // touched there.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            List<GolfScoreboardSyncPacket.Entry> netEntries = new ArrayList<>();
            for (ScoreboardEntry e : msg.entries) {
                var ne = new GolfScoreboardSyncPacket.Entry();
                // Each converted entry gets a fresh random UUID, so player ids differ on every
                // update and cannot match players across packets.
                ne.playerId = UUID.randomUUID();
                ne.name = e.playerName;
                ne.totalStrokes = e.totalStrokes;
                ne.totalPar = e.totalPar;
                netEntries.add(ne);
            }
            RenrilixGolf.LOGGER.info("[ScoreboardUpdatePacket.handle] CLIENT: Received update for courseId={}, entries={}, seatEntries={}", 
                    msg.courseId, netEntries.size(), 
                    msg.seatEntries != null ? Arrays.stream(msg.seatEntries).filter(e -> e != null).count() : 0);
            
            // Update per-course state
            ClientScoreboardState.updateCourse(msg.courseId, netEntries, null);
            
            // Update seat entries if present, otherwise update live rounds
            if (msg.seatEntries != null) {
                // In the seat form, the course totals were just set with null live rounds, and the
                // seat array is then passed on as received.
                ClientScoreboardState.updateCourseSeats(msg.courseId, msg.seatEntries);
            } else {
                // Convert to network format and update live rounds
                List<GolfScoreboardSyncPacket.LiveRoundEntry> netLiveRounds = new ArrayList<>();
                if (msg.liveRounds != null) {
                    for (LiveRoundEntry r : msg.liveRounds) {
                        var nr = new GolfScoreboardSyncPacket.LiveRoundEntry();
                        nr.playerName = r.playerName();
                        nr.holeNumber = r.holeNumber();
                        nr.holePar = r.holePar();
                        nr.strokesThisHole = r.strokesThisHole();
                        nr.totalStrokes = r.totalStrokes();
                        nr.parDelta = r.parDelta();
                        nr.lastClubName = r.lastClubName();
                        nr.lieName = r.lieName();
                        netLiveRounds.add(nr);
                    }
                }
                // In the list form, updateCourse runs a second time with the same totals plus the
                // converted live rounds; a null liveRounds gives an empty list here.
                ClientScoreboardState.updateCourse(msg.courseId, netEntries, netLiveRounds);
            }
            
            // Log the resulting client state
            var updatedEntries = ClientScoreboardState.getForCourse(msg.courseId);
            // Logging only: this reads the course's entries back to show how many the client now
            // holds.
            RenrilixGolf.LOGGER.info("[ScoreboardUpdatePacket.handle] CLIENT: After update, getForCourse('{}') returned {} entries", msg.courseId, updatedEntries.size());
        }));
        ctx.setPacketHandled(true);
    }
}
