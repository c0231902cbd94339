/*
 * Holds one player's golf state: the active course and hole, per-hole and course stroke totals,
 * summed par, a hole marker, round flags, the last club and lie, a last safe ball position and the
 * last ball position with its dimension. Callers move it through a round with startRound,
 * setCurrentHole, incrementStrokeForRound or addStrokePenalty and addHoleResult, then finish with
 * clearRound, while resetCourseProgress clears the course totals separately. Stored positions are
 * tied to a level key and are handed back only for the matching dimension. saveNBTData and
 * loadNBTData round-trip most fields, but the marker and the water hazard flag are not written,
 * and loading always clears the marker.
 */
package com.renrilix.golf.player;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Player golf data stored in Capability.
 * Stores active course/hole, strokes, marker position, round status, and last context for down-the-fairway.
 * Water handled via flag: setWaterHazardJustOccurred / consumeWaterHazardFlag.
 */
public class PlayerGolfData {
    
    /**
     * An empty string means no course; every setter maps null to an empty string, so
     * hasActiveRound can call isEmpty without a null check.
     */
    private String activeCourseId = "";
    private int activeHoleId = -1; // Hole id, -1 when not on a hole
    private int strokesThisHole = 0;
    private int totalStrokes = 0;
    private int totalPar = 0;
    private int holesCompleted = 0;
    private BlockPos markerPos;
    /**
     * Kept in step with markerPos by setMarkerPos and clearMarker, and hasActiveMarker() checks
     * both anyway.
     */
    private boolean hasActiveMarker = false; // Track if marker is currently active
    
    // Round state
    public boolean inRound;
    /**
     * Saved only when non-null and cleared by clearRound; these public fields can also be written
     * directly, bypassing the setters.
     */
    public UUID currentBallUuid;
    public UUID markerEntityUuid;
    
    // Last strike context
    private String lastClubName = "";
    private String lastLieName = "";
    
    // Last safe ball position
    private BlockPos lastSafeBallPos;
    /**
     * Set and cleared together with lastSafeBallPos, so a position is never kept without the level
     * it belongs to.
     */
    private ResourceKey<Level> lastSafeLevel;
    
    // Water hazard flag (one-shot behavior)
    private boolean waterHazardJustOccurred = false;
    
    // Ball position tracking
    private double lastBallX = 0.0;
    private double lastBallY = 0.0;
    private double lastBallZ = 0.0;
    /**
     * Doubles as the "position recorded" flag: while it is null the three coordinates are treated
     * as unset.
     */
    private ResourceKey<Level> lastBallDimension;
    private boolean ballInPlay = false;
    
    /**
     * Gives the same state as a cleared round with zero course totals and no safe position.
     */
    public PlayerGolfData() {
        this.activeCourseId = "";
        this.activeHoleId = -1;
        this.strokesThisHole = 0;
        this.totalStrokes = 0;
        this.totalPar = 0;
        this.holesCompleted = 0;
        this.markerPos = null;
        this.hasActiveMarker = false;
        this.inRound = false;
        this.currentBallUuid = null;
        this.markerEntityUuid = null;
        this.lastClubName = "";
        this.lastLieName = "";
        this.lastSafeBallPos = null;
        this.lastSafeLevel = null;
        this.waterHazardJustOccurred = false;
        this.lastBallX = 0.0;
        this.lastBallY = 0.0;
        this.lastBallZ = 0.0;
        this.lastBallDimension = null;
        this.ballInPlay = false;
    }
    
    // Course ID
    public String getActiveCourseId() {
        return activeCourseId;
    }
    
    public String getCurrentCourseId() {
        return activeCourseId; // Alias for getActiveCourseId
    }
    
    public void setActiveCourseId(String activeCourseId) {
        this.activeCourseId = activeCourseId != null ? activeCourseId : "";
    }
    
    // Hole ID
    public int getActiveHoleId() {
        return activeHoleId;
    }
    
    public void setActiveHoleId(int activeHoleId) {
        this.activeHoleId = activeHoleId;
    }
    
    // Strokes this hole
    public int getStrokesThisHole() {
        return strokesThisHole;
    }
    
