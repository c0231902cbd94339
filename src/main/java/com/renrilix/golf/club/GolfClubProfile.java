/*
 * Fixed table of per-club tuning numbers. Each of the five constants supplies eleven floats: a
 * full-swing set (power, launch angle, roll modifier, speed range, loft, maximum accuracy degrees)
 * followed by a separate chip set (speed range, loft, maximum accuracy degrees). All of them are
 * exposed read-only through getters.
 */
package com.renrilix.golf.club;

public enum GolfClubProfile {
    /**
     * For DRIVER, MID_IRON, PUTTER and PUTT_PUTT, the last four chip values repeat the full-swing
     * speedMin, speedMax, loft and maxAccuracyDegrees exactly, so chips play like full swings for
     * those clubs.
     */
    DRIVER(1.4f, 0.7f, 1.25f, 0.9f, 2.35f, 0.16f, 6f, 0.9f, 2.35f, 0.16f, 6f),
    MID_IRON(1.0f, 1.0f, 1.0f, 0.8f, 1.8f, 0.16f, 4f, 0.8f, 1.8f, 0.16f, 4f),
    /**
     * WEDGE is the one club with distinct chip values. Both chip speeds are 0.85 times the
     * full-swing speeds (0.60 to 0.51, 1.30 to 1.105), and the chip loft is 1.5 times the full
     * loft (0.28 to 0.42).
     */
    WEDGE(0.65f, 1.4f, 0.70f, 0.60f, 1.30f, 0.28f, 3f, 0.51f, 1.105f, 0.42f, 3f),
    PUTTER(0.6f, 0.2f, 1.3f, 0.3f, 0.85f, 0.02f, 1f, 0.3f, 0.85f, 0.02f, 1f),
    PUTT_PUTT(0.7f, 0.15f, 2.0f, 0.18f, 0.95f, 0.01f, 0.6f, 0.18f, 0.95f, 0.01f, 0.6f);

    private final float basePower;
    private final float launchAngle;
    private final float rollModifier;
    private final float speedMin;
    private final float speedMax;
    private final float loft;
    private final float maxAccuracyDegrees;
    private final float chipSpeedMin;
    private final float chipSpeedMax;
    private final float chipLoft;
    private final float chipMaxAccuracyDegrees;

    /**
     * Arguments are positional and all floats, so a value placed in the wrong slot still compiles;
     * the constant rows above must keep exactly this order.
     */
    GolfClubProfile(float basePower,
                    float launchAngle,
                    float rollModifier,
                    float speedMin,
                    float speedMax,
                    float loft,
                    float maxAccuracyDegrees,
                    float chipSpeedMin,
                    float chipSpeedMax,
                    float chipLoft,
                    float chipMaxAccuracyDegrees) {
        this.basePower = basePower;
        this.launchAngle = launchAngle;
        this.rollModifier = rollModifier;
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.loft = loft;
        this.maxAccuracyDegrees = maxAccuracyDegrees;
        this.chipSpeedMin = chipSpeedMin;
        this.chipSpeedMax = chipSpeedMax;
        this.chipLoft = chipLoft;
        this.chipMaxAccuracyDegrees = chipMaxAccuracyDegrees;
    }

    public float getBasePower() {
        return basePower;
    }

    public float getLaunchAngle() {
        return launchAngle;
    }

    public float getRollModifier() {
        return rollModifier;
    }

    public float getSpeedMin() {
        return speedMin;
    }

    public float getSpeedMax() {
        return speedMax;
    }

    public float getLoft() {
        return loft;
    }

    public float getMaxAccuracyDegrees() {
        return maxAccuracyDegrees;
    }

    public float getChipSpeedMin() {
        return chipSpeedMin;
    }

    public float getChipSpeedMax() {
        return chipSpeedMax;
    }

    public float getChipLoft() {
        return chipLoft;
    }

    public float getChipMaxAccuracyDegrees() {
        return chipMaxAccuracyDegrees;
    }
}
