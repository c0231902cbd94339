/*
 * Declares the single golf menu type in a deferred register under "pastlandsgolf" and attaches it
 * to a mod event bus through register.
 */
package com.renrilix.golf.registry;

import com.renrilix.golf.menu.GolfMenuContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "pastlandsgolf");

    public static final RegistryObject<MenuType<GolfMenuContainer>> GOLF_MENU =
            MENUS.register("golf_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new GolfMenuContainer(windowId, inv)));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