    public void setStrokesThisHole(int strokesThisHole) {
        this.strokesThisHole = strokesThisHole;
    }
    
    /**
     * Only the per-hole count grows here; totalStrokes is left alone, unlike
     * incrementStrokeForRound, which bumps both.
     */
    public void incrementStrokes() {
        this.strokesThisHole++;
    }
    
    // Course totals
    public int getTotalStrokes() {
        return totalStrokes;
    }
    
    public int getTotalPar() {
        return totalPar;
    }
    
    public int getHolesCompleted() {
        return holesCompleted;
    }
    
    public int getScoreRelativeToPar() {
        // Positive means over par: 40 strokes against a par of 36 gives +4, and 34 strokes gives
        // -2.
        return totalStrokes - totalPar;
    }
    
    public void addHoleResult(int strokes, int par) {
        // totalStrokes is not changed here because it already grows stroke by stroke; for example,
        // three par-4 holes give totalPar 12 and holesCompleted 3.
        this.totalPar += par;
        this.holesCompleted++;
        this.strokesThisHole = 0; // Reset for next hole
    }
    
    public void resetCourseProgress() {
        // Only the course totals are zeroed; the round flag, hole and marker stay, and clearRound
        // handles those.
        this.totalStrokes = 0;
        this.totalPar = 0;
        this.holesCompleted = 0;
        // Don't reset activeCourseId here - that's done when starting new course
    }
    
    // Marker position
    public BlockPos getMarkerPos() {
        return markerPos;
    }
    
    public void setMarkerPos(BlockPos markerPos) {
        this.markerPos = markerPos;
        // Passing null also drops the flag, so clearing the position alone is enough to deactivate
        // the marker.
        this.hasActiveMarker = (markerPos != null);
    }
    
    public boolean hasActiveMarker() {
        return hasActiveMarker && markerPos != null;
    }
    
    public void clearMarker() {
        this.markerPos = null;
        this.hasActiveMarker = false;
        // Also forgets the marker entity id, unlike setMarkerPos(null), which leaves it set.
        this.markerEntityUuid = null;
    }
    
    // Marker entity UUID
    public UUID getMarkerEntityUuid() {
        return markerEntityUuid;
    }
    
    public void setMarkerEntityUuid(UUID markerEntityUuid) {
        this.markerEntityUuid = markerEntityUuid;
    }
    
    // Round state
    public boolean isInRound() {
        return inRound;
    }
    
    public void setInRound(boolean inRound) {
        this.inRound = inRound;
    }
    
    public UUID getCurrentBallUuid() {
        return currentBallUuid;
    }
    
    public void setCurrentBallUuid(UUID currentBallUuid) {
        this.currentBallUuid = currentBallUuid;
    }
    
    // Last club and lie
    public String getLastClubName() {
        return lastClubName != null ? lastClubName : "";
    }
    
    public void setLastClubName(String lastClubName) {
        this.lastClubName = lastClubName != null ? lastClubName : "";
    }
    
    public String getLastLieName() {
        return lastLieName != null ? lastLieName : "";
    }
    
    public void setLastLieName(String lastLieName) {
        this.lastLieName = lastLieName != null ? lastLieName : "";
    }
    
    // Last safe ball position
    public void setLastSafeBallPos(Level level, BlockPos pos) {
        // With a null level or position the call does nothing and the previous safe position is
        // kept.
        if (level != null && pos != null) {
            this.lastSafeLevel = level.m_46472_();
            this.lastSafeBallPos = pos.m_7949_();
        }
    }
    
    public void clearLastSafeBallPos() {
        this.lastSafeBallPos = null;
        this.lastSafeLevel = null;
    }
    
    @Nullable
    public BlockPos getLastSafeBallPos(ResourceKey<Level> currentLevel) {
        // The position comes back only in the level it was saved in; saved under one dimension key
        // and queried with another, the result is null.
        if (lastSafeLevel != null && lastSafeLevel.equals(currentLevel) && lastSafeBallPos != null) {
            return lastSafeBallPos;
        }
        return null;
    }
    
