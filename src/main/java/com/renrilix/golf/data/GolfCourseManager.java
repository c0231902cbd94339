package com.renrilix.golf.data;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.block.CupBlock;
import com.renrilix.golf.block.GolfScoreboardBlock;
import com.renrilix.golf.client.ClientScoreboardState;
import com.renrilix.golf.entity.GolfBallEntity;
import com.renrilix.golf.game.GolfMarkerHelper;
import com.renrilix.golf.network.GolfHudSync;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataCapability;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.registry.ModItems;
import com.renrilix.golf.scoreboard.LiveRoundEntry;
import com.renrilix.golf.scoreboard.ScoreboardEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Saved-data manager that stores all GolfHole definitions, grouped by courseId.
 * Also owns the CourseSession model for multiplayer join lobbies and seat management.
 */
public class GolfCourseManager extends SavedData {
    /**
     * Key of the saved-data file. Changing it leaves existing hole data behind.
     */
    private static final String STORAGE_ID = "pastlandsgolf_holes";

    // courseId -> (holeId -> GolfHole)
    final Map<String, Map<Integer, GolfHole>> holesByCourse = new HashMap<>();

    // ============================================================
    // Session model
    // ============================================================

    /**
     * Lightweight multiplayer course/join session keyed by courseId.
     * Not persisted; this is a runtime coordinator only.
     */
    public static class CourseSession {
        public enum State { LOBBY, ACTIVE }

        public final String courseId;
        public final long startGameTime;
        private State state = State.LOBBY;
        private long joinWindowEndTick = 0;
        public final UUID host;
        /** Seat UUIDs; null = empty slot */
        public final UUID[] seats = new UUID[4];

        private CourseSession(String courseId, long startGameTime, UUID host) {
            this.courseId = courseId;
            this.startGameTime = startGameTime;
            this.state = State.LOBBY;
            this.host = host;
            // The host always holds seat 0 at creation, and currentTurnSeat defaults to 0, so the
            // host starts with the turn.
            this.seats[0] = host; // auto-seat host in first slot
        }

        /** Factory method */
        public static CourseSession create(String courseId, long now, UUID host) {
            return new CourseSession(courseId, now, host);
        }

                /** Whether this session is in lobby mode */
        public boolean isLobby() { return state == State.LOBBY; }

        /** Whether this session is active (round in progress) */
        public boolean isActive() { return state == State.ACTIVE; }

        /** Get current state */
        public State getState() { return state; }

        /** Get host UUID */
        public UUID getHost() { return host; }

        /** Open the join window (start lobby) */
        public void openJoinWindow(long currentTick, long joinWindowTicks) {
            this.state = State.LOBBY;
            this.joinWindowEndTick = currentTick + joinWindowTicks;
        }

        /** Start the round immediately (close join window) */
        public void startNow(long currentTick) {
            this.state = State.ACTIVE;
            // Setting the end tick to now makes isJoinOpen report false from this tick on.
            this.joinWindowEndTick = currentTick; // window closed
        }

        /** Check if join window has expired (for auto-start) */
        public boolean shouldAutoStart(long currentTick) {
            // Holds from the tick the window ends, inclusive. A window opened at tick 1000 for
            // 2400 ticks auto-starts at tick 3400.
            return state == State.LOBBY && currentTick >= joinWindowEndTick;
        }

                /** Check if a player is in any seat */
        public boolean isPlayerInSession(UUID id) {
            for (UUID seat : seats) {
                if (id.equals(seat)) return true;
            }
            return false;
        }

        /** Find player's seat index (-1 if not in session) */
        public int getSeatIndex(UUID id) {
            for (int i = 0; i < seats.length; i++) {
                if (id.equals(seats[i])) return i;
            }
            return -1;
        }

        /** Whether there's at least one free seat */
        public boolean hasFreeSeat() {
            for (UUID seat : seats) {
                if (seat == null) return true;
            }
            return false;
        }

