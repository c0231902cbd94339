package com.renrilix.golf.util;

import com.renrilix.golf.registry.ModTags;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Helper class for identifying named golf surfaces and special block types.
 * Uses block tags for surface detection.
 */
public final class GolfSurfaceHelper {

    private GolfSurfaceHelper() {}

    /**
     * Returns the GolfSurfaceType for a given block state.
     * Uses block tags to determine the surface type.
     * 
     * @param state The block state to check
     * @return The corresponding GolfSurfaceType, or UNKNOWN if not recognized
     */
    public static GolfSurfaceType getSurface(BlockState state) {
        // Null gives UNKNOWN instead of throwing. The tags are checked in a fixed order and the
        // first match wins. A block tagged both TEE_SURFACE and GREEN reads as TEE, so reordering
        // these checks changes how blocks are classified.
        if (state == null) {
            return GolfSurfaceType.UNKNOWN;
        }

        // First matching tag wins
        if (state.m_204336_(ModTags.Blocks.TEE_SURFACE)) {
            return GolfSurfaceType.TEE;
        } else if (state.m_204336_(ModTags.Blocks.GREEN)) {
            return GolfSurfaceType.GREEN;
        } else if (state.m_204336_(ModTags.Blocks.BUNKER)) {
            return GolfSurfaceType.BUNKER;
        } else if (state.m_204336_(ModTags.Blocks.FAIRWAY)) {
            return GolfSurfaceType.FAIRWAY;
        } else if (state.m_204336_(ModTags.Blocks.ROUGH)) {
            return GolfSurfaceType.ROUGH;
        } else {
            return GolfSurfaceType.UNKNOWN;
        }
    }

    /**
     * Returns true if the block is a valid tee surface.
     * 
     * @param state The block state to check
     * @return true if the block is a tee surface
     */
    public static boolean isTeeValid(BlockState state) {
        // Uses the same tag as the TEE branch above, so for non-null states this agrees with
        // getSurface(state) == TEE.
        if (state == null) {
            return false;
        }
        return state.m_204336_(ModTags.Blocks.TEE_SURFACE);
    }

    /**
     * Returns true if the block is out of bounds.
     * 
     * @param state The block state to check
     * @return true if the block is out of bounds
     */
    public static boolean isOutOfBounds(BlockState state) {
        // Null counts as in bounds, and the checks below likewise treat null as "no".
        if (state == null) {
            return false;
        }
        return state.m_204336_(ModTags.Blocks.OUT_OF_BOUNDS);
    }

    /**
     * Returns true if the block is a hazard block.
     * 
     * @param state The block state to check
     * @return true if the block is a hazard
     */
    public static boolean isHazardBlock(BlockState state) {
        if (state == null) {
            return false;
        }
        // This and the ball tags are separate from the surface tags, so a block can be a hazard
        // and still read as FAIRWAY.
        return state.m_204336_(ModTags.Blocks.HAZARD_BLOCKS);
    }

    /**
     * Returns true if the block blocks ball movement.
     * 
     * @param state The block state to check
     * @return true if the block is ball blocking
     */
    public static boolean isBallBlocking(BlockState state) {
        if (state == null) {
            return false;
        }
        return state.m_204336_(ModTags.Blocks.BALL_BLOCKING);
    }

    /**
     * Returns true if the block slows ball movement.
     * 
     * @param state The block state to check
     * @return true if the block is ball slowing
     */
    public static boolean isBallSlowing(BlockState state) {
        if (state == null) {
            return false;
        }
        return state.m_204336_(ModTags.Blocks.BALL_SLOWING);
    }

    /**
     * Returns a human-readable display name for a surface type.
     * Useful for chat messages and UI display.
     * 
     * @param surfaceType The surface type
     * @return Human-readable display name
     */
    public static String getSurfaceDisplayName(GolfSurfaceType surfaceType) {
        // Null gets the same text as UNKNOWN. The switch has no default, so new constants must be
        // added here.
        if (surfaceType == null) {
            return "Unknown";
        }

        return switch (surfaceType) {
            case GREEN -> "Green";
            case FAIRWAY -> "Fairway";
            case ROUGH -> "Rough";
            case BUNKER -> "Bunker";
            case TEE -> "Tee";
            case UNKNOWN -> "Unknown";
        };
    }
}
