package com.renrilix.golf.item;

import com.renrilix.golf.client.ClientStrikeMeter;
import com.renrilix.golf.client.ClientStrikeMeterManager;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.packet.ServerboundStrikeShotPacket;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * GolfClubItem - Everyday-use golf club.
 * Client measures accuracy & power and sends them to the server.
 */
public class GolfClubItem extends Item implements IGolfClub {

	private final GolfClubProfile profile;

	public GolfClubItem(GolfClubProfile profile) {
		super(new Item.Properties().m_41487_(1));
		this.profile = profile;
	}

	public GolfClubItem() {
		this(GolfClubProfile.MID_IRON);
	}

	@Override
	public GolfClubProfile getClubProfile() {
		return profile;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);

		if (level.m_5776_()) {
			// Client-side only
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
				ClientStrikeMeter meter = ClientStrikeMeterManager.get();
				
				// If strike meter is active with a different profile, cancel it
				if (meter.isActive() && meter.getCurrentClub() != profile) {
					meter.cancel();
				}
				
				// Don't handle right-clicks while meter is frozen
				if (meter.isFrozen()) {
					return;
				}
				
				// Process the current state
				if (!meter.isActive() && meter.getCurrentClub() == null) {
					// First click: start the meter
					meter.onFirstClickStart(profile);
				} else if (meter.isInAccuracy()) {
					// Second click: lock accuracy and start power
					meter.onSecondClickLockAccuracy();
				} else if (meter.isInPower()) {
					// Third click: lock power and fire
					if (meter.onThirdClickLockPowerAndFire()) {
						// Capture accuracy and power, send packet
						float accuracy = meter.getAccuracyLockedSigned01();
						float power = meter.getPowerLocked01();
						// Yaw is read at the third click, so the shot follows where the player
						// faces when firing, not when the meter started.
						float yaw = player.m_146908_();
						
						ModNetwork.CHANNEL.sendToServer(
							new ServerboundStrikeShotPacket(
								profile.ordinal(),
								accuracy,
								power,
								yaw
							)
						);
						player.m_6674_(hand);
					}
				}
			});
		}

		return InteractionResultHolder.m_19092_(stack, level.m_5776_());
	}
}
