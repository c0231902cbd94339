/*
 * Gives each player one lazily created golf data object, offered only under the PLAYER_GOLF_DATA
 * capability. The lazy optional, the NBT save and the NBT load all go through
 * createPlayerGolfData, so they share one instance. Saving or loading before any capability lookup
 * creates the object first.
 */
package com.renrilix.golf.player;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability provider that attaches one PlayerGolfData to each player.
 */
public class PlayerGolfDataProvider implements ICapabilitySerializable<CompoundTag> {
    
    public static final Capability<PlayerGolfData> PLAYER_GOLF_DATA = CapabilityManager.get(new CapabilityToken<>() {});
    
    private PlayerGolfData data = null;
    private final LazyOptional<PlayerGolfData> optional = LazyOptional.of(this::createPlayerGolfData);
    
    public PlayerGolfDataProvider() {
    }
    
    /**
     * Creates the data on first use.
     */
    private PlayerGolfData createPlayerGolfData() {
        // The null check makes every call after the first return the same object, so data filled
        // in by deserializeNBT is the object getCapability later hands out.
        if (this.data == null) {
            this.data = new PlayerGolfData();
        }
        return this.data;
    }
    
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The side is ignored, so the data is offered for any side; every other capability gets an
        // empty optional.
        if (cap == PLAYER_GOLF_DATA) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }
    
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        createPlayerGolfData().saveNBTData(nbt);
        return nbt;
    }
    
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        createPlayerGolfData().loadNBTData(nbt);
    }
}
