package com.renrilix.golf.block.entity;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.block.GolfScoreboardBlock;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.registry.ModBlockEntities;
import com.renrilix.golf.registry.ModBlocks;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controller of an 8-wide, 5-high scoreboard wall. It sits at the bottom-left, and the wall
 * extends clockwise of FACING and upward. Every other cell must be a panel block, which gets
 * linked with its tile coordinates (39 panels).
 */
public class GolfScoreboardBlockEntity extends BlockEntity {

    @Nullable
    private String courseId;

    /**
     * True until the first tick that finds a valid course. That tick sends one scoreboard update
     * at once instead of waiting for the 20-tick cadence.
     */
    private boolean pendingInitialSync = true;

    private static final int MULTIBLOCK_WIDTH  = 8;
    private static final int MULTIBLOCK_HEIGHT = 5;

    private boolean formed = false;
    private boolean needsValidation = true;
    /**
     * -1 means never validated, so the first throttled call always runs.
     */
    private long lastValidationTick = -1;
    
    // Debug: Last validation failure location and reason
    @Nullable
    private BlockPos lastFailPos = null;
    @Nullable
    private String lastFailExpected = null;
    @Nullable
    private String lastFailFound = null;

    public GolfScoreboardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GOLF_SCOREBOARD.get(), pos, state);
    }

    @Nullable
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(@Nullable String courseId) {
        // Equal ids return early, so repeated calls cause no extra dirty marks, block updates or
        // log lines.
        if (Objects.equals(this.courseId, courseId)) return;
        this.courseId = courseId;
        m_6596_();
        if (f_58857_ instanceof ServerLevel serverLevel) {
            serverLevel.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            // An empty id is stored but treated as unbound. No scoreboard update is sent, and the
            // id is not written to NBT, so it reloads as null.
            String id = (courseId == null || courseId.isEmpty()) ? "" : courseId;
            if (!id.isEmpty()) {
                GolfScoreboardBlock.sendScoreboardUpdate(serverLevel, f_58858_, id);
            }
        }
        logCourse("setCourseId");
    }

    /**
     * Set course ID directly without marking dirty or sending updates.
     */
    public void setClientCourseId(@Nullable String courseId) {
        this.courseId = courseId;
    }

    private void logCourse(String where) {
        RenrilixGolf.LOGGER.info(
                "[ScoreboardBE] {} @ {} side={} courseId={}",
                where,
                f_58858_,
                (f_58857_ != null && f_58857_.f_46443_) ? "CLIENT" : "SERVER",
                courseId
        );
    }

    // ===== Multiblock accessors =====

    public boolean isFormed() {
        return formed;
    }

    /**
     * Mark this controller as needing validation.
     */
    public void markForValidation() {
        this.needsValidation = true;
    }
    
    /**
     * Get the last validation failure position (for debug overlay).
     */
    @Nullable
    public BlockPos getLastFailPos() {
        return lastFailPos;
    }
    
    /**
     * Get the last validation expected type (for tooltip display).
     */
    @Nullable
    public String getLastFailExpected() {
        return lastFailExpected;
    }
    
    /**
     * Get the last validation found type (for tooltip display).
     */
    @Nullable
    public String getLastFailFound() {
        return lastFailFound;
    }

    // ===== Persistence / sync =====

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        if (courseId != null && !courseId.isEmpty()) {
            tag.m_128359_("CourseId", courseId);
            logCourse("saveAdditional");
        }
        tag.m_128379_("Formed", formed);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // Tag type 8 is a string tag. If it is absent or of another type, the board is unbound.
        if (tag.m_128425_("CourseId", 8)) {
            this.courseId = tag.m_128461_("CourseId");
            logCourse("load");
        } else {
            this.courseId = null;
            logCourse("load (no CourseId in tag)");
        }
        this.formed = tag.m_128471_("Formed");
        // The saved Formed flag is only a starting value, because surrounding blocks may have
        // changed while unloaded.
        this.needsValidation = true; // Force re-validation on load
    }


    @Override
    public void onLoad() {
        super.onLoad();
        // Pick up the course binding stored in the scoreboard registry
        if (f_58857_ instanceof ServerLevel serverLevel) {
            GolfScoreboardData data = GolfScoreboardData.get(serverLevel);
            String registryCourse = data.getCourseForScoreboard(f_58858_);
            // The registry wins over NBT when it holds a different non-null course. A null
            // registry entry keeps whatever NBT gave.
            if (registryCourse != null && !registryCourse.equals(this.courseId)) {
                setCourseId(registryCourse); // triggers setChanged + block update + network update
            } else {
                // Nudge chunk/render
                m_6596_();
                if (f_58857_ != null) {
                    serverLevel.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
                }
            }
        }
        logCourse("onLoad");
    }

    /**
     * Tag sent to clients when the block entity is synced.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        if (courseId != null && !courseId.isEmpty()) {
            tag.m_128359_("CourseId", courseId);
            logCourse("getUpdateTag");
        } else {
            logCourse("getUpdateTag (courseId is null/empty)");
        }
        // Formed is sent so the client can choose the expanded render box.
        tag.m_128379_("Formed", formed);
        return tag;
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag) {
        super.handleUpdateTag(tag);
        if (tag.m_128425_("CourseId", 8)) {
            this.courseId = tag.m_128461_("CourseId");
            logCourse("handleUpdateTag");
        } else {
            this.courseId = null;
            logCourse("handleUpdateTag (no CourseId in tag)");
        }
        this.formed = tag.m_128471_("Formed");
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Only expand the bounding box if this scoreboard is part of a formed multiblock.
        if (isFormed()) {
            BlockPos pos = this.m_58899_();
            return new AABB(
                    pos.m_123341_() - 7, pos.m_123342_(), pos.m_123343_() - 7,
                    pos.m_123341_() + 7 + 1, pos.m_123342_() + MULTIBLOCK_HEIGHT, pos.m_123343_() + 7 + 1
            );
        }
        return super.getRenderBoundingBox();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(@NotNull Connection connection, @NotNull ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        // A packet without a tag leaves the client state unchanged.
        if (tag != null) {
            handleUpdateTag(tag);
        } else {
            logCourse("onDataPacket (tag is null)");
        }
    }

    // ===== Multiblock validation / formation =====

    /**
     * Validate the multiblock structure around this controller.
     * Checks all blocks in the (MULTIBLOCK_WIDTH x MULTIBLOCK_HEIGHT) grid:
     * - Bottom-left (0,0) is controller
     * - All others are panels
     * Runs at most once every 5 ticks.
     */
    private void validateMultiblock() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        long currentTick = f_58857_.m_46467_();
        // Throttle validation to once every 5 ticks
        if (currentTick - lastValidationTick < 5 && lastValidationTick >= 0) {
            return;
        }
        lastValidationTick = currentTick;
        needsValidation = false;

        // Perform immediate validation
        validateMultiblockInternal();
    }

    /**
     * Force immediate multiblock validation (bypasses throttling).
     */
    public void validateMultiblockImmediate() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        lastValidationTick = f_58857_.m_46467_();
        needsValidation = false;
        validateMultiblockInternal();
    }

    private void validateMultiblockInternal() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        BlockState controllerState = m_58900_();
        // Without FACING the grid has no orientation. In that case formed and the panel links stay
        // as they are.
        if (!controllerState.m_61138_(BlockStateProperties.f_61374_)) return;

        Direction facing = controllerState.m_61143_(BlockStateProperties.f_61374_);
        // facing is the direction the controller faces
        Direction rightDir = facing.m_122427_(); // Clockwise of facing, e.g. NORTH -> EAST
        Direction upDir = Direction.UP;

        // The controller is at bottom-left (offset 0,0)
        BlockPos controllerPos = this.f_58858_;

        boolean isValid = true;

        // Debug: Track the FIRST failure position for tooltip display
        lastFailPos = null;
        lastFailExpected = null;
        lastFailFound = null;

        // Check all (MULTIBLOCK_WIDTH x MULTIBLOCK_HEIGHT) blocks in the grid
        for (int tileX = 0; tileX < MULTIBLOCK_WIDTH && isValid; tileX++) {
            // tileX is the outer loop, so cells are checked column by column. The isValid
            // conditions stop both loops at the first mismatch, so lastFail* always names that
            // first cell.
            for (int tileY = 0; tileY < MULTIBLOCK_HEIGHT && isValid; tileY++) {
                // Calculate the position: offset from controller in right (tileX) and up (tileY) directions
                BlockPos checkPos = controllerPos
                        .m_5484_(rightDir, tileX)
                        .m_5484_(upDir, tileY);

                BlockState checkState = f_58857_.m_8055_(checkPos);
                Block block = checkState.m_60734_();

                // Controller at (0,0), panels for all others
                if (tileX == 0 && tileY == 0) {
                    // This should be the controller itself
                    if (block != ModBlocks.GOLF_SCOREBOARD.get()) {
                        isValid = false;
                        // Record first failure for debug (only if not already set)
                        if (lastFailPos == null) {
                            lastFailPos = checkPos;
                            lastFailExpected = "controller";
                            lastFailFound = ForgeRegistries.BLOCKS.getKey(block).toString();
                        }
                    }
                } else {
                    // Panel block
                    if (block != ModBlocks.GOLF_SCOREBOARD_PANEL.get()) {
                        isValid = false;
                        // Record first failure for debug (only if not already set)
                        if (lastFailPos == null) {
                            lastFailPos = checkPos;
                            lastFailExpected = "panel";
                            lastFailFound = ForgeRegistries.BLOCKS.getKey(block).toString();
                        }
                    } else {
                        // Link this panel to the controller with the calculated tile coordinates
                        BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof GolfScoreboardPanelBlockEntity panel) {
                            // Panels are relinked on every passing check. Panels visited before a
                            // later mismatch are linked here and then unlinked by clearPanelLinks
                            // below.
                            panel.setLinkData(controllerPos, tileX, tileY);
                        }
                    }
                }
            }
        }

        // Update formed state
        if (isValid != formed) {
            // The dirty mark and block update happen only when formed flips, so clients receive
            // the new Formed flag.
            formed = isValid;
            m_6596_();
            if (f_58857_ instanceof ServerLevel serverLevel) {
                serverLevel.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        // If not formed, clear all panel links
        if (!isValid) {
            // This runs on every failed pass, not only when formed flips.
            clearPanelLinks();
        }
    }

    /**
     * Clear all links from panels to this controller.
     */
    private void clearPanelLinks() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        BlockState controllerState = m_58900_();
        if (!controllerState.m_61138_(BlockStateProperties.f_61374_)) return;

        Direction facing = controllerState.m_61143_(BlockStateProperties.f_61374_);
        Direction rightDir = facing.m_122427_();
        Direction upDir = Direction.UP;
        BlockPos controllerPos = this.f_58858_;

        // Clear links from all panel positions
        for (int tileX = 0; tileX < MULTIBLOCK_WIDTH; tileX++) {
            for (int tileY = 0; tileY < MULTIBLOCK_HEIGHT; tileY++) {
                if (tileX == 0 && tileY == 0) continue; // Skip controller position

                BlockPos checkPos = controllerPos
                        .m_5484_(rightDir, tileX)
                        .m_5484_(upDir, tileY);
                BlockEntity be = f_58857_.m_7702_(checkPos);
                // Only panels pointing at this controller are cleared, so panels linked to an
                // adjacent board are untouched.
                if (be instanceof GolfScoreboardPanelBlockEntity panel && controllerPos.equals(panel.getControllerPos())) {
                    panel.clearLinkData();
                }
            }
        }
    }

    /**
     * Clear all panel links (public method for block removal).
     */
    public void clearAllPanelLinks() {
        clearPanelLinks();
    }

    /**
     * Server-side ticker.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, GolfScoreboardBlockEntity be) {
        if (level.f_46443_) return;

        // 1) Re-validate multiblock structure periodically
        if (be.needsValidation || level.m_46467_() % 100 == 0) {
            be.validateMultiblock();
        }

        // 2) Keep the bound course's scoreboard in sync
        String id = be.getCourseId();
        if (id == null || id.isEmpty()) {
            return;
        }

        // Reached only when the level is not client side.
        ServerLevel serverLevel = (ServerLevel) level;
        GolfCourseManager manager = GolfCourseManager.getForOverworld(serverLevel.m_7654_());

        // If the course no longer exists, clear the binding
        if (manager == null || !manager.hasCourse(id)) {
            RenrilixGolf.LOGGER.debug("[ScoreboardBE] Course '{}' no longer exists, clearing scoreboard at {}", id, pos);
            be.setCourseId("");
            be.pendingInitialSync = false;
            be.m_6596_();
            serverLevel.m_7260_(pos, state, state, 3);
            return;
        }

        if (be.pendingInitialSync) {
            be.pendingInitialSync = false;
            GolfScoreboardBlock.sendScoreboardUpdate(serverLevel, pos, id);
            return;
        }

        // After the initial sync, updates go out every 20 ticks, i.e. once a second at 20 ticks
        // per second.
        if (level.m_46467_() % 20 != 0) return;

        GolfScoreboardBlock.sendScoreboardUpdate(serverLevel, pos, id);
    }
}