        /** Add player to first free seat; returns seat index or -1 if none */
        public int addPlayer(UUID id) {
            // Repeated calls for the same player return their existing seat and never seat them
            // twice.
            if (isPlayerInSession(id)) return getSeatIndex(id);
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == null) {
                    seats[i] = id;
                    return i;
                }
            }
            return -1;
        }

        @Deprecated
        public void lock() { this.state = State.ACTIVE; }

        /** Legacy: whether the join window is still open (deprecated) */
        @Deprecated
        public boolean isJoinOpen(long now, long joinWindowTicks) {
            return isLobby() && now < joinWindowEndTick;
        }

        /** Called from tick to auto-start if window expired */
        public void tick(long now, long joinWindowTicks) {
            if (shouldAutoStart(now)) {
                startNow(now);
                RenrilixGolf.LOGGER.info(
                        "[CourseSession] Session for course '{}' auto-started (join window expired)",
                        courseId);
            }
        }

                /** Find or seat player (legacy) */
        public int findSeatFor(UUID playerId) {
            if (isPlayerInSession(playerId)) return getSeatIndex(playerId);
            // Same outcome as addPlayer, which already returns the existing seat for a seated
            // player.
            return addPlayer(playerId);
        }

        /** Get ServerPlayer in a seat */
        @Nullable
        public ServerPlayer getPlayerInSeat(ServerLevel level, int seatIndex) {
            if (seatIndex < 0 || seatIndex >= seats.length) return null;
            UUID playerId = seats[seatIndex];
            if (playerId == null) return null;
            // Returns null when the seat is empty, the index is out of range, or the player is not
            // found in this level or is not a server player.
            Player p = level.m_46003_(playerId);
            return p instanceof ServerPlayer sp ? sp : null;
        }

        /** Legacy */
        public void ensureLobby(long currentTick, long joinWindowTicks) {
            if (state != State.LOBBY) {
                openJoinWindow(currentTick, joinWindowTicks);
            }
        }

        /** Legacy */
        public void markActive(long currentTick) {
            startNow(currentTick);
        }

        /** Empty if no one is in any seat */
        public boolean isEmpty() {
            for (UUID seat : seats) {
                if (seat != null) return false;
            }
            return true;
        }

        /** Finished if active and all seated players have no active holes */
        public boolean isFinished(ServerLevel level) {
            // Offline seated players are ignored, so an active session where no seated player is
            // online counts as finished. An active hole id above 0 means still playing.
            if (!isActive()) return false;
            for (UUID playerId : seats) {
                if (playerId == null) continue;
                Player p = level.m_46003_(playerId);
                if (p instanceof ServerPlayer sp) {
                    PlayerGolfData data = sp.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
                    if (data != null && data.getActiveHoleId() > 0) {
                        return false; // still playing
                    }
                }
            }
            return true;
        }

        /** Clears all seats and resets the session to lobby state with join window closed. */
        public void clearSeats() {
            Arrays.fill(seats, null);
            this.state = State.LOBBY;
            // With the end tick at 0 and the state back to LOBBY, shouldAutoStart is true at any
            // tick of 0 or more. The next tickAllSessions therefore starts this session at once.
            this.joinWindowEndTick = 0;
        }

        // ------------------------------------------------------------
        // Turn order (group play)
        // ------------------------------------------------------------

        /** Seat whose turn it is; the host's seat starts */
        private int currentTurnSeat = 0;
        /** Hole the whole group is playing; -1 until the round starts */
        private int sessionHoleId = -1;
        /** Seats that have holed out on the session hole */
        private final boolean[] finishedSeats = new boolean[4];

        /** Seat index whose turn it is */
        public int getCurrentTurnSeat() { return currentTurnSeat; }

        /** Give the turn to a seat (ignored if out of range) */
        public void setCurrentTurnSeat(int seatIndex) {
            if (seatIndex < 0 || seatIndex >= seats.length) return;
            this.currentTurnSeat = seatIndex;
        }

        /** Online player whose turn it is, or null */
        @Nullable
        public ServerPlayer getCurrentTurnPlayer(ServerLevel level) {
            return getPlayerInSeat(level, currentTurnSeat);
        }

        /**
         * Next occupied seat after fromSeat (wrapping, fromSeat itself last) whose player is
         * online and has not finished the session hole; -1 if there is none.
         */
        public int findNextUnfinishedSeat(int fromSeat, ServerLevel level) {
            for (int step = 1; step <= seats.length; step++) {
                // floorMod keeps the index in range even for a negative fromSeat. With 4 seats and
                // fromSeat 2, the order is 3, 0, 1 and then 2 itself last.
                int seat = Math.floorMod(fromSeat + step, seats.length);
                if (seats[seat] == null || finishedSeats[seat]) continue;
                if (getPlayerInSeat(level, seat) != null) return seat;
            }
            return -1;
        }

        /** Mark a seat as finished (holed out) or not on the session hole */
        public void markSeatFinished(int seatIndex, boolean finished) {
            if (seatIndex < 0 || seatIndex >= seats.length) return;
            finishedSeats[seatIndex] = finished;
        }

        /** True when every occupied seat with an online player has finished the session hole */
        public boolean areAllActiveSeatsFinished(ServerLevel level) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == null) continue;
                // An offline seat is skipped, so the group can move on while they are away. If no
                // one is online, this is true.
                if (getPlayerInSeat(level, i) == null) continue; // offline players don't hold up the group
                if (!finishedSeats[i]) return false;
            }
            return true;
        }

        /** Hole the group is on (-1 before the round starts) */
        public int getSessionHoleId() { return sessionHoleId; }

        /** Move the group to a hole; everyone starts it unfinished */
        public void setSessionHoleId(int holeId) {
            this.sessionHoleId = holeId;
            Arrays.fill(finishedSeats, false);
        }

        /**
         * Free a player's seat. If it was their turn, the turn passes on to the next
         * unfinished seat and that player's marker is placed.
         */
        public void removePlayer(UUID id, ServerLevel level) {
            int seat = getSeatIndex(id);
            if (seat < 0) return;

            seats[seat] = null;
            finishedSeats[seat] = false;

            RenrilixGolf.LOGGER.info("[CourseSession] Removed player {} from seat {} of course '{}'",
                    id, seat, courseId);

            if (currentTurnSeat == seat) {
                // The search starts after the freed seat. The freed seat is already null, so it
                // can never be picked again here.
                int nextSeat = findNextUnfinishedSeat(seat, level);
                if (nextSeat >= 0) {
                    currentTurnSeat = nextSeat;
                    // Markers are placed only once the round is running. In a lobby no one has a
                    // marker to move.
                    if (isActive()) {
                        placeTurnMarkers(level, this);
                    }
                    RenrilixGolf.LOGGER.info("[CourseSession] Turn on course '{}' passed from seat {} to seat {}",
                            courseId, seat, nextSeat);
                } else {
                    // No one online can take it: the next seated, unfinished player holds it until they are back
                    for (int step = 1; step < seats.length && seats[currentTurnSeat] == null; step++) {
                        int next = (seat + step) % seats.length;
                        if (seats[next] != null && !finishedSeats[next]) currentTurnSeat = next;
                    }
                }
            }
        }
    }

    // ============================================================
    // Storage / lifecycle
    // ============================================================

    public static GolfCourseManager get(ServerLevel level) {
        // One manager per level is loaded or created under STORAGE_ID. Renaming STORAGE_ID would
        // leave holes already saved under the old id unread.
        return level.m_8895_()
                .m_164861_(GolfCourseManager::load, GolfCourseManager::new, STORAGE_ID);
    }

    /** The overworld's manager, or null if the server has no overworld. */
    @Nullable
    public static GolfCourseManager getForOverworld(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return null;
        return get(overworld);
    }

    /**
     * Mark the course data (and the scoreboard data) dirty and write them to disk now.
     * Called when the server stops.
     */
    public static void flushSaveNow(ServerLevel level) {
        GolfCourseManager manager = get(level);
        // Both stores are marked dirty first so the storage save below writes them even when
        // nothing changed since the last save.
        manager.m_77762_();
        GolfScoreboardData.get(level).m_77762_();
        level.m_8895_().m_78151_();

        RenrilixGolf.LOGGER.info("[GolfCourseManager] flushSaveNow: saved {} courses", manager.holesByCourse.size());
    }

    /** Factory method for loading from NBT */
    private static GolfCourseManager load(CompoundTag tag) {
        GolfCourseManager manager = new GolfCourseManager();
        // 10 = compound tag type
        ListTag holesList = tag.m_128437_("Holes", 10);

        RenrilixGolf.LOGGER.info("[GolfCourseManager] Loading {} holes from saved data", holesList.size());

        for (int i = 0; i < holesList.size(); i++) {
            CompoundTag holeTag = holesList.m_128728_(i);
            // Course membership comes from each hole's own tag. A later hole with the same course
            // and id replaces an earlier one.
            GolfHole hole = GolfHole.fromTag(holeTag);

            // Add to appropriate course's map
            String courseId = hole.getCourseId();
            manager.holesByCourse.computeIfAbsent(courseId, k -> new HashMap<>())
                    .put(hole.getId(), hole);

            RenrilixGolf.LOGGER.info("[GolfCourseManager] Loaded hole {} '{}' (par {}) for course '{}'",
                    hole.getId(), hole.getName(), hole.getPar(), courseId);
        }

        return manager;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        ListTag holesList = new ListTag();
        // All courses are flattened into one list. This works because load regroups holes by the
        // course id each hole carries.
        for (Map<Integer, GolfHole> courseHoles : holesByCourse.values()) {
            for (GolfHole hole : courseHoles.values()) {
                holesList.add(hole.toTag());
            }
        }
        tag.m_128365_("Holes", holesList);

        RenrilixGolf.LOGGER.info("[GolfCourseManager] save(): writing {} holes across {} courses",
                holesList.size(), holesByCourse.size());

        return tag;
    }

    // ============================================================
    // Course/hole accessors
    // ============================================================

    /** Returns all known courseIds */
    public Collection<String> getAllCourseIds() {
        // The unmodifiable set is a view, so callers see courses added or removed later.
        return Collections.unmodifiableSet(holesByCourse.keySet());
    }

    /** Returns all holes across all courses (flattened) */
    public Collection<GolfHole> getAllHoles() {
        // Copied into a new list, so later changes to the manager do not show up in the result.
        List<GolfHole> allHoles = new ArrayList<>();
        for (Map<Integer, GolfHole> courseHoles : holesByCourse.values()) {
            allHoles.addAll(courseHoles.values());
        }
        return Collections.unmodifiableList(allHoles);
    }

    /** Returns all holes for a specific course */
    public Collection<GolfHole> getHolesForCourse(String courseId) {
        // The default empty map lets an unknown course give an empty collection instead of null.
        // For a known course the result is a live view.
        Map<Integer, GolfHole> courseHoles = holesByCourse.getOrDefault(courseId, Collections.emptyMap());
        return Collections.unmodifiableCollection(courseHoles.values());
    }

    /** Get a specific hole in a course */
    @Nullable
    public GolfHole getHole(String courseId, int id) {
        Map<Integer, GolfHole> courseHoles = holesByCourse.get(courseId);
        if (courseHoles == null) return null;
        return courseHoles.get(id);
    }

    /** Check if a hole exists in a course */
    public boolean hasHole(String courseId, int id) {
        Map<Integer, GolfHole> courseHoles = holesByCourse.get(courseId);
        if (courseHoles == null) return false;
        return courseHoles.containsKey(id);
    }

    /** Check if a course exists (has at least one hole) */
    public boolean hasCourse(String courseId) {
        Map<Integer, GolfHole> courseHoles = holesByCourse.get(courseId);
        return courseHoles != null && !courseHoles.isEmpty();
    }

    /** Get the next hole in a course after the given hole ID */
    @Nullable
    public GolfHole getNextHoleForCourse(String courseId, int currentId) {
        Map<Integer, GolfHole> courseHoles = holesByCourse.get(courseId);
        if (courseHoles == null) return null;

        // Picks the smallest id strictly above currentId. With ids 1, 3 and 7 and currentId 3, the
        // result is 7. Null means there is no later hole in the course.
        int bestId = Integer.MAX_VALUE;
        GolfHole best = null;

        for (GolfHole h : courseHoles.values()) {
            int id = h.getId();
            if (id > currentId && id < bestId) {
                bestId = id;
                best = h;
            }
        }
        return best;
    }

    // Legacy accessors (deprecated; search across all courses)

    @Deprecated
    @Nullable
    public GolfHole getHole(int id) {
        // best-effort: return first hole with that id in any course
        for (Map<Integer, GolfHole> courseHoles : holesByCourse.values()) {
            GolfHole h = courseHoles.get(id);
            if (h != null) return h;
        }
        return null;
    }

    @Deprecated
    @Nullable
    public GolfHole getNextHole(int currentId) {
        // best-effort across all courses
        int bestId = Integer.MAX_VALUE;
        GolfHole best = null;

        for (Map<Integer, GolfHole> courseHoles : holesByCourse.values()) {
            for (GolfHole h : courseHoles.values()) {
                int id = h.getId();
                if (id > currentId && id < bestId) {
                    bestId = id;
                    best = h;
                }
            }
        }
        return best;
    }

    @Deprecated
    @Nullable
    public GolfHole getFirstHole() {
        // best-effort: lowest id across all courses
        int bestId = Integer.MAX_VALUE;
        GolfHole best = null;
        for (Map<Integer, GolfHole> courseHoles : holesByCourse.values()) {
            for (GolfHole h : courseHoles.values()) {
                int id = h.getId();
                if (id < bestId) {
                    bestId = id;
                    best = h;
                }
            }
        }
        return best;
    }

    // ============================================================
    // Mutators (courseId-aware where possible)
    // ============================================================

    public void setHole(GolfHole hole) {
        String courseId = hole.getCourseId();
        // A hole with the same id in the same course is replaced. The same id in another course is
        // a separate hole.
        holesByCourse.computeIfAbsent(courseId, k -> new HashMap<>())
                     .put(hole.getId(), hole);
        this.m_77762_();

        RenrilixGolf.LOGGER.info(
                "[GolfCourseManager] Saved hole {} '{}' (par {}) for course '{}' - Total holes in course: {}",
                hole.getId(), hole.getName(), hole.getPar(), courseId,
                holesByCourse.get(courseId).size());
    }

    public void removeHole(String courseId, int id) {
        Map<Integer, GolfHole> courseHoles = holesByCourse.get(courseId);
        if (courseHoles == null) return;

        if (courseHoles.remove(id) != null) {
            this.m_77762_();
            RenrilixGolf.LOGGER.info("[GolfCourseManager] removeHole: removed hole {} from course '{}'", id, courseId);
        }

        // Also runs when the id was not found, so an empty course map is always dropped and
        // hasCourse and getAllCourseIds never list it.
        if (courseHoles.isEmpty()) {
            holesByCourse.remove(courseId);
            this.m_77762_();
            RenrilixGolf.LOGGER.info("[GolfCourseManager] removeHole: course '{}' now empty, removed course", courseId);
        }
    }

    /**
     * Legacy removeHole(id): removes from FIRST course that contains it.
     * Prefer removeHole(courseId, id).
     */
    @Deprecated
    public void removeHole(int id) {
    for (Map.Entry<String, Map<Integer, GolfHole>> entry : holesByCourse.entrySet()) {
        Map<Integer, GolfHole> courseHoles = entry.getValue();
        if (courseHoles.remove(id) != null) {
            this.m_77762_();
            RenrilixGolf.LOGGER.info("[GolfCourseManager] removeHole(legacy): removed hole {} from course '{}'",
                    id, entry.getKey());

            if (courseHoles.isEmpty()) {
                holesByCourse.remove(entry.getKey());
                this.m_77762_();
                RenrilixGolf.LOGGER.info("[GolfCourseManager] removeHole(legacy): course '{}' now empty, removed course",
                    entry.getKey());
            }
            // The break is also what keeps the loop valid. The line above may have removed an
            // entry from holesByCourse, and a later step of the entry-set iteration would then
            // fail.
            break;
        }
    }
  }
    public int removeCourse(String courseId) {
    Map<Integer, GolfHole> courseHoles = holesByCourse.remove(courseId);
    int removed = (courseHoles != null) ? courseHoles.size() : 0;

    if (removed > 0) {
        this.m_77762_();
        RenrilixGolf.LOGGER.info("[GolfCourseManager] removeCourse '{}' removed {} holes", courseId, removed);
    } else {
        RenrilixGolf.LOGGER.info("[GolfCourseManager] removeCourse '{}' had no holes", courseId);
    }

    return removed;
  }

    /** Remove every hole from every course. */
    public void removeAllHoles() {
    // Counted before the clear, for the log line only.
    int count = getAllHoles().size();
    int courses = holesByCourse.size();
    holesByCourse.clear();
    this.m_77762_();
    RenrilixGolf.LOGGER.info("[GolfCourseManager] removeAllHoles: cleared {} holes across {} courses", count, courses);
  }

    // ============================================================
    // Scoreboards
    // ============================================================

    /**
     * Live scoreboard rows for a specific course.
     * Uses player capability current course + active round course.
     */
    public List<ScoreboardEntry> getLiveScoreboardForCourse(ServerLevel level, String courseId) {
        List<ScoreboardEntry> result = new ArrayList<>();

        for (ServerPlayer p : level.m_6907_()) {
            p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                // Players whose current course matches are listed even without an active round.
                // Their totals are whatever their data still holds.
                boolean isOnCourse = courseId.equals(data.getCurrentCourseId())
                        || (data.hasActiveRound() && courseId.equals(data.getActiveCourseId()));
                if (!isOnCourse) return;

                int totalStrokes = data.getTotalStrokes();
                int totalPar = data.getTotalPar();
                result.add(new ScoreboardEntry(p.m_36316_().getName(), totalStrokes, totalPar));
            });
        }

        // Sort by relative to par (ascending = better)
        result.sort(Comparator.comparingInt(ScoreboardEntry::getScoreRelativeToPar));
        return result;
    }

    /**
     * Live rounds for a specific course only, for players whose current course matches.
     *  - totalPar = completed pars plus the active hole's par
     *  - totalStrokes = completed strokes plus strokes on the active hole
     *  - parDelta = totalStrokes - totalPar
     */
    @Deprecated
    public List<LiveRoundEntry> buildLiveRoundsForCourse(ServerLevel level, String courseId) {
        List<LiveRoundEntry> result = new ArrayList<>();

        for (ServerPlayer player : level.m_6907_()) {
            player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                if (!courseId.equals(data.getCurrentCourseId())) return;
                if (data.getActiveHoleId() <= 0) return;

                GolfHole hole = getHole(courseId, data.getActiveHoleId());
                if (hole == null) return;

                int holeNumber = hole.getId();
                int holePar = hole.getPar();
                int strokesThisHole = data.getStrokesThisHole();
                int totalStrokes = data.getTotalStrokes();
                // With completed pars of 7, an active par 3 and 11 total strokes, totalPar is 10
                // and parDelta is +1.
                int totalPar = data.getTotalPar() + holePar;
                int parDelta = totalStrokes - totalPar;
                String lastClubName = data.getLastClubName();
                if (lastClubName == null || lastClubName.isEmpty()) lastClubName = "—";
                String lieName = data.getLastLieName();
                if (lieName == null || lieName.isEmpty()) lieName = "—";

                result.add(new LiveRoundEntry(
                    -1,  // seatIndex unknown here
                        player.m_36316_().getName(),
                        holeNumber,
                        holePar,
                        strokesThisHole,
                        totalStrokes,
                        parDelta,
                        lastClubName,
                        lieName
                ));
            });
        }

        return result;
    }

    /**
     * Build seat-indexed live rounds for HUD rendering.
     * Returns exactly 4 entries with seat indices preserved; empty seats are null.
     *
     * Seated session players are placed at their own seat first. Other players with an
     * active round on this course then fill the remaining free seats in order.
     */
    public LiveRoundEntry[] buildLiveRoundsForCourseSeats(ServerLevel level, String courseId) {
        // The length is fixed at 4 to match the session's seats. Callers must allow for null
        // entries.
        LiveRoundEntry[] entries = new LiveRoundEntry[4];
        
        // Resolve by session seats (authoritative membership order)
        CourseSession session = getSession(courseId);
        if (session != null) {
            for (int i = 0; i < 4; i++) {
                final int seatIndex = i;
                UUID playerId = session.seats[i];
                if (playerId == null) continue;
                
                Player p = level.m_46003_(playerId);
                if (p == null || !(p instanceof ServerPlayer serverPlayer)) continue;
                
                serverPlayer.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                    // Only include if actively playing this course
                    if (!courseId.equals(data.getCurrentCourseId())) return;
                    if (data.getActiveHoleId() <= 0) return;

                    GolfHole hole = getHole(courseId, data.getActiveHoleId());
                    if (hole == null) return;

                    int holeNumber = hole.getId();
                    int holePar = hole.getPar();
                    int strokesThisHole = data.getStrokesThisHole();
                    int totalStrokes = data.getTotalStrokes();
                    // totalPar counts the active hole as if finished. With completed pars of 8, an
                    // active par 4 and 13 total strokes, parDelta is 13 - 12 = +1.
                    int totalPar = data.getTotalPar() + holePar;
                    int parDelta = totalStrokes - totalPar;

                    String lastClubName = data.getLastClubName();
                    if (lastClubName == null || lastClubName.isEmpty()) lastClubName = "—";
                    String lieName = data.getLastLieName();
                    if (lieName == null || lieName.isEmpty()) lieName = "—";

                    entries[seatIndex] = new LiveRoundEntry(
                            seatIndex,
                            serverPlayer.m_36316_().getName(),
                            holeNumber,
                            holePar,
                            strokesThisHole,
                            totalStrokes,
                            parDelta,
                            lastClubName,
                            lieName
                    );
                });
            }
        }

        // Fill remaining vacant seats by deterministically adding remaining active players
        for (ServerPlayer player : level.m_6907_()) {
            player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                // This pass uses the active round's course, while the session pass above uses the
                // current course, so the two passes can accept different players.
                if (!data.hasActiveRound() || !courseId.equals(data.getActiveCourseId()) || data.getActiveHoleId() <= 0) {
                    return;
                }

                // If already present as session member, don't duplicate
                if (session != null) {
                    boolean alreadyInSeat = false;
                    for (int i = 0; i < 4; i++) {
                        // Session members are skipped here even when the first pass built no entry
                        // for them. This keeps a seated player from also taking another seat.
                        if (player.m_20148_().equals(session.seats[i])) { alreadyInSeat = true; break; }
                    }
                    if (alreadyInSeat) return;
                }

                // Find first vacant seat
                int seat = -1;
                // This can take a seat index that belongs to a session player with no entry, so a
                // filler's seat number need not match the session's seats. Fillers are placed in
                // the level's player-list order.
                for (int i = 0; i < 4; i++) {
                    if (entries[i] == null) { seat = i; break; }
                }
                if (seat < 0) return; // seats full

                GolfHole hole = getHole(courseId, data.getActiveHoleId());
                if (hole == null) return;
                int holeNumber = hole.getId();
                int holePar = hole.getPar();
                int strokesThisHole = data.getStrokesThisHole();
                int totalStrokes = data.getTotalStrokes();
                int totalPar = data.getTotalPar() + holePar;
                int parDelta = totalStrokes - totalPar;

                String lastClubName = data.getLastClubName();
                if (lastClubName == null || lastClubName.isEmpty()) lastClubName = "—";
                String lieName = data.getLastLieName();
                if (lieName == null || lieName.isEmpty()) lieName = "—";

                entries[seat] = new LiveRoundEntry(
                        seat,
                        player.m_36316_().getName(),
                        holeNumber,
                        holePar,
                        strokesThisHole,
                        totalStrokes,
                        parDelta,
                        lastClubName,
                        lieName
                );
            });
        }

        return entries;
    }

    /**
     * Start a new round for a specific player on a course, beginning at the
     * course's lowest-numbered hole.
     */
    public static void startRoundForPlayer(ServerLevel level, ServerPlayer player, String courseId, int seatIndex) {
        GolfCourseManager manager = get(level);

        Collection<GolfHole> holes = manager.getHolesForCourse(courseId);
        if (holes.isEmpty()) {
            RenrilixGolf.LOGGER.warn("[startRoundForPlayer] Course '{}' has no holes, cannot start round for player {}",
                    courseId, player.m_36316_().getName());
            return;
        }

        // The first hole is the lowest id, not the first one stored. The -1 default cannot be
        // reached because the collection was checked as non-empty.
        int firstId = holes.stream().mapToInt(GolfHole::getId).min().orElse(-1);
        GolfHole firstHole = manager.getHole(courseId, firstId);
        if (firstHole == null) {
            RenrilixGolf.LOGGER.warn("[startRoundForPlayer] Failed to find first hole for course '{}'", courseId);
            return;
        }

        // Group play: a session being started plays the course's first hole together
        CourseSession startingSession = manager.getSession(courseId);
        // Only a lobby session is given a hole here. During auto-start this runs once per seated
        // player with the same first hole, so the reset of finishedSeats repeats harmlessly before
        // anyone has played.
        if (startingSession != null && startingSession.isLobby()
                && startingSession.isPlayerInSession(player.m_20148_())) {
            startingSession.setSessionHoleId(firstHole.getId());
            // The turn starts at the first seat whose player is online (the host may have logged out)
            if (startingSession.getCurrentTurnPlayer(level) == null) startingSession.setCurrentTurnSeat(seatIndex);
        }

        player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
            data.resetCourseProgress();
            data.startRound(courseId, firstHole.getId());

            BlockPos teePos = firstHole.getTeePos();
            if (teePos != null) {
                data.setLastSafeBallPos(level, teePos);
                data.setLastBallPosition(
                        new Vec3(teePos.m_123341_() + 0.5, teePos.m_123342_() + 0.1, teePos.m_123343_() + 0.5),
                        level
                );
                data.setBallInPlay(false);
                GolfMarkerHelper.setMarker(player, teePos, data);
            }

            // Keep HUD in sync immediately (no waiting on strokes)
            GolfHudSync.syncTo(player);

            RenrilixGolf.LOGGER.info(
                    "[startRoundForPlayer] Started round for player {} on course '{}' at hole {} (seat {})",
                    player.m_36316_().getName(), courseId, firstHole.getId(), seatIndex);
        });
    }

    // ============================================================
    // Session helpers (runtime only)
    // ============================================================

    /** Nullable: returns session only if one exists for this courseId. */
    @Nullable
    public CourseSession getSession(String courseId) {
        return activeSessions.get(courseId);
    }

    /** Returns the existing lobby session, or replaces it with a new lobby session. */
    public CourseSession getOrCreateSession(ServerLevel level, String courseId, UUID host) {
        CourseSession existing = activeSessions.get(courseId);

        // If session exists and is in lobby mode, return it
        if (existing != null && existing.isLobby()) {
            return existing;
        }

        // Create new session in lobby mode
        long now = level.m_46467_();
        CourseSession session = CourseSession.create(courseId, now, host);
        session.openJoinWindow(now, JOIN_WINDOW_TICKS);
        activeSessions.put(courseId, session);
        return session;
    }

    /** Forces a fresh lobby session, replacing any existing one. */
    public CourseSession resetSession(ServerLevel level, String courseId, UUID host) {
        long now = level.m_46467_();
        CourseSession session = CourseSession.create(courseId, now, host);
        session.openJoinWindow(now, JOIN_WINDOW_TICKS);
        activeSessions.put(courseId, session);
        return session;
    }

    /** Remove a session if it exists, is empty and is active. */
    public void removeSessionIfEmpty(String courseId) {
        CourseSession session = activeSessions.get(courseId);
        // Only an active session is dropped. An empty lobby stays so players can still join before
        // the window closes.
        if (session != null && session.isEmpty() && session.isActive()) {
            activeSessions.remove(courseId);
        }
    }

    /** Remove a session unconditionally. */
    public void removeSession(String courseId) {
        activeSessions.remove(courseId);
    }

    /**
     * Tick all sessions to handle auto-start and cleanup.
     * Call this from server tick or periodically.
     */
    public void tickAllSessions(ServerLevel level) {
        long now = level.m_46467_();

        Iterator<Map.Entry<String, CourseSession>> it = activeSessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CourseSession> entry = it.next();
            CourseSession session = entry.getValue();

            // Auto-start if join window expired
            if (session.isLobby() && session.shouldAutoStart(now)) {
                // Start rounds for all seated players
                for (int seat = 0; seat < 4; seat++) {
                    ServerPlayer seated = session.getPlayerInSeat(level, seat);
                    if (seated != null) {
                        startRoundForPlayer(level, seated, session.courseId, seat);
                    }
                }

                // Mark session as active
                session.markActive(now);

                // Push scoreboard updates for this course
                broadcastCourse(level, session.courseId);

                RenrilixGolf.LOGGER.info(
                        "[tickAllSessions] Auto-started session for course '{}' (join window expired)",
                        session.courseId);
            }

            // Full tick processing
            session.tick(now, JOIN_WINDOW_TICKS);

            // Cleanup empty sessions
            if (session.isEmpty() && session.isActive()) {
                // Removal goes through the iterator so the entry set can change mid-loop without a
                // ConcurrentModificationException. Empty lobby sessions are kept, so a freshly
                // cleared session stays registered.
                it.remove();
            }
        }
    }

    // ============================================================
    // Turn order / session HUD (server-side)
    // ============================================================

    /**
     * A group player's ball came to rest: if it was their turn in an active session,
     * the turn passes on to the next unfinished seat.
     */
    public static void advanceTurnIfNeeded(ServerLevel level, ServerPlayer player, String courseId) {
        // Null or empty course ids come from players outside a course round, so this returns
        // without looking anything up.
        if (courseId == null || courseId.isEmpty()) return;

        GolfCourseManager manager = get(level);
        CourseSession session = manager.getSession(courseId);
        if (session == null || !session.isActive()) return;

        int seat = session.getSeatIndex(player.m_20148_());
        if (seat < 0 || seat != session.getCurrentTurnSeat()) return;

        int nextSeat = session.findNextUnfinishedSeat(seat, level);
        // With no unfinished online seat left, the turn stays where it was. Markers and HUDs are
        // still refreshed.
        if (nextSeat >= 0) {
            session.setCurrentTurnSeat(nextSeat);
        }

        // Only the player whose turn it is keeps a marker
        placeTurnMarkers(level, session);

        RenrilixGolf.LOGGER.info("[advanceTurnIfNeeded] Course '{}': ball of {} (seat {}) at rest, turn now seat {}",
                courseId, player.m_36316_().getName(), seat, session.getCurrentTurnSeat());

        syncSessionHudForAll(level, courseId);
    }

    /**
     * Remove every session player's marker, then set/update the marker for the player
     * whose turn it is at their last ball position (or the tee of their hole).
     */
    private static void placeTurnMarkers(ServerLevel level, CourseSession session) {
        // All markers are cleared first, so at most one player in the session, the one whose turn
        // it is, has a marker afterwards.
        for (int i = 0; i < 4; i++) {
            ServerPlayer p = session.getPlayerInSeat(level, i);
            if (p != null) {
                p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                    GolfMarkerHelper.removeMarker(level, d);
                });
            }
        }

        ServerPlayer turnPlayer = session.getCurrentTurnPlayer(level);
        if (turnPlayer == null) return;

        GolfCourseManager manager = get(level);
        turnPlayer.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
            // A turn player without an active hole, for example one who has already finished the
            // round, gets no marker.
            if (d.getActiveHoleId() <= 0) return;
            Vec3 lastBallPos = d.getLastBallPos();
            if (lastBallPos != null) {
                GolfMarkerHelper.updateMarker(turnPlayer, BlockPos.m_274446_(lastBallPos), d);
            } else {
                // Fallback to the tee if no ball position is stored
                GolfHole hole = manager.getHole(session.courseId, d.getActiveHoleId());
                if (hole != null && hole.getTeePos() != null) {
                    GolfMarkerHelper.setMarker(turnPlayer, hole.getTeePos(), d);
                }
            }
        });
    }

    /** Sync the HUD of every seated, online player of the course's session. */
    public static void syncSessionHudForAll(ServerLevel level, String courseId) {
        // With no session for the course, nobody is synced, even players on a round there.
        if (courseId == null || courseId.isEmpty()) return;

        CourseSession session = get(level).getSession(courseId);
        if (session == null) return;

        for (int seat = 0; seat < 4; seat++) {
            ServerPlayer seated = session.getPlayerInSeat(level, seat);
            if (seated != null) {
                syncSessionHudForPlayer(level, session, seated, seat);
            }
        }
    }

    /**
     * Sync one session player's HUD and send them the course's seat-indexed live rounds
     * (leaderboard + seats) so their scoreboards show the group.
     */
    public static void syncSessionHudForPlayer(ServerLevel level, CourseSession session, ServerPlayer player, int seat) {
        GolfHudSync.syncTo(player);
        // Sent straight to this player, so their view updates even without a scoreboard block near
        // them.
        GolfScoreboardBlock.sendScoreboardUpdateToPlayer(player, session.courseId);

        RenrilixGolf.LOGGER.info(
                "[syncSessionHudForPlayer] {} (seat {}) on course '{}': session hole {}, turn seat {}",
                player.m_36316_().getName(), seat, session.courseId, session.getSessionHoleId(),
                session.getCurrentTurnSeat());
    }

    // ============================================================
    // Round resume / leave utilities (server-side)
    // ============================================================

    /**
     * Resume a player's active round: respawn ball at last known position and resync state.
     * This does not respawn the player; it places their ball where they left off.
     */
    public static int resumeRound(ServerPlayer player) {
        PlayerGolfData data = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
        if (data == null) {
            player.m_240418_(Component.m_237113_("Failed to access player golf data."), false);
            return 0;
        }

        // Check if player has an active round
        if (!data.hasActiveRound()) {
            player.m_240418_(Component.m_237113_("You don't have an active round to resume."), false);
            return 0;
        }

        String courseId = data.getActiveCourseId();
        int holeId = data.getActiveHoleId();

        // Get the course and hole
        ServerLevel serverLevel = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(serverLevel);
        Collection<GolfHole> holes = manager.getHolesForCourse(courseId);
        if (holes.isEmpty()) {
            player.m_240418_(Component.m_237113_("Your saved course '" + courseId + "' no longer exists. Clearing round."), false);
            data.clearRound();
            return 0;
        }

        GolfHole hole = manager.getHole(courseId, holeId);
        if (hole == null) {
            player.m_240418_(Component.m_237113_("Your saved hole (ID " + holeId + ") is invalid. Clearing round."), false);
            data.clearRound();
            return 0;
        }

        // Get the last known ball position
        ResourceKey<Level> dimKey = data.getLastBallDimension();
        if (dimKey == null) {
            dimKey = serverLevel.m_46472_();
        }

        ServerLevel targetLevel = player.f_8924_.m_129880_(dimKey);
        if (targetLevel == null) {
            player.m_240418_(Component.m_237113_("Cannot resume in that dimension. Clearing round."), false);
            data.clearRound();
            return 0;
        }

        // Check if we're in the same dimension as the ball - if not, player must travel
        if (!player.m_9236_().m_46472_().equals(dimKey)) {
            player.m_240418_(Component.m_237113_("Your active round is in another dimension; go there to continue."), false);
            return 0;
        }

        // Get the resume position
        Vec3 pos = data.getLastBallPos();
        if (pos == null) {
            // Fallback to tee position
            BlockPos teePos = hole.getTeePos();
            if (teePos == null) {
                player.m_240418_(Component.m_237113_("No valid position found. Clearing round."), false);
                data.clearRound();
                return 0;
            }
            // The ball is centred on the tee block and raised 0.1 above its base. For tee (10, 64,
            // -3) the ball sits at (10.5, 64.1, -2.5).
            pos = new Vec3(teePos.m_123341_() + 0.5, teePos.m_123342_() + 0.1, teePos.m_123343_() + 0.5);
        }

        // Despawn any existing ball
        if (data.getCurrentBallUuid() != null) {
            var old = targetLevel.m_8791_(data.getCurrentBallUuid());
            if (old != null) {
                old.m_146870_();
            }
            data.setCurrentBallUuid(null);
        }

        // Spawn a new ball at the resume position
        GolfBallEntity ball = new GolfBallEntity(
                ModEntities.GOLF_BALL.get(),
                targetLevel
        );
        ball.m_5602_(player);
        ball.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        ball.m_37446_(ModItems.GOLF_BALL.get().m_7968_());
        ball.m_20256_(Vec3.f_82478_);

        boolean added = targetLevel.m_7967_(ball);
        // If the spawn is refused, no ball id is stored and the marker is not moved, but the HUD
        // and scoreboards below are still refreshed.
        if (added) {
            data.setCurrentBallUuid(ball.m_20148_());
            data.setBallInPlay(true);
            data.setLastBallPosition(pos, targetLevel);

            // Update marker
            BlockPos markerPos = BlockPos.m_274446_(pos);
            GolfMarkerHelper.setMarker(player, markerPos, data);
        }

        // Sync HUD
        GolfHudSync.syncTo(player);

        // Broadcast scoreboards for this course
        if (!courseId.isEmpty()) {
            GolfScoreboardBlock.sendScoreboardUpdateToPlayer(player, courseId);
            broadcastCourse(targetLevel, courseId);
        }

        player.m_240418_(Component.m_237113_(
                "Resumed your round on course '" + courseId
                        + "', hole " + holeId
                        + " at " + String.format("%.1f", pos.f_82479_)
                        + ", " + String.format("%.1f", pos.f_82480_)
                        + ", " + String.format("%.1f", pos.f_82481_) + "."), false);

        RenrilixGolf.LOGGER.info(
                "[GolfCourseManager] Player {} resumed round on course '{}', hole {}",
                player.m_36316_().getName(), courseId, holeId);

        // Returns 1 on success and 0 on every failure path, as a command result.
        return 1;
    }

    /**
     * Leave the player's active round: despawn current ball and clear progress/locks.
     */
    public static int leaveRound(ServerPlayer player) {
        PlayerGolfData data = PlayerGolfDataCapability.get(player);
        // A player without golf data is told they are not playing, the same as a player with no
        // active round.
        if (data == null || !data.hasActiveRound()) {
            player.m_240418_(Component.m_237113_("You are not currently playing a round."), false);
            return 0;
        }

        String courseId = data.getActiveCourseId();
        ServerLevel level = player.m_284548_();

        // Remove marker block
        GolfMarkerHelper.removeMarker(level, data);

        // Despawn current ball
        if (data.getCurrentBallUuid() != null) {
            var ball = level.m_8791_(data.getCurrentBallUuid());
            if (ball != null) {
                ball.m_146870_();
            }
            data.setCurrentBallUuid(null);
        }

        // Clear round progress
        int strokes = data.getStrokesThisHole();
        data.clearRound();

        // Free the player's seat in the course's session (the turn passes on if it was theirs)
        CourseSession session = get(level).getSession(courseId);
        if (session != null) {
            // If the leaver held the turn, removePlayer passes it on and moves the marker itself.
            session.removePlayer(player.m_20148_(), level);
            if (session.isActive() && !session.isEmpty() && session.areAllActiveSeatsFinished(level)) {
                // The leaver's seat is freed first, so they no longer hold up the group. The
                // non-empty check keeps a session with nobody left from moving to another hole.
                // strokes is the leaver's count on their own hole, read before their round was
                // cleared.
                CupBlock.advanceSessionHole(level, session, courseId, get(level).getHole(courseId, session.getSessionHoleId()), strokes);
            }
            // This sync runs before removeSessionIfEmpty, because once the session is removed
            // getSession returns null and nobody would be synced.
            syncSessionHudForAll(level, courseId);
            get(level).removeSessionIfEmpty(courseId);
        }

        // Newly synced data to client
        GolfHudSync.syncTo(player);

        // Broadcast scoreboards for this course
        if (level != null && courseId != null && !courseId.isEmpty()) {
            broadcastCourse(level, courseId);
        }

        player.m_240418_(Component.m_237113_("You have left the round."), false);
        RenrilixGolf.LOGGER.info("[GolfCourseManager] Player {} left round on course '{}'",
                player.m_36316_().getName(), courseId);

        return 1;
    }

    // ============================================================
    // Session management
    // ============================================================

    public static final long JOIN_WINDOW_TICKS = 2400L; // 2 minutes
    /**
     * Sessions live only in memory on this level's manager, so a restart drops them while holes
     * persist.
     */
    private final Map<String, CourseSession> activeSessions = new HashMap<>();

    // ============================================================
    // Scoreboard broadcast
    // ============================================================

    /**
     * Pushes a scoreboard update to every scoreboard block registered for the course.
     */
    public static void broadcastCourse(ServerLevel level, String courseId) {
        if (courseId == null || courseId.isEmpty()) return;

        GolfCourseManager manager = get(level);
        GolfScoreboardData scoreboardData = GolfScoreboardData.get(level);

        List<ScoreboardEntry> leaderboard =
                manager.getLiveScoreboardForCourse(level, courseId);

        // Seat-indexed rounds, counted for logging
        LiveRoundEntry[] seatEntries = manager.buildLiveRoundsForCourseSeats(level, courseId);
        int activeSeats = 0;
        for (LiveRoundEntry e : seatEntries) if (e != null) activeSeats++;

        RenrilixGolf.LOGGER.info(
                "[GolfCourseManager.broadcastCourse] courseId={}, leaderboard size={}, active seats={}",
                courseId, leaderboard.size(), activeSeats);

        Set<BlockPos> scoreboardPositions = scoreboardData.getScoreboardsForCourse(courseId);
        for (BlockPos pos : scoreboardPositions) {
            GolfScoreboardBlock.sendScoreboardUpdate(level, pos, courseId);
        }
    }

    // ============================================================
    // Client-side scoreboard snapshot
    // ============================================================

    /**
     * Builds the projector's scoreboard for a course from what the client was sent
     * (ClientScoreboardState). Returns null when the client knows nothing of the course.
     * Client side only: never reads a server level.
     */
    @Nullable
    public static GolfScoreboardSnapshot buildScoreboardSnapshotClient(String courseId) {
        if (courseId == null || courseId.isEmpty()) return null;

        List<ClientScoreboardState.Entry> entries =
                ClientScoreboardState.getForCourse(courseId);

        // The first occupied seat is shown as the live round, as on the wall scoreboard
        ClientScoreboardState.LiveRoundEntry live = null;
        for (int seat = 0; seat < 4; seat++) {
            live = ClientScoreboardState.getSeat(courseId, seat);
            if (live != null) break;
        }
        if (live == null) {
            // Used when no seat is filled, such as for rounds not tied to a seat index.
            List<ClientScoreboardState.LiveRoundEntry> liveRounds =
                    ClientScoreboardState.getLiveRoundsForCourse(courseId);
            if (!liveRounds.isEmpty()) live = liveRounds.get(0);
        }

        // Null only when the client has neither leaderboard rows nor any live round for the
        // course.
        if (entries.isEmpty() && live == null) return null;

        String subtitleLine1 = "";
        String subtitleLine2 = "";
        if (live != null) {
            subtitleLine1 = "Now: " + live.playerName + " H" + live.holeNumber + " Par " + live.holePar;
            subtitleLine2 = live.strokesThisHole + "/" + live.totalStrokes + " · "
                    + live.lastClubName + " · " + live.lieName;
        } else {
            subtitleLine1 = "Leaderboard";
        }

        List<GolfScoreboardSnapshot.Row> rows = new ArrayList<>();
        for (ClientScoreboardState.Entry entry : entries) {
            String relText;
            // A total par of 0 means no hole has been completed yet, so no relative score is
            // shown. With 40 strokes against par 36, "+4" is shown. With 34 against 36, "-2" is
            // shown.
            if (entry.totalPar == 0) {
                relText = "—";
            } else {
                int diff = entry.totalStrokes - entry.totalPar;
                relText = diff == 0 ? "E" : (diff > 0 ? "+" + diff : String.valueOf(diff));
            }
            rows.add(new GolfScoreboardSnapshot.Row(
                    entry.name,
                    String.valueOf(entry.totalStrokes),
                    relText,
                    false, // turn order is not sent to the client
                    false
            ));
        }

        return new GolfScoreboardSnapshot(courseId, subtitleLine1, subtitleLine2, rows);
    }
}
