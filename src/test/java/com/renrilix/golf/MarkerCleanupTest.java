/*
 * Checks that golf marker entities are removed by /golf clearmarkers, by a sweep when the server
 * starts, and by a sweep when a chunk loads. CrashLeftover listens for chunk loads and, when
 * armed, spawns one marker during world start-up so the start-up sweep has something to find. The
 * tests then read each marker's removed flag, or search the level for any markers left.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.renrilix.golf.entity.GolfMarkerEntity;
import com.renrilix.golf.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15: /golf clearmarkers, and the clean-ups of stray markers on server start and chunk load. */
class MarkerCleanupTest {

    /** A marker left in the world as after a crash: placed while the spawn chunks load, before ServerStartedEvent. */
    @Mod.EventBusSubscriber(modid = RenrilixGolf.MOD_ID)
    static class CrashLeftover {
        /**
         * Static, so a test can arm it before TestGame is built; it disarms itself on the first
         * chunk load, so only one marker is ever placed.
         */
        static boolean armed;
        static GolfMarkerEntity placed;

        @SubscribeEvent
        public static void onChunkLoad(ChunkEvent.Load event) {
            // Chunk loads outside a server level are ignored.
            if (!armed || !(event.getLevel() instanceof ServerLevel level)) return;
            armed = false;
            placed = marker(level, 500.5, 64, 500.5); // in a chunk that does not load: only the start clean-up sees it
        }
    }

    private static GolfMarkerEntity marker(ServerLevel level, double x, double y, double z) {
        // Builds the marker, sets its position and adds it to the level, then returns it so tests
        // can check it later.
        GolfMarkerEntity marker = new GolfMarkerEntity(ModEntities.GOLF_MARKER.get(), level);
        marker.m_6034_(x, y, z);
        level.m_7967_(marker);
        return marker;
    }

    private static List<GolfMarkerEntity> markers(ServerLevel level) {
        // Searches a box 2000 blocks wide, from height -64 to 320, which covers every position
        // used here.
        return level.m_45976_(GolfMarkerEntity.class, new AABB(-1000, -64, -1000, 1000, 320, 1000));
    }

    @Test
    void clearMarkersRemovesEveryPlayersMarker(@TempDir Path world) {
        TestGame game = new TestGame(world);
        game.buildHole("c1", 1, 3, 0, 0, 12);
        game.run("/golf starthole 1", "login Bob", "as Bob /golf starthole 1");
        // Two players each started a hole, so two markers are drawn.
        assertEquals(2, game.run("render").stream().filter(l -> l.startsWith("pastlandsgolf:golf_marker")).count());

        assertTrue(game.run("/golf clearmarkers")
                .contains("[chat] Cleared 2 marker entities and reset marker data for all players."));
        assertTrue(game.run("render").stream().noneMatch(l -> l.contains("golf_marker")));
    }

    @Test
    void strayMarkersGoOnServerStartAndChunkLoad(@TempDir Path world) {
        // Armed before the game is built, because the chunk loads it waits for happen while the
        // game starts.
        CrashLeftover.armed = true;
        TestGame game = new TestGame(world);
        ServerLevel level = game.dev().m_284548_();
        assertNotNull(CrashLeftover.placed);
        assertTrue(CrashLeftover.placed.m_213877_(), "the server-start clean-up removes a marker left anywhere in the world");

        GolfMarkerEntity far = marker(level, 300.5, 64, 0.5);
        game.run("tick 1");
        // The chunk at x 300 is still unloaded one tick later, so the marker survives until the
        // teleport loads that chunk.
        assertFalse(far.m_213877_(), "a marker in a chunk not loaded yet stays until the chunk loads");
        game.run("/tp 300 64 0");
        assertTrue(far.m_213877_(), "the chunk-load clean-up removes it");
        // No markers remain anywhere in the searched box.
        assertTrue(markers(level).isEmpty());
    }
}
