// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The one client: its player (the same object as the server's player), level view, open screen, font and
 * sound manager, plus plain helpers the launcher uses to draw the HUD, look at and click the open screen,
 * run the renderers of nearby things, and tick.
 */
public class Minecraft {
    /** GUI-scaled window size the screens and overlays are laid out for. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final Minecraft INSTANCE = new Minecraft();

    /** player */
    public Player f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();

    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Logs the client in as this player in this level (closing any open screen). */
    public void init(Player player, ClientLevel level) {
        m_91152_(null);
        this.f_91074_ = player;
        this.f_91073_ = level;
    }

    /** Forgets the client registrations (renderers, model layers, menu screens, HUD overlays) before a new mod load. */
    public static void clearClientRegistrations() {
        EntityRenderers.clear();
        BlockEntityRenderers.clear();
        EntityModelSet.INSTANCE.clear();
        MenuScreens.clear();
        RegisterGuiOverlaysEvent.clear();
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** setScreen: the old screen is told it was removed; the new one is initialised at the GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        // A null screen only closes here; Minecraft opens the title screen instead when no level
        // is loaded.
        this.f_91080_ = screen;
        if (old != null && old != screen) old.m_7861_();
        // Always the fixed GUI size; Minecraft passes the window's GUI-scaled width and height.
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Posts ClientTickEvent START then END on the Forge bus. */
    public void tick() {
        // Nothing runs between the two phases, unlike Minecraft, which updates the level, screens
        // and player between START and END.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws every registered HUD overlay once and returns the text lines drawn, in order. */
    public List<String> drawHud() {
        GuiGraphics graphics = new GuiGraphics();
        ForgeGui gui = new ForgeGui();
        for (RegisterGuiOverlaysEvent.Entry entry : RegisterGuiOverlaysEvent.overlays()) {
            entry.overlay().render(gui, graphics, 1.0F, GUI_WIDTH, GUI_HEIGHT);
        }
        return graphics.texts();
    }

    /** The open screen: its title, its buttons (label and whether active) and the text its render draws. */
    public List<String> describeScreen() {
        List<String> out = new ArrayList<>();
        Screen screen = this.f_91080_;
        if (screen == null) {
            out.add("no screen open");
            return out;
        }
        GuiGraphics graphics = renderScreen(screen);
        out.add("screen: " + screen.title().getString());
        for (AbstractWidget widget : screen.widgets()) {
            if (!widget.f_93624_) continue;
            out.add("button: [" + widget.m_6035_().getString() + "]" + (widget.f_93623_ ? "" : " (inactive)"));
        }
        for (String text : graphics.texts()) {
            out.add("text: " + text);
        }
        return out;
    }

    /**
     * Presses the first visible, active button with this label. If no button has it, clicks the open
     * screen where text equal to the label (or starting with it and a space) is drawn, e.g. a list entry.
     * Returns whether anything was clicked.
     */
    public boolean clickButton(String label) {
        Screen screen = this.f_91080_;
        if (screen == null) return false;
        for (AbstractWidget widget : new ArrayList<>(screen.widgets())) {
            if (widget instanceof Button button && button.f_93624_ && button.f_93623_
                    && button.m_6035_().getString().equals(label)) {
                button.onPress();
                return true;
            }
        }
        for (GuiGraphics.DrawnText text : renderScreen(screen).drawnTexts()) {
            if (text.text().equals(label) || text.text().startsWith(label + " ")) {
                return screen.m_6375_(text.x() + 1, text.y() + 1, 0);
            }
        }
        return false;
    }

    private GuiGraphics renderScreen(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 1.0F);
        return graphics;
    }

    /**
     * Runs once the renderer of every block entity and entity within radius of the player that has one
     * registered. Each one gives a line "id at position: N vertices" followed by the text it drew, indented.
     */
    public List<String> renderNearby(double radius) {
        List<String> out = new ArrayList<>();
        Player player = this.f_91074_;
        Level level = this.f_91073_;
        if (player == null || level == null) return out;
        double px = player.m_20185_(), py = player.m_20186_(), pz = player.m_20189_();

        List<BlockEntity> blockEntities = new ArrayList<>(level.blockEntities());
        blockEntities.sort(Comparator.<BlockEntity>comparingInt(be -> be.m_58899_().m_123341_())
                .thenComparingInt(be -> be.m_58899_().m_123342_())
                .thenComparingInt(be -> be.m_58899_().m_123343_()));
        for (BlockEntity be : blockEntities) {
            BlockPos pos = be.m_58899_();
            double dx = pos.m_123341_() + 0.5 - px, dy = pos.m_123342_() + 0.5 - py, dz = pos.m_123343_() + 0.5 - pz;
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.rendererFor(be.m_58903_());
            if (renderer == null) continue;
            PoseStack poseStack = new PoseStack();
            poseStack.m_85837_(pos.m_123341_() - px, pos.m_123342_() - py, pos.m_123343_() - pz);
            MultiBufferSource.Recorder buffer = new MultiBufferSource.Recorder();
            // Light is always full bright, where the game passes the light level at the block
            // entity's position.
            renderer.m_6922_(be, 1.0F, poseStack, buffer, FULL_BRIGHT, OverlayTexture.f_118083_);
            String id = idOf(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_()), be);
            report(out, id + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_(), buffer);
        }

        for (Entity entity : level.entitiesList()) {
            if (entity == player) continue;
            double ex = entity.m_20185_(), ey = entity.m_20186_(), ez = entity.m_20189_();
            double dx = ex - px, dy = ey - py, dz = ez - pz;
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            EntityRenderer<Entity> renderer = EntityRenderers.rendererFor(entity.m_6095_());
            if (renderer == null) continue;
            PoseStack poseStack = new PoseStack();
            poseStack.m_85837_(dx, dy, dz);
            MultiBufferSource.Recorder buffer = new MultiBufferSource.Recorder();
            // Yaw is always 0 and light full bright; the game passes the entity's interpolated yaw
            // and its packed light.
            renderer.m_7392_(entity, 0.0F, 1.0F, poseStack, buffer, FULL_BRIGHT);
            String id = idOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), entity);
            report(out, String.format("%s at %.2f %.2f %.2f", id, ex, ey, ez), buffer);
        }
        return out;
    }

    private static String idOf(ResourceLocation key, Object thing) {
        return key != null ? key.toString() : thing.getClass().getSimpleName();
    }

    private static void report(List<String> out, String what, MultiBufferSource.Recorder buffer) {
        out.add(what + ": " + buffer.totalVertices() + " vertices");
        for (String text : buffer.texts()) {
            out.add("  " + text);
        }
    }
}
