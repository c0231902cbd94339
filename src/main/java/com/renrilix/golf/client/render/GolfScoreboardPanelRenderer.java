/*
 * Draws a single full-bright textured square over one face of a scoreboard panel block, turned to
 * match the block's facing. Nothing is drawn while the block entity reports it is not linked. The
 * texture path is fixed, so the panel's look does not depend on any scoreboard data.
 */
package com.renrilix.golf.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.renrilix.golf.block.entity.GolfScoreboardPanelBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class GolfScoreboardPanelRenderer implements BlockEntityRenderer<GolfScoreboardPanelBlockEntity> {

    /**
     * The context is not stored; the renderer keeps no state.
     */
    public GolfScoreboardPanelRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(GolfScoreboardPanelBlockEntity blockEntity, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {

        // This return comes before any pose change, so leaving early leaves nothing unbalanced on
        // the stack.
        if (!blockEntity.isLinked()) return;

        Direction facing = blockEntity.m_58900_().m_61143_(BlockStateProperties.f_61374_);

        poseStack.m_85836_();

        // Move to block center, rotate to face direction
        poseStack.m_85837_(0.5, 0.5, 0.5);
        // Translating to the centre first makes the turn pivot on the block's middle; the
        // translate back then leaves the 0 to 1 quad coordinates covering the block's footprint.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        // Translate slightly outward from face
        poseStack.m_85837_(0.0, 0.0, -0.001);

        // Placeholder front texture
        ResourceLocation placeholderTexture = ResourceLocation.fromNamespaceAndPath(
                "pastlandsgolf", "textures/block/golf_scoreboard_front.png");

        VertexConsumer vertexConsumer = buffer.m_6299_(
                RenderType.m_110458_(placeholderTexture));

        float x0 = 0.0f;
        float y0 = 0.0f;
        float x1 = 1.0f;
        float y1 = 1.0f;

        // packedLight is ignored; every vertex gets this fixed value, so the panel looks the same
        // in light and dark.
        int light = 0x00F000F0;

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // V runs opposite to Y: the bottom corners (y0) take v = 1 and the top corners take v = 0,
        // so the image's top row lands at the top of the quad.
        vertexConsumer.m_252986_(matrix, x0, y0, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0.0f, 1.0f)
                .m_86008_(packedOverlay)
                .m_85969_(light)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, x1, y0, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1.0f, 1.0f)
                .m_86008_(packedOverlay)
                .m_85969_(light)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, x1, y1, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1.0f, 0.0f)
                .m_86008_(packedOverlay)
                .m_85969_(light)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, x0, y1, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0.0f, 0.0f)
                .m_86008_(packedOverlay)
                .m_85969_(light)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        poseStack.m_85849_();
    }
}
