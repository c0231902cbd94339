package com.renrilix.golf.network.packet;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.entity.GolfBallEntity;
import com.renrilix.golf.item.IGolfClub;
import com.renrilix.golf.network.GolfHudSync;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.registry.ModItems;
import com.renrilix.golf.util.GolfPlacementHelper;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server when a player strikes a shot.
 * Contains the shot parameters calculated client-side.
 */
public class ServerboundStrikeShotPacket {
    /**
     * Both sides must share the GolfClubProfile order. An id out of range falls back to MID_IRON
     * here, and the held-club check below still has to match it.
     */
    private final int clubId; // index into GolfClubProfile.values()
    private final float accuracySigned01; // -1.0 to 1.0, negative = left, positive = right
    private final float power01; // 0.0 to 1.0, normalized power
    private final float playerYaw; // Player's yaw at time of shot for direction calculation
    
    public ServerboundStrikeShotPacket(int clubId, float accuracySigned01, float power01, float playerYaw) {
        this.clubId = clubId;
        this.accuracySigned01 = accuracySigned01;
        this.power01 = power01;
        this.playerYaw = playerYaw;
    }
    
    /**
     * Encode this packet into a buffer.
     */
    public static void encode(ServerboundStrikeShotPacket msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.clubId);
        buffer.writeFloat(msg.accuracySigned01);
        buffer.writeFloat(msg.power01);
        buffer.writeFloat(msg.playerYaw);
    }
    
    /**
     * Decode this packet from a buffer.
     */
    public static ServerboundStrikeShotPacket decode(FriendlyByteBuf buffer) {
        int clubId = buffer.readInt();
        float accuracySigned01 = buffer.readFloat();
        float power01 = buffer.readFloat();
        float playerYaw = buffer.readFloat();
        return new ServerboundStrikeShotPacket(clubId, accuracySigned01, power01, playerYaw);
    }
    
    /**
     * Handle this packet on the server side.
     * Schedules the work to run on the main server thread to ensure proper entity spawning.
     */
    public static void handle(ServerboundStrikeShotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Main server-side logic runs here
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            
            ServerLevel serverLevel = player.m_284548_();
            
            // Get player data
            PlayerGolfData data = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
            if (data == null) {
                player.m_240418_(Component.m_237113_("No active shot position. Start a hole with /golf starthole <id>."), false);
                return;
            }
            
            // Check turn management - ensure it's this player's turn
            String courseId = data.getActiveCourseId();
            // Turn order is enforced only with a non-empty course id and an active session. A
            // player with no seat (index below 0) is not held back.
            if (!courseId.isEmpty()) {
                GolfCourseManager manager = GolfCourseManager.get(serverLevel);
                var session = manager.getSession(courseId);
                if (session != null && session.isActive()) {
                    int playerSeat = session.getSeatIndex(player.m_20148_());
                    if (playerSeat >= 0 && session.getCurrentTurnSeat() != playerSeat) {
                        ServerPlayer currentTurnPlayer = session.getCurrentTurnPlayer(serverLevel);
                        String currentTurnName = currentTurnPlayer != null ? 
                            currentTurnPlayer.m_7755_().getString() : "Unknown";
                        player.m_240418_(Component.m_237113_("It's " + currentTurnName + "'s turn."), false);
                        return;
                    }
                }
            }
            
            // Check for valid shot position
            if (data.getActiveHoleId() < 0 || !data.hasActiveMarker()) {
                player.m_240418_(Component.m_237113_("No active shot position. Start a hole with /golf starthole <id>."), false);
                return;
            }
            
            BlockPos markerPos = data.getMarkerPos();
            if (markerPos == null) {
                player.m_240418_(Component.m_237113_("No active shot position. Start a hole with /golf starthole <id>."), false);
                return;
            }
            
            // Check proximity requirement - player must be near their marker position
            BlockPos playerPos = player.m_20183_();
            // This is a straight-line distance between block positions. A limit of 1.5 allows one
            // block along an axis or a flat diagonal (about 1.41) but not a full 3D diagonal
            // (about 1.73).
            double distance = Math.sqrt(Math.pow(playerPos.m_123341_() - markerPos.m_123341_(), 2) +
                                      Math.pow(playerPos.m_123342_() - markerPos.m_123342_(), 2) +
                                      Math.pow(playerPos.m_123343_() - markerPos.m_123343_(), 2));
            if (distance > 1.5) {
                player.m_240418_(Component.m_237113_("You must stand near your ball (marker) to take your shot."), false);
                return;
            }
            
            // Refuse non-numeric values, then clamp
            if (!Float.isFinite(msg.accuracySigned01) || !Float.isFinite(msg.power01) || !Float.isFinite(msg.playerYaw)) return;
            float accuracy = Mth.m_14036_(msg.accuracySigned01, -1.0f, 1.0f);
            float power = Mth.m_14036_(msg.power01, 0.0f, 1.0f);
            
            // Get club profile
            GolfClubProfile clubProfile;
            if (msg.clubId >= 0 && msg.clubId < GolfClubProfile.values().length) {
                clubProfile = GolfClubProfile.values()[msg.clubId];
            } else {
                clubProfile = GolfClubProfile.MID_IRON; // fallback
                RenrilixGolf.LOGGER.warn("Invalid club ID {} from player {}, defaulting to MID_IRON", msg.clubId, player.m_36316_().getName());
            }
            
            // Check held item - must be holding the correct club
            ItemStack heldItem = player.m_21205_();
            Item heldItemType = heldItem.m_41720_();
            
            // An invalid id that fell back to MID_IRON succeeds only while a MID_IRON club is
            // held.
            if (!(heldItemType instanceof IGolfClub golfClub) || golfClub.getClubProfile() != clubProfile) {
                player.m_240418_(Component.m_237113_("You must be holding the correct club."), false);
                return;
            }
            
            // Increment stroke count
            data.incrementStrokeForRound();
            GolfHudSync.syncTo(player);
            
            // Store the last club name for HUD display
            data.setLastClubName(clubProfile.name());
            
            // Play strike sound (positional at player)
            float pitch = switch (clubProfile) {
                case DRIVER -> 0.85f;
                case MID_IRON -> 1.0f;
                case WEDGE -> 1.15f;
                case PUTTER -> 1.2f;
                case PUTT_PUTT -> 1.25f;
                default -> 1.0f;
            };
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS, 0.5f, pitch);
            
            // Check if manual aim mode (crouching)
            boolean isManualAim = player.m_6047_();
            // Chip values apply only to a WEDGE while crouching. An uncrouched WEDGE uses the
            // standard values.
            boolean isChipShot = (clubProfile == GolfClubProfile.WEDGE); // Use WEDGE for chip mode
            
            float effectiveSpeedMin;
            float effectiveSpeedMax;
            float effectiveLoft;
            float effectiveMaxAccuracy;
            
            // The chosen four values feed both aim modes and the log line below.
            if (isManualAim && isChipShot) {
                // Use chip shot parameters for WEDGE w/ manual aim
                effectiveSpeedMin = clubProfile.getChipSpeedMin();
                effectiveSpeedMax = clubProfile.getChipSpeedMax();
                effectiveLoft = clubProfile.getChipLoft();
                effectiveMaxAccuracy = clubProfile.getChipMaxAccuracyDegrees();
            } else {
                // Use standard club parameters
                effectiveSpeedMin = clubProfile.getSpeedMin();
                effectiveSpeedMax = clubProfile.getSpeedMax();
                effectiveLoft = clubProfile.getLoft();
                effectiveMaxAccuracy = clubProfile.getMaxAccuracyDegrees();
            }
            
            Vec3 velocity;
            // In manual aim, the packet's accuracy and yaw are ignored. Direction comes from the
            // player's look on the server.
            if (isManualAim) {
                // MANUAL AIM MODE: Use camera/look vector directly
                Vec3 lookDir = player.m_20154_().m_82541_();
                
                // Project look direction onto XZ plane for horizontal direction
                Vec3 horizontalDir = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_);
                // A squared length under 0.0001 means a horizontal length under 0.01.
                if (horizontalDir.m_82556_() < 0.0001) {
                    // Looking straight up/down, fall back to yaw
                    float yawRad = player.m_146908_() * 0.017453292F;
                    horizontalDir = new Vec3(-Mth.m_14031_(yawRad), 0, Mth.m_14089_(yawRad));
                }
                horizontalDir = horizontalDir.m_82541_();
                
                // Set horizontal speed based on power
                float horizontalSpeed = Mth.m_14179_(power, effectiveSpeedMin, effectiveSpeedMax);
                
                // Vertical component from look pitch with loft applied
                double verticalComponent = Mth.m_14008_(lookDir.f_82480_, -0.35, 0.85); // limit extreme pitches
                // Extra lift is speed × loft × 0.35. Speed 2.0 with loft 0.5 adds 0.35 upward.
                double effectiveVerticalSpeed = horizontalSpeed * effectiveLoft * 0.35f;
                
                // Combine horizontal and vertical for final velocity
                Vec3 directionFromLook = new Vec3(horizontalDir.f_82479_, verticalComponent, horizontalDir.f_82481_).m_82541_();
                // The direction is normalized before scaling, so looking higher trades ground
                // speed for height. The loft lift is added on top.
                velocity = directionFromLook.m_82490_(horizontalSpeed);
                
                // Add additional vertical boost based on effective loft
                velocity = velocity.m_82520_(0, effectiveVerticalSpeed, 0);
            } else {
                // STANDARD MODE: Use shared parameters
                float yawRad = msg.playerYaw * 0.017453292F;
                // Accuracy 0.5 with a 10° maximum offsets the yaw by 5°. Accuracy 0 keeps the sent
                // yaw.
                float accuracyAngle = accuracy * effectiveMaxAccuracy; // degrees
                float adjustedYaw = yawRad + (accuracyAngle * 0.017453292F);
                
                Vec3 forward = new Vec3(-Mth.m_14031_(adjustedYaw), 0, Mth.m_14089_(adjustedYaw)).m_82541_();
                
                // Calculate base speed from club profile
                float baseSpeed = Mth.m_14179_(power, effectiveSpeedMin, effectiveSpeedMax);
                
                // Add vertical component based on loft
                float verticalComponent = baseSpeed * effectiveLoft;
                
                // Calculate final velocity
                velocity = forward.m_82490_(baseSpeed).m_82520_(0, verticalComponent, 0);
            }
            
            // Diagnostic logging for shot launch with shared parameters
            String shotType = isManualAim ? "MANUAL" : "normal";
            // This is recomputed from the same inputs for logging only and does not affect
            // velocity.
            float logSpeed = Mth.m_14179_(power, effectiveSpeedMin, effectiveSpeedMax);
            if (isManualAim) {
                Vec3 lookDir = player.m_20154_();
                RenrilixGolf.LOGGER.info("[StrikeShot] Player: {}, Club: {}, Type: {}, ManualAim: true, Look: ({}, {}, {}), Pitch: {}°, Power: {}, Speed: {}, Loft: {}, Velocity: ({}, {}, {})", 
                    player.m_36316_().getName(), clubProfile.name(), shotType,
                    String.format("%.3f", lookDir.f_82479_), String.format("%.3f", lookDir.f_82480_), String.format("%.3f", lookDir.f_82481_),
                    String.format("%.1f", player.m_146909_()),
                    String.format("%.2f", power), String.format("%.2f", logSpeed), String.format("%.2f", effectiveLoft),
                    String.format("%.2f", velocity.f_82479_), String.format("%.2f", velocity.f_82480_), String.format("%.2f", velocity.f_82481_));
            } else {
                float accuracyAngle = accuracy * effectiveMaxAccuracy;
                RenrilixGolf.LOGGER.info("[StrikeShot] Player: {}, Club: {}, Type: {}, ManualAim: false, Accuracy: {} ({}°), Power: {}, Speed: {}, Loft: {}, Velocity: ({}, {}, {})", 
                    player.m_36316_().getName(), clubProfile.name(), shotType,
                    String.format("%.2f", accuracy), String.format("%.1f", accuracyAngle),
                    String.format("%.2f", power), String.format("%.2f", logSpeed), String.format("%.2f", effectiveLoft), 
                    String.format("%.2f", velocity.f_82479_), String.format("%.2f", velocity.f_82480_), String.format("%.2f", velocity.f_82481_));
            }
            
            // Remove old ball if exists
            if (data.getCurrentBallUuid() != null) {
                Entity oldBall = serverLevel.m_8791_(data.getCurrentBallUuid());
                if (oldBall instanceof GolfBallEntity) {
                    oldBall.m_146870_();
                }
                data.setCurrentBallUuid(null);
            }
            
            // Place new ball from marker position - use ballOnBlockTop for consistent placement
            Vec3 ballSpawnPos = GolfPlacementHelper.ballOnBlockTop(serverLevel, markerPos);
            
            GolfBallEntity ball = new GolfBallEntity(ModEntities.GOLF_BALL.get(), serverLevel);
            ball.m_5602_(player);
            ball.m_6034_(ballSpawnPos.f_82479_, ballSpawnPos.f_82480_, ballSpawnPos.f_82481_); // Ensure it starts exactly where we want
            ball.m_37446_(ModItems.GOLF_BALL.get().m_7968_());
            ball.m_20256_(velocity);
            ball.setClubProfile(clubProfile); // Sync profile to client for correct rendering
            
            // If the level refuses the ball, the uuid stays cleared and ball-in-play and last
            // position are left unchanged.
            boolean added = serverLevel.m_7967_(ball);
            
            // Only update capability state if successful
            if (added) {
                data.setCurrentBallUuid(ball.m_20148_());
                data.setBallInPlay(true);
                data.setLastBallPosition(ball.m_20182_(), serverLevel);
            }
            
            RenrilixGolf.LOGGER.info("ServerboundStrikeShotPacket handled for player {} - Ball spawned at ({}, {}, {}) with velocity ({}, {}, {}), added: {}", 
                player.m_36316_().getName(),
                ballSpawnPos.f_82479_, ballSpawnPos.f_82480_, ballSpawnPos.f_82481_,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_,
                added);
        });
        // The packet is marked handled at once, and the shot runs in the queued work.
        ctx.setPacketHandled(true);
    }
}
