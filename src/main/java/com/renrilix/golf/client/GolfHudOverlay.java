package com.renrilix.golf.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Client HUD layer with a status panel at top center and, while the strike meter is active, an
 * accuracy and power meter box above the hotbar.
 */
public class GolfHudOverlay implements IGuiOverlay {

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns before reading the meter or HUD state while this is null, so nothing is drawn.
        if (mc.f_91074_ == null) return;

        // Draw strike meter when active
        ClientStrikeMeter meter = ClientStrikeMeterManager.get();
        ClientStrikeMeter.RenderModel rm = meter.getRenderModel();
        boolean drewMeter = rm.active;

        int activeHole = ClientGolfHudState.getActiveHoleId();
        int ticks = ClientGolfHudState.getMessageTicks();
        String status = ClientGolfHudState.getStatusLine();
        String round = ClientGolfHudState.getRoundLine();

        // A tick count of -1 keeps the panel up while a hole is active or either text line is set,
        // and a positive count shows it while the count lasts. Zero or any other negative count
        // shows nothing unless the meter is active.
        boolean hasData = (activeHole >= 0 && ticks == -1)
                || (ticks == -1 && (!status.isEmpty() || !round.isEmpty()))
                || ticks > 0;

        // Even an active hole with both text lines empty draws no panel, and so no water hazard
        // warning, since that warning is drawn inside renderPanel.
        if (!hasData && !drewMeter) return; // Nothing to show

        // Simple status panel at top-center
        if (hasData && ((!status.isEmpty() || !round.isEmpty()))) {
            renderPanel(guiGraphics, mc, width, status, round);
        }

