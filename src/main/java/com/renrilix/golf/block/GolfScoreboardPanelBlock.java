/*
 * Defines the panel block that fills the 8x5 wall around a controller. It keeps a horizontal
 * facing and a full-cube shape, and creates a panel block entity. On the server, placing a panel
 * or changing a neighbor scans nearby positions for controller block entities and marks them for
 * validation. Removing a linked panel clears its link and marks its own controller. Right-clicks
 * go to the controller's shared handleUse, so clicking a panel or the controller gives the same
 * reply; an unlinked panel only reports the wall as incomplete.
 */
package com.renrilix.golf.block;

import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;
import com.renrilix.golf.block.entity.GolfScoreboardPanelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Golf Scoreboard Panel Block - Part of the 8x5 multiblock scoreboard wall.
 * All 39 non-controller blocks in the wall use this block.
 */
public class GolfScoreboardPanelBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    
    // Shape for scoreboard panel block
    private static final VoxelShape FULL_SHAPE = Shapes.m_83144_();
    
    public GolfScoreboardPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north; m_5573_ replaces this with the placement direction when a
        // player places the block.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }
    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
    
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The placing player's horizontal direction sets FACING here, while autoBuildWall in the
        // controller sets panel facing from the controller's state instead.
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }
    
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }
    
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is turned into a rotation worked out from the current facing, so only FACING
        // changes.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
    
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // All four shape queries return the same full cube, so the panel collides, selects and
        // occludes like a solid block.
        return FULL_SHAPE;
    }
    
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_SHAPE;
    }
    
    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return FULL_SHAPE;
    }
    
    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_SHAPE;
    }
    
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GolfScoreboardPanelBlockEntity(pos, state);
    }
    
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        
        // Validation is only requested on the server, where the controller block entities do the
        // multiblock checks.
        if (!level.f_46443_) {
            // Notify nearby controllers to re-validate multiblock
            notifyNearbyControllers(level, pos);
        }
    }
    
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The link is only torn down when the block type really changes, not when a panel's state
        // merely changes within the same block.
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof GolfScoreboardPanelBlockEntity panel) {
                if (panel.isLinked()) {
                    // The controller position is saved before clearLinkData, so the controller can
                    // still be reached and notified once the link is cleared.
                    BlockPos controllerPos = panel.getControllerPos();
                    // Clear link immediately
                    panel.clearLinkData();
                    // Notify controller to re-validate
                    if (controllerPos != null) {
                        BlockEntity controllerBe = level.m_7702_(controllerPos);
                        if (controllerBe instanceof GolfScoreboardBlockEntity controller) {
                            controller.markForValidation();
                        }
                    }
                }
            }
        }
        // super runs last so the panel block entity can still be read by the lookups above.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
    
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        
        if (!level.f_46443_) {
            // Notify nearby controllers to re-validate when neighbor changes
            notifyNearbyControllers(level, pos);
        }
    }
    
    /**
     * Notify nearby controllers (within multiblock range) that they should re-validate.
     */
    private void notifyNearbyControllers(Level level, BlockPos pos) {
        // Check in a reasonable range (controller could be up to 7 blocks away)
        for (int x = -7; x <= 7; x++) {
            // This first pass scans a 15x9 window (x from -7 to 7, y from -4 to 4) at the same z,
            // 135 positions in all. For a wall running along X, this reaches a controller up to 7
            // blocks sideways and 4 blocks down.
            for (int y = -4; y <= 4; y++) {
                BlockPos checkPos = pos.m_7918_(x, y, 0);
                BlockEntity be = level.m_7702_(checkPos);
                if (be instanceof GolfScoreboardBlockEntity controller) {
                    controller.markForValidation();
                }
            }
        }
        
        // Also check along each horizontal direction
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // This second pass steps along each of the four horizontal directions, so it also
            // covers walls running along Z. That makes 4 × 15 × 9 = 540 lookups. Their ranges
            // overlap, so one controller can be marked more than once, which only repeats the same
            // request.
            for (int x = -7; x <= 7; x++) {
                for (int y = -4; y <= 4; y++) {
                    BlockPos checkPos = pos.m_5484_(dir, x).m_7918_(0, y, 0);
                    if (!checkPos.equals(pos)) {
                        BlockEntity be = level.m_7702_(checkPos);
                        if (be instanceof GolfScoreboardBlockEntity controller) {
                            controller.markForValidation();
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client claims the click without doing any work; the server sends the actual reply.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof GolfScoreboardPanelBlockEntity panel) {
            // A null result means the panel has no controller it can resolve.
            GolfScoreboardBlockEntity controller = panel.getController();
            // handleUse gets the controller's own position, so it finds the controller block
            // entity there and sends the course scoreboard and formation status.
            if (controller != null) {
                // Forward to controller's use method using shared logic
                return GolfScoreboardBlock.handleUse(level, controller.m_58899_(), player);
            } else {
                // Panel is not linked to a controller
                player.m_213846_(Component.m_237113_("Scoreboard Wall: INCOMPLETE (need 8×5 from controller bottom-left)"));
                // Returns SUCCESS even when unlinked, because the incomplete-wall message counts
                // as handling the click.
                return InteractionResult.SUCCESS;
            }
        }
        
        // PASS is returned when the position holds no panel block entity.
        return InteractionResult.PASS;
    }
}
