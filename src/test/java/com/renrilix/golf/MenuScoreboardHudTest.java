/*
 * Exercises the golf menu screen and its buttons, the scoreboard projector, the wall scoreboard,
 * the HUD meter, cup particles and entity renderers through a TestGame. Some checks read client
 * output lines such as "screen", "render" and "hud". Others send menu packets straight to the
 * server to test permission checks and payload parsing. Inventory contents and stored scoreboard
 * data are read back directly to confirm side effects.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.packet.ServerboundGolfMenuActionPacket;
import com.renrilix.golf.network.packet.ServerboundGolfMenuActionPacket.Action;
import com.renrilix.golf.network.packet.ServerboundRequestCourseListPacket;
import com.renrilix.golf.player.PlayerGolfDataProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11 menu screen, J12 projector, J13 wall scoreboard, J14 HUD, cup particles and renderers. */
class MenuScoreboardHudTest {

    private static final String PROJECTOR = "pastlandsgolf:golf_scoreboard_projector";
    /**
     * Switches to the driver and selects slot 1, then makes the same three-use shot with a
     * 200-tick settle used for putts.
     */
    private static final String[] DRIVE = {"/golf club driver", "hold 1", "use", "tick 6", "use", "tick 8", "use", "tick 200"};

    @Test
    void j11MenuListsCoursesAndItsButtonsDoWhatTheirCommandsDo(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 12);
        g.buildHole("c1", 2, 4, 4, 0, 12);

        List<String> screen = g.run("/golf menu", "screen");
        // Until a course is picked, Join/Lobby and Start Hole are shown as inactive.
        assertTrue(screen.containsAll(List.of("screen: Golf Menu", "text: c1 (2 holes, Par 7)",
                "button: [Join/Lobby] (inactive)", "button: [Start Hole] (inactive)")), screen.toString());

