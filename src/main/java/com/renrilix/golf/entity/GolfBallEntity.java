package com.renrilix.golf.entity;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.block.CupBlock;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfHole;
import com.renrilix.golf.game.GolfMarkerHelper;
import com.renrilix.golf.network.GolfHudSync;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.registry.ModItems;
import com.renrilix.golf.util.GolfPlacementHelper;
import com.renrilix.golf.util.GolfSurfaceHelper;
import com.renrilix.golf.util.GolfSurfaceType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Golf ball entity - light projectile that rolls on ground and interacts with golf surfaces.
 */
public class GolfBallEntity extends ThrowableItemProjectile {

    // Club profile synced to clients
    private static final EntityDataAccessor<Integer> DATA_CLUB_TYPE =
            SynchedEntityData.m_135353_(GolfBallEntity.class, EntityDataSerializers.f_135028_);

    // Visual-only trail tuning (client only)
    private static final double TRACK_MIN_SPEED = 2.0;
    /**
     * Particles spawn only on ticks where the tick counter is a multiple of this value, so 2 means
     * every other tick.
     */
    private static final int TRACK_PARTICLE_INTERVAL_TICKS = 2;
    private static final int TRACK_PARTICLE_COUNT = 2;
    private static final boolean DEBUG_TRAIL = false;

    /**
     * Counts ticks processed while out of the cup. Only used to limit the landing log to the first
     * few ticks.
     */
    private int life = 0;
    private int stoppedTicks = 0;
    /**
     * Block the ball was last seen nearly stopped in. Null whenever the ball is moving, so the
     * next stop always starts a fresh count.
     */
    private BlockPos lastRestingPos = null;
    /**
     * Set once the resting position has been reported to the player's data. Stops the marker and
     * turn logic from running again every tick while the ball sits still.
     */
    private boolean restHandled = false;
    private boolean inCup = false;
    /**
     * Despite the name, this holds the combined hazard state (water, lava or hazard surface
     * below). The penalty fires only on a false-to-true change.
     */
    private boolean wasInWaterLastTick = false;
    
    // Ground state from the previous tick, used for landing detection
    private boolean wasOnGroundLastTick = false;

    // Auto-relief spawn-grace cooldown
    private int autoReliefCooldownTicks = 0;
    /**
     * Ticks left before the Putt-Putt final-hop damping may apply again. Counts down every tick on
     * both sides.
     */
    private int finalBounceDragCooldown = 0;
    /**
     * stoppedTicks is reset to 0 on the first slow tick in a new block, so the marker moves on the
     * 11th consecutive slow grounded tick in the same block.
     */
    private static final int STOPPED_THRESHOLD = 10; // Ticks before marker moves
    private static final double REST_VELOCITY_THRESHOLD = 0.001;
    private static final boolean ENABLE_AUTO_RELIEF = false;
    private static final int AUTO_RELIEF_COOLDOWN_TICKS = 40; // ~2s
    private static final double AUTO_RELIEF_Y_OFFSET = 0.05;

