package com.renrilix.golf.item;

import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.packet.ClientboundEditWandSoundPacket;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * EditorWandItem - marks tee and cup positions for the course/hole builder.
 * Shift = cup, normal = tee. Server stores editing state per player.
 */
public class EditorWandItem extends Item {

	public static class EditingState {
		public BlockPos teePos;
		public BlockPos cupPos;
	}

	/**
	 * Entries stay in the map. clearEditingState only nulls both positions, and getEditingState
	 * treats that the same as no entry.
	 */
	private static final Map<UUID, EditingState> EDITING = new ConcurrentHashMap<>();

	public EditorWandItem() {
		super(new Properties().m_41487_(1));
	}

	private static EditingState getState(Player player) {
		return EDITING.computeIfAbsent(player.m_20148_(), id -> new EditingState());
	}

	public static Optional<EditingState> getEditingState(Player player) {
		EditingState state = EDITING.get(player.m_20148_());
		if (state == null) return Optional.empty();
		if (state.teePos == null && state.cupPos == null) return Optional.empty();
		return Optional.of(state);
	}

	/** Clears the editing state for the given player. */
	public static void clearEditingState(Player player) {
		EditingState state = EDITING.get(player.m_20148_());
		if (state != null) {
			state.teePos = null;
			state.cupPos = null;
		}
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		if (context.m_43725_().m_5776_()) {
			// The client changes no state. Tee and cup are only stored by the server.
			return InteractionResult.SUCCESS; // Server-side only
		}

		Player player = context.m_43723_();
		if (player == null) {
			return InteractionResult.PASS;
		}

		BlockPos clickedPos = context.m_8083_();
		// Stored positions are the block above the clicked one. For example, clicking (10, 64, 5)
		// stores (10, 65, 5).
		BlockPos targetPos = clickedPos.m_7494_(); // One block above clicked block

		EditingState state = getState(player);

		if (player.m_6047_()) { // Shifted -> cup
			// A cup needs a tee first. Once a tee exists, crouch-clicking again replaces the cup
			// and keeps the tee.
			if (state.teePos == null) {
				player.m_213846_(Component.m_237113_("Set tee position first by right-clicking (not crouching) on a block."));
				return InteractionResult.SUCCESS;
			}
			state.cupPos = targetPos;
			player.m_213846_(Component
					.m_237113_("Cup position set. Hole ready to be saved with /golf sethole <courseId> <id> <par> <name>."));
			// Play confirm sound when cup is set (completing tee+cup pair)
			if (player instanceof ServerPlayer serverPlayer) {
				ModNetwork.sendToPlayer(serverPlayer,
						new ClientboundEditWandSoundPacket(
								ClientboundEditWandSoundPacket.Type.CUP));
			}
		} else { // Normal -> tee
			// This must be read before the tee is assigned below, since the assignment changes the
			// condition.
			boolean wasNew = state.teePos == null && state.cupPos == null;
			// Once both tee and cup are set, normal clicks leave the tee untouched until
			// clearEditingState. A cup without a tee cannot arise here, because the cup branch
			// requires a tee.
			if (state.teePos == null && state.cupPos == null) {
				// First position set - play confirm sound
				state.teePos = targetPos;
				player.m_213846_(Component.m_237113_(
						"Tee position set. Now right-click the cup location with the editor wand (while crouching)."));
			} else if (state.teePos != null && state.cupPos == null) {
				// Overwriting tee before cup is set - treat as new pair, play confirm sound
				state.teePos = targetPos;
				player.m_213846_(Component
						.m_237113_("Tee position updated. Now right-click the cup location with the editor wand (while crouching)."));
			} else if (state.teePos != null && state.cupPos != null) {
				// Both already set - inform only, no sound
				player.m_213846_(Component
						.m_237113_("Tee and cup already set for this hole. Use /golf sethole <courseId> <id> <par> <name> to save."));
			}
			
			// Play confirm sound when tee is first set or updated
			if ((wasNew || (state.teePos != null && state.cupPos == null)) && player instanceof ServerPlayer serverPlayer) {
				ModNetwork.sendToPlayer(serverPlayer,
						new ClientboundEditWandSoundPacket(
								ClientboundEditWandSoundPacket.Type.TEE));
			}
		}

		// This point is only reached on the server, so the argument is always false.
		return InteractionResult.m_19078_(context.m_43725_().m_5776_());
	}
}
