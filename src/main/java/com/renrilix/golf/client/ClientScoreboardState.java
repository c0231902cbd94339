/*
 * Caches per-course scoreboard data on the client in three maps keyed by course id. These hold
 * finished totals sorted best-first, a list of live rounds, and a fixed four-slot seat array. Each
 * update replaces that course's entry whole, and the getters return an empty list or null when
 * nothing was received. hasAnySeat checks the seat array first and falls back to the live-round
 * list.
 */
package com.renrilix.golf.client;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.network.GolfScoreboardSyncPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class ClientScoreboardState {
    /**
     * One player's totals on a course, copied from the network entry.
     */
    public static class Entry {
        public UUID playerId;
        public String name;
        public int totalStrokes;
        public int totalPar;
        
        // Calculate to-par: 0 for even, -N for N strokes under, +N for N strokes over
        public int relativeToPar() { 
            // Example: 74 strokes on par 72 gives +2, and 70 gives -2. A totalPar of 0 always
            // gives 0, however many strokes there are.
            return (totalPar == 0) ? 0 : (totalStrokes - totalPar); 
        }
    }

    public static class LiveRoundEntry {
        public String playerName;
        public int holeNumber;
        public int holePar;
        public int strokesThisHole;
        public int totalStrokes;
        public int parDelta;
        public String lastClubName;
        public String lieName;
    }

    /**
     * Course id to totals, kept sorted by relativeToPar.
     */
    private static final Map<String, List<Entry>> COURSES = new HashMap<>();
    private static final Map<String, List<LiveRoundEntry>> LIVE_ROUNDS = new HashMap<>();
    /**
     * Each array has exactly four slots, and a null slot is an empty seat.
     */
    private static final Map<String, LiveRoundEntry[]> LIVE_SEATS = new HashMap<>();
    
    /**
     * Replaces the course's totals and live rounds. It does not touch the seat array.
     */
    public static void updateCourse(String courseId, List<GolfScoreboardSyncPacket.Entry> netEntries,
                                    List<GolfScoreboardSyncPacket.LiveRoundEntry> netLiveRounds) {
        // Convert network entries to client entries
        List<Entry> list = new ArrayList<>();
        for (GolfScoreboardSyncPacket.Entry e : netEntries) {
            Entry ce = new Entry();
            ce.playerId = e.playerId;
            ce.name = e.name;
            ce.totalStrokes = e.totalStrokes;
            ce.totalPar = e.totalPar;
            list.add(ce);
        }
        
        // Sort by relativeToPar (ascending), then by name for ties
        list.sort(Comparator
            .comparingInt(Entry::relativeToPar)
            .thenComparing(e -> e.name, String::compareToIgnoreCase));
        
        COURSES.put(courseId, list);

        RenrilixGolf.LOGGER.info("[ClientScoreboardState.updateCourse] CLIENT: Updated courseId={} with {} entries", courseId, list.size());

        List<LiveRoundEntry> liveList = new ArrayList<>();
        // A null list stores an empty live-round list, which clears any earlier live rounds for
        // this course.
        if (netLiveRounds != null) {
            for (GolfScoreboardSyncPacket.LiveRoundEntry e : netLiveRounds) {
                LiveRoundEntry ce = new LiveRoundEntry();
                ce.playerName = e.playerName;
                ce.holeNumber = e.holeNumber;
                ce.holePar = e.holePar;
                ce.strokesThisHole = e.strokesThisHole;
                ce.totalStrokes = e.totalStrokes;
                ce.parDelta = e.parDelta;
                ce.lastClubName = e.lastClubName;
                ce.lieName = e.lieName;
                liveList.add(ce);
            }
        }
        LIVE_ROUNDS.put(courseId, liveList);
    }

    /**
     * Passes null, so calling this overload also clears the course's live rounds.
     */
    public static void updateCourse(String courseId, List<GolfScoreboardSyncPacket.Entry> netEntries) {
        updateCourse(courseId, netEntries, null);
    }

    public static List<Entry> getForCourse(String courseId) {
        return COURSES.getOrDefault(courseId, List.of());
    }

    public static List<LiveRoundEntry> getLiveRoundsForCourse(String courseId) {
        return LIVE_ROUNDS.getOrDefault(courseId, List.of());
    }

    public static void updateCourseSeats(String courseId, com.renrilix.golf.scoreboard.LiveRoundEntry[] seats) {
        // Arrays that are not exactly four long are ignored, and the previous seats stay in place.
        if (seats == null || seats.length != 4) {
            return;
        }
        LiveRoundEntry[] copy = new LiveRoundEntry[4];
        for (int i = 0; i < 4; i++) {
            // Null source slots stay null in the copy, keeping the seat positions the same.
            if (seats[i] == null) {
                continue;
            }
            com.renrilix.golf.scoreboard.LiveRoundEntry src = seats[i];
            LiveRoundEntry entry = new LiveRoundEntry();
            entry.playerName = src.playerName();
            entry.holeNumber = src.holeNumber();
            entry.holePar = src.holePar();
            entry.strokesThisHole = src.strokesThisHole();
            entry.totalStrokes = src.totalStrokes();
            entry.parDelta = src.parDelta();
            entry.lastClubName = src.lastClubName();
            entry.lieName = src.lieName();
            copy[i] = entry;
        }
        LIVE_SEATS.put(courseId, copy);
    }

    @Nullable
    public static LiveRoundEntry getSeat(String courseId, int seatIndex) {
        // Indices outside 0..3 return null instead of throwing.
        if (seatIndex < 0 || seatIndex >= 4) {
            return null;
        }
        LiveRoundEntry[] seats = LIVE_SEATS.get(courseId);
        if (seats == null) {
            return null;
        }
        return seats[seatIndex];
    }

    public static boolean hasActiveSession(String courseId) {
        return hasAnySeat(courseId);
    }

    /**
     * True if any seat is filled; otherwise true only when the live-round list for the course is
     * non-empty.
     */
    public static boolean hasAnySeat(String courseId) {
        LiveRoundEntry[] seats = LIVE_SEATS.get(courseId);
        if (seats != null) {
            for (LiveRoundEntry entry : seats) {
                if (entry != null) {
                    return true;
                }
            }
        }
        List<LiveRoundEntry> legacy = LIVE_ROUNDS.get(courseId);
        return legacy != null && !legacy.isEmpty();
    }

    /**
     * Removes the course from all three maps, so its getters fall back to empty results.
     */
    public static void clearCourse(String courseId) {
        COURSES.remove(courseId);
        LIVE_ROUNDS.remove(courseId);
        LIVE_SEATS.remove(courseId);
    }

    public static void clearAll() {
        COURSES.clear();
        LIVE_ROUNDS.clear();
        LIVE_SEATS.clear();
    }
}
