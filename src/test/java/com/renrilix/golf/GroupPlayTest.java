/*
 * Plays multi-player rounds through TestGame and checks the turn order, hole advance, leaving,
 * logout and scoreboard updates of a shared course session. Dev is driven by simulated clicks, and
 * the other players by commands prefixed with "as". Bob's shots also go through bobShot, which
 * moves him to his last ball position and calls the strike packet handler directly. Session state
 * is read back through GolfCourseManager and each player's capability data, and client boards
 * through ClientScoreboardState.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.renrilix.golf.client.ClientScoreboardState;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.network.packet.ServerboundStrikeShotPacket;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J9 group play with turns, J10 leave/resume/resetround, J17 joining and leaving the server. */
class GroupPlayTest {
    /**
     * One shot is three uses, separated by waits of 6 and 8 ticks, followed by 200 ticks so the
     * ball has come to rest before the next step is checked.
     */
    private static final String[] DEV_SHOT = {"use", "tick 6", "use", "tick 8", "use", "tick 200"};
    /**
     * The same timing as DEV_SHOT, with every use made as Bob.
     */
    private static final String[] BOB_SHOT = {"as Bob use", "tick 6", "as Bob use", "tick 8", "as Bob use", "tick 200"};

    /** Dev hosts c1, Bob joins, Dev starts it; the putter in hand. */
    private static ServerPlayer startGroup(TestGame g) {
        // Dev creates the lobby and Bob joins it, so Dev holds seat 0 and Bob seat 1. Both pick
        // the putter before the host starts the round.
        g.run("/golf startcourse c1", "login Bob", "as Bob /golf startcourse c1", "/golf club putter",
                "as Bob /golf club putter", "/golf startcourse_now c1");
        g.hold("pastlandsgolf:putter");
        // Stands Dev at the block centre 0.5, 0.5, facing yaw 0, before any shot is taken.
        g.run("/tp 0.5 64 0.5 0 0");
        return player(g, "Bob");
    }

    private static ServerPlayer player(TestGame g, String name) {
        return g.game.server().m_6846_().m_11255_(name);
    }

    /** Bob's shot as his client would send it (he has none in the game), from where his ball lies. */
    private static List<String> bobShot(TestGame g, ServerPlayer bob, float power) {
        return bobShot(g, bob, power, 0f);
    }

    private static List<String> bobShot(TestGame g, ServerPlayer bob, float power, float yaw) {
        // With no last ball position yet, Bob stays where he is.
        Vec3 ball = data(bob).getLastBallPos();
        // x and z come from the ball, but y is fixed at 64, the height these tests stand at.
        if (ball != null) bob.m_6021_(ball.f_82479_, 64, ball.f_82481_);
        // The packet carries the putter's ordinal, power and yaw, and it is handled with a context
        // built for Bob, as if he had sent it.
        ServerboundStrikeShotPacket.handle(new ServerboundStrikeShotPacket(GolfClubProfile.PUTTER.ordinal(), 0f, power, yaw),
                () -> new NetworkEvent.Context(bob));
        // The 200-tick wait lets the shot play out before its output lines are returned.
        return g.run("tick 200");
    }

    private static PlayerGolfData data(ServerPlayer p) {
        // Returns null when the player has no golf data attached.
        return p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
    }

    private static GolfCourseManager.CourseSession session(TestGame g) {
        // Returns null once the c1 session has ended, which the tests use to detect a finished
        // round.
        return GolfCourseManager.get(g.dev().m_284548_()).getSession("c1");
    }