        // Render strike meter in a clean, rounded container in bottom-center (above hotbar)
        if (drewMeter) {
            renderStrikeMeter(guiGraphics, mc, width, height, rm);
        }
    }

    /**
     * Fixed at 220 px wide and centered; the height fits two text lines plus 12 px, so a line
     * height of 9 spans y 8 to 38.
     */
    private void renderPanel(GuiGraphics guiGraphics, Minecraft mc, int screenWidth, String status, String round) {
        int cx = screenWidth / 2;
        int panelW = 220;
        Font font = mc.f_91062_;
        int lineH = font.f_92710_;
        int panelH = (2 * lineH) + 12;
        int x0 = cx - panelW / 2;
        int y0 = 8;
        int x1 = x0 + panelW;
        int y1 = y0 + panelH;

        // Theme: translucent black panel with blue accents
        int bg = 0xAA000000;        // semi-transparent black
        int border = 0xFF3B82F6;    // blue border
        int accent = 0xFFFFD54F;    // gold accent for info line

        guiGraphics.m_280509_(x0, y0, x1, y1, bg);
        // Top/bottom border lines
        guiGraphics.m_280509_(x0, y0, x1, y0 + 1, border);
        guiGraphics.m_280509_(x0, y1 - 1, x1, y1, border);

        int tY1 = y0 + 4;
        int tY2 = tY1 + lineH + 2;
        // Center lines horizontally (white + gold)
        Component line1 = Component.m_237113_(status);
        int w1 = font.m_92852_(line1);
        // Integer halving can place odd-width text one pixel left of the true center.
        int x1c = cx - w1 / 2;
        guiGraphics.m_280614_(font, line1, x1c, tY1, 0xFFFFFF, false);

        Component line2 = Component.m_237113_(round);
        int w2 = font.m_92852_(line2);
        int x2c = cx - w2 / 2;
        guiGraphics.m_280614_(font, line2, x2c, tY2, accent, false);

        // Water hazard message (displayed below the status panel)
        int waterTicks = ClientGolfHudState.getWaterHazardTicks();
        // Drawn 4 px under the panel bottom, and only in frames where the panel itself is drawn.
        if (waterTicks > 0) {
            int warningY = y1 + 4; // Position below the status panel
            String warningText = "Water Hazard! +1 stroke";
            int warningColor = 0xFF00AAFF; // Light blue/aqua color
            guiGraphics.m_280653_(font, Component.m_237113_(warningText), cx, warningY, warningColor);
        }
    }

    private void renderStrikeMeter(GuiGraphics guiGraphics, Minecraft mc, int screenWidth, int screenHeight,
            ClientStrikeMeter.RenderModel rm) {
        int cx = screenWidth / 2;

        // Container dimensions
        int containerW = 220;
        int containerH = 70;
        int bottomPadding = 8;
        // Account for hotbar height (hotbar is ~22 pixels tall)
        int hotbarHeight = 22;
        int cornerRadius = 3;         // Rounded corners
        // On a 240 px tall screen, 240 - 22 - 8 - 70 gives y0 = 140, or 116 with chat open.
        int hotbarTopY = screenHeight - hotbarHeight;
        // Position above hotbar
        int y0 = hotbarTopY - bottomPadding - containerH;

        // If chat is open, add some additional padding above it
        if (mc.f_91080_ instanceof ChatScreen) {
            // Chat is open, move up by an additional chat line height (approximately 24px)
            y0 -= 24;
        }

        // Clamping to 4 keeps the box on very short windows; its bottom may then overlap the
        // hotbar.
        y0 = Math.max(4, y0); // Don't go above top of screen

        // Use pose stack to render on top with high z-level
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 500.0F); // Render on top of everything

        int x0 = cx - containerW / 2;
        int x1 = x0 + containerW;
        int y1 = y0 + containerH;

        Font font = mc.f_91062_;

        // Theme: translucent dark backdrop
        int bg = 0xAA141414;           // Translucent dark grey
        int accuracyBg = 0xFF2A2A2A;
        int accuracyMarker = 0xFFEAEAEA;
        int accuracyZone = 0xFFCFEFFF;      // High-perfection zone (white/blue)
        int titleColor = 0xFFB0B0B0;  // Light grey title

        // Draw rounded container background
        drawRoundedRect(guiGraphics, x0, y0, x1, y1, cornerRadius, bg);

        // Two stacked meters: Accuracy (top) and Power (bottom)
        int meterW = containerW - 24; // padding from edges
        int meterH = 10;
        int spacing = 2;

        // Accuracy meter at top
        int accY = y0 + 18;
        // Power label below accuracy meter, power meter below its label
        int powerLabelY = accY + meterH + spacing + 2;
        // The power bar's bottom sits at y0 + 44 + line height, which must stay within the 70 px
        // box.
        int powerY = powerLabelY + font.f_92710_ + spacing;

        // Labels above each meter
        String accLabel = "ACCURACY";
        String powerLabel = "POWER";
        int ax = cx - font.m_92895_(accLabel) / 2;
        guiGraphics.m_280056_(font, accLabel, ax, y0 + 6, titleColor, false);
        renderAccuracyBar(guiGraphics, cx, accY, meterW, meterH, rm.accuracyMarker, rm.accuracyLocked, accuracyBg, accuracyZone, accuracyMarker);
        int px = cx - font.m_92895_(powerLabel) / 2;
        guiGraphics.m_280056_(font, powerLabel, px, powerLabelY, titleColor, false);
        renderPowerBar(guiGraphics, cx, powerY, meterW, meterH, rm.powerMarker, rm.powerLocked);

        guiGraphics.m_280168_().m_85849_();
    }
    
    /**
     * Draw a rounded rectangle background.
     */
    private void drawRoundedRect(GuiGraphics g, int x0, int y0, int x1, int y1, int radius, int color) {
        // Draw main body (no corners), the side strips beside it
        g.m_280509_(x0 + radius, y0, x1 - radius, y1, color);
        // The body and side strips leave a radius-by-radius square empty at each corner, and the
        // loops below fill those squares. With radius 0 the strips are empty and the body covers
        // the whole box.
        g.m_280509_(x0, y0 + radius, x0 + radius, y1 - radius, color);
        g.m_280509_(x1 - radius, y0 + radius, x1, y1 - radius, color);
        
        // Draw rounded corners pixel by pixel
        // Top-left corner
        if (radius > 0) {
            for (int dx = 0; dx < radius; dx++) {
                for (int dy = 0; dy < radius; dy++) {
                    // A corner pixel is drawn when dx + dy >= radius - 1. For radius 3 this cuts
                    // the three pixels nearest the outer corner: (0,0), (1,0) and (0,1).
                    if (dx + dy >= radius - 1) {
                        g.m_280509_(x0 + dx, y0 + dy, x0 + dx + 1, y0 + dy + 1, color);
                    }
                }
            }
            // Top-right corner
            for (int dx = 0; dx < radius; dx++) {
                for (int dy = 0; dy < radius; dy++) {
                    if (dx + dy >= radius - 1) {
                        // The other corners count dx and dy back from the far edges, so the same
                        // three pixels are cut at each corner.
                        g.m_280509_(x1 - 1 - dx, y0 + dy, x1 - dx, y0 + dy + 1, color);
                    }
                }
            }
            // Bottom-left corner
            for (int dx = 0; dx < radius; dx++) {
                for (int dy = 0; dy < radius; dy++) {
                    if (dx + dy >= radius - 1) {
                        g.m_280509_(x0 + dx, y1 - 1 - dy, x0 + dx + 1, y1 - dy, color);
                    }
                }
            }
            // Bottom-right corner
            for (int dx = 0; dx < radius; dx++) {
                for (int dy = 0; dy < radius; dy++) {
                    if (dx + dy >= radius - 1) {
                        g.m_280509_(x1 - 1 - dx, y1 - 1 - dy, x1 - dx, y1 - dy, color);
                    }
                }
            }
        }
    }
    
    /**
     * Draw a bar container with rounded top corners.
     */
    private void drawRoundedBarContainer(GuiGraphics g, int x0, int y0, int x1, int y1, int radius, int color, boolean isMarker) {
        // Draw main body (no corners)
        g.m_280509_(x0 + (isMarker ? radius : 0), y0, x1 - radius, y1, color);
        // This spans the full width below the top radius rows, so only the top corners can be cut
        // and the bottom corners stay square.
        g.m_280509_(x0, y0 + radius, x1, y1, color);
        
        // Draw rounded corners
        if (radius > 0) {
            // Top-left corner
            for (int dx = 0; dx < radius; dx++) {
                for (int dy = 0; dy < radius; dy++) {
                    if (dx + dy >= radius - 1) {
                        g.m_280509_(x0 + dx, y0 + dy, x0 + dx + 1, y0 + dy + 1, color);
                    }
                }
            }
            // Top-right corner
            for (int dx = 0; dx < radius; dx++) {
                for (int dy = 0; dy < radius; dy++) {
                    if (dx + dy >= radius - 1) {
                        g.m_280509_(x1 - 1 - dx, y0 + dy, x1 - dx, y0 + dy + 1, color);
                    }
                }
            }
        }
    }
    
    /**
     * marker runs from -1 at the left end to 1 at the right end. When locked is NaN, no locked
     * marker is drawn.
     */
    private void renderAccuracyBar(GuiGraphics g, int centerX, int y, int width, int height, float marker, float locked, int bg, int zone, int markerColor) {
        int x0 = centerX - width / 2;
        int x1 = x0 + width;
        int radius = 2; // Rounded corner radius for bar
        
        // Draw rounded bar container
        drawRoundedBarContainer(g, x0, y, x1, y + height, radius, bg, false);
        
        // Top highlight for depth (faint white)
        int top = 0x15FFFFFF;
        // Inset by the radius so the highlight does not paint over the cut corner pixels.
        g.m_280509_(x0 + radius, y, x1 - radius, y + 1, top);
        // Bottom subtle inner shadow
        int bottom = 0x33000000;
        g.m_280509_(x0 + radius, y + height - 1, x1 - radius, y + height, bottom);
        // High-perfection zone
        int zoneW = width / 8;
        // The markers map -1..1 onto the bar: the locked one at centerX + locked * 98, and the
        // moving one at x0 + (marker + 1) / 2 * 196, so 0 lands at x0 + 98. Both are clamped one
        // pixel inside each end.
        int zx0 = centerX - zoneW / 2; int zx1 = centerX + zoneW / 2; g.m_280509_(zx0, y, zx1, y + height, zone);
        // Locked marker
        if (!Float.isNaN(locked)) { int lx = centerX + (int)(locked * (width / 2)); lx = Mth.m_14045_(lx, x0 + 1, x1 - 1); g.m_280509_(lx, y - 2, lx + 1, y + height + 2, 0xFFFF5722); }
        // Moving marker
        float m = (marker + 1f) / 2f; int mx = x0 + (int)(m * width); mx = Mth.m_14045_(mx, x0 + 1, x1 - 1); g.m_280509_(mx, y - 2, mx + 1, y + height + 2, markerColor);
    }
    
    /**
     * Get color for power bar based on fill level.
     * Creates a gradient from green at low power through yellow and orange to red at full power,
     * slightly brighter as power increases.
     */
    private int getPowerColor(float powerPercent) {
        // Clamp power to 0-1
        powerPercent = Mth.m_14036_(powerPercent, 0.0f, 1.0f);
        
        // Color progression: Green → Yellow → Orange → Red
        // These correspond to increasing power levels
        int color;
        // Neighbouring bands meet at the same color, so the gradient has no jumps; at 0.55 the
        // orange blend starts at t = 0 on the yellow the previous band ended on. 0.425 gives t =
        // 0.5, halfway from green to yellow.
        if (powerPercent <= 0.3f) {
            // Start: solid green for the first 30%
            color = 0xFF7CFF7C;
        } else if (powerPercent <= 0.55f) {
            // Green → Yellow (30% to 55%)
            int start = 0xFF7CFF7C; // Green
            int end = 0xFFFFE066;   // Yellow
            float t = (powerPercent - 0.3f) / 0.25f;
            color = blendColor(start, end, t);
        } else if (powerPercent <= 0.75f) {
            // Yellow → Orange (55% to 75%)
            int start = 0xFFFFE066; // Yellow
            int end = 0xFFFF9F43;   // Orange
            float t = (powerPercent - 0.55f) / 0.2f;
            color = blendColor(start, end, t);
        } else {
            // Orange → Red (75%+)
            int start = 0xFFFF9F43; // Orange
            int end = 0xFFFF4C4C;   // Red
            float t = (powerPercent - 0.75f) / 0.25f;
            color = blendColor(start, end, t);
        }
        
        // Apply subtle brightness boost based on power level (more powerful = slightly brighter)
        float boost = powerPercent * 0.1f; // Up to 10% brighter at full power
        color = brightenColor(color, boost);
        
        return color;
    }
    
    /**
     * Blend the RGB channels of two colors; the result is fully opaque.
     */
    private int blendColor(int color1, int color2, float t) {
        // Out-of-range t is clamped, so slight overshoot from callers is harmless. The alpha of
        // both inputs is ignored.
        t = Mth.m_14036_(t, 0.0f, 1.0f);
        
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        // Truncates toward zero, so halfway between 124 and 255 gives 189.
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);
        
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Brighten a color by increasing its RGB values; the result is fully opaque.
     */
    private int brightenColor(int color, float amount) {
        // An amount of 0 leaves the RGB unchanged and 1 turns it white; the input alpha is
        // dropped.
        amount = Mth.m_14036_(amount, 0.0f, 1.0f);
        
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        
        // Brighten by increasing RGB values (capped at 255)
        r = (int)Mth.m_14036_(r + (255 - r) * amount, 0.0f, 255.0f);
        g = (int)Mth.m_14036_(g + (255 - g) * amount, 0.0f, 255.0f);
        b = (int)Mth.m_14036_(b + (255 - b) * amount, 0.0f, 255.0f);
        
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    
    private void renderPowerBar(GuiGraphics g, int centerX, int y, int width, int height, float marker, float locked) {
        int x0 = centerX - width / 2;
        int x1 = x0 + width;
        
        // Theme: dark grey meter container for power
        int containerBg = 0xFF2A2A2A;  // dark grey container
        int radius = 2; // Rounded corner radius for bar
        
        // Draw rounded bar container
        drawRoundedBarContainer(g, x0, y, x1, y + height, radius, containerBg, false);
        
        // Top highlight for depth (faint white)
        int top = 0x15FFFFFF;
        g.m_280509_(x0 + radius, y, x1 - radius, y + 1, top);
        // Bottom subtle inner shadow
        int bottom = 0x33000000;
        g.m_280509_(x0 + radius, y + height - 1, x1 - radius, y + height, bottom);
        
        // Determine fill percentage: locked value if locked, otherwise current marker position
        float fillPercent = !Float.isNaN(locked) ? locked : marker;
        // NaN in locked means no locked value, so the live marker drives the fill.
        fillPercent = Mth.m_14036_(fillPercent, 0.0f, 1.0f);
        
        // Calculate fill width
        int fillWidth = (int)(width * fillPercent);
        
        // The width truncates (196 * 0.5 = 98), so any fill under 1/196 draws nothing.
        if (fillWidth > 0) {
            // Create a gradient that spans the FULL bar width (weakest at start, strongest at end)
            // The gradient reflects the full range: green (left) → red (right)
            // For any fill level, we show colors corresponding to that position on the full gradient
            
            int fillX0 = x0;
            int fillX1 = x0 + fillWidth;
            
            // Determine if rounded corners should be applied
            boolean leftEdge = (fillX0 == x0);
            // After clamping, the fill reaches x1 only at exactly 1.0, so this agrees with
            // barIsFull.
            boolean rightEdge = (fillX1 == x1);
            
            // Render as strips for smooth gradient
            // Use more steps for smoother gradient (20 steps minimum)
            int steps = Math.max(20, fillWidth / 2);
            // There are at least 20 strips; a 196 px fill uses 98 strips of 2 px. Below 40 px
            // strips are under 2 px wide, and below 20 px some are empty.
            int fillRadius = 2;
            
            // Determine if bar is completely full (100%)
            boolean barIsFull = (fillPercent >= 1.0f);
            
            for (int i = 0; i < steps; i++) {
                // For each strip, calculate which part of the gradient it represents
                // We map the strip position to a corresponding position in the full bar
                float stripStart = (float)i / (float)steps; // 0 to 1 within fill area
                float stripEnd = (float)(i + 1) / (float)steps;
                
                // Map to full bar gradient range (for color determination)
                // This ensures that a 16% fill shows colors from the weak end (0-16% of full gradient)
                // and 100% fill shows colors from the strong end (0-100% of full gradient)
                float stripCenter = (stripStart + stripEnd) / 2.0f;
                // Colors cover only 0..fillPercent of the full gradient, so a half fill shows
                // green running into yellow and never orange.
                float gradientPos = stripCenter * fillPercent; // Map fill position to gradient position
                
                // Get color at this gradient position
                int stripColor = getPowerColor(gradientPos);
                
                // Both edges use the same float expressions, so each strip's right edge equals the
                // next strip's left edge and no gaps appear.
                int stripX0 = fillX0 + (int)(stripStart * fillWidth);
                int stripX1 = fillX0 + (int)(stripEnd * fillWidth);
                
                // Left edge is always rounded; right edge only when bar is completely full
                if (i == 0 && leftEdge) {
                    // Left edge - always rounded
                    // Main body
                    g.m_280509_(stripX0 + fillRadius, y, stripX1, y + height, stripColor);
                    g.m_280509_(stripX0, y + fillRadius, stripX0 + fillRadius, y + height - fillRadius, stripColor);
                    // Top-left corner
                    for (int dx = 0; dx < fillRadius; dx++) {
                        for (int dy = 0; dy < fillRadius; dy++) {
                            if (dx + dy >= fillRadius - 1) {
                                // dx and dy are swapped compared with drawRoundedRect; the cut
                                // shape is symmetric, so the pixels drawn are the same.
                                g.m_280509_(stripX0 + dy, y + dx, stripX0 + dy + 1, y + dx + 1, stripColor);
                            }
                        }
                    }
                    // Bottom-left corner
                    for (int dx = 0; dx < fillRadius; dx++) {
                        for (int dy = 0; dy < fillRadius; dy++) {
                            if (dx + dy >= fillRadius - 1) {
                                g.m_280509_(stripX0 + dy, y + height - 1 - dx, stripX0 + dy + 1, y + height - dx, stripColor);
                            }
                        }
                    }
                } else if (i == steps - 1 && barIsFull && rightEdge) {
                    // Right edge - rounded ONLY if bar is completely full (100%)
                    // Main body
                    g.m_280509_(stripX0, y, stripX1 - fillRadius, y + height, stripColor);
                    g.m_280509_(stripX1 - fillRadius, y + fillRadius, stripX1, y + height - fillRadius, stripColor);
                    // Top-right corner
                    for (int dx = 0; dx < fillRadius; dx++) {
                        for (int dy = 0; dy < fillRadius; dy++) {
                            if (dx + dy >= fillRadius - 1) {
                                g.m_280509_(stripX1 - 1 - dy, y + dx, stripX1 - dy, y + dx + 1, stripColor);
                            }
                        }
                    }
                    // Bottom-right corner
                    for (int dx = 0; dx < fillRadius; dx++) {
                        for (int dy = 0; dy < fillRadius; dy++) {
                            if (dx + dy >= fillRadius - 1) {
                                g.m_280509_(stripX1 - 1 - dy, y + height - 1 - dx, stripX1 - dy, y + height - dx, stripColor);
                            }
                        }
                    }
                } else {
                    // Middle strips or right edge when not full - always square
                    g.m_280509_(stripX0, y, stripX1, y + height, stripColor);
                }
            }
            
            // Add subtle pulse effect at high power (90% and above)
            if (fillPercent >= 0.9f) {
                // Pulsing brightened sliver at the end of the filled portion
                long time = System.currentTimeMillis();
                // Oscillates between 0 and 0.2 with a period of about 1.26 s (2π * 200 ms).
                float pulse = (float)(Math.sin(time / 200.0) * 0.1 + 0.1); // Subtle 0.0 - 0.2 pulse
                int pulseColor = brightenColor(getPowerColor(fillPercent), pulse);
                // A 2 px sliver at the fill's right end. A fill of 0.9 or more is at least 176 px
                // on a 196 px bar.
                g.m_280509_(x0 + fillWidth - 2, y, x0 + fillWidth, y + height, pulseColor);
            }
        }
    }
}
