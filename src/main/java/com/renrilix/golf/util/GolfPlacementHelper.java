package com.renrilix.golf.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shared placement helper for tee/pin blocks and ball sits,
 * so snap logic is consistent.
 *
 * Fixed offsets only — no command formatting here.
 */
public final class GolfPlacementHelper {

    private GolfPlacementHelper() {}

    // How far below the clicked block we are willing to look for a solid surface.
    private static final int SCAN_DOWN_BLOCKS = 8;

    /** Tiny lift so ball/marker visuals sit clearly ON the top face. */
    public static final double BALL_ABOVE_SURFACE = 0.1; // +0.1 block
    public static final double MARKER_ABOVE_SURFACE = 0.1; // +0.1 block

    /**
     * Returns the Y of the top face of the nearest solid block under 'anchor'
     * within SCAN_DOWN_BLOCKS. If none found, fallback to anchor.y (callers add the lift).
     */
    public static double resolveSurfaceTopY(Level level, BlockPos anchor) {
        BlockPos probe = anchor;

        // Starts at the anchor itself. With anchor y=64 this probes 64 down to 57. If none of them
        // has a shape, the result is the anchor's own Y, which is its bottom, not its top.
        for (int i = 0; i < SCAN_DOWN_BLOCKS; i++) {
            BlockState state = level.m_8055_(probe);
            // Non-air blocks with an empty shape are passed over like air, so the scan keeps going
            // down past them.
            if (!state.m_60795_()) {
                VoxelShape shape = state.m_60812_(level, probe);
                // Result is block Y plus the shape's top. At y=64 a shape topping out at 0.5 gives
                // 64.5, and a full block gives 65.
                if (!shape.m_83281_()) {
                    // Top face Y of this block
                    return probe.m_123342_() + shape.m_83215_().f_82292_;
                }
            }
            probe = probe.m_7495_();
        }

        // Fallback if we found nothing solid quickly:
        return anchor.m_123342_();
    }

    /**
     * Place a ball at the center X/Z of the anchor's top face + tiny lift.
     */
    public static Vec3 ballOnBlockTop(Level level, BlockPos anchor) {
        double y = resolveSurfaceTopY(level, anchor) + BALL_ABOVE_SURFACE;
        // The +0.5 centres the ball in the anchor's column. X/Z always come from the anchor, even
        // when Y came from a block lower down.
        return new Vec3(anchor.m_123341_() + 0.5, y, anchor.m_123343_() + 0.5);
    }

    /**
     * Place a marker/totem at the center X/Z of the anchor's top face + tiny lift.
     */
    public static Vec3 markerOnBlockTop(Level level, BlockPos anchor) {
        double y = resolveSurfaceTopY(level, anchor) + MARKER_ABOVE_SURFACE;
        return new Vec3(anchor.m_123341_() + 0.5, y, anchor.m_123343_() + 0.5);
    }
}
