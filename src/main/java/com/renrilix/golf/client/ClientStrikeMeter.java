package com.renrilix.golf.client;

import com.renrilix.golf.club.GolfClubProfile;

import net.minecraft.client.Minecraft;

/**
 * Three-click swing meter. The first click starts the accuracy oscillator, the second locks
 * accuracy and starts power, and the third locks power and fires. One instance holds one swing at
 * a time.
 */
public class ClientStrikeMeter {
    public enum MeterState {
        IDLE,
        ACCURACY_RUNNING,
        POWER_RUNNING
    }

    private MeterState state = MeterState.IDLE;
    private int phaseTicks = 0;
    private GolfClubProfile currentClub = null;
    
    // Locked values from Step 1 (accuracy) - stored for freeze frame and shot execution
    private float accuracyLockedSigned01 = 0f;  // [-1, 1] signed oscillation
    private float powerLocked01 = 0f;  // [0, 1] positive oscillation
    
    // Current oscillator positions (for active phases)
    private float accuracyMarkerSigned01 = 0f;  // Position in accuracy oscillation
    private float powerMarker01 = 0f;  // Position in power oscillation
    
    // Freeze frame state (after shot fires)
    private int freezeTicks = 0;
    private float lastShotAccuracySigned01 = 0f;
    private float lastShotPower01 = 0f;
    private GolfClubProfile lastShotClub = null;
    
    // Cooldown after firing (prevents immediate restart)
    private int cooldownTicks = 0;
    
    private boolean perfectAccuracySoundPlayed = false;

    private static final int DEFAULT_PERIOD_ACCURACY = 60; // ticks
    private static final int DEFAULT_PERIOD_POWER = 40; // ticks
    private static final int FREEZE_DURATION_TICKS = 40; // ~2 seconds
    private static final int COOLDOWN_TICKS = 8; // Brief cooldown after firing

    public void onFirstClickStart(GolfClubProfile club) {
        // A new swing is refused during the 8-tick cooldown but not during the 40-tick freeze
        // frame, so one can begin 8 ticks after firing.
        if (state == MeterState.IDLE && cooldownTicks <= 0) {
            state = MeterState.ACCURACY_RUNNING;
            currentClub = club;
            phaseTicks = 0;
            accuracyLockedSigned01 = 0f;
            powerLocked01 = 0f;
            perfectAccuracySoundPlayed = false;
        }
    }

