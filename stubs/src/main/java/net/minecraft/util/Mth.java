// Stand-in for Minecraft's net.minecraft.util.Mth.
package net.minecraft.util;

/** Math helpers; sin and cos use vanilla's 65536-entry table so results match the game. */
public final class Mth {
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) {
            SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
        }
    }

    private Mth() {
    }

    /** sin */
    public static float m_14031_(float value) { return SIN[(int) (value * 10430.378F) & 65535]; }

    /** cos */
    public static float m_14089_(float value) { return SIN[(int) (value * 10430.378F + 16384.0F) & 65535]; }

    /** floor(double) */
    public static int m_14107_(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    /** clamp(float) */
    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** clamp(double) */
    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    /** lerp(float delta, float start, float end) */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** lerp(double delta, double start, double end) */
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
}
