// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int texU;
    private int texV;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    /** addBox(originX, originY, originZ, width, height, depth), in model pixels */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        boxes.add(new Box(texU, texV, x, y, z, width, height, depth));
        return this;
    }

    public List<Box> boxes() {
        return Collections.unmodifiableList(boxes);
    }

    /** One box: texture offset, origin and size in model pixels. */
    public record Box(int texU, int texV, float x, float y, float z, float width, float height, float depth) {}
}
