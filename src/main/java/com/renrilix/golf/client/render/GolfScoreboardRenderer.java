/*
 * Draws a golf leaderboard as text in the world on the scoreboard block, taking all its data from
 * the static ClientScoreboardState for the block's course id. The render method picks one of two
 * layouts from isFormed(). A formed board gets one wall layout. Otherwise the same compact panel
 * is drawn four times, once per horizontal side. The wall layout first measures its header (title,
 * divider and an optional live block) to decide how many rows fit per column and whether a second
 * column is needed, then draws the header, the live seat and the rows in that order. Both layouts
 * share formatRel, capitalize and the colour rules, and every m_85836_ call is matched by an
 * m_85849_ in the same branch.
 */
package com.renrilix.golf.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;
import com.renrilix.golf.client.ClientScoreboardState;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renders leaderboard text on each face of the scoreboard block entity, or on the front
 * multiblock wall when the scoreboard is formed.
 *
 * <ul>
 *   <li><b>Non-multiblock</b>: renders on all four sides of the single block.</li>
 *   <li><b>Multiblock (wide wall)</b>: renders only on the block's front face.</li>
 * </ul>
 *
 * <p>Both paths use the same non-editable data:
 * <ul>
 *   <li>Leaderboard rows from {@link ClientScoreboardState}.</li>
 *   <li>Course title above the rows in white.</li>
 *   <li>A "Now:" block under the title for a live round: on single-block faces it shows the
 *       seat for that face in the seat's colour (player name, hole/par/last club,
 *       strokes/lie); on the wall it shows the first occupied seat.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public class GolfScoreboardRenderer implements BlockEntityRenderer<GolfScoreboardBlockEntity> {

    /**
     * Passed to every text draw call in place of the packedLight argument that the render method
     * receives.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public GolfScoreboardRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean m_5932_(GolfScoreboardBlockEntity be) {
        // True exactly when the board is formed, and false for the single-block layout.
        return be.isFormed();
    }

    @Override
    public int m_142163_() {
        return 256;
    }

    // ------------------------------ main render ------------------------------

    @Override
    public void m_6922_(GolfScoreboardBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // A null or empty course id falls back to "default", so lookups use that key and the title
        // reads "Default Leaderboard".
        String courseId = blockEntity.getCourseId();
        if (courseId == null || courseId.isEmpty()) courseId = "default";

        if (blockEntity.isFormed()) {
            renderMultiblockWall(blockEntity, poseStack, buffer, courseId);
        } else {
            // Entries and the active-session flag are fetched once and shared by all four faces
            // rather than queried per side.
            List<ClientScoreboardState.Entry> entries = ClientScoreboardState.getForCourse(courseId);
            boolean hasActiveSession = ClientScoreboardState.hasActiveSession(courseId);
            // Only the four horizontal sides are passed, so seatForDirection never reaches its -1
            // default from here.
            Direction[] sides = { Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST };
            for (Direction side : sides) {
                renderOnSide(blockEntity, poseStack, buffer, side, entries, courseId, hasActiveSession);
            }
        }
    }

    // ------------------------------ multiblock wall ------------------------------

    private void renderMultiblockWall(GolfScoreboardBlockEntity blockEntity, PoseStack poseStack,
                                      MultiBufferSource buffer, String courseId) {
        // Content margins and scale constants.
        final int   PAD_X                =   6;
        final int   PAD_Y                =   6;
        // These sizes are in text units after the 1/16 scale, so the content box is 116 / 16 =
        // 7.25 blocks wide and 68 / 16 = 4.25 blocks tall.
        final int   CONTENT_WIDTH        = 116;
        final int   CONTENT_HEIGHT       =  68;
        final float BASE_TEXT_SCALE      = 0.32f;
        final float TITLE_SCALE          = 0.42f;
        final int   ROW_GAP              =   2;
        final int   COL_GAP              =   6;
        final int   ROW_PAD_LEFT         =   2;
        final int   AFTER_DIVIDER_GAP    =   4;

        // The wall text points along the board's facing from the block state, unlike the
        // single-block layout, which loops over fixed sides.
        Direction facing = blockEntity.m_58900_().m_61143_(BlockStateProperties.f_61374_);

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122424_().m_122435_()));
        // After centring in the block, the text is pushed 0.502 blocks along local z, just past
        // the half-block face, so it sits slightly in front of the surface.
        poseStack.m_85837_(0, 0, 0.502);

        // Outer scale: one text unit per block pixel, Y flipped so text reads downward.
        float scale = 1f / 16f;
        // With Y scaled by -1/16, the translate by -66 units that follows lands 66 / 16 = 4.125
        // blocks above the block centre, and content then counts downward from there.
        poseStack.m_85841_(scale, -scale, scale);

        // Origin: top-left corner of the content area.
        poseStack.m_252880_(-2.0f, -66.0f, 0.0f);

        Minecraft mc = Minecraft.m_91087_();
        Font font    = mc.f_91062_;
        // Reads the same course data as the single-block layout, but fetches it here rather than
        // receiving it from the render method.
        List<ClientScoreboardState.Entry> entries = ClientScoreboardState.getForCourse(courseId);
        boolean    hasActiveSession = ClientScoreboardState.hasActiveSession(courseId);

        // ── Layout section pre-passes ──

        final int rowH = (int)Math.ceil(font.f_92710_ * BASE_TEXT_SCALE) + ROW_GAP;

        // The first occupied seat, if any, is shown below the divider.
        ClientScoreboardState.LiveRoundEntry anyLive = null;
        // Seats 0 to 3 are scanned in order and the first non-null one wins, so with seats 1 and 3
        // occupied the wall shows seat 1.
        for (int s = 0; s < 4; s++) {
            ClientScoreboardState.LiveRoundEntry seat = ClientScoreboardState.getSeat(courseId, s);
            if (seat != null) { anyLive = seat; break; }
        }

        // 1. Content header — title at TITLE_SCALE + divider, plus the live block if present.
        final int titleRowHeight = (int)Math.round((font.f_92710_ + 2) * TITLE_SCALE);
        final int dividerY       = titleRowHeight + 2;   // 2 px gap below title row
        final int dividerH       = (int)Math.ceil(font.f_92710_ * BASE_TEXT_SCALE);
        // Reserves room for the two live lines, each one divider height plus ROW_GAP.
        final int liveBlockH     = anyLive != null ? (dividerH + ROW_GAP) * 2 : 0;
        final int headerPx       = dividerY + dividerH + AFTER_DIVIDER_GAP + liveBlockH;
        // Worked example with f_92710_ = 9: rowH = ceil(2.88) + 2 = 5, titleRowHeight = round(11 *
        // 0.42) = 5, dividerY = 7 and dividerH = 3. With a live seat, liveBlockH = 10, headerPx =
        // 24 and rowsPerCol = (68 - 24) / 5 = 8. Without one, headerPx = 14 and rowsPerCol = 10.
        // Math.max keeps at least one row even when the header fills the box.
        final int rowsPerCol     = Math.max(1, (CONTENT_HEIGHT - headerPx) / rowH);
        // A second column is used only when the entries overflow one column, and colW then becomes
        // (116 - 6) / 2 = 55.
        final boolean twoCol     = entries.size() > rowsPerCol;
        final int colW           = twoCol ? (CONTENT_WIDTH - COL_GAP) / 2 : CONTENT_WIDTH;
        final int centerX        = CONTENT_WIDTH / 2;    // center of board for per-side centering

        // ── Section 1: CONTENT HEADER (title + divider) ──

        // Title — white, TITLE_SCALE, centered, sub-pixel snapped.
        String wallTitle = capitalize(courseId) + " Leaderboard";
        Component wallTitleComp = Component.m_237113_(wallTitle);
        poseStack.m_85836_();
        poseStack.m_252880_(centerX, 0f, 0f);
        poseStack.m_85841_(TITLE_SCALE, TITLE_SCALE, 1f);
        // Width is measured before scaling and the offset is applied in the scaled space, so the
        // title stays centred on centerX whatever TITLE_SCALE is.
        float titleDx = -font.m_92852_(wallTitleComp) / 2f;
        titleDx = Math.round(titleDx * 2f) / 2f;
        font.m_272077_(wallTitleComp, titleDx, 0f, 0xFFFFFF, false,
            poseStack.m_85850_().m_252922_(), buffer,
            Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
        poseStack.m_85849_();

        // Thin horizontal divider, squeezed to at most the full content width.
        String wallDiv    = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";
        Component wallDivComp = Component.m_237113_(wallDiv);
        int wallDivW      = font.m_92852_(wallDivComp);
        // The horizontal factor shrinks the rule to fit CONTENT_WIDTH but is capped at 1, so a
        // rule narrower than the box is never stretched.
        float wallDivSx   = (float) CONTENT_WIDTH / wallDivW;
        if (wallDivSx > 1f) wallDivSx = 1f;
        poseStack.m_85836_();
        poseStack.m_252880_(centerX, dividerY, 0f);
        poseStack.m_85841_(wallDivSx, BASE_TEXT_SCALE, 1f);
        // Centred like the title: half the unscaled width, applied after the scale.
        float wallDivDx = -font.m_92852_(wallDivComp) / 2f;
        wallDivDx = Math.round(wallDivDx * 2f) / 2f;
        // Draw once — BASE_TEXT_SCALE (0.32) makes the line thin enough to read as a divider.
        font.m_272077_(wallDivComp, wallDivDx, 0f, 0x666666, false,
            poseStack.m_85850_().m_252922_(), buffer,
            Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
        poseStack.m_85849_();

        // ── Section 2: LIVE ROUND ("Now:" block for the first occupied seat) ──
        final int liveStartY = dividerY + (int)Math.ceil(font.f_92710_ * BASE_TEXT_SCALE)
                                   + AFTER_DIVIDER_GAP;     // 4px gap below divider
        // liveStartY equals dividerY + dividerH + AFTER_DIVIDER_GAP, which is headerPx minus
        // liveBlockH, so the live lines start exactly where the space reserved for them begins.
        if (anyLive != null) {
            poseStack.m_85836_();
            poseStack.m_252880_(0, liveStartY, 0f);
            poseStack.m_85841_(BASE_TEXT_SCALE, BASE_TEXT_SCALE, 1f);
            String wallNow1 = "Now: " + anyLive.playerName + " H" + anyLive.holeNumber + " Par " + anyLive.holePar;
            font.m_272077_(Component.m_237113_(wallNow1), 0f, 0f, 0xFFFFFF, false,
                poseStack.m_85850_().m_252922_(), buffer,
                Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
            String wallNow2 = anyLive.lastClubName + " · " + anyLive.lieName;
            // This offset is in the scaled space, so the second line appears (f_92710_ + 2) * 0.32
            // units below the first.
            font.m_272077_(Component.m_237113_(wallNow2), 0f, font.f_92710_ + 2, 0xCCCCCC, false,
                poseStack.m_85850_().m_252922_(), buffer,
                Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
            poseStack.m_85849_();
        }

        // ── Section 3: LEADERBOARD LIST ──
        if (entries.isEmpty() && !hasActiveSession) {
            // The placeholder appears only when there are no entries and no active session. With a
            // session but no entries, neither branch runs and the list area stays blank.
            String wallEmpty = "No rounds yet";
            Component wallEmptyComp = Component.m_237113_(wallEmpty);
            poseStack.m_85836_();
            poseStack.m_252880_(centerX, headerPx + 10, 0f);
            poseStack.m_85841_(BASE_TEXT_SCALE, BASE_TEXT_SCALE, 1f);
            float edx = -font.m_92852_(wallEmptyComp) / 2f;
            font.m_272077_(wallEmptyComp, edx, 0f, 0x888888, false,
                poseStack.m_85850_().m_252922_(), buffer,
                Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
            poseStack.m_85849_();
        } else if (!entries.isEmpty()) {
            if (twoCol) {
                poseStack.m_85836_();
                // The "TOP" label sits 2 units above the first row at 0.60 scale and is drawn only
                // in two-column mode.
                poseStack.m_252880_(0, headerPx - 2, 0f);
                poseStack.m_85841_(0.60f, 0.60f, 1f);
                font.m_272077_(Component.m_237113_("TOP"), 0f, 0f, 0x888888, false,
                    poseStack.m_85850_().m_252922_(), buffer,
                    Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
                poseStack.m_85849_();
            }

            for (int i = 0; i < entries.size(); i++) {
                // Entries fill column 0 from top to bottom, then column 1. For example, with
                // rowsPerCol 8, index 10 goes to column 1, row 2.
                int col      = twoCol ? i / rowsPerCol : 0;
                int rowIdx   = twoCol ? i % rowsPerCol : i;
                // Anything from index 2 * rowsPerCol onward is skipped, so the 8-row case shows at
                // most 16 rows.
                if (col > 1) break;
                int colLeftX = col == 0 ? 0 : colW + COL_GAP;
                int y        = headerPx + rowIdx * rowH;
                ClientScoreboardState.Entry entry = entries.get(i);
                // Rank is the list position plus one, taken in the order ClientScoreboardState
                // returns, so tied scores still get distinct ranks.
                int    rank  = i + 1;

                String rankStr  = rank + ".";
                String nameStr  = entry.name;
                String scoreStr = String.valueOf(entry.totalStrokes);
                String relStr   = formatRel(entry.totalStrokes, entry.totalPar);

                // Row color alternates white ↔ light grey
                int rowColor = (i % 2 == 0) ? 0xFFFFFF : 0xDDDDDD;
                // Rank-1 row gets a gold accent
                int nameColor = (rank == 1) ? 0xFFD966 : rowColor;

                // Score-vs-par color
                int relColor;
                // A total par of 0 gives grey text and formatRel prints "-". Otherwise under par
                // is green, over par is red and even is grey.
                if (entry.totalPar == 0) {
                    relColor = 0xAAAAAA;
                } else {
                    int diff = entry.totalStrokes - entry.totalPar;
                    if (diff < 0)      relColor = 0x55FF55;
                    else if (diff > 0) relColor = 0xFF5555;
                    else               relColor = 0xAAAAAA;
                }

                // Pass 1: rank + name (left-aligned), BASE_TEXT_SCALE
                poseStack.m_85836_();
                poseStack.m_252880_(colLeftX, y, 0f);
                poseStack.m_85841_(BASE_TEXT_SCALE, BASE_TEXT_SCALE, 1f);
                float rankNameX = ROW_PAD_LEFT;
                font.m_272077_(Component.m_237113_(rankStr + " " + nameStr),
                    rankNameX, 0f, nameColor, false,
                    poseStack.m_85850_().m_252922_(), buffer,
                    Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);

                // Pass 2: stats — "strokes (rel)" right-aligned to colW
                float colRX  = colW / BASE_TEXT_SCALE;
                // colRX turns the column width into scaled text units (55 / 0.32 = 171.875), so
                // the bracketed relation ends at the column's right edge and the stroke count sits
                // 2 units to its left.
                Component scoreComp = Component.m_237113_(scoreStr);
                Component relComp   = Component.m_237113_("(" + relStr + ")");
                float scoreW = font.m_92852_(scoreComp);
                float relW   = font.m_92852_(relComp);
                font.m_272077_(scoreComp, colRX - scoreW - relW - 2f, 0f, rowColor, false,
                    poseStack.m_85850_().m_252922_(), buffer,
                    Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
                font.m_272077_(relComp, colRX - relW, 0f, relColor, false,
                    poseStack.m_85850_().m_252922_(), buffer,
                    Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
                poseStack.m_85849_();
            }
        }

        // Matches the m_85836_ call made before the wall transform was set up.
        poseStack.m_85849_();
    }

    // ------------------------------ per-face fallback ------------------------------

    /** Maps a face direction to the corresponding seat index (0-3). */
    private static int seatForDirection(Direction dir) {
        // Seats run round the block as north 0, west 1, south 2, east 3. Any other direction maps
        // to -1.
        return switch (dir) {
            case NORTH -> 0;
            case WEST  -> 1;
            case SOUTH -> 2;
            case EAST  -> 3;
            default    -> -1;
        };
    }

    /** Returns the seat color for a given seat index. */
    private static int colorForSeat(int seat) {
        // Indices outside 0 to 3, such as -1, get white.
        return switch (seat) {
            case 0  -> 0x00FF00;
            case 1  -> 0xFFFF00;
            case 2  -> 0x00AAFF;
            case 3  -> 0xFF5555;
            default -> 0xFFFFFF;
        };
    }

    /**
     * Draws the compact panel on one face: the title, then either that side's seat block or a
     * filler line, then one line per leaderboard entry. Each line sits 10 units below the last,
     * starting at -35.
     */
    private void renderOnSide(GolfScoreboardBlockEntity blockEntity, PoseStack poseStack,
                              MultiBufferSource buffer, Direction side,
                              List<ClientScoreboardState.Entry> entries, String courseId, boolean hasActiveSession) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);

        // Rotate so the text faces out of the given side.
        Direction renderFacing = side.m_122424_();
        // Rotates using the direction opposite to side, the same pattern the wall applies to the
        // board's facing.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-renderFacing.m_122435_()));
        poseStack.m_85837_(0, 0, 0.501);
        // Raises the panel 0.125 blocks before scaling, while the 0.501 push keeps it just outside
        // the face.
        poseStack.m_85837_(0.0, 0.125, 0.0);
        final float scale = 0.0075f;
        // At 0.0075 blocks per unit, the 90-unit board width comes to 0.675 blocks, inside one
        // face.
        poseStack.m_85841_(scale, -scale, scale);

        Minecraft mc  = Minecraft.m_91087_();
        Font      font = mc.f_91062_;

        final int textColor      = 0xFFFFFF;  // leaderboard rows
        final float BOARD_W_PIXELS = 90f;
        final int   contentH       = 70;

        // Lines start at -35, half of contentH, so the nominal 70-unit content is centred on the
        // raised origin.
        int y = -contentH / 2;

        // --- Course title, auto-scaled to fit board width ---
        String title = capitalize(courseId) + " Leaderboard";
        Component titleComp = Component.m_237113_(title);
        int titleWidth = font.m_92852_(titleComp);
        float titleScale = 1f;
        // Long titles shrink to fit: a 120-unit title scales by 90 / 120 = 0.75. The 10-unit step
        // after it is not scaled.
        if (titleWidth > BOARD_W_PIXELS) titleScale = BOARD_W_PIXELS / titleWidth;

        poseStack.m_85836_();
        poseStack.m_85837_(0, y, 0);
        poseStack.m_85841_(titleScale, titleScale, titleScale);
        float titleDx = -font.m_92852_(titleComp) / 2f;
        titleDx = Math.round(titleDx * 2f) / 2f;  // snap to half-pixel
        font.m_272077_(titleComp, titleDx, 0, textColor, false,
            poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
        poseStack.m_85849_();
        y += 10;

        // --- Per-seat Now: block (yellow label, seat-colored lines) ---
        int seatIndex = seatForDirection(side);
        ClientScoreboardState.LiveRoundEntry live = ClientScoreboardState.getSeat(courseId, seatIndex);
        // hasAnySeat separates a face with no player while others play ("Game in session") from no
        // round at all ("Waiting…").
        boolean anyLive = ClientScoreboardState.hasAnySeat(courseId);

        if (live != null) {
            drawCenteredLine(poseStack, buffer, font, Component.m_237113_("Now:"), y, 0xFFFF00, BOARD_W_PIXELS);
            y += 10;

            // Par so far is recovered from the running total: 40 strokes with parDelta 3 give par
            // 37 and "+3". If parDelta equals totalStrokes, the derived par is 0 and the relation
            // shows "-".
            int par = live.totalStrokes - live.parDelta;
            String rel = formatRel(live.totalStrokes, par);
            int seatColor = colorForSeat(seatIndex);
            String nowName  = live.playerName;
            String nowHoleLine = String.format("H%d · Par %d · %s", live.holeNumber, live.holePar, live.lastClubName);
            String nowStatsLine = String.format("%d/%d (%s) · %s", live.strokesThisHole, live.totalStrokes, rel, live.lieName);

            drawCenteredLine(poseStack, buffer, font, Component.m_237113_(nowName), y, seatColor, BOARD_W_PIXELS);
            y += 10;
            drawCenteredLine(poseStack, buffer, font, Component.m_237113_(nowHoleLine), y, seatColor, BOARD_W_PIXELS);
            y += 10;
            // Lie line: water hazard is shown in cyan; other lies match seat color.
            int lieColor = "Water Hazard".equalsIgnoreCase(live.lieName) ? 0x00AAFF : seatColor;
            drawCenteredLine(poseStack, buffer, font, Component.m_237113_(nowStatsLine), y, lieColor, BOARD_W_PIXELS);
            y += 10;
            // An extra 5 units separate the seat block from the leaderboard, in both branches.
            y += 5;
        } else {
            String filler = anyLive ? "Game in session" : "Waiting\u2026";
            drawCenteredLine(poseStack, buffer, font, Component.m_237113_(filler), y, 0xAAAAAA, BOARD_W_PIXELS);
            y += 10;
            y += 5;
        }

        // --- Leaderboard rows ---
        if (entries.isEmpty() && !hasActiveSession) {
            drawCenteredLine(poseStack, buffer, font, Component.m_237113_("No rounds yet"), y, 0xAAAAAA, BOARD_W_PIXELS);
        } else if (!entries.isEmpty()) {
            int rank = 1;
            for (ClientScoreboardState.Entry entry : entries) {
                String rel = formatRel(entry.totalStrokes, entry.totalPar);
                // There is no row cap or second column here; each entry gets its own line, shrunk
                // by drawCenteredLine if it is wider than 90 units.
                String line = rank + ". " + entry.name + " \u00B7 " + entry.totalStrokes + " (" + rel + ")";
                drawCenteredLine(poseStack, buffer, font, Component.m_237113_(line), y, textColor, BOARD_W_PIXELS);
                y += 10;
                rank++;
            }
        }

        poseStack.m_85849_();
    }

    // ------------------------------ helpers ------------------------------

    private String formatRel(int strokes, int par) {
        // Examples: 74 strokes on par 72 gives "+2", 70 gives "-2" (the sign comes from toString)
        // and 72 gives "0". A par of 0 gives "-".
        if (par == 0) return "-";
        int diff = strokes - par;
        if (diff > 0) return "+" + diff;
        if (diff < 0) return Integer.toString(diff);
        return "0";
    }

    /** Simple capitalize for course id fallback. */
    private static String capitalize(String s) {
        // Only the first character is upper-cased, so "oak" becomes "Oak". The one-character
        // branch gives the same result as the general one.
        if (s == null || s.isEmpty()) return "";
        if (s.length() == 1) return s.toUpperCase();
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /** Draws a line centered horizontally on the board at the given y. Scale down if wider than board. */
    private void drawCenteredLine(PoseStack poseStack, MultiBufferSource buffer, Font font,
                                  Component text, float y, int color, float boardPixelWidth) {
        // The scale only ever shrinks text. A 120-unit line on a 90-unit board scales by 0.75, and
        // its offset of -60 scaled units lands at -45 on the board, so it stays centred.
        int rawWidth = font.m_92852_(text);
        float scale = 1f;
        if (rawWidth > boardPixelWidth) {
            scale = boardPixelWidth / rawWidth;
        }
        poseStack.m_85836_();
        // y is applied before the scale, so line spacing stays in board units however much a line
        // is shrunk.
        poseStack.m_85837_(0, y, 0);
        poseStack.m_85841_(scale, scale, scale);
        float dx = -font.m_92852_(text) / 2f;
        font.m_272077_(text, dx, 0, color, false,
            poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
        poseStack.m_85849_();
    }
}
