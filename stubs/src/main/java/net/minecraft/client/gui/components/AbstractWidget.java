// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A rectangular widget with a label; clicked with the left button inside its bounds when active and visible. */
public abstract class AbstractWidget {
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** setTooltip: tooltips are not shown. */
    public void m_257544_(Tooltip tooltip) {
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // No click sound is played here, unlike the game's widget.
        onClick(mouseX, mouseY);
        return true;
    }

    /** render: draws the widget's box (its label is reported with the widget, not as drawn text). */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        graphics.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
    }

    protected abstract void onClick(double mouseX, double mouseY);
}
