/*
 * Stores a scoreboard panel's link to its controller: the controller position plus the panel's
 * tile column and row in the grid. The controller fills these in while validating its multiblock
 * and clears them when the structure breaks. The link is saved to NBT and the same data is sent to
 * clients. A tile value of -1 means unlinked.
 */
package com.renrilix.golf.block.entity;

import com.renrilix.golf.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GolfScoreboardPanelBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;
    /**
     * Both tile values must be non-negative and controllerPos non-null for isLinked to be true.
     */
    private int tileX = -1;  // -1 means not linked
    private int tileY = -1;

    public GolfScoreboardPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GOLF_SCOREBOARD_PANEL.get(), pos, state);
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    public int getTileX() {
        return tileX;
    }

    public int getTileY() {
        return tileY;
    }

    public boolean isLinked() {
        return controllerPos != null && tileX >= 0 && tileY >= 0;
    }

    /**
     * Link this panel to a controller with tile coordinates.
     */
    public void setLinkData(@Nullable BlockPos controllerPos, int tileX, int tileY) {
        // There is no equality check, so every call marks the entity changed and, on the server,
        // sends a block update, even when the link is the same.
        this.controllerPos = controllerPos;
        this.tileX = tileX;
        this.tileY = tileY;
        m_6596_();
        // Client-side copies only take the values; the block update is sent from the server.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Clear link data (for when multiblock is broken).
     */
    public void clearLinkData() {
        this.controllerPos = null;
        this.tileX = -1;
        this.tileY = -1;
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Nullable
    public GolfScoreboardBlockEntity getController() {
        if (!isLinked() || f_58857_ == null) {
            return null;
        }
        // The controller is looked up by position each time. A broken or replaced controller gives
        // null even while the stored link remains.
        BlockEntity be = f_58857_.m_7702_(controllerPos);
        if (be instanceof GolfScoreboardBlockEntity controller) {
            return controller;
        }
        return null;
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        if (controllerPos != null) {
            // The position is packed into a long. Tile values are written only alongside it, so an
            // unlinked panel saves no link keys at all.
            tag.m_128356_("ControllerPos", controllerPos.m_121878_());
            tag.m_128405_("TileX", tileX);
            tag.m_128405_("TileY", tileY);
        }
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // Tag type 4 is a long. Without it the panel resets to the unlinked -1 state, whatever
        // tile values the tag holds.
        if (tag.m_128425_("ControllerPos", 4)) {
            this.controllerPos = BlockPos.m_122022_(tag.m_128454_("ControllerPos"));
            this.tileX = tag.m_128451_("TileX");
            this.tileY = tag.m_128451_("TileY");
        } else {
            this.controllerPos = null;
            this.tileX = -1;
            this.tileY = -1;
        }
    }

    /**
     * Update tag sent to clients; carries the same data as the saved tag.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Reuses the save logic so clients receive exactly the persisted link fields.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
