// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** A fixed-width font: every glyph is {@link #GLYPH_WIDTH} px wide and lines are 9 px high. */
public class Font {
    public static final int GLYPH_WIDTH = 6;
    private static final ResourceLocation GLYPHS = new ResourceLocation("minecraft", "default/0");

    /** lineHeight */
    public final int f_92710_ = 9;
    /** lineHeight, as the mod also reads it */
    public final int f_92714_ = 9;
    /** lineHeight, as the mod also reads it */
    public final int f_92715_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        // Every code point counts 6 px here; the game's Font sums each glyph's own advance.
        return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    /** width(Component) */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /**
     * drawInBatch(Component, ...): records the text into the buffer source (when it is a
     * {@link MultiBufferSource.Recorder}) and emits one quad per visible glyph; returns the end x.
     */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        String s = text.getString();
        if (buffer instanceof MultiBufferSource.Recorder recorder) {
            recorder.addText(s);
        }
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110497_(GLYPHS));
        int a = (color >>> 24) == 0 ? 255 : color >>> 24;
        int r = (color >> 16) & 255, g = (color >> 8) & 255, b = color & 255;
        float gx = x;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (!Character.isWhitespace(cp)) {
                float x1 = gx + GLYPH_WIDTH - 1;
                float y1 = y + 8;
                quadVertex(consumer, matrix, gx, y, r, g, b, a, packedLight);
                quadVertex(consumer, matrix, gx, y1, r, g, b, a, packedLight);
                quadVertex(consumer, matrix, x1, y1, r, g, b, a, packedLight);
                quadVertex(consumer, matrix, x1, y, r, g, b, a, packedLight);
            }
            gx += GLYPH_WIDTH;
        }
        // No shadow copy is drawn, unlike the game; the end x still adds 1.
        return (int) gx + (shadow ? 1 : 0);
    }

    private static void quadVertex(VertexConsumer consumer, Matrix4f matrix, float x, float y,
                                   int r, int g, int b, int a, int light) {
        consumer.m_252986_(matrix, x, y, 0.0F).m_6122_(r, g, b, a).m_7421_(0.0F, 0.0F).m_85969_(light).m_5752_();
    }

    public enum DisplayMode {
        NORMAL,
        POLYGON_OFFSET
    }
}
