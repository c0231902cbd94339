/*
 * Carries one course's scoreboard to a client as a network message. It holds a list of per-player
 * round totals and a list of per-seat live snapshots. syncCourseToPlayer builds it on the server:
 * it merges stored completed rounds with in-progress ones from the course manager, sorts them and
 * sends the result to one player. encode and decode must write and read fields in the same order.
 * On the client, handle queues the decoded lists into ClientScoreboardState on the main thread.
 */
package com.renrilix.golf.network;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.client.ClientScoreboardState;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.scoreboard.ScoreboardEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Syncs scoreboard data for a course to clients.
 */
public class GolfScoreboardSyncPacket {
    
    /**
     * A null id is written as an empty string, so a decoded packet always holds a non-null id.
     */
    private final String courseId;
    /**
     * Order is kept as the sender sorted it; decode rebuilds the list in wire order.
     */
    private final List<Entry> entries;
    private final List<LiveRoundEntry> liveRounds;
    
    /**
     * Simple data class for scoreboard entries in the packet.
     */
    public static class Entry {
        /**
         * In-progress rounds get a fresh random playerId on every sync, so this id only stays
         * stable for completed rounds.
         */
        public UUID playerId;
        public String name;
        public int totalStrokes;
        public int totalPar;
        
        public Entry() {}
        
        public Entry(UUID playerId, String name, int totalStrokes, int totalPar) {
            this.playerId = playerId;
            this.name = name;
            this.totalStrokes = totalStrokes;
            this.totalPar = totalPar;
        }
    }

    public static class LiveRoundEntry {
        public int seatIndex;
        public String playerName;
        public int holeNumber;
        public int holePar;
        public int strokesThisHole;
        public int totalStrokes;
        public int parDelta;
        public String lastClubName;
        public String lieName;

        public LiveRoundEntry() {}

        public LiveRoundEntry(
                int seatIndex,
                String playerName,
                int holeNumber,
                int holePar,
                int strokesThisHole,
                int totalStrokes,
                int parDelta,
                String lastClubName,
                String lieName
        ) {
            this.seatIndex = seatIndex;
            this.playerName = playerName;
            this.holeNumber = holeNumber;
            this.holePar = holePar;
            this.strokesThisHole = strokesThisHole;
            this.totalStrokes = totalStrokes;
            this.parDelta = parDelta;
            this.lastClubName = lastClubName;
            this.lieName = lieName;
        }
    }
    
    public GolfScoreboardSyncPacket(String courseId, List<Entry> entries, List<LiveRoundEntry> liveRounds) {
        this.courseId = courseId;
        // Both lists are copied and null becomes an empty list, so encode can take sizes and
        // iterate without null checks.
        this.entries = entries != null ? new ArrayList<>(entries) : new ArrayList<>();
        this.liveRounds = liveRounds != null ? new ArrayList<>(liveRounds) : new ArrayList<>();
    }
    
    /**
     * Field order here is the wire format: course id, entry count, each entry, live count, then
     * each live entry. decode reads the same order with the same limits: 64 for ids and names, 32
     * for club and lie names. Changing one side alone breaks reading. Null strings go out as empty
     * strings.
     */
    public static void encode(GolfScoreboardSyncPacket pkt, FriendlyByteBuf buf) {
        // Encode course ID
        buf.m_130072_(pkt.courseId != null ? pkt.courseId : "", 64);
        
        // Encode entries
        buf.m_130130_(pkt.entries.size());
        for (Entry e : pkt.entries) {
            buf.m_130077_(e.playerId);
            buf.m_130072_(e.name != null ? e.name : "", 64);
            buf.m_130130_(e.totalStrokes);
            buf.m_130130_(e.totalPar);
        }

        // Encode live round snapshots
        buf.m_130130_(pkt.liveRounds.size());
        for (LiveRoundEntry e : pkt.liveRounds) {
            buf.m_130130_(e.seatIndex);
            buf.m_130072_(e.playerName != null ? e.playerName : "", 64);
            buf.m_130130_(e.holeNumber);
            buf.m_130130_(e.holePar);
            buf.m_130130_(e.strokesThisHole);
            buf.m_130130_(e.totalStrokes);
            buf.m_130130_(e.parDelta);
            buf.m_130072_(e.lastClubName != null ? e.lastClubName : "", 32);
            buf.m_130072_(e.lieName != null ? e.lieName : "", 32);
        }
    }
    
    public static GolfScoreboardSyncPacket decode(FriendlyByteBuf buf) {
        String courseId = buf.m_130136_(64);
        
        // The count comes from the sender, and each loop pass reads exactly the fields one encoded
        // entry wrote.
        int size = buf.m_130242_();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UUID playerId = buf.m_130259_();
            String name = buf.m_130136_(64);
            int totalStrokes = buf.m_130242_();
            int totalPar = buf.m_130242_();
            entries.add(new Entry(playerId, name, totalStrokes, totalPar));
        }

        int liveSize = buf.m_130242_();
        List<LiveRoundEntry> liveRounds = new ArrayList<>();
        for (int i = 0; i < liveSize; i++) {
            int seatIndex = buf.m_130242_();
            String playerName = buf.m_130136_(64);
            int holeNumber = buf.m_130242_();
            int holePar = buf.m_130242_();
            int strokesThisHole = buf.m_130242_();
            int totalStrokes = buf.m_130242_();
            int parDelta = buf.m_130242_();
            String lastClubName = buf.m_130136_(32);
            String lieName = buf.m_130136_(32);
            liveRounds.add(new LiveRoundEntry(
                    seatIndex,
                    playerName,
                    holeNumber,
                    holePar,
                    strokesThisHole,
                    totalStrokes,
                    parDelta,
                    lastClubName,
                    lieName
            ));
        }
        
