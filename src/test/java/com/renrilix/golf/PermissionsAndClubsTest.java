/*
 * Checks the /golf permission test, the club commands and the refusals of the editing commands.
 * Each test uses a freshly booted TestGame whose lines run as if typed. Output is compared line by
 * line, and a second player's chat carries that player's name in its prefix, so any change to the
 * mod's wording breaks these asserts. The items helper reads an inventory back in slot order,
 * which lets the club tests check both which clubs were given and where each one landed.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J4 (permissions) and J5 (clubs), and the error paths of J2–J5, as typed into the start. */
class PermissionsAndClubsTest {

    /** The item ids in a player's inventory, slot by slot, empty slots left out. */
    private static List<String> items(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        List<String> ids = new ArrayList<>();
        // Goes through every slot index the inventory reports, so the list order is the slot order
        // that the club asserts depend on.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(inventory.m_8020_(slot).m_41720_());
                ids.add(key.m_135815_());
            }
        }
        return ids;
    }

    @Test
    void permtestDiffersBetweenOpAndNonOpWhoCanStillListHoles(@TempDir Path world) {
        TestGame game = new TestGame(world);
        // Course c1 gets hole 1 with its tee at z 0 and its cup at z 9, which gives the non-op
        // something to list.
        game.buildHole("c1", 1, 3, 0, 0, 9);
        game.run("login Bob");

        // The default player passes both the permission API and the op check. Bob fails both yet
        // can still list holes, so listing needs no edit permission.
        assertEquals(List.of("[chat] Permission Test: course.edit", "[chat]   PermissionAPI value = true",
                "[chat]   isOP2 = true", "[chat]   finalHascourseedit = true"),
                game.run("/golf permtest course.edit"));
        assertEquals(List.of("[chat Bob] Permission Test: course.edit", "[chat Bob]   PermissionAPI value = false",
                "[chat Bob]   isOP2 = false", "[chat Bob]   finalHascourseedit = false"),
                game.run("as Bob /golf permtest course.edit"));
        assertEquals(List.of("[chat Bob] All holes:", "[chat Bob] [c1] Hole 1 · Par 3 · \"Hole1\""),
                game.run("as Bob /golf holes"));
    }

    @Test
    void clubsGiveTheMissingOnesOfTheSet(@TempDir Path world) {
        TestGame game = new TestGame(world);

        // The order driver, wedge, mid_iron, putter is the order the full set is handed out in. A
        // second /golf clubs on a full set gives nothing and says so.
        assertEquals(List.of("[chat] You received a full set of clubs."), game.run("/golf clubs"));
        assertEquals(List.of("driver", "wedge", "mid_iron", "putter"), items(game.dev()));
        assertEquals(List.of("[chat] You already have the full set of clubs."), game.run("/golf clubs"));

        game.run("login Amy");
        // Amy first gets the putter alone. Then /golf clubs counts only the 3 missing clubs, and
        // they follow the putter in her slots.
        assertEquals(List.of("[chat Amy] You received a Putter."), game.run("as Amy /golf club putter"));
        assertEquals(List.of("[chat Amy] You received 3 missing clubs."), game.run("as Amy /golf clubs"));
        assertEquals(List.of("putter", "driver", "wedge", "mid_iron"),
                items(game.game.server().m_6846_().m_11255_("Amy")));
    }

    @Test
    void errorPathsAnswerWithTheirOwnLinesAndChangeNothing(@TempDir Path world) {
        TestGame game = new TestGame(world);
        game.buildHole("c1", 1, 3, 0, 0, 9);
        // The wand's tee and cup went into hole 1: another hole needs them set again.
        assertEquals(List.of("[chat] You must set tee and cup with the editor wand first."),
                game.run("/golf sethole c1 2 3 Second"));

        // Marks tee and cup again with the wand, as buildHole does: a plain useon marks the tee
        // and the sneaking one marks the cup.
        game.run("hold 0", "useon 0 63 20", "sneak on", "useon 0 63 30", "sneak off");
        // A par of 11 is refused by the argument's upper bound of 10 before the command runs. The
        // marks survive, because the loop's first sethole for hole 2 uses them.
        assertTrue(game.run("/golf sethole c1 2 11 Second").get(0).startsWith("[chat] Integer must not be more than 10"));
        // Each pass saves one hole with the marks set just before it and then marks again for the
        // next pass. Ids 2 to 18 fill the course to 18 holes.
        for (int id = 2; id <= 18; id++) {
            game.run("/golf sethole c1 " + id + " 4 H" + id, "useon 0 63 20", "sneak on", "useon 0 63 30", "sneak off");
        }
        // The marks from the last pass are still set, so this refusal comes from the 18-hole cap
        // and not from missing marks.
        assertEquals(List.of("[chat] Course 'c1' already has 18 holes (max)."), game.run("/golf sethole c1 19 4 H19"));
        // An existing hole of a full course is replaced (this also clears the wand, which is kept per player UUID).
        assertEquals(List.of("[chat] Saved hole 18 for course 'c1' (par 5) name 'H18'"),
                game.run("/golf sethole c1 18 5 H18"));

        // Unknown course zz gives three different lines: a missing hole, a missing course, and an
        // empty hole list rather than an error.
        assertEquals(List.of("[chat] No hole with id 7 exists in course 'zz'."), game.run("/golf removehole zz 7"));
        assertEquals(List.of("[chat] No such course 'zz'."), game.run("/golf removecourse zz"));
        assertEquals(List.of("[chat] Course 'zz' has no holes."), game.run("/golf holes zz"));

        game.run("login Bob");
        // Bob gets exactly one "Incorrect argument" line for each editing command. The course
        // listing after the loop shows nothing was removed or reset.
        for (String refused : List.of("sethole c1 19 3 X", "removehole c1 1", "removecourse c1", "resetcourses",
                "clearmarkers")) {
            List<String> out = game.run("as Bob /golf " + refused);
            assertEquals(1, out.size(), refused);
            assertTrue(out.get(0).startsWith("[chat Bob] Incorrect argument for command"), refused);
        }
        assertEquals(List.of("[chat] Courses:", "[chat] - c1 (18 holes)"), game.run("/golf courses"));

        // An unknown permission node or club type is named back, and a club already held is not
        // given twice.
        assertEquals(List.of("[chat] Unknown permission node: nosuch"), game.run("/golf permtest nosuch"));
        game.run("/golf club putter");
        assertEquals(List.of("[chat] You already have a Putter."), game.run("/golf club putter"));
        assertEquals(List.of("[chat] Unknown club type: spoon"), game.run("/golf club spoon"));
    }
}
