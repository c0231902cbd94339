/*
 * Checks that what the mod saves comes back when a second TestGame boots the same world folder.
 * This covers the courses and holes, a scoreboard block's course, and the default player's round
 * with its ball position and stroke count. A logged-out player's leaderboard row is expected to be
 * gone after the restart. The second test calls the player list's m_11236_ with true and then with
 * false. It expects the new player object to keep the active course and hole in the first case and
 * to hold an empty course id in the second.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;
import com.renrilix.golf.entity.GolfBallEntity;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16: courses, scoreboard bindings and a player's round survive a restart; the clone rule. */
class PersistenceTest {

    private static String strokesLine(List<String> hud) {
        // orElseThrow fails the test when the HUD shows no Strokes line.
        return hud.stream().filter(l -> l.startsWith("Strokes:")).findFirst().orElseThrow();
    }

    private static Vec3 ball(TestGame game) {
        // Searches x and z from -100 to 100 and y from -64 to 320. The test fails unless exactly
        // one ball is found, so a leftover or duplicated ball fails here.
        List<GolfBallEntity> balls = game.dev().m_284548_()
                .m_45976_(GolfBallEntity.class, new AABB(-100, -64, -100, 100, 320, 100));
        assertEquals(1, balls.size());
        return balls.get(0).m_20182_();
    }

    @Test
    void coursesBindingsAndRoundSurviveRestart(@TempDir Path world) {
        TestGame first = new TestGame(world);
        first.buildHole("c1", 1, 3, 0, 0, 30);
        first.buildHole("c1", 2, 4, 20, 0, 15);
        // The scoreboard block at 8 64 5 is read back after the restart to check it still carries
        // course c1.
        first.run("/setblock 8 64 5 pastlandsgolf:golf_scoreboard_block", "/tp 8.5 64 3.5 0 30",
                "/golf scoreboard setcourse c1",
                "login Bob", "as Bob /golf starthole 1", "as Bob /golf resetround");
        assertTrue(first.run("/golf scoreboard list c1").contains("[chat] 1. Bob - 0 strokes (Par 0, 0)"));
        first.run("/golf startcourse c1", "/golf startcourse_now c1", "/golf club driver");
        first.hold("pastlandsgolf:driver");
        // The three uses are the strike meter's clicks, as in PlayHoleTest.shoot. The 200 ticks
        // let the ball come to rest before its position is recorded.
        first.run("/tp 0.5 64 -1 0 0", "use", "tick 6", "use", "tick 8", "use", "tick 200");
        String strokes = strokesLine(first.run("hud"));
        assertTrue(strokes.startsWith("Strokes: 1 "), strokes);
        Vec3 rest = ball(first);
        // The first game quits before the second boots the same folder.
        first.run("quit");

        TestGame second = new TestGame(world);
        assertTrue(second.run("/golf courses").contains("[chat] - c1 (2 holes)"));
        List<String> holes = second.run("/golf holes c1");
        assertTrue(holes.contains("[chat] [c1] Hole 1 · Par 3 · \"Hole1\"")
                && holes.contains("[chat] [c1] Hole 2 · Par 4 · \"Hole2\""), holes.toString());
        GolfScoreboardBlockEntity board = (GolfScoreboardBlockEntity) second.dev().m_284548_().m_7702_(new BlockPos(8, 64, 5));
        assertEquals("c1", board.getCourseId());
        assertTrue(second.run("/golf scoreboard list c1").contains("[chat] No scores for course 'c1'."),
                "logged-out players' rows leave the leaderboard");

        // Resume must put the ball back within 0.01 blocks of its resting spot and show the same
        // Strokes line as before the restart.
        assertTrue(second.run("/golf resume").get(0).startsWith("[chat] Resumed your round on course 'c1', hole 1"));
        assertTrue(ball(second).m_82554_(rest) < 0.01, ball(second) + " vs " + rest);
        assertEquals(strokes, strokesLine(second.run("hud")));
    }

    @Test
    void golfDataClonedOnReturnFromEndNotAfterDeath(@TempDir Path world) {
        TestGame game = new TestGame(world);
        game.buildHole("c1", 1, 3, 0, 0, 12);
        game.run("/golf starthole 1");
        PlayerList players = game.game.server().m_6846_();

        // With true, the returned player is a new object that still has active course c1 and hole
        // 1.
        ServerPlayer fromEnd = players.m_11236_(game.dev(), true);
        assertNotSame(game.dev(), fromEnd);
        PlayerGolfData kept = PlayerGolfDataCapability.get(fromEnd);
        assertEquals("c1", kept.getActiveCourseId());
        assertEquals(1, kept.getActiveHoleId());

        // Called again with false on that player, the new object has an empty active course id, so
        // golf data is not carried across in this case.
        ServerPlayer respawned = players.m_11236_(fromEnd, false);
        assertEquals("", PlayerGolfDataCapability.get(respawned).getActiveCourseId());
    }
}
