package com.renrilix.golf.game;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.entity.GolfMarkerEntity;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.util.GolfPlacementHelper;
import com.renrilix.golf.util.GolfSurfaceHelper;
import com.renrilix.golf.util.GolfSurfaceType;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Helper for managing golf ball position markers.
 * Spawns marker entities at golf ball locations for convenience.
 */
public class GolfMarkerHelper {

	// Debug switch (currently unused)
	private static final boolean DEBUG_MARKER = false;

	/**
	 * Spawns or replaces a marker at the given golf ball position.
	 * 
	 * @param player  Server player
	 * @param ballPos Ball position (feet)
	 * @param data    Player golf data (to update marker UUID)
	 */
	public static void setMarker(ServerPlayer player, BlockPos ballPos, PlayerGolfData data) {
		RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Called for player: {}, pos: {}", player.m_36316_().getName(), ballPos);
		
		// Guard: pos must be non-null
		if (ballPos == null) {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] BlockPos is null!");
			return;
		}

		ServerLevel level = player.m_284548_();
		if (level == null) {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] ServerLevel is null!");
			return;
		}

		// Markers are spawned on the server only
		if (level.m_5776_()) {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] Attempted to spawn marker on client side!");
			return;
		}

		// Remove any existing marker
		RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Removing existing marker...");
		// The old marker and stored data are cleared before any later check. If a later step
		// fails, the player is left with no recorded marker rather than a stale one.
		removeMarker(level, data);

		// Create marker entity
		if (ModEntities.GOLF_MARKER == null) {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] GOLF_MARKER registry object is null!");
			return;
		}
		EntityType<GolfMarkerEntity> entityType = ModEntities.GOLF_MARKER.get();
		if (entityType == null) {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] GOLF_MARKER entity type is null!");
			return;
		}
		
		RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Creating marker entity with type: {}", entityType);
		GolfMarkerEntity marker;
		try {
			RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Entity type obtained: {}", entityType);
			marker = new GolfMarkerEntity(entityType, level);
			
			// Use placement helper: ensure marker stands on top of the block at pos
			Vec3 markerPos = GolfPlacementHelper.markerOnBlockTop(level, ballPos);
			// The position is set directly because the entity is not in the level yet. Moving a
			// live marker is done by updateMarker instead.
			marker.m_6034_(markerPos.f_82479_, markerPos.f_82480_, markerPos.f_82481_);
			marker.m_6593_(Component.m_237113_("Golf Marker"));
			marker.m_20340_(true); // Show name
			RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Marker entity created successfully");
		} catch (Exception e) {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] Failed to create marker entity!", e);
			return;
		}
		
		RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Adding marker to level at position: ({}, {}, {})", 
			marker.m_20185_(), marker.m_20186_(), marker.m_20189_());
		// If adding fails, nothing is written back, and removeMarker has already cleared the data.
		boolean added = level.m_7967_(marker);
		RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Marker added: {}, UUID: {}, Entity ID: {}", 
			added, marker.m_20148_(), marker.m_19879_());
		
		if (added) {
			// The stored position is the ball's block position, not the adjusted spot on the block
			// top where the entity stands.
			data.setMarkerPos(ballPos);
			data.setMarkerEntityUuid(marker.m_20148_());
			RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Marker data saved to PlayerGolfData - markerPos: {}, UUID: {}", 
				ballPos, marker.m_20148_());
			
			// Verify entity is in level
			Entity verifyEntity = level.m_8791_(marker.m_20148_());
			if (verifyEntity != null) {
				RenrilixGolf.LOGGER.info("[GolfMarkerHelper.setMarker] Verified marker entity exists in level at: {}", verifyEntity.m_20182_());
			} else {
				RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] WARNING: Marker entity not found in level after addFreshEntity!");
			}
		} else {
			RenrilixGolf.LOGGER.error("[GolfMarkerHelper.setMarker] Failed to add marker entity to level!");
		}
	}

	/**
	 * Removes the player's marker entity (if it exists).
	 * 
	 * @param level ServerLevel
	 * @param data  Player golf data
	 */
	public static void removeMarker(ServerLevel level, PlayerGolfData data) {
		// Nothing stored, nothing to remove
		if (data.getMarkerEntityUuid() == null && data.getMarkerPos() == null) {
			return;
		}

		if (data.getMarkerEntityUuid() != null) {
			Entity entity = level.m_8791_(data.getMarkerEntityUuid());
			// Only a GolfMarkerEntity is discarded. If the lookup finds nothing or a different
			// kind of entity, the UUID is just dropped.
			if (entity instanceof GolfMarkerEntity) {
				RenrilixGolf.LOGGER.info("[GolfMarkerHelper.removeMarker] Removed marker entity: {}",
						entity.m_20148_());
				entity.m_146870_();
			} else {
				RenrilixGolf.LOGGER.info("[GolfMarkerHelper.removeMarker] Cleared stale marker UUID: {}",
						data.getMarkerEntityUuid());
			}
			data.setMarkerEntityUuid(null); // Always clear the UUID
		}

		// Clear stored position
		data.clearMarker();
	}

	/**
	 * Updates a player's marker to a new ball position.
	 * Finds and moves the existing marker (no removal/respawn). If marker missing,
	 * spawns one.
	 * 
	 * @param player     Server player
	 * @param ballPos New ball position (feet)
	 * @param data       Player golf data
	 */
	public static void updateMarker(ServerPlayer player, BlockPos ballPos, PlayerGolfData data) {
		// ballPos must be non-null: it is used here before setMarker's null guard is ever reached.
		ServerLevel level = player.m_284548_();
		
		// Detect surface name and water hazard from the block below the ball
		BlockPos belowPos = ballPos.m_7495_();
		BlockState ballBlock = level.m_8055_(belowPos);
		
		String lieName = "—";
		boolean isWater = false;
		
		// Check for water hazard
		if (ballBlock.m_60819_().m_205070_(FluidTags.f_13131_) || 
			ballBlock.m_60734_() == Blocks.f_49990_ ||
			ballBlock.m_60819_().m_205070_(FluidTags.f_13132_) || 
			ballBlock.m_60734_() == Blocks.f_49991_ ||
			GolfSurfaceHelper.isHazardBlock(ballBlock)) {
			lieName = "Water Hazard";
			isWater = true;
		} else if (ballBlock.m_60795_()) {
			lieName = "Air";
		} else {
			GolfSurfaceType surfaceType = GolfSurfaceHelper.getSurface(ballBlock);
			lieName = GolfSurfaceHelper.getSurfaceDisplayName(surfaceType);
		}
		
		// Store lie name
		data.setLastLieName(lieName);
		
		// Store last safe ball position (if not water and not air)
		if (!isWater && !ballBlock.m_60795_()) {
			data.setLastSafeBallPos(level, ballPos);
		}
		
		// If an existing marker is present, move it; otherwise spawn a new one.
		if (data.getMarkerEntityUuid() != null) {
			Entity entity = level.m_8791_(data.getMarkerEntityUuid());
			if (entity instanceof GolfMarkerEntity marker) {
				Vec3 markerPos = GolfPlacementHelper.markerOnBlockTop(level, ballPos);
				// The existing entity is moved, so its UUID stays valid and only the stored
				// position changes.
				marker.m_6021_(markerPos.f_82479_, markerPos.f_82480_, markerPos.f_82481_);
				// Persist new position so external systems can observe the ball location
				data.setMarkerPos(ballPos);
				return;
			}
		}

		// Fallback: spawn a marker at the new spot
		setMarker(player, ballPos, data);
	}
}