    @Test
    void j9GroupPlaysTurnByTurnHoleByHole(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 3);
        g.buildHole("c1", 2, 3, 10, 0, 3);
        // Bob tries to start the lobby without being its host, and Dev tries to start c2, which
        // has no pending session. Both are refused and the c1 lobby stays open.
        List<String> lobby = g.run("/golf startcourse c1", "login Bob", "as Bob /golf startcourse c1",
                "as Bob /golf startcourse_now c1", "/golf startcourse_now c2");
        assertTrue(lobby.contains("[chat Bob] Only the host who created this session can start it early."));
        assertTrue(lobby.contains("[chat] There is no pending session for this course."));
        List<String> start = g.run("/golf startcourse_now c1", "hud");
        assertTrue(start.contains("[chat] Dev started the round on c1.") && start.contains("[chat Bob] Dev started the round on c1."));
        assertTrue(start.contains("Hole 1 · Par 3"));
        ServerPlayer bob = player(g, "Bob");
        assertTrue(data(g.dev()).hasActiveMarker() && data(bob).hasActiveMarker());

        g.run("as Bob /golf club putter", "/golf club putter");
        g.hold("pastlandsgolf:putter");
        g.run("/tp 0.5 64 0.5 0 0");
        g.run(DEV_SHOT); // holes out
        // Dev has already holed out, so another shot from him only repeats that it is Bob's turn.
        assertTrue(g.run(DEV_SHOT).contains("[chat] It's Bob's turn."));
        // The hud still shows hole 1 because Bob has not finished it.
        assertTrue(g.run("hud").contains("Hole 1 · Par 3"));
        g.run("as Bob hold 0");
        g.run(BOB_SHOT); // Bob's own three clicks, from the tee where he joined
        // Both players have finished, so the group has moved on to hole 2.
        assertTrue(g.run("hud").contains("Hole 2 · Par 3"));

