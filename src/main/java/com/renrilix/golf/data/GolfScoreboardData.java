/*
 * Keeps a per-level saved record of golf results and of which course each scoreboard block shows.
 * Results live in a two-level map, from course id to player UUID to a PlayerEntry that holds
 * running stroke and par totals; a second map binds block positions to course ids. get obtains the
 * level's instance, and load and m_7176_ turn both maps into and out of tag lists with matching
 * keys. Methods that change either map call m_77762_ afterwards. getTopPlayers ranks a course's
 * players by strokes relative to par.
 */
package com.renrilix.golf.data;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GolfScoreboardData extends SavedData {

    /**
     * Mutable result for one player on one course. courseId repeats the outer map key, and
     * lastUpdate holds the game time last passed to updatePlayer, which getTopPlayers uses as its
     * tie-breaker.
     */
    public static class PlayerEntry {
        public UUID playerId;
        public String name;
        public String courseId;
        public int totalStrokes;
        public int totalPar;
        public long lastUpdate;

        public PlayerEntry() { }

        public PlayerEntry(UUID playerId,
                           String name,
                           String courseId,
                           int totalStrokes,
                           int totalPar,
                           long lastUpdate) {
            this.playerId = playerId;
            this.name = name;
            this.courseId = courseId;
            this.totalStrokes = totalStrokes;
            this.totalPar = totalPar;
            this.lastUpdate = lastUpdate;
        }
    }

    /**
     * Course id to a map of player UUID to entry. An inner map is created on a course's first
     * update; removePlayer can leave an emptied inner map behind, and it is dropped only by
     * clearCourse or clearAll.
     */
    private final Map<String, Map<UUID, PlayerEntry>> courses = new HashMap<>();
    /**
     * Scoreboard position to the course id it displays. This map is kept apart from courses, so
     * clearing results leaves board bindings in place.
     */
    private final Map<BlockPos, String> scoreboardCourses = new HashMap<>();

    /**
     * Passes load, the no-argument constructor and the name "pastlandsgolf_scoreboard" to the
     * level's m_164861_, so there is one instance per ServerLevel.
     */
    public static GolfScoreboardData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                GolfScoreboardData::load,
                GolfScoreboardData::new,
                "pastlandsgolf_scoreboard"
        );
    }

    /**
     * Rebuilds both maps from the layout m_7176_ writes. Each course compound supplies its
     * CourseId and a Players list, and each player entry takes its courseId from the enclosing
     * course rather than from its own tag.
     */
    private static GolfScoreboardData load(CompoundTag tag) {
        GolfScoreboardData data = new GolfScoreboardData();

        // 10 = compound tag type, 9 = list tag type
        ListTag courseList = tag.m_128437_("Courses", 10);
        for (int i = 0; i < courseList.size(); i++) {
            CompoundTag courseTag = courseList.m_128728_(i);
            String courseId = courseTag.m_128461_("CourseId");

            ListTag playerList = courseTag.m_128437_("Players", 10);
            Map<UUID, PlayerEntry> map = new HashMap<>();

            for (int j = 0; j < playerList.size(); j++) {
                CompoundTag pTag = playerList.m_128728_(j);
                UUID id = pTag.m_128342_("Player");
                String name = pTag.m_128461_("Name");
                int strokes = pTag.m_128451_("TotalStrokes");
                int par = pTag.m_128451_("TotalPar");
                long updated = pTag.m_128454_("LastUpdate");
                // If a UUID appears twice in one course's list, the later entry replaces the
                // earlier one.
                map.put(id, new PlayerEntry(id, name, courseId, strokes, par, updated));
            }

            // A repeated CourseId replaces the earlier course's whole player map.
            data.courses.put(courseId, map);
        }

        // Bindings are read only when the check on "ScoreboardCourses" passes; otherwise the
        // loaded data starts with no board bindings.
        if (tag.m_128425_("ScoreboardCourses", 9)) {
            ListTag boardsList = tag.m_128437_("ScoreboardCourses", 10);
            for (int i = 0; i < boardsList.size(); i++) {
                CompoundTag t = boardsList.m_128728_(i);
                // Rebuilds the position from the long that m_7176_ stores through m_121878_.
                BlockPos pos = BlockPos.m_122022_(t.m_128454_("Pos"));
                String courseId = t.m_128461_("CourseId");
                data.scoreboardCourses.put(pos, courseId);
            }
        }

        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        ListTag courseList = new ListTag();
        for (Map.Entry<String, Map<UUID, PlayerEntry>> courseEntry : courses.entrySet()) {
            CompoundTag courseTag = new CompoundTag();
            courseTag.m_128359_("CourseId", courseEntry.getKey());

            ListTag playerList = new ListTag();
            for (PlayerEntry e : courseEntry.getValue().values()) {
                CompoundTag pTag = new CompoundTag();
                pTag.m_128362_("Player", e.playerId);
                pTag.m_128359_("Name", e.name);
                pTag.m_128405_("TotalStrokes", e.totalStrokes);
                pTag.m_128405_("TotalPar", e.totalPar);
                pTag.m_128356_("LastUpdate", e.lastUpdate);
                playerList.add(pTag);
            }
            courseTag.m_128365_("Players", playerList);
            courseList.add(courseTag);
        }
        tag.m_128365_("Courses", courseList);

        ListTag boardsList = new ListTag();
        for (Map.Entry<BlockPos, String> entry : scoreboardCourses.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Pos", entry.getKey().m_121878_());
            t.m_128359_("CourseId", entry.getValue());
            boardsList.add(t);
        }
        tag.m_128365_("ScoreboardCourses", boardsList);

        return tag;
    }

    public void updatePlayer(String courseId,
                             ServerPlayer player,
                             int totalStrokes,
                             int totalPar,
                             long gameTime) {
        // A null or empty course id is ignored without marking anything changed.
        if (courseId == null || courseId.isEmpty()) {
            return;
        }

        Map<UUID, PlayerEntry> map =
                courses.computeIfAbsent(courseId, id -> new HashMap<>());

        UUID id = player.m_20148_();
        String name = player.m_36316_().getName();

        // Totals are overwritten, not added, so callers pass running totals. For example, an
        // update of 12 strokes and par 10 followed by one of 20 and 18 leaves 20 and 18, not 32
        // and 28. The name is refreshed on every update.
        PlayerEntry entry = map.get(id);
        if (entry == null) {
            entry = new PlayerEntry(id, name, courseId, totalStrokes, totalPar, gameTime);
            map.put(id, entry);
        } else {
            entry.totalStrokes = totalStrokes;
            entry.totalPar = totalPar;
            entry.lastUpdate = gameTime;
            entry.name = name;
        }
        m_77762_();
    }

    public List<PlayerEntry> getTopPlayers(String courseId, int limit) {
        Map<UUID, PlayerEntry> map = courses.get(courseId);
        if (map == null || map.isEmpty()) {
            return Collections.emptyList();
        }

        List<PlayerEntry> list = new ArrayList<>(map.values());
        // Ranks by strokes minus par, lowest first, then by earlier lastUpdate. For example, 38
        // strokes against par 36 (+2) ranks above 40 against 36 (+4), and on equal scores,
        // lastUpdate 100 ranks above 250.
        list.sort(Comparator
                .comparingInt((PlayerEntry e) -> (e.totalStrokes - e.totalPar))
                .thenComparingLong(e -> e.lastUpdate));

        // A limit of zero or less returns every player. The returned subList is a view of the
        // freshly built list, so it does not alias the stored entries map.
        if (limit > 0 && list.size() > limit) {
            return list.subList(0, limit);
        }
        return list;
    }

    /**
     * Removes results only; any board bindings for the course stay in place. An unknown id changes
     * nothing and marks nothing.
     */
    public void clearCourse(String courseId) {
        Map<UUID, PlayerEntry> removed = courses.remove(courseId);
        if (removed != null) {
            m_77762_();
        }
    }

    /**
     * Marks the data changed even when courses was already empty, and leaves scoreboardCourses
     * untouched.
     */
    public void clearAll() {
        courses.clear();
        m_77762_();
    }

    /**
     * Removes the player from every course and marks the data only when at least one entry was
     * removed.
     */
    public void removePlayer(UUID playerId) {
        boolean changed = false;
        for (Map<UUID, PlayerEntry> map : courses.values()) {
            if (map.remove(playerId) != null) {
                changed = true;
            }
        }
        if (changed) {
            m_77762_();
        }
    }

    /**
     * Read-only live view of the course keys, which can include courses whose players were all
     * removed by removePlayer.
     */
    public Set<String> getCourseIds() {
        return Collections.unmodifiableSet(courses.keySet());
    }

    @Nullable
    public String getCourseForScoreboard(BlockPos pos) {
        return scoreboardCourses.get(pos);
    }

    /**
     * Linear scan over all bindings that returns a fresh set, which is empty when no board shows
     * the course.
     */
    public Set<BlockPos> getScoreboardsForCourse(String courseId) {
        Set<BlockPos> result = new HashSet<>();
        for (Map.Entry<BlockPos, String> entry : scoreboardCourses.entrySet()) {
            if (courseId.equals(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * A null or empty course id unbinds the position, and the data is marked changed either way.
     * The same value, possibly null or empty, is then passed to the block entity at pos if it is a
     * GolfScoreboardBlockEntity.
     */
    public void setScoreboardCourse(ServerLevel level,
                                    BlockPos pos,
                                    @Nullable String courseId) {
        if (courseId == null || courseId.isEmpty()) {
            scoreboardCourses.remove(pos);
        } else {
            scoreboardCourses.put(pos.m_7949_(), courseId);
        }
        m_77762_();

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof GolfScoreboardBlockEntity sbEntity) {
            sbEntity.setCourseId(courseId);
        }
    }

    public void clearScoreboardCourseBindings(String courseId) {
        // Removal goes through the iterator because calling remove on the map during a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<BlockPos, String>> it = scoreboardCourses.entrySet().iterator();
        int removed = 0;

        while (it.hasNext()) {
            Map.Entry<BlockPos, String> e = it.next();
            if (courseId.equals(e.getValue())) {
                it.remove();
                removed++;
            }
        }

        // The data is marked changed and the debug line logged only when at least one binding was
        // removed.
        if (removed > 0) {
            m_77762_();
            RenrilixGolf.LOGGER.debug(
                    "[GolfScoreboardData] clearScoreboardCourseBindings: removed {} binding(s) for course '{}'",
                    removed,
                    courseId
            );
        }
    }
}
