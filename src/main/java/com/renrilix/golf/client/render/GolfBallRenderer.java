/*
 * Draws the golf ball entity through its model, lifted by half the entity's height, shrunk to 0.32
 * of model size and, when it has a horizontal heading, tilted about a level axis at right angles
 * to that heading by the roll angle the entity reports for the current partial tick. The same
 * texture location feeds both the model's render type and m_5478_.
 */
package com.renrilix.golf.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.renrilix.golf.client.ModModelLayers;
import com.renrilix.golf.client.model.GolfBallEntityModel;
import com.renrilix.golf.entity.GolfBallEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class GolfBallRenderer extends EntityRenderer<GolfBallEntity> {
    private final GolfBallEntityModel model;

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "textures/item/golf_ball.png");

    public GolfBallRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new GolfBallEntityModel(ctx.m_174023_(ModModelLayers.GOLF_BALL));
    }

    @Override
    public void m_7392_(GolfBallEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Lift the model so it sits on the ground instead of being half-buried.
        float halfHeight = entity.m_20206_() / 2.0F;
        // The extra 0.01 lowers the model just below half height; this offset comes before the
        // scaling, so it is in world blocks, not model units.
        poseStack.m_252880_(0.0F, halfHeight - 0.01F, 0.0F);

        // Slightly smaller in world size
        float scale = 0.32F;
        poseStack.m_85841_(scale, scale, scale);

        // Apply rolling in the direction of travel, using smoothed roll angle.
        Vec3 dir = entity.getLastHorizontalDir();
        // Only the X and Z components count, so any vertical part of the stored heading has no
        // effect on the roll axis.
        double len = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        // Skips the rotation when the heading is near zero, which also keeps the divisions below
        // from producing an undefined axis.
        if (len > 0.0001) {
            float angle = entity.getRollAngle(partialTicks);

            // The axis (z, 0, -x) divided by len is level and perpendicular to the heading, so the
            // ball turns like a wheel along its path; a heading of (3, 0, 4) gives len 5 and axis
            // (0.8, 0, -0.6).
            float axisX = (float) (dir.f_82481_ / len);
            float axisY = 0.0F;
            float axisZ = (float) (-dir.f_82479_ / len);

            Quaternionf q = new Quaternionf().fromAxisAngleRad(axisX, axisY, axisZ, angle);
            poseStack.m_252781_(q);
        }

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        model.m_7695_(poseStack, vc, packedLight,
                OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(GolfBallEntity entity) {
        return TEXTURE;
    }
}
