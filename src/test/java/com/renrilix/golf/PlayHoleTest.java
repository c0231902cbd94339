/*
 * Plays single holes as the default player through the strike meter and checks HUD lines,
 * scoreboard rows and where the shot marker ends up. started builds and starts hole 1 along x 0
 * and stands the player on the tee facing the cup with a club in hand. shoot sends the meter's
 * three clicks, and marker reads the shot position from the player's golf data. Each test then
 * ticks until the ball rests and compares marker coordinates in whole blocks. Hazard tests put
 * water or magma in the ball's path and expect a penalty stroke and a return to the last safe
 * spot.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.renrilix.golf.client.ClientStrikeMeterManager;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.packet.ServerboundStrikeShotPacket;
import com.renrilix.golf.player.PlayerGolfDataCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J6–J8: a hole played alone through the strike meter's three clicks, holing out, hazards. */
class PlayHoleTest {

    /** Boots with hole 1 of c1 (tee 0 63 0, cup at z = cupZ), started, the club held at the tee facing the cup. */
    private static TestGame started(Path world, int cupZ, String club) {
        TestGame game = new TestGame(world);
        game.run("tick 40"); // lets a meter left frozen by an earlier game in this JVM run out
        // The meter manager is a static singleton that outlives one TestGame within the JVM, so
        // any meter it still holds is cancelled.
        ClientStrikeMeterManager.get().cancel();
        game.buildHole("c1", 1, 3, 0, 0, cupZ);
        game.run("/golf starthole 1", "/golf club " + club);
        game.hold("pastlandsgolf:" + club);
        // Stands at the centre of the tee column, one block above the ground at y 63, at yaw 0,
        // which faces +z toward the cup.
        game.run("/tp 0.5 64 0.5 0 0");
        return game;
    }

    /** The three clicks: start, lock accuracy after 5 ticks, lock power after powerTicks and fire. */
    private static List<String> shoot(TestGame game, int powerTicks) {
        // Accuracy is locked 5 ticks in for every shot here; only the ticks before the power lock
        // vary.
        return game.run("use", "tick 5", "use", "tick " + powerTicks, "use");
    }

    private static BlockPos marker(TestGame game) {
        return PlayerGolfDataCapability.get(game.dev()).getMarkerPos();
    }

    @Test
    void j6DriveFromTheTeeCountsTheStrokeAndTheMarkerFollowsTheBall(@TempDir Path world) {
        TestGame game = started(world, 40, "driver");
        BlockPos tee = marker(game);

        // One stroke is counted at once. After 200 ticks the ball must rest more than 15 blocks
        // past the tee and short of the cup at z 40.
        shoot(game, 8);
        assertTrue(game.run("hud").contains("Strokes: 1 · Round: 1 (Thru 0 · Even par)"));
        game.run("tick 200");
        BlockPos rest = marker(game);
        assertTrue(rest.m_123343_() > tee.m_123343_() + 15 && rest.m_123343_() < 40, "ball rests down the fairway: " + rest);
    }

    @Test
    void j7PuttIntoTheCupEndsTheRoundAndSavesTheRow(@TempDir Path world) {
        TestGame game = started(world, 3, "putter");
        // An 8-tick putt from z 0 reaches the cup at z 3 within 40 ticks.
        shoot(game, 8);
        game.run("tick 40");

        assertTrue(game.run("hud").contains("Hole 1 · Par 3 – Hole in one"));
        // A finished hole sets the active hole id to -1, and the row reads 1 stroke against par 3,
        // giving 1 − 3 = -2.
        assertEquals(-1, PlayerGolfDataCapability.get(game.dev()).getActiveHoleId());
        assertTrue(game.run("/golf scoreboard list c1").contains("[chat] 1. Dev - 1 strokes (Par 3, -2)"));
    }

