package com.renrilix.golf.block;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.packet.ScoreboardUpdatePacket;
import com.renrilix.golf.registry.ModBlockEntities;
import com.renrilix.golf.registry.ModBlocks;
import com.renrilix.golf.scoreboard.LiveRoundEntry;
import com.renrilix.golf.scoreboard.ScoreboardEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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
 * Golf Scoreboard Block - Controller block for 8x5 multiblock scoreboard wall.
 * Controller is bottom-left.
 * Right-click to see the formation status of the wall.
 */
public class GolfScoreboardBlock extends BaseEntityBlock {
    /**
     * The panel block uses this same property object, which is why autoBuildWall can test and set
     * FACING on the panel's state with this constant.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    
    // Shape for scoreboard block
    private static final VoxelShape FULL_SHAPE = Shapes.m_83144_();
    
    /**
     * Default state faces NORTH; placement and rotation replace it through the overrides below.
     */
    public GolfScoreboardBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }
    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
    
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Use the player's horizontal facing direction
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }
    
    /**
     * Rotation only remaps FACING; the wall's panels are separate blocks and are not rotated with
     * the controller.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }
    
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
    
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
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
        return new GolfScoreboardBlockEntity(pos, state);
    }
    
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, ModBlockEntities.GOLF_SCOREBOARD.get(),
            (level0, pos0, state0, blockEntity0) -> {
                GolfScoreboardBlockEntity.tick(level0, pos0, state0, blockEntity0);
            });
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set the click is accepted without reading the block entity; all
        // messages and packets come from handleUse on the other side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        
        return handleUse(level, pos, player);
    }
    
    /**
     * Shared logic for handling use interactions (called by both GolfScoreboardBlock and GolfScoreboardPanelBlock).
     * This ensures consistent behavior regardless of which part was clicked.
     * Sends the course scoreboard to the player and reports formation status, with debug info when not formed.
     */
    public static InteractionResult handleUse(Level level, BlockPos pos, Player player) {
        // pos must be the controller's own position; panels pass their controller's position, so
        // any other block entity here yields PASS.
        BlockEntity be = level.m_7702_(pos);
        
        // Check if the position holds the controller
        if (be instanceof GolfScoreboardBlockEntity controller) {
            // Send the scoreboard for the controller's course to the player
            String courseId = controller.getCourseId();
            // A null or empty course id skips the scoreboard packet but still shows the formation
            // status. The f_46443_ test repeats here because handleUse is public and may be called
            // from other paths.
            if (courseId != null && !courseId.isEmpty() && !level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                sendScoreboardUpdateToPlayer(serverPlayer, courseId);
            }
            
            // Report formation status and debug info
            if (controller.isFormed()) {
                player.m_213846_(Component.m_237113_("Scoreboard Wall: FORMED 8x5"));
            } else {
                // The first-failure details come from the controller's last validation, so they
                // can lag behind blocks changed since then.
                StringBuilder msg = new StringBuilder("Scoreboard Wall: INCOMPLETE (need 8x5 from controller bottom-left)");
                BlockPos failPos = controller.getLastFailPos();
                // With no recorded fail position only the generic message is sent; expected and
                // found are appended only when both are present.
                if (failPos != null) {
                    msg.append(" First fail at ").append(failPos.m_123341_()).append(" ").append(failPos.m_123342_()).append(" ").append(failPos.m_123343_());
                    String expected = controller.getLastFailExpected();
                    String found = controller.getLastFailFound();
                    if (expected != null && found != null) {
                        msg.append(" expected ").append(expected).append(" found ").append(found);
                    }
                }
                player.m_213846_(Component.m_237113_(msg.toString()));
            }
            
            // SUCCESS is returned whether or not the wall is formed, so a click on the controller
            // is always consumed.
            return InteractionResult.SUCCESS;
        }
        
        return InteractionResult.PASS;
    }
    
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        
        // Auto-construct the 8x5 wall if placed by an entity
        if (!level.f_46443_ && placer != null) {
            autoBuildWall(level, pos, state, placer);
        }
    }
    
    /**
     * When the block is moved by a piston, the controller is told to revalidate the multiblock.
     */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Ordinary placements are covered by the auto-build in m_6402_; this only catches piston
        // moves, where the wall around the new position has to be checked again.
        if (!level.f_46443_ && movedByPiston) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof GolfScoreboardBlockEntity controller) {
                controller.markForValidation();
            }
        }
    }

    /**
     * Fills an 8-wide, 5-tall grid: column x runs 0..7 along rightDir, row y runs 0..4 upward, and
     * the controller sits at (0,0). That gives 40 cells minus the controller, so 39 placement
     * attempts, and placedCount + blockedCount always ends at 39.
     */
    private void autoBuildWall(Level level, BlockPos controllerPos, BlockState controllerState, LivingEntity placer) {
        // Get facing direction to determine build direction
        if (!controllerState.m_61138_(FACING)) return;
        Direction facing = controllerState.m_61143_(FACING);
        
        // Wall extends in the direction perpendicular to facing
        Direction rightDir = facing.m_122427_();
        Direction upDir = Direction.UP;
        
        // Place 39 panel blocks: 8x5 minus controller position (8 wide, 5 tall)
        Block panelBlock = ModBlocks.GOLF_SCOREBOARD_PANEL.get();
        BlockState panelState = panelBlock.m_49966_();
        
        // Match facing if property exists
        if (panelState.m_61138_(FACING)) {
            panelState = panelState.m_61124_(FACING, facing);
        }
        
        int placedCount = 0;
        int blockedCount = 0;
        BlockPos firstBlockedPos = null;
        
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 5; y++) {
                if (x == 0 && y == 0) continue; // Skip controller position
                
                // Example: x=3, y=2 is three blocks along rightDir and two blocks up from the
                // controller.
                BlockPos targetPos = controllerPos.m_5484_(rightDir, x).m_5484_(upDir, y);
                
                BlockState existingState = level.m_8055_(targetPos);
                // An occupied cell is skipped, not retried, and the loop goes on, so a partial
                // wall can have gaps anywhere. firstBlockedPos is the first blocked cell in column
                // order, with x outer and y inner.
                if (!existingState.m_247087_() && !level.m_46859_(targetPos)) {
                    blockedCount++;
                    if (firstBlockedPos == null) {
                        firstBlockedPos = targetPos;
                    }
                    continue;
                }
                // Each panel placed here runs the panel's m_6807_, which flags nearby controllers
                // again, once per panel.
                level.m_7731_(targetPos, panelState, 3);
                placedCount++;
            }
        }
        
        BlockEntity be = level.m_7702_(controllerPos);
        if (be instanceof GolfScoreboardBlockEntity controller) {
            controller.markForValidation();
            // Validation runs right away so the formed state and fail data match the new wall
            // before the message below is built.
            controller.validateMultiblockImmediate();
            controller.m_6596_();
            if (level instanceof ServerLevel serverLevel) {
                // The same state is passed as both old and new, so the block state itself does not
                // change here.
                serverLevel.m_7260_(controllerPos, controllerState, controllerState, 3);
            }
        }
        
        if (placer instanceof Player player) {
            if (blockedCount == 0) {
                player.m_213846_(Component.m_237113_("Auto-built scoreboard wall: 39 panels placed."));
            } else {
                // Reports how many of the 39 panels were placed and where the first blocked cell
                // is.
                StringBuilder msg = new StringBuilder("Auto-built partial wall: ").append(placedCount).append("/39 panels");
                if (firstBlockedPos != null) {
                    msg.append(" (blocked at ")
                        .append(firstBlockedPos.m_123341_()).append(" ")
                        .append(firstBlockedPos.m_123342_()).append(" ")
                        .append(firstBlockedPos.m_123343_()).append(")");
                }
                player.m_213846_(Component.m_237113_(msg.toString()));
            }
        }
    }
    
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // If this is the controller being removed, clear all panel link data
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof GolfScoreboardBlockEntity controller) {
                // Clear links BEFORE the block entity is destroyed
                controller.clearAllPanelLinks();
            }
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
    
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        
        // This only sets the validation flag, so frequent neighbor updates do not each run a full
        // validation.
        if (!level.f_46443_) {
            // Re-validate the multiblock when a neighbor changes
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof GolfScoreboardBlockEntity controller) {
                controller.markForValidation();
            }
        }
    }
    
    /**
     * Computes the leaderboard and sends it to all players tracking the position.
     * Merges in-progress rounds with completed rounds from GolfScoreboardData.
     * Also sends live rounds for all seats on the course.
     */
    public static void sendScoreboardUpdate(ServerLevel level, BlockPos pos, String courseId) {
        GolfCourseManager manager = GolfCourseManager.get(level);
        // A deleted course sends nothing, so clients keep whatever they last received for it.
        if (!manager.hasCourse(courseId)) {
            RenrilixGolf.LOGGER.debug("[GolfScoreboardBlock.sendScoreboardUpdate] Course '{}' no longer exists, skipping update",
                courseId);
            return;
        }
        
        GolfScoreboardData scoreboardData = GolfScoreboardData.get(level);
        
        // Get completed rounds from GolfScoreboardData (top 8 for the course)
        List<GolfScoreboardData.PlayerEntry> completedRounds = scoreboardData.getTopPlayers(courseId, 8);
        
        // Get active rounds from GolfCourseManager 
        List<ScoreboardEntry> inProgressRounds = manager.getLiveScoreboardForCourse(level, courseId);
        
        // Merge both lists into a single leaderboard
        Map<String, ScoreboardEntry> entryMap = new HashMap<>();
        
        // Add completed rounds first
        for (GolfScoreboardData.PlayerEntry pe : completedRounds) {
            entryMap.put(pe.name, new ScoreboardEntry(pe.name, pe.totalStrokes, pe.totalPar));
        }
        
        // Add in-progress rounds (will overwrite if player has both completed and in-progress)
        for (ScoreboardEntry entry : inProgressRounds) {
            entryMap.put(entry.playerName, entry);
        }
        
        // Convert to list and sort by score relative to par
        List<ScoreboardEntry> leaderboard = new ArrayList<>(entryMap.values());
        // Lower score relative to par comes first. Ties keep the HashMap's iteration order, which
        // is unspecified, so tied rows may swap between updates.
        leaderboard.sort(Comparator.comparingInt(ScoreboardEntry::getScoreRelativeToPar));
        
        // Build live rounds for all seats on the course
        LiveRoundEntry[] seatEntries = manager.buildLiveRoundsForCourseSeats(level, courseId);
        
        ScoreboardUpdatePacket pkt =
            new ScoreboardUpdatePacket(pos, courseId, leaderboard, seatEntries);
        // Only players tracking pos receive this; players who have not loaded the block get
        // nothing.
        ModNetwork.sendToAllTracking(pkt, level, pos);
    }
    
    /**
     * Sends the merged leaderboard and live seat rounds for a course to a single player.
     */
    public static void sendScoreboardUpdateToPlayer(ServerPlayer player, String courseId) {
        // Unlike sendScoreboardUpdate, this does not call hasCourse before reading the data.
        if (courseId == null || courseId.isEmpty()) return;
        ServerLevel level = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(level);
        GolfScoreboardData scoreboardData = GolfScoreboardData.get(level);
        
        // Get completed rounds from GolfScoreboardData (top 8 for the course)
        List<GolfScoreboardData.PlayerEntry> completedRounds = scoreboardData.getTopPlayers(courseId, 8);
        RenrilixGolf.LOGGER.info(
            "[GolfScoreboardBlock.sendScoreboardUpdateToPlayer] Retrieved completed rounds: courseId={}, count={}",
            courseId, completedRounds.size());
        for (GolfScoreboardData.PlayerEntry entry : completedRounds) {
            RenrilixGolf.LOGGER.info("  - Completed: {}: {} strokes, {} par", 
                entry.name, entry.totalStrokes, entry.totalPar);
        }
        
        // Get active rounds from GolfCourseManager
        List<ScoreboardEntry> inProgressRounds = manager.getLiveScoreboardForCourse(level, courseId);
        
        // Merge both lists (same logic as sendScoreboardUpdate)
        Map<String, ScoreboardEntry> entryMap = new HashMap<>();
        
        // Add completed rounds first
        for (GolfScoreboardData.PlayerEntry pe : completedRounds) {
            entryMap.put(pe.name, new ScoreboardEntry(pe.name, pe.totalStrokes, pe.totalPar));
        }
        
        // Add in-progress rounds (will overwrite if player has both)
        for (ScoreboardEntry entry : inProgressRounds) {
            entryMap.put(entry.playerName, entry);
        }
        
        // Convert to list and sort
        List<ScoreboardEntry> leaderboard = new ArrayList<>(entryMap.values());
        leaderboard.sort(Comparator.comparingInt(ScoreboardEntry::getScoreRelativeToPar));
        // The array can hold null slots; the log below counts only non-null ones as active seats.
        LiveRoundEntry[] seatEntries = manager.buildLiveRoundsForCourseSeats(level, courseId);
        
        RenrilixGolf.LOGGER.info(
            "[GolfScoreboardBlock.sendScoreboardUpdateToPlayer] Sending to player {}: courseId={}, leaderboard size={} (completed={}, inProgress={}), active seats={}",
            player.m_36316_().getName(),
            courseId,
            leaderboard.size(),
            completedRounds.size(),
            inProgressRounds.size(),
            Arrays.stream(seatEntries).filter(e -> e != null).count());
        
        // Send to this player, using the player's position
        BlockPos playerPos = player.m_20183_();
        // No scoreboard position exists on this path, so the packet carries the player's own
        // position instead.
        ScoreboardUpdatePacket pkt =
            new ScoreboardUpdatePacket(playerPos, courseId, leaderboard, seatEntries);
        ModNetwork.sendToPlayer(player, pkt);
    }
}