        g.run("/tp 10.5 64 0.5 0 0");
        g.run(DEV_SHOT);
        // BOB_SHOT does not move Bob, so he is put on hole 2's spot by hand.
        bob.m_6021_(10.5, 64, 0.5);
        g.run(BOB_SHOT);
        // After the last hole the session is removed and Dev's round ends. With one stroke on each
        // hole, each player totals 2.
        assertNull(session(g));
        assertFalse(data(g.dev()).hasActiveRound());
        List<String> board = g.run("/golf scoreboard list c1");
        assertTrue(board.stream().anyMatch(l -> l.contains("Dev - 2 strokes")) && board.stream().anyMatch(l -> l.contains("Bob - 2 strokes")));
    }

    @Test
    void turnPassesToTheNextUnfinishedSeatAndTheHoleWaitsForEverySeat(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 6);
        g.buildHole("c1", 2, 3, 10, 0, 6);
        ServerPlayer bob = startGroup(g);
        // Bob tries to shoot first while the turn is Dev's, and is told so.
        assertTrue(bobShot(g, bob, 0.5f).contains("[chat Bob] It's Dev's turn."));

        g.run(DEV_SHOT); // rests short of the cup: Bob's turn, Dev refused
        // Seat 1 is Bob: the turn passed to him once Dev's ball came to rest.
        assertEquals(1, session(g).getCurrentTurnSeat());
        assertTrue(g.run(DEV_SHOT).contains("[chat] It's Bob's turn."));
        bobShot(g, bob, 0.5f);
        assertEquals(0, session(g).getCurrentTurnSeat());

        // Dev is moved to z 3.5, from where the same shot holes out.
        g.run("/tp 0.5 64 3.5 0 0");
        g.run(DEV_SHOT); // Dev holes out; Bob has not: the group stays on hole 1
        assertEquals(1, session(g).getSessionHoleId());
        assertEquals(1, data(g.dev()).getActiveHoleId());
        bobShot(g, bob, 0.1f, 180f); // Bob's ball rests away from the cup: Dev is finished, so the turn stays with Bob
        assertEquals(1, session(g).getCurrentTurnSeat());
        assertTrue(g.run(DEV_SHOT).contains("[chat] It's Bob's turn."));
        bobShot(g, bob, 0.8f);
        // Bob's stronger putt finishes the last open seat, so both the session and Dev's data move
        // on to hole 2.
        assertEquals(2, session(g).getSessionHoleId());
        assertEquals(2, data(g.dev()).getActiveHoleId());
    }

    @Test
    void groupMovesOnWhenItsLastUnfinishedPlayerLeaves(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 3);
        g.buildHole("c1", 2, 3, 10, 0, 3);
        g.run("/golf startcourse c1", "login Bob", "login Carol", "as Bob /golf startcourse c1", "as Carol /golf startcourse c1",
                "/golf startcourse_now c1", "/golf club putter", "as Bob /golf club putter", "as Bob hold 0");
        g.hold("pastlandsgolf:putter");
        g.run("/tp 0.5 64 0.5 0 0");
        g.run(DEV_SHOT); // Dev holes out: Bob's turn, then Carol's
        g.run(BOB_SHOT);
        // Carol has not played yet, so the group stays on hole 1.
        assertEquals(1, session(g).getSessionHoleId());
        g.run("as Carol /golf leave"); // the /golf leave path
        // Carol was the last unfinished seat, so her leaving moves the group to hole 2.
        assertTrue(g.run("hud").contains("Hole 2 · Par 3"));

        g.run("/tp 10.5 64 0.5 0 0");
        g.run(DEV_SHOT); // Dev holes the last hole, Bob's turn
        g.run("logout Bob"); // the logout path, on the last hole: the round ends
        assertNull(session(g));
        assertFalse(data(g.dev()).hasActiveRound());
        // One stroke on each of two par-3 holes gives 2 strokes against par 6, which is -4.
        assertTrue(g.run("/golf scoreboard list c1").contains("[chat] 1. Dev - 2 strokes (Par 6, -4)"));
    }

    @Test
    void logoutUpdatesTheBoardsOfEveryCourseWhereThePlayerHadARow(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c2", 1, 3, 0, 0, 3);
        g.buildHole("c1", 1, 3, 20, 0, 3);
        // Dev and Bob play c2, and Dev is given a projector to put up beside it.
        g.run("login Bob", "/golf startcourse c2", "as Bob /golf startcourse c2", "/golf startcourse_now c2",
                "/give pastlandsgolf:golf_scoreboard_projector");
        g.hold("pastlandsgolf:golf_scoreboard_projector");
        // The first use at y 63 places the projector. The second use, on the projector at y 64,
        // binds it while the c2 round is running.
        g.run("useon 3 63 5", "useon 3 64 5", "/golf club putter", "as Bob /golf club putter", "as Bob hold 0");
        g.hold("pastlandsgolf:putter");
        g.run("/tp 0.5 64 0.5 0 0");
        g.run(DEV_SHOT);
        g.run(BOB_SHOT);
        // Bob starts a c1 round of his own, so he has rows on both courses when he logs out.
        g.run("as Bob /golf startcourse c1", "as Bob /golf startcourse_now c1");
        assertTrue(g.run("render").contains("  1. Bob"));

        g.run("logout Bob");
        List<String> board = g.run("render");
        // After the logout the c2 board still shows Dev and no longer lists Bob anywhere.
        assertTrue(board.contains("  c2") && board.contains("  1. Dev") && !board.toString().contains("Bob"), board.toString());
    }

    @Test
    void lobbyIsFullAtFourStartsItselfAndLeaveFreesTheSeat(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 6);
        // Bob creates the lobby, so he is the host and holds seat 0, with Dev, Cat and Dan after
        // him. Eve is the fifth player and is turned away.
        List<String> lobby = g.run("login Bob", "login Cat", "login Dan", "login Eve", "as Bob /golf startcourse c1",
                "/golf startcourse c1", "as Cat /golf startcourse c1", "as Dan /golf startcourse c1",
                "as Eve /golf startcourse c1", "/golf startcourse_now c1");
        assertTrue(lobby.contains("[chat Eve] Sorry, this session is full (4 players)."));
        assertTrue(lobby.contains("[chat] Only the host who created this session can start it early."));

        // With the host gone, the lobby does not start after 2399 ticks, only on the next one, the
        // 2400th counted here.
        g.run("logout Bob", "tick 2399");
        assertTrue(session(g).isLobby());
        g.run("tick 1");
        assertTrue(session(g).isActive());
        assertEquals(1, session(g).getCurrentTurnSeat()); // the host is gone: the first online seat starts

        // Dev holds seat 1 and the turn. Leaving empties that seat and passes the turn to Cat in
        // seat 2, who then has the active marker.
        assertTrue(g.run("/golf leave").contains("[chat] You have left the round."));
        assertNull(session(g).seats[1]);
        assertEquals(2, session(g).getCurrentTurnSeat());
        assertTrue(data(player(g, "Cat")).hasActiveMarker());
        assertTrue(g.run("as Cat /golf leave").contains("[chat Cat] You have left the round."));
        // Cat's leave passes the turn on to Dan in seat 3.
        assertEquals(3, session(g).getCurrentTurnSeat());
    }

    @Test
    void j10LeaveResumeAndResetRound(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 6);
        // With no round in progress, resume is refused.
        assertTrue(g.run("/golf resume").contains("[chat] You don't have an active round to resume."));
        g.run("/golf startcourse c1", "/golf startcourse_now c1", "/golf club putter");
        g.hold("pastlandsgolf:putter");
        g.run("/tp 0.5 64 0.5 0 0");
        g.run(DEV_SHOT);
        Vec3 rest = data(g.dev()).getLastBallPos();
        List<String> resumed = g.run("/golf resume", "hud");
        // Resume keeps the single stroke already taken.
        assertTrue(resumed.contains("Strokes: 1 · Round: 1 (Thru 0 · Even par)"));
        Vec3 ball = g.dev().m_284548_().m_8791_(data(g.dev()).getCurrentBallUuid()).m_20182_();
        // The resumed ball is placed within 0.01 of where the last ball came to rest.
        assertTrue(ball.m_82554_(rest) < 0.01);

        List<String> reset = g.run("/golf resetround", "/golf scoreboard list c1");
        assertTrue(reset.contains("[chat] Round stats reset."));
        // resetround zeroes the stroke count shown on the c1 board.
        assertTrue(reset.stream().anyMatch(l -> l.contains("Dev - 0 strokes")));

        g.run("/golf startcourse c1", "/golf startcourse_now c1");
        // The second leave finds no round to leave, so it answers with a different message.
        List<String> left = g.run("/golf leave", "/golf leave");
        assertTrue(left.contains("[chat] You have left the round."));
        assertTrue(left.contains("[chat] You are not currently playing a round."));
    }

    @Test
    void j17LoginSendsScoreboardsAndLogoutFreesSeatTurnAndRows(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 6);
        startGroup(g);
        g.run(DEV_SHOT); // Dev's ball rests: Bob's turn
        assertEquals(1, session(g).getCurrentTurnSeat());
        // The client board already has a row for Bob.
        assertTrue(ClientScoreboardState.getForCourse("c1").stream().anyMatch(e -> e.name.equals("Bob")));

        g.run("logout Bob");
        assertNull(session(g).seats[1]);
        // Logging out frees Bob's seat 1 and hands the turn back to Dev in seat 0, together with
        // his marker.
        assertEquals(0, session(g).getCurrentTurnSeat());
        assertTrue(data(g.dev()).hasActiveMarker());
        assertEquals(List.of("Dev"), ClientScoreboardState.getForCourse("c1").stream().map(e -> e.name).toList());
        // Bob's row and seat are also gone from the client board state.
        assertNull(ClientScoreboardState.getSeat("c1", 1));

        g.run("quit");
        ClientScoreboardState.clearAll();
        TestGame again = new TestGame(world);
        // A new game on the same world directory, started after the client state was cleared,
        // sends the saved board again on login, and it still lists only Dev.
        assertEquals(List.of("Dev"), ClientScoreboardState.getForCourse("c1").stream().map(e -> e.name).toList());
        again.run("quit");
    }
}
