// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** A baked model part: cubes drawn as quads (4 vertices per face) plus named children. */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /**
     * Only copies the pose onto the part; unlike Minecraft's ModelPart, no initial pose is kept to
     * reset to later.
     */
    public void setPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** render with a colour */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float r, float g, float b, float a) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        poseStack.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            poseStack.m_252781_(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        int ri = (int) (r * 255.0F), gi = (int) (g * 255.0F), bi = (int) (b * 255.0F), ai = (int) (a * 255.0F);
        for (Cube cube : cubes) {
            for (Face face : cube.faces) {
                for (int i = 0; i < 4; i++) {
                    float[] p = face.positions[i];
                    consumer.m_252986_(pose, p[0] / 16.0F, p[1] / 16.0F, p[2] / 16.0F)
                            .m_6122_(ri, gi, bi, ai)
                            .m_7421_(face.uvs[i][0], face.uvs[i][1])
                            .m_86008_(overlay)
                            .m_85969_(light)
                            .m_252939_(normal, face.normal[0], face.normal[1], face.normal[2])
                            .m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104301_(poseStack, consumer, light, overlay, r, g, b, a);
        }
        poseStack.m_85849_();
    }

    /** A box unwrapped onto the texture the vanilla way (down, up, west, north, east, south). */
    public static final class Cube {
        final Face[] faces;

        /**
         * Takes no inflation, mirror flag or face set, so every box is exact-size and unmirrored
         * and has all six faces; Minecraft's Cube accepts all three.
         */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, int texW, int texH) {
            float x1 = x + w, y1 = y + h, z1 = z + d;
            float[] v0 = {x, y, z}, v1 = {x1, y, z}, v2 = {x1, y1, z}, v3 = {x, y1, z};
            float[] v4 = {x, y, z1}, v5 = {x1, y, z1}, v6 = {x1, y1, z1}, v7 = {x, y1, z1};
            float tw = texW, th = texH;
            faces = new Face[] {
                new Face(new float[][] {v5, v4, v0, v1}, u + d, v, u + d + w, v + d, tw, th, 0, -1, 0),
                new Face(new float[][] {v2, v3, v7, v6}, u + d + w, v + d, u + d + w + w, v, tw, th, 0, 1, 0),
                new Face(new float[][] {v0, v4, v7, v3}, u, v + d, u + d, v + d + h, tw, th, -1, 0, 0),
                new Face(new float[][] {v1, v0, v3, v2}, u + d, v + d, u + d + w, v + d + h, tw, th, 0, 0, -1),
                new Face(new float[][] {v5, v1, v2, v6}, u + d + w, v + d, u + d + w + d, v + d + h, tw, th, 1, 0, 0),
                new Face(new float[][] {v4, v5, v6, v7}, u + d + w + d, v + d, u + d + w + d + w, v + d + h, tw, th, 0, 0, 1),
            };
        }
    }

    static final class Face {
        final float[][] positions;
        final float[][] uvs;
        final float[] normal;

        Face(float[][] positions, float u1, float v1, float u2, float v2, float texW, float texH,
             float nx, float ny, float nz) {
            this.positions = positions;
            this.uvs = new float[][] {
                {u2 / texW, v1 / texH}, {u1 / texW, v1 / texH}, {u1 / texW, v2 / texH}, {u2 / texW, v2 / texH}
            };
            this.normal = new float[] {nx, ny, nz};
        }
    }
}