    // Water hazard flag (one-shot)
    public void setWaterHazardJustOccurred(boolean occurred) {
        this.waterHazardJustOccurred = occurred;
    }
    
    /**
     * Consumes the water hazard flag (reads and clears it).
     */
    public boolean consumeWaterHazardFlag() {
        // Read and clear in one call: the first call after the flag is set returns true, and later
        // calls return false until it is set again.
        boolean occurred = waterHazardJustOccurred;
        waterHazardJustOccurred = false;
        return occurred;
    }
    
    /**
     * Adds stroke penalty to the current hole.
     */
    public void addStrokePenalty(int penalty) {
        // The penalty counts in both totals: with 3 strokes on the hole and totalStrokes 10, a
        // penalty of 1 gives 4 and 11.
        this.strokesThisHole += penalty;
        this.totalStrokes += penalty;
    }
    
    /**
     * Checks if player is in an active round (round running, course set, on a hole).
     */
    public boolean hasActiveRound() {
        // All three conditions must hold, so a round started with a blank course id or a hole id
        // of -1 is not treated as active.
        return inRound && !activeCourseId.isEmpty() && activeHoleId >= 0;
    }
    
    /**
     * Checks if player is in an active round (round running + on a hole).
     */
    public boolean isInActiveRound() {
        return hasActiveRound();
    }
    
    /**
     * Starts a round for the given course and hole.
     */
    public void startRound(String courseId, int firstHoleId) {
        // Course totals are not reset here, so callers starting a fresh course pair this with
        // resetCourseProgress; ballInPlay starts false until a ball is put into play.
        this.activeCourseId = courseId != null ? courseId : "";
        this.activeHoleId = firstHoleId;
        this.strokesThisHole = 0;
        this.inRound = true;
        this.ballInPlay = false;
    }
    
    /**
     * Clears the current round.
     */
    public void clearRound() {
        // Course totals, the last club and lie and the last safe position survive; only the round
        // pointers, the marker and the ball tracking are reset.
        this.activeCourseId = "";
        this.activeHoleId = -1;
        this.strokesThisHole = 0;
        this.inRound = false;
        this.ballInPlay = false;
        this.currentBallUuid = null;
        this.markerEntityUuid = null;
        this.markerPos = null;
        this.hasActiveMarker = false;
        this.lastBallX = 0.0;
        this.lastBallY = 0.0;
        this.lastBallZ = 0.0;
        this.lastBallDimension = null;
    }
    
    /**
     * Sets the current hole id.
     */
    public void setCurrentHole(int holeId) {
        this.activeHoleId = holeId;
        // Moving to a hole restarts the per-hole count, while the course totals carry on.
        this.strokesThisHole = 0;
    }
    
    /**
     * Increments stroke count for the current round.
     */
    public void incrementStrokeForRound() {
        this.strokesThisHole++;
        this.totalStrokes++;
    }
    
    public void setLastBallPosition(Vec3 pos, Level level) {
        // Null input is ignored and the earlier coordinates and dimension stay as they were.
        if (pos != null && level != null) {
            this.lastBallX = pos.f_82479_;
            this.lastBallY = pos.f_82480_;
            this.lastBallZ = pos.f_82481_;
            this.lastBallDimension = level.m_46472_();
        }
    }
    
    @Nullable
    public Vec3 getLastBallPos() {
        // A null dimension means nothing was recorded, so null is returned instead of a misleading
        // origin point.
        if (lastBallDimension == null) return null;
        return new Vec3(lastBallX, lastBallY, lastBallZ);
    }
    
    @Nullable
    public ResourceKey<Level> getLastBallDimension() {
        return lastBallDimension;
    }
    
    public boolean isBallInPlay() {
        return ballInPlay;
    }
    
    public void setBallInPlay(boolean ballInPlay) {
        this.ballInPlay = ballInPlay;
    }
    
    // NBT serialization
    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128359_("ActiveCourseId", activeCourseId);
        nbt.m_128405_("ActiveHoleId", activeHoleId);
        nbt.m_128405_("StrokesThisHole", strokesThisHole);
        nbt.m_128405_("TotalStrokes", totalStrokes);
        nbt.m_128405_("TotalPar", totalPar);
        nbt.m_128405_("HolesCompleted", holesCompleted);
        
