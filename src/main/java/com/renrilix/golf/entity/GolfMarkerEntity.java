package com.renrilix.golf.entity;

import com.renrilix.golf.RenrilixGolf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * GolfMarkerEntity - a stationary, non-physical entity that marks golf ball positions.
 */
public class GolfMarkerEntity extends Entity {

	public GolfMarkerEntity(EntityType<? extends Entity> entityType, Level level) {
		super(entityType, level);
		RenrilixGolf.LOGGER.info("[GolfMarkerEntity] Constructor called - type: {}, level.isClientSide: {}",
				entityType, level.f_46443_);
		this.m_20242_(true); // No gravity
		this.m_20331_(true); // Invulnerable
		this.m_6593_(Component.m_237113_("Golf Marker")); // Display name
		// The name starts hidden here, but setMarker turns it back on right after construction, so
		// helper-spawned markers do show it.
		this.m_20340_(false); // Don't show custom name
		this.f_19794_ = true; // No physics
		RenrilixGolf.LOGGER.info("[GolfMarkerEntity] Entity created at pos: {}", this.m_20182_());
	}

	@Override
	protected void m_8097_() {
		// No synced data needed
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// No custom data
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// No custom data
	}

	@Override
	public void m_8119_() {
		// Call super tick which handles basic entity logic
		super.m_8119_();
		
		// Stay completely still
		if (!this.m_9236_().f_46443_) {
			// Only the server zeroes motion each tick; clients follow the synced position, so a
			// marker never drifts from where it was placed or teleported.
			this.m_20334_(0, 0, 0);
		}
	}

	@Override
	public boolean m_6087_() {
		// Can't be picked or targeted
		return false;
	}

	@Override
	public boolean m_6094_() {
		// Can't be pushed
		return false;
	}

	@Override
	public boolean m_6783_(double distance) {
		// Large render distance
		return distance < 4096.0D;
	}

	@Override
	public boolean m_142389_() {
		return true;
	}

	@Override
	public boolean m_6052_() {
		return false;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
