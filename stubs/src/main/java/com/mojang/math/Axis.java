// Stand-in for Minecraft's com.mojang.math.Axis.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A rotation axis giving JOML quaternions. */
@FunctionalInterface
public interface Axis {
    /** XP: +X */
    Axis f_252529_ = of(new Vector3f(1.0F, 0.0F, 0.0F));
    /** YP: +Y */
    Axis f_252436_ = of(new Vector3f(0.0F, 1.0F, 0.0F));

    /** of(axis vector) */
    static Axis of(Vector3f axis) {
        return angle -> new Quaternionf().rotationAxis(angle, axis);
    }

    /** rotation(radians) */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180F));
    }
}
