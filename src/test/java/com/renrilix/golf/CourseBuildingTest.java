/*
 * Drives a TestGame with scripted commands and inputs, then checks both the printed lines and the
 * stored course data. The first test places a tee and a cup with the editor wand and saves them as
 * a hole. The second builds three holes directly, then lists, removes and resets them, checking
 * each listing line by line and in order.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfHole;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2 (build a hole with the editor wand) and J3 (list and remove holes and courses), as typed into the start. */
class CourseBuildingTest {

    @Test
    void editorWandSetsTeeAndCupAndSetholeSavesTheHole(@TempDir Path world) {
        TestGame game = new TestGame(world);

        // The tee click is a plain use and the cup click is made while sneaking. Both clicks
        // target blocks at y 63, and the saved positions below are one higher, at y 64.
        List<String> out = game.run("/give pastlandsgolf:editor_wand", "hold 0", "useon 0 63 0", "sneak on",
                "useon 0 63 12", "sneak off", "/golf sethole c1 1 3 First");

        assertEquals(List.of("[chat] Gave 1 [pastlandsgolf:editor_wand] to Dev",
                "[chat] Tee position set. Now right-click the cup location with the editor wand (while crouching).",
                "[sound] minecraft:block.note_block.pling 0.7 1.1",
                "[chat] Cup position set. Hole ready to be saved with /golf sethole <courseId> <id> <par> <name>.",
                "[sound] minecraft:block.note_block.pling 0.7 1.25",
                "[chat] Saved hole 1 for course 'c1' (par 3) name 'First'"), out);
        GolfHole hole = GolfCourseManager.get(game.dev().m_284548_()).getHole("c1", 1);
        assertEquals(new BlockPos(0, 64, 0), hole.getTeePos());
        assertEquals(new BlockPos(0, 64, 12), hole.getCupPos());
        assertEquals(3, hole.getPar());
    }

    @Test
    void holesAndCoursesAreListedAndRemoved(@TempDir Path world) {
        TestGame game = new TestGame(world);
        // Hole 2 is built before hole 1, yet the listings below expect hole 1 to come first.
        game.buildHole("c1", 2, 4, 4, 0, 9);
        game.buildHole("c1", 1, 3, 0, 0, 9);
        game.buildHole("c2", 1, 5, 8, 0, 9);

        assertEquals(List.of("[chat] All holes:", "[chat] [c1] Hole 1 · Par 3 · \"Hole1\"",
                "[chat] [c1] Hole 2 · Par 4 · \"Hole2\"", "[chat] [c2] Hole 1 · Par 5 · \"Hole1\""),
                game.run("/golf holes"));
        List<String> c1 = List.of("[chat] Holes for course 'c1':", "[chat] [c1] Hole 1 · Par 3 · \"Hole1\"",
                "[chat] [c1] Hole 2 · Par 4 · \"Hole2\"");
        assertEquals(c1, game.run("/golf holes c1"));
        assertEquals(c1, game.run("/golf holes list c1"));
        // The count words differ by number: "2 holes" for c1 but "1 hole" for c2.
        assertEquals(List.of("[chat] Courses:", "[chat] - c1 (2 holes)", "[chat] - c2 (1 hole)"),
                game.run("/golf courses"));

        assertEquals(List.of("[chat] Removed hole 2 'Hole2' from course 'c1'."), game.run("/golf removehole c1 2"));
        // Unlike the course list, this message keeps the plural for a single hole: "1 holes
        // removed".
        assertEquals(List.of("[chat] Removed course 'c1' (1 holes removed)."), game.run("/golf removecourse c1"));
        assertEquals(List.of("[chat] Courses:", "[chat] - c2 (1 hole)"), game.run("/golf courses list"));
        // By now c2 is the only course left, so the reset counts just its one hole.
        assertEquals(List.of("[chat] All courses removed. Course reset. (1 holes removed)"),
                game.run("/golf resetcourses"));
        assertEquals(List.of("[chat] No courses defined."), game.run("/golf courses"));
        // Confirms that the reset reached the stored course data, not only the chat output.
        assertNull(GolfCourseManager.get(game.dev().m_284548_()).getHole("c2", 1));
    }
}
