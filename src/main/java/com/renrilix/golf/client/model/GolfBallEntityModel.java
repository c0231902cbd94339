/*
 * Defines the entity model for a golf ball. createBodyLayer describes a mesh with a single part
 * keyed "ball", and the constructor later takes the baked root and keeps that part. Rendering
 * draws only that part, with the light, overlay and colour it is given. The per-frame setup does
 * nothing, so the pose never changes.
 */
package com.renrilix.golf.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.renrilix.golf.entity.GolfBallEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Golf ball model: one small cube centred on the origin. */
public class GolfBallEntityModel extends EntityModel<GolfBallEntity> {
    private final ModelPart ball;

    public GolfBallEntityModel(ModelPart root) {
        // This key must match the one used in createBodyLayer, or the model will not get the part
        // it draws.
        this.ball = root.m_171324_("ball");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // A start of -2 and a size of 4 on each axis make the cube run from -2 to 2, four units
        // across.
        root.m_171599_("ball",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    @Override
    public void m_6973_(GolfBallEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // The ball has no animated parts; rolling is applied by the renderer.
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        // The light, overlay and colour arguments are passed to the single part unchanged.
        ball.m_104301_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
