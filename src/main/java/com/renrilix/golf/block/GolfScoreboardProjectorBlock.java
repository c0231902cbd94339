/*
 * Implements a small projector block that faces a direction and carries a
 * GolfScoreboardProjectorBlockEntity. A right-click on the server binds it to the clicking
 * player's active course, and a sneak-right-click clears the binding. Each bind or clear writes
 * the course id to the block entity and to the GolfScoreboardData registry entry for this
 * position, so the two stay in step. When the block at this position becomes a different block,
 * the registry entry is dropped before the block entity goes away.
 */
package com.renrilix.golf.block;

import com.renrilix.golf.block.entity.GolfScoreboardProjectorBlockEntity;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.player.PlayerGolfDataProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GolfScoreboardProjectorBlock extends BaseEntityBlock {
    /**
     * Registered in m_7926_ and given NORTH in the default state. Placement, rotation and
     * mirroring each set or transform it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    // Small projector head profile.
    private static final VoxelShape SHAPE = Shapes.m_83048_(0.25, 0.0, 0.25, 0.75, 0.2, 0.75);

    public GolfScoreboardProjectorBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(2.0F)
                .m_60955_());
        // The default state must give FACING a value, or states built from it would lack the
        // property.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing comes from the placement context rather than a fixed direction, so the head is
        // oriented by how the player placed it.
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring transform FACING only, so structure rotation keeps the projector
        // aimed consistently.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so this override is needed for the
        // block model to show at all.
        return RenderShape.MODEL;
    }

    @NotNull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext context) {
        // Outline and collision both return SHAPE, so the player clicks and collides with the same
        // small box.
        return SHAPE;
    }

    @NotNull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                                        @NotNull CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new GolfScoreboardProjectorBlockEntity(pos, state);
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                 @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The client side, or a non-server player, just reports SUCCESS. All binding work and
        // messages happen on the server.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = level.m_7702_(pos);
        // PASS when the block entity is missing or of another type, so nothing is bound.
        if (!(be instanceof GolfScoreboardProjectorBlockEntity projector)) {
            return InteractionResult.PASS;
        }

        // Sneak-right click clears binding.
        if (player.m_6144_()) {
            // The entity gets an empty string while the registry gets null. The entity never saves
            // an empty id, so after a reload it reads back as null too.
            projector.setCourseId("");
            GolfScoreboardData.get(serverLevel).setScoreboardCourse(serverLevel, pos, null);
            projector.m_6596_();
            serverLevel.m_7260_(pos, state, state, 3);
            serverPlayer.m_240418_(Component.m_237113_("Projector binding cleared."), false);
            return InteractionResult.SUCCESS;
        }

        String resolvedCourseId = findCourseIdForPlayer(serverLevel, serverPlayer);
        // Nothing is changed here, so an existing binding survives a failed rebind.
        if (resolvedCourseId == null || resolvedCourseId.isEmpty()) {
            serverPlayer.m_240418_(Component.m_237113_("No active course/session."), false);
            return InteractionResult.SUCCESS;
        }

        projector.setCourseId(resolvedCourseId);
        GolfScoreboardData.get(serverLevel).setScoreboardCourse(serverLevel, pos, resolvedCourseId);
        // Runs after the registry is updated, so the course broadcast happens once the new binding
        // is recorded.
        GolfCourseManager.broadcastCourse(serverLevel, resolvedCourseId);
        projector.m_6596_();
        serverLevel.m_7260_(pos, state, state, 3);
        serverPlayer.m_240418_(Component.m_237113_("Projector bound to course: " + resolvedCourseId), false);
        return InteractionResult.SUCCESS;
    }

    @Nullable
    private String findCourseIdForPlayer(ServerLevel level, ServerPlayer player) {
        // Returns the player's active course id, or null. With id "c1" and an inactive or missing
        // session, the first branch is skipped and the second lookup still returns "c1". The
        // result is null only when the capability is absent or the id is null or empty.
        GolfCourseManager manager = GolfCourseManager.get(level);

        // Mapping a null id gives an empty Optional, so activeCourse becomes "" rather than null
        // and isEmpty is safe.
        String activeCourse = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA)
                .map(data -> data.getActiveCourseId())
                .orElse("");
        if (!activeCourse.isEmpty()) {
            GolfCourseManager.CourseSession session = manager.getSession(activeCourse);
            if (session != null && session.isActive()) {
                return activeCourse;
            }
        }

        return player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA)
                .map(data -> {
                    String id = data.getActiveCourseId();
                    return (id == null || id.isEmpty()) ? null : id;
                })
                .orElse(null);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change of block type counts; a state change of the same block, such as a new
        // FACING, keeps the binding. The registry is cleared before super runs, while the block
        // entity can still be looked up here.
        if (state.m_60734_() != newState.m_60734_()) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof GolfScoreboardProjectorBlockEntity && level instanceof ServerLevel serverLevel) {
                GolfScoreboardData.get(serverLevel).setScoreboardCourse(serverLevel, pos, null);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
