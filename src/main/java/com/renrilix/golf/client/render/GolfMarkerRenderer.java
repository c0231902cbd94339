/*
 * Draws the golf marker entity as a textured square 0.7 blocks across, raised 0.4 blocks and spun
 * at a rate tied to f_19797_ plus the partial tick. The square is emitted twice with opposite
 * winding and opposite normals, so each side has a face, and it uses the incoming packed light
 * unless that is zero.
 */
package com.renrilix.golf.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.renrilix.golf.entity.GolfMarkerEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class GolfMarkerRenderer extends EntityRenderer<GolfMarkerEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("pastlandsgolf", "textures/entity/golf_marker.png");

    public GolfMarkerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(GolfMarkerEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(GolfMarkerEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        poseStack.m_85836_();

        // Float slightly above ground
        poseStack.m_85837_(0.0, 0.4, 0.0);

        // Slow spin so it's visible from all directions
        poseStack.m_252781_(Axis.f_252436_.m_252977_(((float) entity.f_19797_ + partialTick) * 2.0f));

        float scale = 1.0f;
        poseStack.m_85841_(scale, scale, scale);

        // Use packedLight directly (do NOT call getLightColor)
        int lightLevel = packedLight;
        // Only a packed light of exactly zero is replaced; every other value is used as given.
        if (lightLevel == 0) {
            lightLevel = 0x00F000F0; // full-bright fallback
        }

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        // Half the side length: corners sit at plus or minus 0.35 on both axes of the quad's
        // plane.
        float size = 0.35f; // 0.7 x 0.7 quad

        // Lie the square flat
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));

        // The matrices are read after all transforms, so every vertex below carries the lift, the
        // spin and the 90 degree turn.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Top face (up normal) + 0 offset
        vertexConsumer.m_252986_(matrix, -size, 0, -size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0, -size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0, size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -size, 0, size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, 1, 0)
                .m_5752_();

        // Bottom face (down normal) + 0 offset
        vertexConsumer.m_252986_(matrix, -size, 0, size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, -1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0, size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, -1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0, -size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, -1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -size, 0, -size)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lightLevel)
                .m_252939_(normal, 0, -1, 0)
                .m_5752_();

        poseStack.m_85849_();
    }
}
