// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

import org.joml.Vector4f;

/** Records the text drawn, in draw order, at its screen position (pose applied). */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();

    /** drawString(Font, String, x, y, color, shadow); returns the end x */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // Only the text and its position are kept; the colour is ignored, unlike the game, which
        // draws it.
        float[] p = screen(x, y);
        texts.add(new DrawnText(text, p[0], p[1]));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(Font, Component, centerX, y, color) */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    /** fill(x0, y0, x1, y1, color): filled boxes are not recorded. */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    private float[] screen(float x, float y) {
        Vector4f v = pose.m_85850_().m_252922_().transform(new Vector4f(x, y, 0.0F, 1.0F));
        return new float[] {v.x(), v.y()};
    }

    /** The text lines drawn, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (DrawnText t : texts) out.add(t.text());
        return out;
    }

    public List<DrawnText> drawnTexts() {
        return Collections.unmodifiableList(texts);
    }

    public record DrawnText(String text, float x, float y) {}
}
