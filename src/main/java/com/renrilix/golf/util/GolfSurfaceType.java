package com.renrilix.golf.util;

/**
 * Enum representing different golf surface types.
 */
public enum GolfSurfaceType {
    /**
     * Green surface
     */
    GREEN,
    
    /**
     * Fairway surface
     */
    FAIRWAY,
    
    /**
     * Rough surface
     */
    ROUGH,
    
    /**
     * Bunker/sand surface
     */
    BUNKER,
    
    /**
     * Tee box surface - valid starting position
     */
    TEE,
    
    /**
     * Unknown or unrecognized surface
     */
    UNKNOWN
}
