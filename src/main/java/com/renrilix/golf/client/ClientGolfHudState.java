/*
 * Holds the golf HUD values on the client in static fields, so there is one shared copy for the
 * whole client. Each update call overwrites every value at once, and the overlay reads them back
 * through the getters. Two countdowns, messageTicks and waterHazardTicks, are lowered by
 * tickMessage, which GolfCupParticleEffect calls once at the end of each client tick.
 */
package com.renrilix.golf.client;

import net.minecraft.core.BlockPos;

/**
 * Client-side HUD state for the golf overlay.
 */
public class ClientGolfHudState {

    /**
     * -1 means no active hole; GolfCupParticleEffect treats any negative id this way and spawns no
     * cup particles.
     */
    private static int activeHoleId = -1;
    private static String holeName = "";
    private static int par = 0;
    private static int strokes = 0;
    private static int totalStrokes = 0;
    private static int totalPar = 0;
    private static String clubProfileName = "";
    private static int cupX = 0;
    private static int cupY = 0;
    private static int cupZ = 0;
    private static String statusLine = "";
    private static String roundLine = "";
    /**
     * Remaining ticks for the status message; update replaces it, and tickMessage lowers it by one
     * per call.
     */
    private static int messageTicks = 0;
    /**
     * Set only inside this class, never from the packet's number.
     */
    private static int waterHazardTicks = 0;

    public static void update(
        int activeHoleIdIn,
        String holeNameIn,
        int parIn,
        int strokesIn,
        int totalStrokesIn,
        int totalParIn,
        String clubProfileNameIn,
        int cupXIn,
        int cupYIn,
        int cupZIn,
        String statusLineIn,
        String roundLineIn,
        int messageTicksIn,
        boolean waterHazardIn
    ) {
        activeHoleId = activeHoleIdIn;
        holeName = holeNameIn;
        par = parIn;
        strokes = strokesIn;
        totalStrokes = totalStrokesIn;
        totalPar = totalParIn;
        // Null strings become "" so HUD text drawing never meets null.
        clubProfileName = clubProfileNameIn != null ? clubProfileNameIn : "";
        cupX = cupXIn;
        cupY = cupYIn;
        cupZ = cupZIn;
        statusLine = statusLineIn != null ? statusLineIn : "";
        roundLine = roundLineIn != null ? roundLineIn : "";
        messageTicks = messageTicksIn;
        // A false flag does not reset the timer, so a running water-hazard countdown keeps going
        // across later updates until tickMessage brings it to zero.
        if (waterHazardIn) {
            waterHazardTicks = 60; // Show for 3 seconds
        }
    }

    public static int getActiveHoleId() { return activeHoleId; }
    public static String getHoleName() { return holeName; }
    public static int getPar() { return par; }
    public static int getStrokes() { return strokes; }
    public static int getTotalStrokes() { return totalStrokes; }
    public static int getTotalPar() { return totalPar; }
    public static String getClubProfileName() { return clubProfileName; }
    
    /**
     * The all-zero coordinate stands for "no cup", so callers get null for it instead of a
     * BlockPos at the origin.
     */
    public static BlockPos getCupPos() {
        if (cupX == 0 && cupY == 0 && cupZ == 0) {
            return null;
        }
        return new BlockPos(cupX, cupY, cupZ);
    }
    
    public static String getStatusLine() { return statusLine; }
    public static String getRoundLine() { return roundLine; }

    /**
     * Gets the remaining message display ticks.
     */
    public static int getMessageTicks() {
        return messageTicks;
    }

    /**
     * Ticks down the message duration timer.
     */
    public static void tickMessage() {
        // Both counters stop at zero, so extra calls never make them negative.
        if (messageTicks > 0) {
            messageTicks--;
        }
        if (waterHazardTicks > 0) {
            waterHazardTicks--;
        }
    }
    
    /**
     * Gets the remaining water hazard message display ticks.
     */
    public static int getWaterHazardTicks() {
        return waterHazardTicks;
    }
}
