/*
 * Declares the mod's block entity types in a deferred register under "pastlandsgolf" and hands
 * that register to a mod event bus. Each type is built lazily from a constructor reference plus
 * one block taken from ModBlocks. The blocks must be registered first, and register must be called
 * during mod setup, or none of the types will exist.
 */
package com.renrilix.golf.registry;

import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;
import com.renrilix.golf.block.entity.GolfScoreboardPanelBlockEntity;
import com.renrilix.golf.block.entity.GolfScoreboardProjectorBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "pastlandsgolf");

    /**
     * ModBlocks.GOLF_SCOREBOARD.get() runs inside the supplier rather than at class load, because
     * the block exists only once the block registry has fired.
     */
    public static final RegistryObject<BlockEntityType<GolfScoreboardBlockEntity>> GOLF_SCOREBOARD =
            BLOCK_ENTITIES.register("golf_scoreboard", () ->
                    BlockEntityType.Builder.m_155273_(GolfScoreboardBlockEntity::new, ModBlocks.GOLF_SCOREBOARD.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<GolfScoreboardPanelBlockEntity>> GOLF_SCOREBOARD_PANEL =
            BLOCK_ENTITIES.register("golf_scoreboard_panel", () ->
                    BlockEntityType.Builder.m_155273_(GolfScoreboardPanelBlockEntity::new, ModBlocks.GOLF_SCOREBOARD_PANEL.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<GolfScoreboardProjectorBlockEntity>> GOLF_SCOREBOARD_PROJECTOR =
            BLOCK_ENTITIES.register("golf_scoreboard_projector", () ->
                    BlockEntityType.Builder.m_155273_(GolfScoreboardProjectorBlockEntity::new, ModBlocks.GOLF_SCOREBOARD_PROJECTOR.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
