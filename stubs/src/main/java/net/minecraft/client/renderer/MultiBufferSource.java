// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Records what a renderer drew: finished vertices per render type and the text drawn through a Font. */
    class Recorder implements MultiBufferSource {
        private final Map<String, Integer> vertices = new LinkedHashMap<>();
        private final List<String> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            vertices.putIfAbsent(type.toString(), 0);
            return new Counter(type.toString());
        }

        public void addText(String text) {
            texts.add(text);
        }

        /** Text drawn into this source, in draw order. */
        public List<String> texts() {
            return Collections.unmodifiableList(texts);
        }

        public int totalVertices() {
            int n = 0;
            for (int c : vertices.values()) n += c;
            return n;
        }

        /**
         * Drops every position, colour, UV, light and normal it is given and only counts finished
         * vertices per render type, unlike a real buffer, which stores them.
         */
        private final class Counter implements VertexConsumer {
            private final String key;

            Counter(String key) {
                this.key = key;
            }

            @Override
            public VertexConsumer vertex(double x, double y, double z) {
                return this;
            }

            @Override
            public VertexConsumer normal(float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int r, int g, int b, int a) {
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer m_86008_(int overlay) {
                return this;
            }

            @Override
            public VertexConsumer m_85969_(int light) {
                return this;
            }

            @Override
            public void m_5752_() {
                vertices.merge(key, 1, Integer::sum);
            }
        }
    }
}