    @Test
    void j8WaterCostsAStrokeAndReturnsTheBallToTheTee(@TempDir Path world) {
        TestGame game = started(world, 8, "putter");
        // Water at z 3 and 4 in the ground row lies in the path of the 14-tick putt toward the cup
        // at z 8.
        game.run("/setblock 0 63 3 water", "/setblock 0 63 4 water");
        shoot(game, 14);
        List<String> out = game.run("tick 10");

        assertTrue(out.contains("[sound] minecraft:entity.generic.splash 1.0 1.0"));
        List<String> hud = game.run("hud");
        assertTrue(hud.contains("Water Hazard! +1 stroke"));
        // Two strokes: the shot plus the one-stroke penalty.
        assertTrue(hud.contains("Strokes: 2 · Round: 2 (Thru 0 · Even par)"), "the penalty reaches the total");
        // Renders every registered overlay onto a fresh graphics object, so the warning must
        // really be drawn at a y of 0 or more, not only be listed by hud.
        GuiGraphics graphics = new GuiGraphics();
        for (RegisterGuiOverlaysEvent.Entry entry : RegisterGuiOverlaysEvent.overlays()) {
            entry.overlay().render(new ForgeGui(), graphics, 1.0F, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        }
        assertTrue(graphics.drawnTexts().stream().anyMatch(t -> t.text().equals("Water Hazard! +1 stroke") && t.y() >= 0),
                "the warning is drawn on screen");
        game.run("tick 40");
        assertEquals(new BlockPos(0, 64, 0), marker(game)); // the tee, its last safe spot
    }

    @Test
    void aHazardTaggedBlockCostsAStrokeLikeWater(@TempDir Path world) {
        TestGame game = started(world, 8, "putter");
        // Same layout as the water test, with magma blocks in place of the water.
        game.run("/setblock 0 63 3 magma_block", "/setblock 0 63 4 magma_block");
        shoot(game, 14);

        List<String> hud = game.run("tick 10", "hud");
        assertTrue(hud.contains("Water Hazard! +1 stroke") && hud.contains("Strokes: 2 · Round: 2 (Thru 0 · Even par)"), hud.toString());
        game.run("tick 40");
        assertEquals(new BlockPos(0, 64, 0), marker(game));
    }

    @Test
    void startholeMakesTheNewTeeTheLastSafeSpot(@TempDir Path world) {
        TestGame game = started(world, 40, "putter");
        shoot(game, 14);
        game.run("tick 60"); // hole 1's ball rests down its fairway
        // Hole 2 runs along x 10, parallel to hole 1, with water in its path.
        game.buildHole("c1", 2, 3, 10, 0, 40);
        game.hold("pastlandsgolf:putter");
        game.run("/golf starthole 2", "/setblock 10 63 3 water", "/setblock 10 63 4 water", "/tp 10.5 64 0.5 0 0");
        shoot(game, 14);
        game.run("tick 60");
        // The ball returns to hole 2's tee and not to where hole 1's ball rested, so /golf
        // starthole resets the last safe spot.
        assertEquals(new BlockPos(10, 64, 0), marker(game));
    }

    @Test
    void ballLandingOnLeavesIsMovedToTheGroundBelow(@TempDir Path world) {
        TestGame game = new TestGame(world);
        // Stone at 0 64 0 raises the tee one block, so the player stands at y 65.
        game.run("tick 40", "/setblock 0 64 0 stone");
        // hold 1 expects the wedge in the slot after the wand; no cup block is set, so the ball
        // cannot hole out.
        game.run("/give pastlandsgolf:editor_wand", "hold 0", "useon 0 64 0", "sneak on", "useon 0 63 40", "sneak off",
                "/golf sethole c1 1 4 Tree", "/golf starthole 1", "/golf club wedge", "hold 1", "/tp 0.5 65 0.5 0 0");
        // Two-wide rows of leaves at y 65 over z 23 to 25 sit where the 20-tick wedge shot comes
        // down.
        for (int z = 23; z <= 25; z++) game.run("/setblock 0 65 " + z + " oak_leaves", "/setblock 1 65 " + z + " oak_leaves");
        shoot(game, 20);
        game.run("tick 200");

        BlockPos rest = marker(game);
        // y 64 is the block above the ground at y 63, matching the tee marker at 0 64 0.
        assertEquals(64, rest.m_123342_(), "on the grass, under the leaves at y 65: " + rest);
        assertTrue(rest.m_123343_() >= 23 && rest.m_123343_() <= 25);
    }

    @Test
    void aBunkerStopsTheBallSoonerThanTheFairway(@TempDir Path world) {
        TestGame game = started(world, 40, "putter");
        shoot(game, 14);
        game.run("tick 60");
        int onFairway = marker(game).m_123343_();

        // Sand on z 1 to 8 lies under the same 14-tick putt. Restarting hole 1 puts the marker
        // back at the tee, so both shots start from one spot.
        for (int z = 1; z <= 8; z++) game.run("/setblock 0 63 " + z + " sand");
        game.run("/golf starthole 1");
        shoot(game, 14);
        game.run("tick 60");
        int onBunker = marker(game).m_123343_();
        assertTrue(onBunker < onFairway, "bunker " + onBunker + " vs fairway " + onFairway);
    }

    @Test
    void aShotIsRefusedWithoutAHoleAndFarFromTheMarker(@TempDir Path world) {
        TestGame game = new TestGame(world);
        game.run("tick 40", "/golf club putter", "hold 0");
        // With no hole started, the shot is refused with a hint to start one. The ticks after it
        // let that meter run out, as in started.
        assertTrue(shoot(game, 8).contains("[chat] No active shot position. Start a hole with /golf starthole <id>."));

        game.run("tick 40");
        game.buildHole("c1", 1, 3, 0, 0, 10);
        game.hold("pastlandsgolf:putter");
        // Standing 6 blocks from the marker at the tee is too far, and the refused shot adds no
        // stroke.
        game.run("/golf starthole 1", "/tp 0.5 64 6.5 0 0");
        assertTrue(shoot(game, 8).contains("[chat] You must stand near your ball (marker) to take your shot."));
        assertEquals(0, PlayerGolfDataCapability.get(game.dev()).getStrokesThisHole());

        game.run("/tp 0.5 64 0.5 0 0");
        // Sends a shot packet by hand with NaN in it. The server must drop it and leave the stroke
        // count at 0.
        ModNetwork.CHANNEL.sendToServer(new ServerboundStrikeShotPacket(GolfClubProfile.PUTTER.ordinal(), 0f, Float.NaN, 0f));
        game.run("tick 1");
        assertEquals(0, PlayerGolfDataCapability.get(game.dev()).getStrokesThisHole(), "a non-numeric power is refused");
    }

    @Test
    void threeShotsOnTheFirstHoleTotalThree(@TempDir Path world) {
        TestGame game = started(world, 40, "putter");
        for (int shot = 0; shot < 3; shot++) {
            BlockPos m = marker(game);
            // Each shot starts at the centre of the block where the last ball rested, so every
            // shot passes the near-marker check.
            game.run("/tp " + (m.m_123341_() + 0.5) + " 64 " + (m.m_123343_() + 0.5) + " 0 0");
            shoot(game, 8);
            game.run("tick 60");
        }
        @SuppressWarnings("deprecation")
        var seat = GolfCourseManager.get(game.dev().m_284548_()).buildLiveRoundsForCourse(game.dev().m_284548_(), "c1").get(0);
        assertEquals(3, seat.strokesThisHole());
        assertEquals(3, seat.totalStrokes());
        assertEquals(0, seat.parDelta());
    }
}
