/*
 * Holds the course id a scoreboard projector is bound to. The id is kept in NBT and in the client
 * sync tag only when it is non-empty, and an absent key is read back as null. setCourseId is the
 * server path: it marks the entity changed and sends a block update. setClientCourseId only
 * assigns the value.
 */
package com.renrilix.golf.block.entity;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.registry.ModBlockEntities;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GolfScoreboardProjectorBlockEntity extends BlockEntity {
    @Nullable
    private String courseId;

    public GolfScoreboardProjectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GOLF_SCOREBOARD_PROJECTOR.get(), pos, state);
    }

    @Nullable
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(@Nullable String courseId) {
        // Returns early when the value is unchanged, to skip redundant updates. null and ""
        // differ, so setting "" on a null id still triggers an update.
        if (Objects.equals(this.courseId, courseId)) {
            return;
        }
        this.courseId = courseId;
        m_6596_();
        // The block update is sent only from a server level; elsewhere the entity is just marked
        // changed.
        if (f_58857_ instanceof ServerLevel serverLevel) {
            serverLevel.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
        RenrilixGolf.LOGGER.debug("[ProjectorBE] setCourseId @ {}: {}", f_58858_, courseId);
    }

    /**
     * Plain assignment, with no change marking and no block update.
     */
    public void setClientCourseId(@Nullable String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // An empty id is not written, so "" round-trips through save and load as null.
        if (courseId != null && !courseId.isEmpty()) {
            tag.m_128359_("CourseId", courseId);
        }
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // Tag type 8 is a string, so a key of another type is treated as no binding.
        if (tag.m_128425_("CourseId", 8)) {
            this.courseId = tag.m_128461_("CourseId");
        } else {
            this.courseId = null;
        }
    }

    /**
     * Tag sent to clients when the block entity is synced.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        if (courseId != null && !courseId.isEmpty()) {
            tag.m_128359_("CourseId", courseId);
        }
        return tag;
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Mirrors the load logic, so a client receiving a tag without CourseId drops back to null.
        if (tag.m_128425_("CourseId", 8)) {
            this.courseId = tag.m_128461_("CourseId");
        } else {
            this.courseId = null;
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries the tag from m_5995_, so clients get only the CourseId field, and
        // only when it is set.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(@NotNull Connection connection, @NotNull ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        // A packet with no tag leaves the current id untouched.
        if (tag != null) {
            handleUpdateTag(tag);
        }
    }
}