        return new GolfScoreboardSyncPacket(courseId, entries, liveRounds);
    }
    
    public static void handle(GolfScoreboardSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the update on the main thread rather than the network thread.
        // DistExecutor runs the inner supplier only on the client dist, so on a dedicated server
        // this does nothing.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT,
                    () -> () -> ClientScoreboardState.updateCourse(
                            pkt.getCourseId(),
                            pkt.getEntries(),
                            pkt.getLiveRounds()
                    )
            )
        );
        // Marked handled right away, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
    
    /**
     * Broadcast scoreboard sync to all players on a course.
     * Delegates to GolfCourseManager.broadcastCourse.
     */
    public static void broadcastCourse(ServerLevel level, String courseId, GolfScoreboardData data) {
        GolfCourseManager.broadcastCourse(level, courseId);
    }
    
    /**
     * Sync course data to a single player.
     */
    public static void syncCourseToPlayer(ServerPlayer player, String courseId) {
        // A null or empty id sends nothing.
        if (courseId == null || courseId.isEmpty()) {
            return;
        }
        
        ServerLevel level = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(level);
        GolfScoreboardData scoreboardData = GolfScoreboardData.get(level);
        
        // Get both completed rounds (from scoreboard) and in-progress rounds (from the live course state)
        List<GolfScoreboardData.PlayerEntry> completedRounds = scoreboardData.getTopPlayers(courseId, 8);
        // Completed rounds are capped at the top 8 from stored data; live rounds come from the
        // course manager with no cap applied here.
        List<ScoreboardEntry> inProgressRounds = manager.getLiveScoreboardForCourse(level, courseId);
        
        // Merge the two lists by player name
        Map<String, Entry> entryMap = new HashMap<>();
        
        // Add completed rounds first
        for (GolfScoreboardData.PlayerEntry pe : completedRounds) {
            // Keys are player names, so of two completed rounds with the same name only the later
            // one in list order is kept.
            entryMap.put(pe.name, new Entry(pe.playerId, pe.name, pe.totalStrokes, pe.totalPar));
        }
        
        // Add in-progress rounds (replace existing or add new)
        for (ScoreboardEntry entry : inProgressRounds) {
            // An in-progress round replaces a completed round under the same name. It gets a new
            // random UUID on every call, so clients cannot match it across syncs by id.
            entryMap.put(entry.playerName, new Entry(
                UUID.randomUUID(), // Use random UUID for in-progress (not saved)
                entry.playerName,
                entry.totalStrokes,
                entry.totalPar
            ));
        }
        
        // Convert to list and sort (lowest score relative to par, then alphabetical)
        List<Entry> entries = new ArrayList<>(entryMap.values());
        // The sort key is strokes minus par, then name ignoring case. For example, 70 on par 72
        // (-2) comes before 72 on par 72 (0), and two players at -2 sort alphabetically.
        entries.sort(Comparator
                .comparingInt((Entry e) -> e.totalStrokes - e.totalPar)
                .thenComparing(e -> e.name, String::compareToIgnoreCase));

        // Null seats in the array are skipped; each kept entry carries its own seatIndex, so seat
        // positions survive the compaction.
        com.renrilix.golf.scoreboard.LiveRoundEntry[] seatEntries = manager.buildLiveRoundsForCourseSeats(level, courseId);
        List<LiveRoundEntry> liveRounds = new ArrayList<>();
        for (com.renrilix.golf.scoreboard.LiveRoundEntry seatEntry : seatEntries) {
            if (seatEntry != null) {
                liveRounds.add(new GolfScoreboardSyncPacket.LiveRoundEntry(
                        seatEntry.seatIndex(),
                        seatEntry.playerName(),
                        seatEntry.holeNumber(),
                        seatEntry.holePar(),
                        seatEntry.strokesThisHole(),
                        seatEntry.totalStrokes(),
                        seatEntry.parDelta(),
                        seatEntry.lastClubName(),
                        seatEntry.lieName()
                ));
            }
        }
        RenrilixGolf.LOGGER.info(
                "[GolfScoreboardSyncPacket.syncCourseToPlayer] Sending to player {}: courseId={}, entries={} (completed={}, inProgress={}), liveRounds={}",
                player.m_36316_().getName(),
                courseId,
                entries.size(),
                completedRounds.size(),
                inProgressRounds.size(),
                liveRounds.size()
        );
        GolfScoreboardSyncPacket pkt = new GolfScoreboardSyncPacket(courseId, entries, liveRounds);
        // Sent only to this player; course-wide sends go through
        // GolfCourseManager.broadcastCourse.
        ModNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            pkt
        );
    }
    
    /**
     * Sync all course data to a player.
     */
    public static void syncAllCoursesToPlayer(ServerPlayer player) {
        // Sends one packet per course id, each built from its own storage lookups.
        ServerLevel level = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(level);
        
        for (String courseId : manager.getAllCourseIds()) {
            syncCourseToPlayer(player, courseId);
        }
    }
    
    public String getCourseId() {
        return courseId;
    }
    
    public List<Entry> getEntries() {
        return entries;
    }

    public List<LiveRoundEntry> getLiveRounds() {
        return liveRounds;
    }
}
