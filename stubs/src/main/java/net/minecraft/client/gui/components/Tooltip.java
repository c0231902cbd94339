// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A tooltip; the stand-in does not show tooltips, so it keeps nothing. */
public class Tooltip {
    private Tooltip() {
    }

    /** create */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip();
    }
}
