/*
 * Sets up the client visuals when the mod loads. It listens on the mod event bus, only on the
 * client, for events under the mod id "pastlandsgolf". It binds the marker entity and three
 * scoreboard block entities to their renderers, the golf menu type to GolfMenuScreen, the golf
 * ball to its model layer and renderer, and adds the HUD overlay.
 */
package com.renrilix.golf.client;

import com.renrilix.golf.client.model.GolfBallEntityModel;
import com.renrilix.golf.client.render.GolfBallRenderer;
import com.renrilix.golf.client.render.GolfMarkerRenderer;
import com.renrilix.golf.client.render.GolfScoreboardPanelRenderer;
import com.renrilix.golf.client.render.GolfScoreboardProjectorRenderer;
import com.renrilix.golf.client.render.GolfScoreboardRenderer;
import com.renrilix.golf.client.screen.GolfMenuScreen;
import com.renrilix.golf.registry.ModBlockEntities;
import com.renrilix.golf.registry.ModEntities;
import com.renrilix.golf.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "pastlandsgolf", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Only static event handlers; never instantiated.
     */
    private ClientSetup() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup can run off the main thread, so enqueueWork defers these registrations to
        // the main thread.
        event.enqueueWork(() -> {
            // Pairs the marker entity type with GolfMarkerRenderer.
            EntityRenderers.m_174036_(ModEntities.GOLF_MARKER.get(), GolfMarkerRenderer::new);
            BlockEntityRenderers.m_173590_(
                ModBlockEntities.GOLF_SCOREBOARD.get(),
                GolfScoreboardRenderer::new
            );
            BlockEntityRenderers.m_173590_(
                ModBlockEntities.GOLF_SCOREBOARD_PANEL.get(),
                GolfScoreboardPanelRenderer::new
            );
            BlockEntityRenderers.m_173590_(
                ModBlockEntities.GOLF_SCOREBOARD_PROJECTOR.get(),
                GolfScoreboardProjectorRenderer::new
            );
            // Builds a GolfMenuScreen whenever the server opens a golf menu on this client.
            MenuScreens.m_96206_(
                ModMenus.GOLF_MENU.get(),
                (menu, inventory, title) -> new GolfMenuScreen(menu, inventory, title)
            );
        });
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Registers the golf ball model's body layer under ModModelLayers.GOLF_BALL.
        event.registerLayerDefinition(ModModelLayers.GOLF_BALL, GolfBallEntityModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The golf ball renderer goes through the renderer event, unlike the marker renderer
        // above.
        event.registerEntityRenderer(ModEntities.GOLF_BALL.get(), GolfBallRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Draws the HUD above every other overlay, under the id "pastlandsgolf_hud".
        event.registerAboveAll("pastlandsgolf_hud", new GolfHudOverlay());
    }
}
