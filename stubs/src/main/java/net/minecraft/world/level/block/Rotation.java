// Stand-in for Minecraft's net.minecraft.world.level.block.Rotation.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/**
 * Only two of the game's four rotations.
 */
public enum Rotation {
    NONE(0),
    CLOCKWISE_180(2);

    private final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    /** rotate: turns a horizontal direction clockwise by this rotation; up and down stay. */
    public Direction m_55954_(Direction direction) {
        if (direction == Direction.UP || direction == Direction.DOWN) return direction;
        Direction d = direction;
        for (int i = 0; i < quarterTurns; i++) d = d.m_122427_();
        return d;
    }
}
