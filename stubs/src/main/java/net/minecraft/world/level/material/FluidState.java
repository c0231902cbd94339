// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    /** is(TagKey): whether this fluid is in the tag. */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return type.isInTag(tag.location().toString());
    }

    @Override
    public String toString() {
        return "FluidState{" + type + "}";
    }
}
