package com.renrilix.golf;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

/** The game booted through the launcher, as the start does; lines are run as if typed. */
final class TestGame {
    final Main game;

    TestGame(Path world) {
        // Each instance boots a separate game; tests that restart make a second one on the same
        // folder.
        this.game = Main.boot(world);
    }

    ServerPlayer dev() {
        return game.localPlayer();
    }

    /** Runs the lines and answers everything they printed. */
    List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        // The output of each line is appended in order.
        for (String line : lines) out.addAll(game.run(line));
        return out;
    }

    /** Selects the hotbar slot holding the item with this id (as "hold N" would). */
    void hold(String itemId) {
        Inventory inventory = dev().m_150109_();
        // Only the hotbar, slots 0 to 8, is searched; the first matching slot wins.
        for (int slot = 0; slot < 9; slot++) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(inventory.m_8020_(slot).m_41720_());
            if (key != null && key.toString().equals(itemId)) {
                run("hold " + slot);
                return;
            }
        }
        throw new AssertionError("No " + itemId + " in the hotbar");
    }

    /**
     * Builds a hole along the z axis at x with the editor wand: tee on (x, 63, teeZ), cup above (x, 63, cupZ),
     * where the cup block is set into the ground; then saves it with /golf sethole.
     */
    List<String> buildHole(String course, int id, int par, int x, int teeZ, int cupZ) {
        // A new wand is given on every call; hold picks the first one in the hotbar.
        run("/give pastlandsgolf:editor_wand");
        hold("pastlandsgolf:editor_wand");
        // A plain use sets the tee, a sneaking use the cup; the cup block goes in after the wand
        // is used on that spot.
        List<String> out = run("useon " + x + " 63 " + teeZ, "sneak on", "useon " + x + " 63 " + cupZ, "sneak off",
                "/setblock " + x + " 63 " + cupZ + " pastlandsgolf:cup_block",
                "/golf sethole " + course + " " + id + " " + par + " Hole" + id);
        return out;
    }
}
