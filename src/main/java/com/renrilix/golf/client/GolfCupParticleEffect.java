package com.renrilix.golf.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side tick event handler for golf cup particle effects.
 * 
 * Spawns particles around active golf cups to make them more visible
 * and indicate they are part of an active hole/course.
 * 
 * Only renders particles when:
 * - Player has an active hole
 * - Cup position is set
 * 
 * Performance: Throttled to ~ every 5 ticks (4 times per second)
 * to avoid excessive particle spawning.
 */
@Mod.EventBusSubscriber(modid = "pastlandsgolf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class GolfCupParticleEffect {
    
    private static int tickCounter = 0;
    private static final int PARTICLE_INTERVAL = 5; // Spawn particles every 5 ticks (4x per second)
    
    /**
     * Called every client tick to spawn cup particles.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires at both START and END. Handling only END runs this once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Timers and the meter advance before any early return, so they keep counting even with no
        // player or level.
        ClientGolfHudState.tickMessage();
        Minecraft mc = Minecraft.m_91087_();

        ClientStrikeMeter meter = ClientStrikeMeterManager.get();
        meter.tick();

        if (meter.isActive()) {
            // An active swing is cancelled when these player checks fail or mc.f_91080_ is set.
            // Any freeze frame still plays out.
            if (mc.f_91074_ == null || !mc.f_91074_.m_6084_() || mc.f_91074_.m_5833_()) {
                meter.cancel();
            } else if (mc.f_91080_ != null) {
                meter.cancel();
            }
        }
        
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        
        // Only spawn particles if there's an active hole
        int activeHoleId = ClientGolfHudState.getActiveHoleId();
        if (activeHoleId < 0) {
            return;
        }
        
        // Get cup position from HUD state
        BlockPos cupPos = ClientGolfHudState.getCupPos();
        if (cupPos == null) {
            return;
        }
        
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return;
        }
        
        // Throttle particle spawning
        tickCounter++;
        // The counter only advances on ticks that reach this point, so bursts come every 5
        // qualifying ticks.
        if (tickCounter < PARTICLE_INTERVAL) {
            return;
        }
        tickCounter = 0;
        
        // Horizontal distance from the player to the cup
        BlockPos playerPos = mc.f_91074_.m_20183_();
        double dx = cupPos.m_123341_() - playerPos.m_123341_();
        double dz = cupPos.m_123343_() - playerPos.m_123343_();
        // Horizontal distance only; height is ignored. For example, 40 blocks away gives 6
        // particles, exactly 64 still gives 6, and exactly 32 gives 8.
        double distance = Math.sqrt(dx * dx + dz * dz);
        
        // Determine particle count based on distance (fewer particles when far away)
        int particleCount = distance > 64.0 ? 4 : (distance > 32.0 ? 6 : 8);
        
        // Spawn particles in a ring above the cup
        double centerX = cupPos.m_123341_() + 0.5; // Center of block X
        double centerY = cupPos.m_123342_() + 0.1; // Just above block surface
        double centerZ = cupPos.m_123343_() + 0.5; // Center of block Z
        
        // Create a small ring around the cup rim
        double ringRadius = 0.4;
        
        // Radius 0.4 keeps the ring inside the cup block's 0.5 half-width. With 8 particles they
        // sit 45° apart.
        for (int i = 0; i < particleCount; i++) {
            double angle = (2.0 * Math.PI * i) / particleCount;
            double xOffset = Math.cos(angle) * ringRadius;
            double zOffset = Math.sin(angle) * ringRadius;
            
            double particleX = centerX + xOffset;
            double particleY = centerY;
            double particleZ = centerZ + zOffset;
            
            // Spawn particle with no velocity
            level.m_7106_(
                ParticleTypes.f_123810_,
                particleX, particleY, particleZ,
                0.0, 0.0, 0.0 // Zero velocity
            );
        }
    }
}
