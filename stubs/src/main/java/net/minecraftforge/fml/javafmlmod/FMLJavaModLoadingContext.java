// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;

/** The loading context of the mod being loaded; its mod bus is the loader's. */
public class FMLJavaModLoadingContext {
    public FMLJavaModLoadingContext() {
    }

    /**
     * Every mod gets the same bus here, unlike Forge, where each mod has its own.
     */
    public IEventBus getModEventBus() {
        return ModLoader.modBus();
    }
}
