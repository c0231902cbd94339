// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/**
 * This stub has no NONE constant, unlike the game.
 */
public enum Mirror {
    /** mirrors across the X axis: north and south swap */
    LEFT_RIGHT,
    /** mirrors across the Z axis: east and west swap */
    FRONT_BACK;

    /** getRotation: the rotation that mirrors a block facing this direction. */
    public Rotation m_54846_(Direction direction) {
        boolean alongZ = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean alongX = direction == Direction.EAST || direction == Direction.WEST;
        if (this == LEFT_RIGHT && alongZ) return Rotation.CLOCKWISE_180;
        if (this == FRONT_BACK && alongX) return Rotation.CLOCKWISE_180;
        return Rotation.NONE;
    }
}
