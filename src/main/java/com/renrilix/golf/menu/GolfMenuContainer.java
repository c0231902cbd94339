/*
 * Defines a menu container bound to the registered golf menu type. The constructor adds no slots.
 * It treats any player as valid and returns the shared constant stack for every quick-move index.
 */
package com.renrilix.golf.menu;

import com.renrilix.golf.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class GolfMenuContainer extends AbstractContainerMenu {

    public GolfMenuContainer(int containerId, Inventory inv) {
        super(ModMenus.GOLF_MENU.get(), containerId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