        // Marker is not persisted
        
        if (currentBallUuid != null) {
            nbt.m_128362_("CurrentBallUuid", currentBallUuid);
        }
        
        nbt.m_128379_("InRound", inRound);
        nbt.m_128359_("LastClubName", lastClubName != null ? lastClubName : "");
        nbt.m_128359_("LastLieName", lastLieName != null ? lastLieName : "");
        
        // Level and position are written together or not at all, so data written here loads back
        // with both or neither.
        if (lastSafeBallPos != null && lastSafeLevel != null) {
            nbt.m_128359_("LastSafeLevel", lastSafeLevel.m_135782_().toString());
            nbt.m_128356_("LastSafePos", lastSafeBallPos.m_121878_());
        }
        
        // Save ball position tracking
        nbt.m_128347_("LastBallX", lastBallX);
        nbt.m_128347_("LastBallY", lastBallY);
        nbt.m_128347_("LastBallZ", lastBallZ);
        nbt.m_128379_("BallInPlay", ballInPlay);
        // Without this key, loading leaves the dimension null, and getLastBallPos then reports no
        // position even though coordinates were read.
        if (lastBallDimension != null) {
            nbt.m_128359_("LastBallDimension", lastBallDimension.m_135782_().toString());
        }
    }
    
    public void loadNBTData(CompoundTag nbt) {
        this.activeCourseId = nbt.m_128441_("ActiveCourseId") ? nbt.m_128461_("ActiveCourseId") : "";
        this.activeHoleId = nbt.m_128451_("ActiveHoleId");
        this.strokesThisHole = nbt.m_128451_("StrokesThisHole");
        this.totalStrokes = nbt.m_128451_("TotalStrokes");
        this.totalPar = nbt.m_128451_("TotalPar");
        this.holesCompleted = nbt.m_128451_("HolesCompleted");
        
        // Marker is never persisted; ensure clean state on load
        this.markerPos = null;
        this.hasActiveMarker = false;
        this.markerEntityUuid = null;
        
        // A missing UUID clears any ball id this instance already held instead of keeping it.
        if (nbt.m_128403_("CurrentBallUuid")) {
            this.currentBallUuid = nbt.m_128342_("CurrentBallUuid");
        } else {
            this.currentBallUuid = null;
        }
        
        this.inRound = nbt.m_128471_("InRound");
        this.lastClubName = nbt.m_128441_("LastClubName") ? nbt.m_128461_("LastClubName") : "";
        this.lastLieName = nbt.m_128441_("LastLieName") ? nbt.m_128461_("LastLieName") : "";
        
        if (nbt.m_128441_("LastSafePos")) {
            this.lastSafeBallPos = BlockPos.m_122022_(nbt.m_128454_("LastSafePos"));
        } else {
            this.lastSafeBallPos = null;
        }
        
        if (nbt.m_128441_("LastSafeLevel")) {
            // Rebuilds the level key from the id string written by saveNBTData, in the same
            // registry used for dimensions.
            ResourceLocation levelId = ResourceLocation.parse(nbt.m_128461_("LastSafeLevel"));
            this.lastSafeLevel = ResourceKey.m_135785_(Registries.f_256858_, levelId);
        } else {
            this.lastSafeLevel = null;
        }
        
        // Load ball position tracking
        this.lastBallX = nbt.m_128459_("LastBallX");
        this.lastBallY = nbt.m_128459_("LastBallY");
        this.lastBallZ = nbt.m_128459_("LastBallZ");
        this.ballInPlay = nbt.m_128471_("BallInPlay");
        if (nbt.m_128441_("LastBallDimension")) {
            ResourceLocation dimId = ResourceLocation.parse(nbt.m_128461_("LastBallDimension"));
            this.lastBallDimension = ResourceKey.m_135785_(Registries.f_256858_, dimId);
        } else {
            this.lastBallDimension = null;
        }
    }
}