    public void onSecondClickLockAccuracy() {
        if (state != MeterState.ACCURACY_RUNNING) return;

        // Locks the marker from the last tick. The marker is not recomputed at click time.
        accuracyLockedSigned01 = accuracyMarkerSigned01;

        // Play perfect accuracy sound when within a small center window.
        float perfectWindowHalfWidth = 0.0625f; // 1/16 around center
        // The marker moves 2/30 ≈ 0.067 per tick, so only the ticks where it sits at 0 (phase 15
        // and 45 of 60) fall inside ±0.0625.
        boolean isPerfect = Math.abs(accuracyLockedSigned01) <= perfectWindowHalfWidth;
        // The flag allows the perfect cue once per swing. It resets on start and on cancel.
        if (isPerfect && !perfectAccuracySoundPlayed) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                float pitch = 1.2f + (mc.f_91073_.f_46441_.m_188501_() * 0.2f); // 1.20–1.40 (higher pitch)
                ClientSoundUtil.playUi("minecraft:entity.experience_orb.pickup", 0.5f, pitch);
                perfectAccuracySoundPlayed = true;
            }
        }

        // Low lock cue for accuracy phase transition.
        Minecraft mc = Minecraft.m_91087_();
        // Both cues are skipped while mc.f_91073_ is null, but the state still moves on to power.
        if (mc.f_91073_ != null) {
            float pitch = 0.85f + (mc.f_91073_.f_46441_.m_188501_() * 0.1f); // 0.85–0.95
            ClientSoundUtil.playUi("minecraft:block.note_block.bass", 0.6f, pitch);
        }

        state = MeterState.POWER_RUNNING;
        phaseTicks = 0;
        // Power always restarts from 0, so every power phase begins at the bottom of its sweep.
        powerMarker01 = 0f;
    }

    public boolean onThirdClickLockPowerAndFire() {
        if (state != MeterState.POWER_RUNNING) return false;

        powerLocked01 = powerMarker01;
        // The lastShot fields keep this shot for the freeze frame after the next start resets the
        // locked values.
        lastShotAccuracySigned01 = accuracyLockedSigned01;
        lastShotPower01 = powerLocked01;
        lastShotClub = currentClub;
        
        // Start freeze frame
        freezeTicks = FREEZE_DURATION_TICKS;
        state = MeterState.IDLE;
        currentClub = null;
        phaseTicks = 0;
        
        // Start cooldown (runs alongside the freeze frame)
        cooldownTicks = COOLDOWN_TICKS;
        // Returns true only when a shot fired. getAccuracyLockedSigned01 and getPowerLocked01 keep
        // this shot's values until the next start.
        return true;
    }

    public void cancel() {
        // Nothing changes while idle, frozen or not. Cancel never touches the freeze or cooldown
        // timers.
        if (state == MeterState.IDLE && freezeTicks == 0) {
            return;
        }
        
        if (state != MeterState.IDLE) {
            state = MeterState.IDLE;
            currentClub = null;
            phaseTicks = 0;
            accuracyLockedSigned01 = 0f;
            powerLocked01 = 0f;
            perfectAccuracySoundPlayed = false;
        }
        
        // Note: Don't clear freeze frame on cancel - let it play out
    }

    /**
     * Timers count down even while idle. phaseTicks rises before the oscillator update, so the
     * first position shown uses phase 1.
     */
    public void tick() {
        // Decrement cooldown
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
        
        // Decrement freeze ticks
        if (freezeTicks > 0) {
            freezeTicks--;
        }
        
        // Update active oscillators
        if (state != MeterState.IDLE) {
            phaseTicks++;
        }
        
        switch (state) {
            case ACCURACY_RUNNING:
                updateAccuracyOscillation();
                break;
            case POWER_RUNNING:
                updatePowerOscillation();
                break;
            case IDLE:
                // No oscillation when idle
                break;
        }
    }

    private void updateAccuracyOscillation() {
        int period = getAccuracyPeriod();
        // With period 60, phase 0 gives -1, 15 gives 0, 30 gives 1 and 45 gives 0 again. A full
        // round trip takes 60 ticks.
        float t = (float) (phaseTicks % period) / (float) period;
        // Map [0,1] -> [-1,1]
        float minus1to1 = 2f * t - 1f;
        // Triangle wave in [0,1], peak in the middle
        float pingpong = 1f - Math.abs(minus1to1);
        // land at [-1,1]
        accuracyMarkerSigned01 = 2f * pingpong - 1f;
    }

    private void updatePowerOscillation() {
        int period = getPowerPeriod();
        // With period 40, phase 0 gives 0, 10 gives 0.5 and 20 gives 1, then the marker falls back
        // to 0 by phase 40.
        float t = (float) (phaseTicks % period) / (float) period;
        // Triangle wave over [0,1]
        // Map [0,1] -> [-1,1] then fold to [0,1]
        float minus1to1 = 2f * t - 1f;      // linear in [-1,1]
        float abs = Math.abs(minus1to1);    // triangle in [0,1]
        powerMarker01 = 1f - abs;           // flip so the peak is in the middle; range [0,1]
    }

    private int getAccuracyPeriod() {
        return DEFAULT_PERIOD_ACCURACY;
    }

    private int getPowerPeriod() {
        return DEFAULT_PERIOD_POWER;
    }

    public boolean isActive() {
        return state != MeterState.IDLE;
    }

    public boolean isInAccuracy() {
        return state == MeterState.ACCURACY_RUNNING;
    }

    public boolean isInPower() {
        return state == MeterState.POWER_RUNNING;
    }

    public boolean isFrozen() {
        return freezeTicks > 0;
    }

    public MeterState getState() {
        return state;
    }

    public GolfClubProfile getCurrentClub() {
        return currentClub;
    }

    /**
     * Render model for HUD: provides current marker positions and locked values.
     * During active phases: shows oscillating markers and locked values from previous phases.
     * During freeze frame: shows frozen oscillator positions and shot results.
     */
    public RenderModel getRenderModel() {
        RenderModel model = new RenderModel();
        model.active = isActive() || isFrozen();

        // Freeze wins over an active swing. A swing started in the last 32 freeze ticks stays
        // hidden behind the previous shot's frame.
        if (isFrozen()) {
            // Freeze frame: show frozen oscillator positions and shot results
            model.showFreezeFrame = true;
            model.accuracyMarker = lastShotAccuracySigned01;  // Frozen at shot time
            model.powerMarker = lastShotPower01;              // Frozen at shot time
            model.accuracyLocked = lastShotAccuracySigned01;  // Same as marker during freeze
            model.powerLocked = lastShotPower01;              // Same as marker during freeze
            model.currentClub = lastShotClub;
        } else if (isActive()) {
            // Active phases: show oscillating markers and locked values
            model.showFreezeFrame = false;
            model.accuracyMarker = accuracyMarkerSigned01;
            model.powerMarker = powerMarker01;
            // Show accuracy locked only when we've advanced past Step 1
            model.accuracyLocked = (state == MeterState.POWER_RUNNING) ? accuracyLockedSigned01 : Float.NaN;
            model.powerLocked = Float.NaN; // never show a locked power during active phases
            model.currentClub = currentClub;
        } else {
            model.active = false;
        }
        
        return model;
    }

    /**
     * Get the locked accuracy value from Step 1 (for shot execution).
     */
    public float getAccuracyLockedSigned01() {
        return accuracyLockedSigned01;
    }

    /**
     * Get the locked power value from Step 2 (for shot execution).
     */
    public float getPowerLocked01() {
        return powerLocked01;
    }

    public static class RenderModel {
        public boolean active = false;
        public boolean showFreezeFrame = false;
        public float accuracyMarker = 0f;      // oscillating or frozen marker position [-1,1]
        public float powerMarker = 0f;         // oscillating or frozen marker position [0,1]
        public float accuracyLocked = Float.NaN;  // locked value from Step 1
        public float powerLocked = Float.NaN;     // locked value from Step 2
        public GolfClubProfile currentClub = null;
    }
}
