// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0-8 the hotbar) and the offhand slot. */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;

    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.f_41583_));
    /** player */
    public final Player f_35978_;
    /** selected: the hotbar slot in hand */
    public int f_35977_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getContainerSize (main slots) */
    public int m_6643_() {
        return items.size();
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    /** getSelected: the stack in the selected hotbar slot. */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < SELECTION_SIZE ? items.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot */
    public int m_36050_() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /**
     * add: moves the stack into the inventory, topping up stacks of the same item (the selected slot
     * first) and then filling empty slots. The given stack shrinks by what went in. True if anything went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        List<Integer> order = new ArrayList<>();
        order.add(f_35977_);
        for (int i = 0; i < items.size(); i++) if (i != f_35977_) order.add(i);
        for (int slot : order) {
            ItemStack there = items.get(slot);
            // Matches by item alone and fills empty slots with fresh stacks, so tags are neither
            // compared nor copied, unlike the game.
            if (!there.m_41619_() && there.m_41720_() == stack.m_41720_()) {
                int room = there.m_41741_() - there.m_41613_();
                int moved = Math.min(room, stack.m_41613_());
                if (moved > 0) {
                    there.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
            if (stack.m_41619_()) return true;
        }
        while (!stack.m_41619_()) {
            int free = m_36050_();
            if (free < 0) break;
            int moved = Math.min(stack.m_41741_(), stack.m_41613_());
            items.set(free, new ItemStack(stack.m_41720_(), moved));
            stack.m_41774_(moved);
        }
        return stack.m_41613_() < before;
    }
}
