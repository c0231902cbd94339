// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import java.util.Set;

/** The vanilla fluids the world needs: none, still water and still lava (tagged as vanilla tags them). */
public class Fluids {
    public static final Fluid EMPTY = new Fluid("minecraft:empty", Set.of());
    public static final Fluid WATER = new Fluid("minecraft:water", Set.of("minecraft:water"));
    public static final Fluid LAVA = new Fluid("minecraft:lava", Set.of("minecraft:lava"));
}
