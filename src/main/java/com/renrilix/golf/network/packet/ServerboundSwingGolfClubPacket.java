/*
 * Carries a golf swing from client to server as two float angles, pitch then yaw, and turns it
 * into a launched ball. The encode and decode methods must keep that field order. The handle
 * method queues its work and then checks the sender's golf data and distance to the marker. It
 * then counts a stroke, syncs the HUD, plays a club-pitched sound and nudges the player backward.
 * Finally it removes the player's previous ball, spawns a new one at the marker aimed along the
 * angles, and records it in the golf data only if the level accepted it.
 */
package com.renrilix.golf.network.packet;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.entity.GolfBallEntity;
import com.renrilix.golf.item.IGolfClub;
import com.renrilix.golf.network.GolfHudSync;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.registry.ModItems;
import com.renrilix.golf.util.GolfPlacementHelper;

import java.util.UUID;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundSwingGolfClubPacket {
    /**
     * Look angles in degrees as sent by the client; handle converts both to radians by multiplying
     * by pi/180.
     */
    private final float pitch;
    private final float yaw;
    
    public ServerboundSwingGolfClubPacket(float pitch, float yaw) {
        this.pitch = pitch;
        this.yaw = yaw;
    }
    
    /**
     * Pitch is written before yaw, and decode reads them in the same order, so changing either
     * side alone swaps the two angles.
     */
    public static void encode(ServerboundSwingGolfClubPacket msg, FriendlyByteBuf buffer) {
        buffer.writeFloat(msg.pitch);
        buffer.writeFloat(msg.yaw);
    }
    
    public static ServerboundSwingGolfClubPacket decode(FriendlyByteBuf buffer) {
        float pitch = buffer.readFloat();
        float yaw = buffer.readFloat();
        return new ServerboundSwingGolfClubPacket(pitch, yaw);
    }
    
    public static void handle(ServerboundSwingGolfClubPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The body runs later as queued work; setPacketHandled at the end runs right after
        // queueing, before this work executes.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            
            ServerLevel level = player.m_284548_();
            
            // Get player golf data
            PlayerGolfData data = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
            // A missing capability, a hole id below zero, no active marker or a null marker
            // position each end the swing with the same hint, before any stroke is counted.
            if (data == null) {
                player.m_240418_(Component.m_237113_("No active shot position. Start a hole with /golf starthole <id>."), false);
                return;
            }

            if (data.getActiveHoleId() < 0 || !data.hasActiveMarker()) {
                player.m_240418_(Component.m_237113_("No active shot position. Start a hole with /golf starthole <id>."), false);
                return;
            }

            BlockPos markerPos = data.getMarkerPos();
            if (markerPos == null) {
                player.m_240418_(Component.m_237113_("No active shot position. Start a hole with /golf starthole <id>."), false);
                return;
            }

            // Check distance to ball
            BlockPos playerPos = player.m_20183_();
            // Distance between whole block positions: a player at (10,64,5) with the marker at
            // (11,64,6) gives about 1.41 and passes, while (12,64,5) gives 2 and a diagonal across
            // all three axes gives about 1.73, both refused.
            double distance = Math.sqrt(
                Math.pow(playerPos.m_123341_() - markerPos.m_123341_(), 2) +
                Math.pow(playerPos.m_123342_() - markerPos.m_123342_(), 2) +
                Math.pow(playerPos.m_123343_() - markerPos.m_123343_(), 2)
            );

            if (distance > 1.5) {
                player.m_240418_(Component.m_237113_("You must stand near your ball (marker) to take your shot."), false);
                return;
            }
            
            // Refuse non-numeric angles
            if (!Float.isFinite(msg.pitch) || !Float.isFinite(msg.yaw)) return;

            // Increment stroke count for current round
            data.incrementStrokeForRound();
            
            // Sync HUD data to client
            GolfHudSync.syncTo(player);
            
            // Get club profile
            ItemStack heldItem = player.m_21205_();
            // Any held item that is not an IGolfClub swings with the MID_IRON profile.
            GolfClubProfile clubProfile = GolfClubProfile.MID_IRON; // Default
            if (heldItem.m_41720_() instanceof IGolfClub golfClub) {
                clubProfile = golfClub.getClubProfile();
            }
            
            // Update last club name for HUD display
            data.setLastClubName(clubProfile.name());
            
            // Play swing sound
            // Choose pitch by club type: Putter > Wedge > Mid/Iron > Driver
            float swingPitch;
            switch (clubProfile) {
                case DRIVER -> swingPitch = 0.85f;
                case MID_IRON -> swingPitch = 1.0f;
                case WEDGE -> swingPitch = 1.15f;
                case PUTTER -> swingPitch = 1.2f;
                default -> swingPitch = 1.0f;
            }
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS, 0.5f, swingPitch);
            
            // Add small knockback to player
            float knockbackStrength = switch (clubProfile) {
                case DRIVER -> 0.05f;
                case MID_IRON -> 0.03f;
                case WEDGE -> 0.01f;
                case PUTTER -> 0.005f;
                default -> 0.03f;
            };
            // Knockback points along (sin yaw, 0, -cos yaw), the horizontal opposite of the shot
            // direction below, so the player is pushed back from the swing; at yaw 0 a driver adds
            // (0, 0, -0.05) to the player's motion.
            float yawRad = msg.yaw * ((float)Math.PI / 180F);
            Vec3 knockbackDir = new Vec3(Mth.m_14031_(yawRad), 0.0, -Mth.m_14089_(yawRad)).m_82541_().m_82490_(knockbackStrength);
            player.m_20256_(player.m_20184_().m_82549_(knockbackDir));
            
            // Calculate shot direction using pitch and yaw passed from client
            float pitchRad = msg.pitch * ((float)Math.PI / 180F);
            
            // Look vector from the angles: yaw 0 and pitch 0 give (0, 0, 1), and a pitch of -30
            // gives dirY 0.5, so negative pitch aims upward.
            double dirX = -Mth.m_14031_(yawRad) * Mth.m_14089_(pitchRad);
            double dirY = -Mth.m_14031_(pitchRad);
            double dirZ = Mth.m_14089_(yawRad) * Mth.m_14089_(pitchRad);
            
            // Apply launch angle modification based on club
            dirY *= clubProfile.getLaunchAngle();
            
            // Scaling dirY by the launch angle changed the vector's length, so it is renormalised
            // here; a factor above 1 steepens the shot and one below 1 flattens it, while speed
            // comes only from basePower.
            Vec3 direction = new Vec3(dirX, dirY, dirZ).m_82541_();
            Vec3 spawn = GolfPlacementHelper.ballOnBlockTop(level, markerPos);
            
            // Remove previous ball if exists
            UUID previousBallUuid = data.getCurrentBallUuid();
            // The stored UUID is cleared even when the entity is not found or is not a
            // GolfBallEntity, so a stale UUID does not carry over to the new ball.
            if (previousBallUuid != null) {
                Entity oldBallEntity = level.m_8791_(previousBallUuid);
                if (oldBallEntity instanceof GolfBallEntity) {
                    oldBallEntity.m_146870_();
                }
                data.setCurrentBallUuid(null);
            }
            
            // Spawn new ball entity on top of the marker block
            GolfBallEntity ball = new GolfBallEntity(ModEntities.GOLF_BALL.get(), level);
            ball.m_5602_(player);
            ball.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
            ball.m_37446_(ModItems.GOLF_BALL.get().m_7968_());
            
            // Set velocity in the shot direction with power based on club
            float basePower = 1.2f * clubProfile.getBasePower();
            ball.shoot(direction, basePower);
            
            // Set club profile for landing behavior
            ball.setClubProfile(clubProfile);
            
            boolean added = level.m_7967_(ball);
            
            // Store new ball UUID and in-play state
            if (added) {
                // These are set only when the level accepted the ball; otherwise the current ball
                // UUID stays null from the removal step above.
                data.setCurrentBallUuid(ball.m_20148_());
                data.setBallInPlay(true);
                data.setLastBallPosition(ball.m_20182_(), level);
            }
            
            // dirX, dirY and dirZ are logged before normalisation, so dirY shows the club-scaled
            // value.
            RenrilixGolf.LOGGER.info("ServerboundSwingGolfClubPacket handled for player {} - Ball spawned at ({}, {}, {}) with direction ({}, {}, {}), added: {}", 
                player.m_36316_().getName(), spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, dirX, dirY, dirZ, added);
        });
        // Marks the packet handled right away, even though the queued work may still return early
        // on any failed check.
        ctx.setPacketHandled(true);
    }
}
