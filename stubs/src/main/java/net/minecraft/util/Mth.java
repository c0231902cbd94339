// Stand-in for Minecraft's net.minecraft.util.Mth.
package net.minecraft.util;

/** Math helpers; sin and cos use vanilla's 65536-entry table so results match the game. */
public final class Mth {
    public static final float f_13994_ = (float) Math.PI;
    public static final float f_144830_ = (float) (Math.PI / 180.0);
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

    /** sqrt */
    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    /** floor(float) */
    public static int m_14143_(float value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** floor(double) */
    public static int m_14107_(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** lfloor */
    public static long m_14134_(double value) {
        long i = (long) value;
        return value < i ? i - 1L : i;
    }

    /** ceil(double) */
    public static int m_14165_(double value) {
        int i = (int) value;
        return value > i ? i + 1 : i;
    }

    /** ceil(float) */
    public static int m_14167_(float value) {
        int i = (int) value;
        return value > i ? i + 1 : i;
    }

    /** abs(float) */
    public static float m_14154_(float value) { return Math.abs(value); }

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

    /** rotLerp: lerp between angles in degrees the short way round */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }

    /** wrapDegrees(float) into [-180, 180) */
    public static float m_14177_(float value) {
        float f = value % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** wrapDegrees(double) */
    public static double m_14175_(double value) {
        double d = value % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** square(double) */
    public static double m_144952_(double value) { return value * value; }

    /** sign */
    public static int m_14205_(double value) { return value == 0.0 ? 0 : value > 0.0 ? 1 : -1; }

    /** equal(float, float) */
    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }

    /** equal(double, double) */
    public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }

    /** positiveModulo(int, int) */
    public static int m_14100_(int a, int b) { return Math.floorMod(a, b); }

    /** nextDouble(random, min, max) */
    public static double m_216263_(RandomSource random, double min, double max) {
        return min >= max ? min : random.m_188500_() * (max - min) + min;
    }

    /** nextFloat(random, min, max) */
    public static float m_216283_(RandomSource random, float min, float max) {
        return min >= max ? min : random.m_188501_() * (max - min) + min;
    }

    /** nextInt(random, min, max) inclusive */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }
}