        // Each click acts on the course picked by "click c1". The two + clicks and one - click net
        // one step up, and Start Hole then starts hole 2.
        List<String> out = g.run("click c1", "click Join/Lobby", "click Start Now", "click Resume", "click Leave",
                "click Reset Round", "click Clubs", "click Scoreboard", "click Give Edit Wand", "click Give Cuphole",
                "click +", "click +", "click -", "click Start Hole", "click Leave", "click Remove Course", "/golf courses");
        assertTrue(out.containsAll(List.of(
                "[chat] You joined the session for 'c1'. The host can start the game with /golf startcourse_now c1.",
                "[chat] Session for course 'c1' is starting now.", "[chat] You have left the round.",
                "[chat] Round stats reset.", "[chat] You received a full set of clubs.", "[chat] Given: Edit Wand",
                "[chat] Given: Cuphole", "[chat] Starting hole 2 'Hole2' (par 4). Head to the tee!",
                "[chat] Removed course 'c1' (2 holes removed).")), out.toString());
        // The resume message goes on after the hole number, so only its start is compared.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Resumed your round on course 'c1', hole 1")), out.toString());
        assertTrue(has(g, "pastlandsgolf:cup_block") && has(g, "pastlandsgolf:putter"));
        assertTrue(has(g, PROJECTOR), "Scoreboard button gives the projector (it runs the host's /give @s ...)");
    }

    @Test
    void menuSelectionFollowsItsCourseWhenTheListChanges(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 12);
        g.buildHole("c2", 1, 3, 4, 0, 12);
        g.buildHole("c3", 1, 3, 8, 0, 12);
        // c2 is picked, then c1 is removed and the list is fetched again, moving c2 from the
        // second entry to the first.
        g.run("/golf menu", "click c2", "/golf removecourse c1");
        ModNetwork.CHANNEL.sendToServer(new ServerboundRequestCourseListPacket());
        g.run("tick 1");

        // Remove Course must still act on c2 after the list changed.
        assertTrue(g.run("screen", "click Remove Course").contains("[chat] Removed course 'c2' (1 holes removed)."));
    }

    @Test
    void j12ProjectorBindsDrawsTheCourseAndFollowsAShot(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 12);
        g.run("/give " + PROJECTOR);
        g.hold(PROJECTOR);

        // The first use places the projector, and the second, made before any session, is refused.
        // After c1 starts, the third use binds it.
        List<String> out = g.run("useon 2 63 2", "useon 2 64 2", "/golf startcourse c1",
                "/golf startcourse_now c1", "useon 2 64 2", "render");
        assertTrue(out.containsAll(List.of("[chat] No active course/session.", "[chat] Projector bound to course: c1",
                "  c1", "  Now: Dev H1 Par 3", "  0/0 · — · —", "  1. Dev")), out.toString());

        out = g.run(DRIVE);
        out = g.run("render");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  1/1 · DRIVER")), out.toString());
        // After one driver shot the board reads 1/1 with DRIVER, and the line after Dev's row
        // reads "1".
        assertEquals("  1", out.get(out.indexOf("  1. Dev") + 1), out.toString());

        // A sneaking use on the projector clears its binding, after which it draws no vertices.
        out = g.run("hold 8", "sneak on", "useon 2 64 2", "sneak off", "render");
        assertTrue(out.containsAll(List.of("[chat] Projector binding cleared.",
                "pastlandsgolf:golf_scoreboard_projector at 2 64 2: 0 vertices")), out.toString());
    }

    @Test
    void j13WallScoreboardBindsByLookDrawsTheLeaderboardAndClears(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 3);

        // The board sits at x 3, east of the player. Facing yaw 90 looks away and finds no block;
        // facing yaw -90 looks at it and binds.
        List<String> out = g.run("/setblock 3 65 0 pastlandsgolf:golf_scoreboard_block", "/tp 0.5 64 0.5 90 0",
                "/golf scoreboard setcourse c1", "/tp 0.5 64 0.5 -90 0", "/golf scoreboard setcourse c1", "render");
        assertTrue(out.containsAll(List.of("[chat] No block found. Look at a Golf Scoreboard block.",
                "[chat] Scoreboard bound to course 'c1'", "  C1 Leaderboard", "  No rounds yet")), out.toString());

        // A par-3 hole taken in one stroke shows as 1 (-2).
        String[] holeInOne = {"/golf starthole 1", "/golf club putter", "hold 1", "/tp 0.5 64 0.5 0 0", "use", "tick 6",
                "use", "tick 8", "use", "tick 200", "render"};
        assertTrue(g.run(holeInOne).contains("  1. Dev · 1 (-2)"));
        // clear empties the c1 board, and a new round fills it again before clearall empties every
        // board.
        assertTrue(g.run("/golf scoreboard clear c1", "render").contains("  No rounds yet"));
        assertTrue(g.run(holeInOne).contains("  1. Dev · 1 (-2)"));
        assertTrue(g.run("/golf scoreboard clearall", "render").contains("  No rounds yet"));
    }

    @Test
    void j14HudMeterCupParticlesAndBallAndMarkerRenderers(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 12);

        assertEquals(List.of("Hole 1 · Par 3", "Strokes: 0 · Round: 0 (Thru 0 · Even par)"),
                g.run("/golf starthole 1", "hud").subList(1, 3));
        // Five ticks into the hole, the cup gives off 8 end_rod particles and nothing else is
        // printed.
        assertEquals(List.of("[particles] 8 minecraft:end_rod"), g.run("tick 5"));

        List<String> hud = g.run("/golf club driver", "hold 1", "use", "tick 3", "hud");
        // Three ticks after the first use, the meter is on screen with both of its labels.
        assertTrue(hud.containsAll(List.of("ACCURACY", "POWER")), hud.toString());

        g.run("use", "tick 8", "use", "tick 200");
        List<String> render = g.run("render");
        assertTrue(render.stream().anyMatch(l -> l.startsWith("pastlandsgolf:golf_ball at ")), render.toString());
        assertTrue(render.stream().anyMatch(l -> l.startsWith("pastlandsgolf:golf_marker at ")), render.toString());
        // No renderer prints an error line.
        assertFalse(render.stream().anyMatch(l -> l.startsWith("Error")), render.toString());
    }

    @Test
    void menuAdminSectionOnlyForAdminsOnScreenAndOnTheServer(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 12);
        // Op level 0 takes the admin rights away from Dev.
        g.game.server().setOpLevel(g.dev().m_20148_(), 0);

        List<String> screen = g.run("/golf menu", "screen");
        assertTrue(screen.contains("button: [Clubs]"), screen.toString());
        for (String admin : List.of("Scoreboard", "Remove Course", "Give Edit Wand", "Give Cuphole", "Start Hole", "+")) {
            assertFalse(screen.contains("button: [" + admin + "]"), admin);
        }
        assertFalse(screen.contains("text: Admin Tools"));

        // A client sending the admin actions anyway is refused by the server.
        for (Action action : List.of(Action.GIVE_CUPHOLE, Action.REMOVE_COURSE, Action.START_HOLE)) {
            // Packets bypass the screen's hidden buttons, so the server has to refuse each admin
            // action itself.
            ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(action, "c1|1"));
        }
        List<String> out = g.run("/golf admin_starthole c1 1", "/golf courses");
        // Exactly three refusal lines are expected across the sent actions and the command.
        assertEquals(3, out.stream().filter(l -> l.equals("[chat] You don't have permission to use this.")).count(),
                out.toString());
        assertFalse(has(g, "pastlandsgolf:cup_block"));
        assertTrue(out.stream().anyMatch(l -> l.contains("c1")), out.toString());
        // None of the refused actions took effect: no cup block was given, c1 is still listed, and
        // the active hole stays at -1.
        assertEquals(-1, activeHole(g));
    }

    @Test
    void projectorRegistersItsPositionWhenBoundAndDropsItWhenClearedOrRemoved(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c1", 1, 3, 0, 0, 12);
        g.run("/give " + PROJECTOR);
        g.hold(PROJECTOR);
        BlockPos at = new BlockPos(2, 64, 2);
        GolfScoreboardData boards = GolfScoreboardData.get(g.dev().m_284548_());

        g.run("useon 2 63 2", "useon 2 64 2");
        // Binding with no running session registers nothing.
        assertEquals(Set.of(), boards.getScoreboardsForCourse("c1"));
        g.run("/golf starthole 1", "useon 2 64 2");
        // Binding while the hole is in play registers position 2 64 2.
        assertEquals(Set.of(at), boards.getScoreboardsForCourse("c1"));
        g.run("sneak on", "useon 2 64 2", "sneak off");
        // A sneaking use unregisters the position again.
        assertEquals(Set.of(), boards.getScoreboardsForCourse("c1"));
        g.run("useon 2 64 2", "/setblock 2 64 2 air");
        // Binding again and then replacing the block with air also drops the position.
        assertEquals(Set.of(), boards.getScoreboardsForCourse("c1"));
    }

    @Test
    void startHolePayloadStartsThatCoursesHoleAndBadPayloadsStartNothing(@TempDir Path world) {
        TestGame g = new TestGame(world);
        g.buildHole("c0", 2, 5, 8, 0, 12);
        g.buildHole("c1", 2, 4, 0, 0, 12);

        // Payloads take the form course|hole. A missing hole, a non-number, 0 and an extra field
        // all start nothing, leaving the active hole at -1.
        for (String bad : List.of("c1", "c1|x", "c1|0", "c1|2|3")) {
            ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(Action.START_HOLE, bad));
        }
        assertEquals(-1, activeHole(g));
        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(Action.START_HOLE, "c1|5"));
        // A well-formed payload for a hole the course does not have gets a not-found reply.
        assertTrue(g.run("tick 1").contains("[chat] Hole 5 not found."));

        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(Action.START_HOLE, "c1|2"));
        assertTrue(g.run("tick 1").contains("[chat] Starting hole 2 'Hole2' (par 4). Head to the tee!"));
        assertEquals(2, activeHole(g));
        // c0 also has a hole 2, so the active course id shows that the payload picked c1.
        assertEquals("c1", g.dev().getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null).getActiveCourseId());
    }

    private static int activeHole(TestGame g) {
        // -1 here means no hole is active.
        return g.dev().getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null).getActiveHoleId();
    }

    private static boolean has(TestGame g, String itemId) {
        Inventory inventory = g.dev().m_150109_();
        // Slots 0 to 35 are the 36 hotbar and main inventory slots; armour and offhand are not
        // searched.
        for (int slot = 0; slot < 36; slot++) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(inventory.m_8020_(slot).m_41720_());
            // Items with no registry key are skipped.
            if (key != null && key.toString().equals(itemId)) return true;
        }
        return false;
    }
}
