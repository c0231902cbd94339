// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

import java.util.Set;

/** A fluid type, known by its id and the vanilla fluid tags it belongs to. */
public class Fluid {
    private final String id;
    private final Set<String> tags;
    private final FluidState defaultState;

    /** @param id e.g. "minecraft:water"; @param tags ids of the fluid tags this fluid is in, e.g. "minecraft:water" */
    public Fluid(String id, Set<String> tags) {
        this.id = id;
        this.tags = Set.copyOf(tags);
        this.defaultState = new FluidState(this);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    public boolean isInTag(String tagId) {
        return tags.contains(tagId);
    }

    @Override
    public String toString() {
        return id;
    }
}
