/*
 * Gives the client one shared ClientStrikeMeter, which GolfCupParticleEffect ticks each client
 * tick.
 */
package com.renrilix.golf.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientStrikeMeterManager {
    private static final ClientStrikeMeter INSTANCE = new ClientStrikeMeter();

    public static ClientStrikeMeter get() {
        return INSTANCE;
    }
}
