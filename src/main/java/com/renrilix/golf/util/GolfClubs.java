package com.renrilix.golf.util;

import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Central place to map golfing profiles to club items,
 * and to check/grant clubs to players.
 */
public class GolfClubs {

    /**
     * Map a profile to the club Item.
     */
    public static Item getClubItem(GolfClubProfile profile) {
        // The switch has no default, so adding a profile constant stops compiling here until it is
        // mapped to an item.
        return switch (profile) {
            case DRIVER -> ModItems.DRIVER.get();
            case WEDGE -> ModItems.WEDGE.get();
            case MID_IRON -> ModItems.MID_IRON.get();
            case PUTTER -> ModItems.PUTTER.get();
            case PUTT_PUTT -> ModItems.PUTT_PUTT.get();
        };
    }

    /**
     * Returns true if the player already carries this club in their inventory.
     */
    public static boolean hasClub(ServerPlayer player, GolfClubProfile type) {
        Item item = getClubItem(type);
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Give the club if they don't already have one.
     * Returns true if we handed one out, false if they already had it.
     */
    public static boolean giveClub(ServerPlayer player, GolfClubProfile type) {
        Item item = getClubItem(type);

        // Any non-empty stack of the same item in any slot counts, so asking again hands out
        // nothing.
        if (hasClub(player, type)) {
            return false;
        }

        ItemStack stack = new ItemStack(item);
        // If the inventory does not take the stack, it is dropped for the player instead, so true
        // still means a club was handed out.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
        return true;
    }

    /**
     * Human-friendly club name for messages.
     */
    public static String prettyName(GolfClubProfile type) {
        // Also has no default, so every new profile needs a display name here.
        return switch (type) {
            case DRIVER -> "Driver";
            case WEDGE -> "Wedge";
            case MID_IRON -> "Mid Iron";
            case PUTTER -> "Putter";
            case PUTT_PUTT -> "Putt-Putt Club";
        };
    }
}