    // Cosmetic rolling state
    private float rollAngle = 0.0f;          // radians, about the right axis (perp to travel dir)
    /**
     * Unit vector in the XZ plane. It keeps its last value when the ball stops, so the renderer
     * keeps a stable roll axis.
     */
    private Vec3 lastHorizontalDir = Vec3.f_82478_;   // unit horizontal travel dir

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The club is stored as an enum ordinal. Reordering GolfClubProfile constants changes
        // which club a stored or synced number means.
        this.f_19804_.m_135372_(DATA_CLUB_TYPE, GolfClubProfile.MID_IRON.ordinal());
    }

    public void setClubProfile(GolfClubProfile clubProfile) {
        // Writes the synced value, so clients see the new profile for roll rendering and bounce
        // behaviour.
        this.f_19804_.m_135381_(DATA_CLUB_TYPE, clubProfile.ordinal());
    }

    public GolfClubProfile getClubProfile() {
        int id = this.f_19804_.m_135370_(DATA_CLUB_TYPE);
        GolfClubProfile[] vals = GolfClubProfile.values();
        // An out-of-range ordinal falls back to the same default the data is registered with,
        // rather than throwing.
        return (id >= 0 && id < vals.length) ? vals[id] : GolfClubProfile.MID_IRON;
    }

    public GolfBallEntity(EntityType<? extends GolfBallEntity> entityType, Level level) {
        super(entityType, level);
        // Refresh dimensions to apply the custom bounding box
        this.m_6210_();
    }

    public GolfBallEntity(Level level, LivingEntity shooter) {
        super(ModEntities.GOLF_BALL.get(), shooter, level);
        this.m_6210_();
    }

    public GolfBallEntity(Level level, double x, double y, double z) {
        super(ModEntities.GOLF_BALL.get(), x, y, z, level);
        this.m_6210_();
    }

    /**
     * The roll code below hard-codes 0.625 as the ball size. Change both together or the visual
     * roll speed drifts from the travel distance.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Fixed-size box
        return EntityDimensions.m_20395_(0.625F, 0.625F);
    }

    /**
     * With a 0.625 box this gives 0.3125, the centre of the ball.
     */
    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        // Eye height at the ball's center
        return dimensions.f_20378_ / 2.0F;
    }

    @Override
    protected Item m_7881_() {
        // Use shared item
        return ModItems.GOLF_BALL.get();
    }

    /**
     * The direction is normalised before scaling, so only its heading matters. velocity becomes
     * the per-tick speed.
     */
    public void shoot(Vec3 direction, float velocity) {
        Vec3 dir = direction.m_82541_().m_82490_(velocity);
        m_20256_(dir);
    }

    @Override
    public void m_8119_() {
        // If already in cup, ignore all physics processing
        if (inCup) {
            // Once in the cup the ball freezes. No gravity, drag, hazard or marker logic runs
            // again for this entity.
            return;
        }
        
        // life and both cooldowns count down before any physics, so a cooldown set this tick first
        // drops on the next tick.
        life++;
        // Decrement auto-relief spawn-grace cooldown
        if (!m_9236_().f_46443_ && autoReliefCooldownTicks > 0) {
            autoReliefCooldownTicks--;
        }
        if (finalBounceDragCooldown > 0) {
            finalBounceDragCooldown--;
        }

        // Visual rolling track particles (client only, purely cosmetic)
        Vec3 velVisual = m_20184_();
        if (m_9236_().f_46443_) {
            // Velocity is per tick. Multiplying by 20 gives blocks per second, so TRACK_MIN_SPEED
            // 2.0 means 0.1 blocks per tick.
            double speed = velVisual.m_82553_() * 20.0;
            if (speed >= TRACK_MIN_SPEED && (f_19797_ % TRACK_PARTICLE_INTERVAL_TICKS) == 0) {
                double baseX = m_20185_();
                double baseY = m_20186_() + 0.25;
                double baseZ = m_20189_();
                for (int i = 0; i < TRACK_PARTICLE_COUNT; i++) {
                    double jitterX = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                    double jitterY = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                    double jitterZ = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                    double velX = -velVisual.f_82479_ * 0.05;
                    double velY = 0.01;
                    double velZ = -velVisual.f_82481_ * 0.05;
                    m_9236_().m_7106_(ParticleTypes.f_123810_,
                            baseX + jitterX, baseY + jitterY, baseZ + jitterZ,
                            velX, velY, velZ);
                }
            }
        }

        // Update cosmetic roll angle from horizontal motion (client and server harmless)
        {
            Vec3 v = m_20184_();
            double horiz = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
            // Skips tiny motion so the direction division below never divides by a near-zero
            // length.
            if (horiz > 1.0e-4) {
                double radius = 0.625 * 0.5; // half of 0.625 size
                // Arc length over radius. For example, 0.1 blocks per tick over radius 0.3125 adds
                // 0.32 rad per tick.
                double dAngle = horiz / radius;
                rollAngle += dAngle;
                lastHorizontalDir = new Vec3(v.f_82479_ / horiz, 0.0, v.f_82481_ / horiz);
            }
        }

        // Custom gravity
        Vec3 motion = m_20184_();
        if (!m_20068_()) { // Gravity enabled
            // Fixed 0.03 blocks per tick² downward, applied before the move so this tick's
            // displacement already includes it.
            motion = motion.m_82520_(0, -0.03, 0);
        }

        // Custom per-axis bounce with wall-only restitution + extra bounce drag
        Vec3 prePos = m_20182_();
        // The velocity is kept before the move. Comparing it with the real displacement is the
        // only way blocked axes are detected.
        Vec3 intended = motion; // desired per-tick displacement components
        m_20256_(motion);
        // Let vanilla resolve position first
        m_6478_(MoverType.SELF, motion);
        Vec3 postPos = m_20182_();
        Vec3 actual = postPos.m_82546_(prePos);

        // If desired displacement was blocked on an axis, flip that velocity component
        final double eps = 1.0e-6;
        // An axis counts as hit when it moved noticeably less than requested. The 1e-6 margin
        // stops rounding noise from flipping velocity on open ground.
        boolean hitX = Math.abs(actual.f_82479_) + eps < Math.abs(intended.f_82479_);
        boolean hitZ = Math.abs(actual.f_82481_) + eps < Math.abs(intended.f_82481_);

        // Wall restitution decoupled from ground friction
        GolfClubProfile club = getClubProfile();
        // PUTTER and the default share 0.65. Only PUTT_PUTT bounces livelier off walls.
        double wallRestitution = switch (club) {
            case PUTTER -> 0.65;
            case PUTT_PUTT -> 0.86;
            default -> 0.65;
        };
        if (hitX || hitZ) {
            Vec3 v = m_20184_();
            double vx = intended.f_82479_; // use intended to set direction
            double vz = intended.f_82481_;
            double vy = v.f_82480_;
            // The rebound is built from the intended velocity because the post-move velocity on a
            // blocked axis may already be zeroed.
            if (hitX) vx = -vx * wallRestitution;
            if (hitZ) vz = -vz * wallRestitution;
            // A corner hit loses an extra 8% on both axes.
            if (hitX && hitZ) { vx *= 0.92; vz *= 0.92; }
            // Putt-Putt gets stronger wall damping
            double wallDragFactor = switch (club) {
                case PUTT_PUTT -> 0.82; // stronger damping on bounces for Putt
                default -> 0.9;
            };
            vx *= wallDragFactor;
            vz *= wallDragFactor;
            m_20334_(vx, vy, vz);
        }

        // Water hazard detection: check if ball enters water
        if (!m_9236_().f_46443_) {
            BlockPos ballPos = m_20183_();
            BlockState ballBlock = m_9236_().m_8055_(ballPos);
            
            // Check if ball is submerged in water or is water block
            boolean inWaterNow = m_20069_() || 
                ballBlock.m_60819_().m_205070_(FluidTags.f_13131_) ||
                ballBlock.m_60734_() == Blocks.f_49990_;

            // Check if ball is in lava
            boolean inLavaNow = m_20077_() || ballBlock.m_60819_().m_205070_(FluidTags.f_13132_)
                    || ballBlock.m_60734_() == Blocks.f_49991_;

            // Hazard surfaces below the ball also count as hazards
            BlockPos ballPosBelow = ballPos.m_7495_();
            BlockState ballBelow = m_9236_().m_8055_(ballPosBelow);
            boolean inHazardNow = inWaterNow || inLavaNow || GolfSurfaceHelper.isHazardBlock(ballBelow);
            
            // Handle hazard (water/lava/other hazard surfaces) - only once on entry
            if (inHazardNow && !wasInWaterLastTick) {
                handleWaterHazard();
            }
            
            wasInWaterLastTick = inHazardNow;
        }

        GolfSurface surface = determineSurface();

        // Detect the first grounded tick of a landing
        boolean justLanded = this.m_20096_() && !wasOnGroundLastTick;
        // justLanded compares with the ground state saved at the end of the previous tick. Any
        // early return before that save leaves it stale.
        if (m_20096_()) {
            // On ground - apply friction
            Vec3 pre = m_20184_();

            double baseFriction = 0.7;
            double surfaceMult = surface.frictionMultiplier();
            double friction = baseFriction * surfaceMult;
            
            // Apply club profile roll modifier
            GolfClubProfile clubProfile = getClubProfile();
            double rollMod = clubProfile.getRollModifier();
            friction *= rollMod;
            // Friction is the fraction of horizontal speed kept per grounded tick. For example, a
            // fairway gives 0.7 × 0.84 = 0.588 before the club modifier. The clamp keeps at least
            // 10% and at most 98.5%.
            friction = Math.max(0.10D, Math.min(0.985D, friction));
            
            // Fraction of vertical speed kept on ground contact. A value under 1 makes each hop
            // smaller.
            double groundBounce = switch (clubProfile) {
                case PUTTER -> 0.4;
                case PUTT_PUTT -> 0.75;
                default -> 0.3;
            };

            Vec3 newMotion = new Vec3(
                pre.f_82479_ * friction,
                pre.f_82480_ * groundBounce,
                pre.f_82481_ * friction
            );

            // Extra tail damping for Putt-Putt on the final tiny hop
            double preVy = pre.f_82480_;
            double postVy = newMotion.f_82480_;
            // Targets a landing whose bounce is about to die. With bounce 0.75, a preVy of -0.12
            // gives postVy -0.09 and qualifies, while -0.14 gives -0.105 and does not.
            if (clubProfile == GolfClubProfile.PUTT_PUTT
                    && justLanded
                    && finalBounceDragCooldown == 0
                    && preVy < -0.08
                    && Math.abs(postVy) < 0.10) {
                double vx = newMotion.f_82479_ * 0.65;
                double vz = newMotion.f_82481_ * 0.65;
                // 3.6e-5 is a squared speed, so horizontal motion under 0.006 blocks per tick is
                // zeroed outright instead of creeping.
                if (vx * vx + vz * vz < 3.6e-5) { vx = 0.0; vz = 0.0; }
                newMotion = new Vec3(vx, newMotion.f_82480_, vz);
                // Four ticks, at 20 ticks per second.
                finalBounceDragCooldown = 4; // ~200ms
            }
            m_20256_(newMotion);

            // Check if ball has stopped rolling
            double speedSq = newMotion.f_82479_ * newMotion.f_82479_ + newMotion.f_82481_ * newMotion.f_82481_;
            // Squared horizontal speed under 1e-6 means under 0.001 blocks per tick. Vertical
            // motion is ignored here.
            if (speedSq < 1.0e-6) {
                // Ball is nearly stopped
                BlockPos currentPos = m_20183_();
                // The count continues only while the ball stays in the same block. Drifting into a
                // neighbour restarts it and allows a new report.
                if (currentPos.equals(lastRestingPos)) {
                    stoppedTicks++;
                } else {
                    lastRestingPos = currentPos;
                    stoppedTicks = 0;
                    restHandled = false;
                }

                // Update marker to player's data if ball is the player's ball and hasn't been handled yet
                if (stoppedTicks >= STOPPED_THRESHOLD && !m_9236_().f_46443_) {
                    // Only a server-side player owner gets marker and turn updates. Balls without
                    // one just rest.
                    Entity owner = m_19749_();
                    if (owner instanceof ServerPlayer player) {
                        player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                            // Only the player's current ball may move the marker. Older balls of
                            // the same player are ignored.
                            if (m_20148_().equals(data.getCurrentBallUuid()) && !restHandled) {
                                // Check if ball is in an invalid location (like tree blocks)
                                BlockState stateAtBall = m_9236_().m_8055_(currentPos.m_7495_());
                                boolean inTree = stateAtBall.m_204336_(BlockTags.f_13035_)
                                        || stateAtBall.m_204336_(BlockTags.f_13106_);
                                
                                BlockPos finalMarkerPos = currentPos;
                                // Leaves and logs below the ball count as an invalid lie. If no
                                // ground is found the ball stays put and the marker uses its
                                // current block.
                                if (inTree) {
                                    // Ball is in a tree - search downward from current position to find ground
                                    BlockPos groundPos = findGroundBelow(currentPos, data);
                                    if (groundPos != null) {
                                        // Found ground - use ballOnBlockTop to get the landing position
                                        Vec3 landingPos = GolfPlacementHelper.ballOnBlockTop(m_9236_(), groundPos);
                                        m_146884_(landingPos);
                                        m_20256_(Vec3.f_82478_); // Reset velocity to prevent rolling back into tree
                                        finalMarkerPos = groundPos;
                                        RenrilixGolf.LOGGER.info("[GolfBallEntity] Relocated ball from tree at {} to ground at {}", 
                                                currentPos, groundPos);
                                    }
                                }
                                
                                // Capture last safe position if not on water surface
                                GolfSurface currentSurface = determineSurface();
                                // Lava also maps to WATER, so neither fluid is ever saved as a
                                // safe drop point.
                                if (currentSurface != GolfSurface.WATER) {
                                    data.setLastSafeBallPos(m_9236_(), finalMarkerPos);
                                }
                             
                                
                                // Record where the ball came to rest
                                data.setLastBallPosition(this.m_20182_(), this.m_9236_());
                                // Update marker to FINAL RESTING POSITION (with tree relocation applied if needed)
                                // Check both traditional mode and session mode (use getActiveCourseId for consistency)
                                String courseId = data.getActiveCourseId();
                                // An empty course id means traditional mode. Both branches still
                                // update the marker.
                                boolean inSessionMode = !courseId.isEmpty();
                                // Also check if session exists and is active
                                boolean hasActiveSession = false;
                                if (inSessionMode && m_9236_() instanceof ServerLevel sl) {
                                    GolfCourseManager mgr = GolfCourseManager.get(sl);
                                    GolfCourseManager.CourseSession session = mgr.getSession(courseId);
                                    hasActiveSession = (session != null && session.isActive());
                                }
                                
                                // Update marker based on whether player is in traditional or session mode
                                // Marker is NEVER auto-cleared - only set/updated to current ball location
                                if (hasActiveSession) {
                                    // Session mode: update marker and advance the turn
                                    GolfMarkerHelper.updateMarker(player, finalMarkerPos, data);
                                    // Set before advancing the turn so a re-entrant tick cannot
                                    // advance it twice.
                                    restHandled = true;
                                    if (m_9236_() instanceof ServerLevel sl) {
                                        // Only runs with an active session, so traditional play
                                        // never touches turn order.
                                        GolfCourseManager.advanceTurnIfNeeded(sl, player, courseId);
                                    }
                                } else {
                                    // Traditional mode: update marker to current ball position
                                    GolfMarkerHelper.updateMarker(player, finalMarkerPos, data);
                                    restHandled = true;
                                }
                            }
                        });
                    }
                }
            } else {
                // Any measurable horizontal motion cancels the rest count and re-arms reporting.
                stoppedTicks = 0;
                lastRestingPos = null;
                restHandled = false;
            }
            // Logs only during the first nine ticks of life and only while grounded.
            if (life < 10) {
                RenrilixGolf.LOGGER.info("Golf ball on {} at {} motion={}", surface, m_20183_(), m_20184_());
            }
        }

        // Extra air resistance
        if (!m_20096_()) {
            // Applies to all three axes, vertical included, so falling speed is also trimmed by 1%
            // per airborne tick.
            Vec3 v = m_20184_();
            double drag = 0.99; // 1% air resistance
            m_20334_(v.f_82479_ * drag, v.f_82480_ * drag, v.f_82481_ * drag);
        }
        
        // Check for cup collision AFTER physics updates
        // Check after movement to ensure we catch the ball at its final resting position
        if (!m_9236_().f_46443_ && m_20096_()) { // Only check when on ground
            // Runs after movement and friction so a ball rolling onto a cup is caught at its
            // settled position. Server side only, and only while grounded.
            BlockPos ballPos = m_20183_();
            // Check both current position (air-before-block) and position below (block-top surface)
            BlockPos[] positionsToCheck = {ballPos, ballPos.m_7495_()};
            
            // Checks the ball's own block first, then the one below. A cup in either position
            // counts.
            for (BlockPos checkPos : positionsToCheck) {
                BlockState posState = m_9236_().m_8055_(checkPos);
                
                // Check if the block at this position is a cup block
                if (posState.m_60734_() instanceof CupBlock) {
                    // Get the player from the throw
                    Entity owner = m_19749_();
                    if (owner instanceof ServerPlayer player) {
                        // Mark as in cup to prevent further physics processing and sync issues
                        inCup = true;
                        // Delegate to CupBlock immediately (one-frame duration)
                        CupBlock.handleBallInCup((ServerLevel) m_9236_(), checkPos, this, player);
                        // Stop processing further
                        return;
                    }
                }
            }
        }
        
        // Track ground state for next tick
        wasOnGroundLastTick = m_20096_();
    }

    /**
     * Find ground below current position by searching downward.
     * Searches within the same vertical slice (X/Z coordinates).
     * Used when ball ends up in a tree (leaves/logs) to find a valid landing spot on the ground.
     * Returns BlockPos of ground block, or null if not found within search range.
     * If multiple ground positions exist in the vertical slice, selects the one closest to the cup.
     * 
     * @param currentPos Current ball position to search from
     * @param data Player golf data (used to get cup position for disambiguation)
     * @return BlockPos of ground block below current position, or null if not found
     */
    @Nullable
    private BlockPos findGroundBelow(BlockPos currentPos, PlayerGolfData data) {
        // Returns null on the client. Relocation is server-only.
        if (m_9236_() == null || !(m_9236_() instanceof ServerLevel world)) return null;

        final int MAX_SEARCH_RANGE = 48; // Extended search range for deep trees
        int startY = currentPos.m_123342_();
        // Stays one above the world's minimum height. For example, starting at Y 70 the scan goes
        // down to Y 22.
        int endY = Math.max(startY - MAX_SEARCH_RANGE, world.m_141937_() + 1); // Search down to MAX_SEARCH_RANGE blocks below or min build height

        // Get cup position for disambiguation if available
        BlockPos cupPos = null;
        // A hole id of 0 or less, or an empty course id, means no active hole, so no cup reference
        // is used.
        if (data.getActiveHoleId() > 0 && !data.getActiveCourseId().isEmpty()) {
            GolfCourseManager courseManager = GolfCourseManager.get(world);
            GolfHole hole = courseManager.getHole(data.getActiveCourseId(), data.getActiveHoleId());
            if (hole != null) {
                cupPos = hole.getCupPos();
                if (cupPos == null) {
                    // Fallback to tee position if cup not set
                    cupPos = hole.getTeePos();
                }
            }
        }

        // Collect all valid ground positions - exclude vegetation blocks only
        List<BlockPos> groundCandidates = new ArrayList<>();

        // Search downward from current position to find ground
        for (int y = startY - 1; y >= endY; y--) {
            // Scans straight down the same column only. It never looks sideways.
            BlockPos checkPos = new BlockPos(currentPos.m_123341_(), y, currentPos.m_123343_()); // Same X/Z slice
            BlockState checkState = world.m_8055_(checkPos);

            // Skip vegetation blocks only (leaves/logs) - ground blocks are valid
            if (checkState.m_204336_(BlockTags.f_13035_)
                    || checkState.m_204336_(BlockTags.f_13106_)
                    || checkState.m_60795_()
                    || checkState.m_60812_(world, checkPos).m_83281_()) {
                // Leaves, logs, air and blocks with an empty collision shape are all passed over.
                continue; // Keep searching past vegetation/air
            }

            // Found a solid ground block - verify there's space above
            BlockPos spaceCheck1 = checkPos.m_7494_();
            BlockState space1State = world.m_8055_(spaceCheck1);
            // The first solid block with air directly above ends the scan.
            if (space1State.m_60795_()) {
                // Space is clear - valid ground found
                groundCandidates.add(checkPos);
                // Once we find the first valid ground, stop searching further down
                break;
            } else {
                // Check if it's a slab that ball could sit on top of - be more lenient (up to 3 blocks)
                boolean hasSlabSpace = false;
                // Looks up to four blocks above the hit, but never more than two above the
                // starting Y, for a free or non-colliding block.
                for (int slabCheckY = spaceCheck1.m_123342_(); slabCheckY <= spaceCheck1.m_123342_() + 3 && slabCheckY <= startY + 2; slabCheckY++) {
                    BlockPos slabSpaceCheck = new BlockPos(currentPos.m_123341_(), slabCheckY, currentPos.m_123343_());
                    BlockState slabState = world.m_8055_(slabSpaceCheck);
                    if (slabState.m_60795_() || slabState.m_60812_(world, slabSpaceCheck).m_83281_()) {
                        // Found air above - truncated block hitbox would be at checkPos
                        hasSlabSpace = true;
                        break;
                    }
                }
                if (hasSlabSpace) {
                    groundCandidates.add(checkPos);
                    break; // Found first valid ground, stop searching down
                }
            }
        }

        if (groundCandidates.isEmpty()) {
            return null;
        }

        // If multiple candidates and a cup is known, select the one closest to the cup
        if (groundCandidates.size() > 1 && cupPos != null) {
            // Picks the candidate with the smallest squared distance to the cup, or to the tee
            // when no cup is set.
            BlockPos bestCandidate = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos candidate : groundCandidates) {
                double distance = candidate.m_123331_(cupPos); // Distance squared from reference
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestCandidate = candidate;
                }
            }

            return bestCandidate;
        }

        // Either the only candidate or the first found from the top.
        return groundCandidates.get(0);
    }

    /**
     * Determines the current surface type based on the block beneath the ball.
     */
    private GolfSurface determineSurface() {
        // AIR also serves as the neutral friction case (multiplier 1.0) when there is no level.
        if (m_9236_() == null) {
            return GolfSurface.AIR;
        }

        // Reads the block under the ball's block position, not under the box bottom, so
        // partial-height blocks can map differently.
        BlockPos below = m_20183_().m_7495_();
        BlockState state = m_9236_().m_8055_(below);
        
        if (state.m_60795_()) {
            return GolfSurface.AIR;
        }

        // Check for water
        if (state.m_60819_().m_205070_(FluidTags.f_13131_) || state.m_60734_() == Blocks.f_49990_) {
            return GolfSurface.WATER;
        }

        // Check for lava
        if (state.m_60819_().m_205070_(FluidTags.f_13132_) || state.m_60734_() == Blocks.f_49991_) {
            return GolfSurface.WATER; // Lava behaves like water hazard
        }

        // Check against surface mappings
        GolfSurfaceType surfaceType = GolfSurfaceHelper.getSurface(state);
        return mapSurfaceTypeToGolfSurface(surfaceType);
    }

    /**
     * Maps GolfSurfaceType to GolfSurface for physics calculations.
     */
    private static GolfSurface mapSurfaceTypeToGolfSurface(GolfSurfaceType surfaceType) {
        // This switch expression must cover every GolfSurfaceType constant. Adding one without a
        // case here fails to compile.
        return switch (surfaceType) {
            case FAIRWAY -> GolfSurface.FAIRWAY;
            case ROUGH -> GolfSurface.ROUGH;
            case BUNKER -> GolfSurface.SAND_TRAP;
            case GREEN -> GolfSurface.GREEN;
            case TEE -> GolfSurface.FAIRWAY; // Treat tee as fairway for physics
            case UNKNOWN -> GolfSurface.DEFAULT;
        };
    }

    /**
     * Handles water hazard by applying +1 stroke penalty and returning ball to last safe position.
     */
    private void handleWaterHazard() {
        // Penalties and relocation only run on the server.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Entity owner = m_19749_();
        // With no player owner there is no score to penalise. The ball takes the m_146870_ path
        // instead.
        if (!(owner instanceof ServerPlayer player)) {
            m_146870_();
            return;
        }

        player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
            // Only apply penalty if this is the player's current ball
            if (!m_20148_().equals(data.getCurrentBallUuid())) {
                return;
            }
            
            // Only apply penalty if player is in an active round
            if (data.getActiveHoleId() <= 0) {
                // Outside an active hole the hazard is ignored: no penalty and no relocation.
                return;
            }

            // Apply +1 stroke penalty
            data.addStrokePenalty(1);

            // Get last safe position or fall back to marker/player position
            BlockPos safeDropPos = data.getLastSafeBallPos(serverLevel.m_46472_());
            // Fallback order is last safe position for this dimension, then the marker, then the
            // player's own block.
            if (safeDropPos == null) {
                // Fallback to marker if no safe position recorded
                if (data.getMarkerPos() != null) {
                    safeDropPos = data.getMarkerPos();
                } else {
                    safeDropPos = player.m_20183_(); // Final fallback
                }
            }

            // Reset ball position to safe drop location using authoritative placement
            m_20256_(Vec3.f_82478_); // Reset velocity
            // Placement goes through the shared helper so the ball ends on the block top exactly
            // as other placements do.
            Vec3 placementPos = GolfPlacementHelper.ballOnBlockTop(serverLevel, safeDropPos);
            m_6034_(placementPos.f_82479_, placementPos.f_82480_, placementPos.f_82481_);

            // Set one-shot water hazard event for label display
            data.setWaterHazardJustOccurred(true);
            
            // Set preview lie to "Water Hazard" for immediate display (instead of next terrain sample)
            data.setLastLieName("Water Hazard");

            // Play water splash sound
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11917_, 
                    SoundSource.PLAYERS, 1.0f, 1.0f);

            // Sync HUD immediately
            GolfHudSync.syncTo(player);

            // Broadcast to players in the same course for real-time scoreboard update
            String courseId = data.getActiveCourseId();
            // Broadcasts only in course mode. An empty id means a solo round.
            if (!courseId.isEmpty()) {
                GolfCourseManager.broadcastCourse(serverLevel, courseId);
            }

            RenrilixGolf.LOGGER.info("[GolfBallEntity] Water hazard detected for player {} - penalty +1, returned to {}", 
                    player.m_36316_().getName(), safeDropPos);
        });
    }

    /**
     * Get the position of the block the ball is standing on.
     */
    private BlockPos getStandingBlockPos(AABB bb) {
        // Samples 0.01 below the box bottom. If that is air, it steps down one block so a ball
        // resting on a full block top still finds its support.
        BlockPos candidate = BlockPos.m_274561_(this.m_20185_(), bb.f_82289_ - 0.01, this.m_20189_());
        if (m_9236_().m_8055_(candidate).m_60795_()) {
            candidate = candidate.m_7495_();
        }
        return candidate;
    }

    /**
     * Count how many of the four horizontal mid-slice faces have a blocking collision
     * immediately beyond this entity's XZ bounds.
     */
    private int countBlockedSidesMidSlice() {
        // Returns 0 to 4. Returns 0 when the support has no collision shape, since no stand height
        // can be measured.
        AABB bb = this.m_20191_();
        BlockPos standing = getStandingBlockPos(bb);
        BlockState stBelow = this.m_9236_().m_8055_(standing);
        VoxelShape supportShape = stBelow.m_60812_(this.m_9236_(), standing);
        if (supportShape.m_83281_()) {
            return 0;
        }
        // Uses the support shape's real top. For example, a bottom slab at Y 64 gives 64.5, not
        // 65.
        double standingTopStable = standing.m_123342_() + supportShape.m_83215_().f_82292_;
        double sliceY0 = standingTopStable + 0.02;
        double sliceY1 = sliceY0 + 1.02;
        AABB mid = new AABB(bb.f_82288_, sliceY0, bb.f_82290_, bb.f_82291_, sliceY1, bb.f_82293_);
        // The 1.02-tall slice starts 0.02 above the support, so the floor itself never counts as a
        // side hit.
        mid = mid.m_82377_(0.02, 0.0, 0.02);
        double half = bb.m_82362_() * 0.5;
        // For the 0.625 box, half is 0.3125, so each probe shifts 0.3325, just past the ball's own
        // faces.
        double step = Math.max(0.08, half + 0.02);
        int blocked = 0;
        if (this.m_9236_().m_186434_(this, mid.m_82386_(0.0, 0.0, -step)).iterator().hasNext()) blocked++;
        if (this.m_9236_().m_186434_(this, mid.m_82386_(0.0, 0.0, step)).iterator().hasNext()) blocked++;
        if (this.m_9236_().m_186434_(this, mid.m_82386_(-step, 0.0, 0.0)).iterator().hasNext()) blocked++;
        if (this.m_9236_().m_186434_(this, mid.m_82386_(step, 0.0, 0.0)).iterator().hasNext()) blocked++;
        if (blocked > 0) {
            RenrilixGolf.LOGGER.info("[AutoRelief] countBlockedSidesMidSlice: currentStandY={}, y0={}, y1={}, blocked={}",
                    standingTopStable, sliceY0, sliceY1, blocked);
        }
        return blocked;
    }

    /**
     * Auto-relief is disabled; never relocates the ball.
     */
    private boolean tryAutoReliefToAdjacentStack(ServerPlayer player, PlayerGolfData data) {
        return false;
    }

    /**
     * Determine surface type using the block at the provided standing position.
     */
    private GolfSurface determineSurfaceAt(BlockPos standing) {
        // Same mapping as determineSurface, but for a caller-chosen block instead of the one under
        // the ball.
        if (m_9236_() == null) {
            return GolfSurface.AIR;
        }

        BlockState state = m_9236_().m_8055_(standing);
        if (state.m_60795_()) {
            return GolfSurface.AIR;
        }

        if (state.m_60819_().m_205070_(FluidTags.f_13131_) || state.m_60734_() == Blocks.f_49990_) {
            return GolfSurface.WATER;
        }
        if (state.m_60819_().m_205070_(FluidTags.f_13132_) || state.m_60734_() == Blocks.f_49991_) {
            return GolfSurface.WATER; // Lava behaves like water hazard
        }

        GolfSurfaceType surfaceType = GolfSurfaceHelper.getSurface(state);
        return mapSurfaceTypeToGolfSurface(surfaceType);
    }

    public float getRollAngle(float partialTick) { return rollAngle; }

    public Vec3 getLastHorizontalDir() { return lastHorizontalDir; }

    /**
     * Golf-specific surface types with friction multipliers.
     */
    private enum GolfSurface {
        /**
         * Each value multiplies the base ground friction of 0.7. Lower keeps less speed, so
         * SAND_TRAP stops the ball fastest.
         */
        AIR(1.0f),
        FAIRWAY(0.84f),
        ROUGH(0.60f),
        SAND_TRAP(0.25f),
        GREEN(0.92f),
        WATER(0.50f),
        DEFAULT(0.80f);

        private final float frictionMultiplier;

        GolfSurface(float frictionMultiplier) {
            this.frictionMultiplier = frictionMultiplier;
        }

        public float frictionMultiplier() {
            return frictionMultiplier;
        }
    }

    // Helper holder to compare ties for relief
    private static class ReliefCandidate {
        final BlockPos blockPos;
        final double standY;
        final double x, y, z;
        final double distSq;
        final double height;
        final GolfSurface surface;
        /**
         * distSq is measured from (x, y, z) to the reference point (cx, cy, cz). height is always
         * equal to standY.
         */
        ReliefCandidate(BlockPos blockPos, double standY, double x, double y, double z, double cx, double cy, double cz, GolfSurface surface) {
            this.blockPos = blockPos; this.standY = standY; this.x=x; this.y=y; this.z=z; this.surface=surface;
            double dx = x - cx, dy = y - cy, dz = z - cz;
            this.distSq = dx*dx + dy*dy + dz*dz;
            this.height = standY;
        }
    }

    private static int compareReliefCandidates(GolfSurface current, ReliefCandidate a, ReliefCandidate b) {
        // Order is nearest first, then the higher stand height, then a surface matching the
        // current one. Full ties compare equal.
        int dc = Double.compare(a.distSq, b.distSq);
        if (dc != 0) return dc;
        int dh = Double.compare(b.height, a.height);
        if (dh != 0) return dh;
        boolean ma = a.surface == current;
        boolean mb = b.surface == current;
        if (ma != mb) return ma ? -1 : 1;
        return 0;
    }

}
