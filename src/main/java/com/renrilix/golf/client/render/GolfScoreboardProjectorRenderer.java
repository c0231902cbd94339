/*
 * Projects a floating scoreboard screen in front of a projector block. It fetches a snapshot for
 * the block's course ID and sets up one pose that lifts, turns and pushes the screen out from the
 * block. It then draws a tinted background, a thin border and text lines on that shared pose. Text
 * runs top to bottom through one running yPos, which each drawn line lowers by its scaled line
 * height plus a small gap.
 */
package com.renrilix.golf.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.renrilix.golf.block.entity.GolfScoreboardProjectorBlockEntity;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfScoreboardSnapshot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class GolfScoreboardProjectorRenderer
        implements BlockEntityRenderer<GolfScoreboardProjectorBlockEntity> {

    private static final int FULL_BRIGHT = 0x00F000F0;

    // Screen dimensions in blocks
    private static final float SCREEN_WIDTH_BLOCKS = 8.0f;
    /**
     * The screen is centred on the pose origin, so its edges lie at plus or minus 4 blocks across
     * and plus or minus 2.5 blocks up and down.
     */
    private static final float SCREEN_HEIGHT_BLOCKS = 5.0f;

    // How far in front of the block the screen sits
    private static final float SCREEN_OFFSET = 0.85f;

    // Padding inside the screen
    private static final float PADDING = 0.25f;

    // Text scales
    private static final float TEXT_SCALE_TITLE = 0.03f;
    /**
     * Each scale is blocks per font unit: a string 100 font units wide is 3 blocks across at the
     * title scale and 2 at the subtitle scale.
     */
    private static final float TEXT_SCALE_SUBTITLE = 0.02f;
    private static final float TEXT_SCALE_ROW = 0.022f;

    // Colours
    private static final int COLOR_BACKGROUND = 0xB8141419;
    private static final int COLOR_BORDER = 0xFF00FFFF;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_SUBTITLE = 0xFFCCCCCC;
    private static final int COLOR_CURRENT_TURN = 0xFFFFFF00;
    private static final int COLOR_FINISHED = 0xFF888888;

    private static final ResourceLocation WHITE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/white_wool.png");

    public GolfScoreboardProjectorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public boolean m_5932_(GolfScoreboardProjectorBlockEntity be) {
        return true;
    }

    public int m_142163_() {
        // Allow scoreboard to be visible from far away
        return 64;
    }

    @Override
    public void m_6922_(GolfScoreboardProjectorBlockEntity blockEntity, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight, int packedOverlay) {

        String courseId = blockEntity.getCourseId();
        // These early returns come before any pose change, so skipping the draw leaves the stack
        // exactly as it was passed in.
        if (courseId == null || courseId.isEmpty()) return;

        GolfScoreboardSnapshot snapshot =
                GolfCourseManager.buildScoreboardSnapshotClient(courseId);
        if (snapshot == null) return;

        Direction facing = blockEntity.m_58900_().m_61143_(BlockStateProperties.f_61374_);

        poseStack.m_85836_();

        // Start at block center
        poseStack.m_85837_(0.5, 0.5, 0.5);

        // Raise the screen above the block
        poseStack.m_85837_(0.0, 2.75, 0.0);

        // Rotate to face the projection direction
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));

        // Move forward, away from the block
        poseStack.m_85837_(0.0, 0.0, SCREEN_OFFSET);

        // Turn around so the text reads correctly from the front
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));

        // The background sits at z 0, the border strips at 0.001 and the text at 0.01, so the
        // three layers never share a plane.
        drawBackground(poseStack, buffer);
        drawBorder(poseStack, buffer);

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        // Starts 0.25 below the top edge: 2.5 - 0.25 = 2.25 blocks above the screen centre.
        float yPos = (SCREEN_HEIGHT_BLOCKS / 2.0f) - PADDING;

        // Course title
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, yPos, 0.01);
        // The negative Y scale turns the font's downward-growing Y into world down, so yPos marks
        // the top of each line and the text is not upside down.
        poseStack.m_85841_(TEXT_SCALE_TITLE, -TEXT_SCALE_TITLE, TEXT_SCALE_TITLE);

        // Starting the title at minus half its width centres it on the screen's middle; a 100-unit
        // title begins at -50 and reaches 1.5 blocks each way at the 0.03 scale.
        float titleWidth = font.m_92895_(snapshot.title);
        font.m_272077_(
                Component.m_237113_(snapshot.title),
                -titleWidth / 2.0f,
                0,
                COLOR_TEXT,
                false,
                poseStack.m_85850_().m_252922_(),
                buffer,
                Font.DisplayMode.NORMAL,
                0,
                FULL_BRIGHT
        );
        poseStack.m_85849_();

        yPos -= font.f_92715_ * TEXT_SCALE_TITLE + 0.05f;

        // Subtitle lines
        if (!snapshot.subtitleLine1.isEmpty()) {
            poseStack.m_85836_();
            // -4 + 0.25 puts the left edge of subtitle and row text at x = -3.75.
            poseStack.m_85837_(-SCREEN_WIDTH_BLOCKS / 2.0f + PADDING, yPos, 0.01);
            poseStack.m_85841_(TEXT_SCALE_SUBTITLE, -TEXT_SCALE_SUBTITLE, TEXT_SCALE_SUBTITLE);
            font.m_272077_(
                    Component.m_237113_(snapshot.subtitleLine1),
                    0,
                    0,
                    COLOR_SUBTITLE,
                    false,
                    poseStack.m_85850_().m_252922_(),
                    buffer,
                    Font.DisplayMode.NORMAL,
                    0,
                    FULL_BRIGHT
            );
            poseStack.m_85849_();
            yPos -= font.f_92715_ * TEXT_SCALE_SUBTITLE + 0.03f;
        }

        if (!snapshot.subtitleLine2.isEmpty()) {
            poseStack.m_85836_();
            poseStack.m_85837_(-SCREEN_WIDTH_BLOCKS / 2.0f + PADDING, yPos, 0.01);
            poseStack.m_85841_(TEXT_SCALE_SUBTITLE, -TEXT_SCALE_SUBTITLE, TEXT_SCALE_SUBTITLE);
            font.m_272077_(
                    Component.m_237113_(snapshot.subtitleLine2),
                    0,
                    0,
                    COLOR_SUBTITLE,
                    false,
                    poseStack.m_85850_().m_252922_(),
                    buffer,
                    Font.DisplayMode.NORMAL,
                    0,
                    FULL_BRIGHT
            );
            poseStack.m_85849_();
            yPos -= font.f_92715_ * TEXT_SCALE_SUBTITLE + 0.05f;
        }

        // Player rows
        int rank = 1;
        for (GolfScoreboardSnapshot.Row row : snapshot.rows) {
            // Finished takes priority: a row that is both finished and the current turn is drawn
            // grey, though it still gets the arrow prefix below.
            int textColor = row.isFinishedForHole ? COLOR_FINISHED
                    : row.isCurrentTurn ? COLOR_CURRENT_TURN
                    : COLOR_TEXT;

            poseStack.m_85836_();
            poseStack.m_85837_(-SCREEN_WIDTH_BLOCKS / 2.0f + PADDING, yPos, 0.01);
            poseStack.m_85841_(TEXT_SCALE_ROW, -TEXT_SCALE_ROW, TEXT_SCALE_ROW);

            String nameText = (row.isCurrentTurn ? "▶ " : "") + rank + ". " + row.playerName;
            font.m_272077_(
                    Component.m_237113_(nameText),
                    0,
                    0,
                    textColor,
                    false,
                    poseStack.m_85850_().m_252922_(),
                    buffer,
                    Font.DisplayMode.NORMAL,
                    0,
                    FULL_BRIGHT
            );

            // Converts the padded width into font units at row scale, measured from the row's left
            // origin: 7.5 / 0.022 is about 340.9, which lands on the right padding edge at x =
            // 3.75.
            float rightEdgePx = (SCREEN_WIDTH_BLOCKS - PADDING * 2.0f) / TEXT_SCALE_ROW;
            Component strokesComp = Component.m_237113_(row.strokesText);
            Component relComp = Component.m_237113_(row.relText);

            float strokesWidth = font.m_92852_(strokesComp);
            float relWidth = font.m_92852_(relComp);
            float gap = 2.0f;

            // Both right-hand texts are right-aligned to that edge with a 2-unit gap; with relText
            // 20 units wide and strokesText 30, relText starts at 320.9 and strokesText at 288.9,
            // ending 2 units before it.
            font.m_272077_(
                    strokesComp,
                    rightEdgePx - relWidth - strokesWidth - gap,
                    0,
                    textColor,
                    false,
                    poseStack.m_85850_().m_252922_(),
                    buffer,
                    Font.DisplayMode.NORMAL,
                    0,
                    FULL_BRIGHT
            );

            font.m_272077_(
                    relComp,
                    rightEdgePx - relWidth,
                    0,
                    textColor,
                    false,
                    poseStack.m_85850_().m_252922_(),
                    buffer,
                    Font.DisplayMode.NORMAL,
                    0,
                    FULL_BRIGHT
            );

            poseStack.m_85849_();

            // Each row lowers yPos by its scaled line height plus 0.02, the smallest gap of any
            // line.
            yPos -= font.f_92715_ * TEXT_SCALE_ROW + 0.02f;
            rank++;
        }

        poseStack.m_85849_();
    }

    /**
     * Emits one quad covering the whole screen, from (-4, -2.5) to (4, 2.5) at z 0, tinted with
     * the unpacked background colour and lit full-bright; it uses a different render type from the
     * border.
     */
    private void drawBackground(PoseStack poseStack, MultiBufferSource buffer) {
        poseStack.m_85836_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));

        float halfWidth = SCREEN_WIDTH_BLOCKS / 2.0f;
        float halfHeight = SCREEN_HEIGHT_BLOCKS / 2.0f;
        // Shifting by 24, 16 and 8 bits and masking with 255 picks out alpha, red and green, and
        // masking alone gives blue.
        int a = (COLOR_BACKGROUND >> 24) & 255;
        int r = (COLOR_BACKGROUND >> 16) & 255;
        int g = (COLOR_BACKGROUND >> 8) & 255;
        int b = COLOR_BACKGROUND & 255;

        vc.m_252986_(matrix, -halfWidth, -halfHeight, 0)
                .m_6122_(r, g, b, a)
                .m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        vc.m_252986_(matrix, halfWidth, -halfHeight, 0)
                .m_6122_(r, g, b, a)
                .m_7421_(1, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        vc.m_252986_(matrix, halfWidth, halfHeight, 0)
                .m_6122_(r, g, b, a)
                .m_7421_(1, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        vc.m_252986_(matrix, -halfWidth, halfHeight, 0)
                .m_6122_(r, g, b, a)
                .m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        poseStack.m_85849_();
    }

    /**
     * Draws four strips 0.02 blocks wide just outside the background edges, one each for top,
     * bottom, left and right, all at z 0.001 and all through one vertex consumer.
     */
    private void drawBorder(PoseStack poseStack, MultiBufferSource buffer) {
        float borderWidth = 0.02f;
        float halfWidth = SCREEN_WIDTH_BLOCKS / 2.0f;
        float halfHeight = SCREEN_HEIGHT_BLOCKS / 2.0f;

        int a = (COLOR_BORDER >> 24) & 255;
        int r = (COLOR_BORDER >> 16) & 255;
        int g = (COLOR_BORDER >> 8) & 255;
        int b = COLOR_BORDER & 255;

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(WHITE_TEXTURE));

        drawBorderQuad(vc, matrix, normal,
                -halfWidth, halfHeight, 0.001f,
                halfWidth, halfHeight + borderWidth, 0.001f,
                r, g, b, a);

        drawBorderQuad(vc, matrix, normal,
                -halfWidth, -halfHeight - borderWidth, 0.001f,
                halfWidth, -halfHeight, 0.001f,
                r, g, b, a);

        // The side strips span only the screen height, from -2.5 to 2.5, so they sit beside the
        // top and bottom strips without overlapping them.
        drawBorderQuad(vc, matrix, normal,
                -halfWidth - borderWidth, -halfHeight, 0.001f,
                -halfWidth, halfHeight, 0.001f,
                r, g, b, a);

        drawBorderQuad(vc, matrix, normal,
                halfWidth, -halfHeight, 0.001f,
                halfWidth + borderWidth, halfHeight, 0.001f,
                r, g, b, a);
    }

    /**
     * Writes one axis-aligned rectangle with corners (x1, y1), (x2, y1), (x2, y2), (x1, y2) and
     * UVs running 0 to 1 across it; z1 applies to the first two corners and z2 to the last two,
     * and every caller passes equal values.
     */
    private void drawBorderQuad(VertexConsumer vc, Matrix4f matrix, Matrix3f normal,
                                float x1, float y1, float z1,
                                float x2, float y2, float z2,
                                int r, int g, int b, int a) {
        vc.m_252986_(matrix, x1, y1, z1)
                .m_6122_(r, g, b, a)
                .m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        vc.m_252986_(matrix, x2, y1, z1)
                .m_6122_(r, g, b, a)
                .m_7421_(1, 0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        vc.m_252986_(matrix, x2, y2, z2)
                .m_6122_(r, g, b, a)
                .m_7421_(1, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();

        vc.m_252986_(matrix, x1, y2, z2)
                .m_6122_(r, g, b, a)
                .m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();
    }
}
