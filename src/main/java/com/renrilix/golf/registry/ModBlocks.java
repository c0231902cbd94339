/*
 * Declares the mod's blocks in a deferred register under "pastlandsgolf" and attaches it to a mod
 * event bus through register. The cup and projector blocks build their own properties in their
 * constructors. Both scoreboard blocks are given their properties here and are marked deprecated.
 * ModBlockEntities looks up blocks from this class to bind its block entity types.
 */
package com.renrilix.golf.registry;

import com.renrilix.golf.block.CupBlock;
import com.renrilix.golf.block.GolfScoreboardBlock;
import com.renrilix.golf.block.GolfScoreboardPanelBlock;
import com.renrilix.golf.block.GolfScoreboardProjectorBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "pastlandsgolf");

    public static final RegistryObject<Block> CUP_BLOCK =
            BLOCKS.register("cup_block", CupBlock::new);

    @Deprecated
    public static final RegistryObject<Block> GOLF_SCOREBOARD =
            BLOCKS.register("golf_scoreboard_block", () ->
                    new GolfScoreboardBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60978_(2f)
                            .m_222994_()));

    @Deprecated
    public static final RegistryObject<Block> GOLF_SCOREBOARD_PANEL =
            BLOCKS.register("golf_scoreboard_panel", () ->
                    new GolfScoreboardPanelBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60978_(2f)
                            .m_222994_()));

    /**
     * ModItems gives a block item only to this block and the cup.
     */
    public static final RegistryObject<Block> GOLF_SCOREBOARD_PROJECTOR =
            BLOCKS.register("golf_scoreboard_projector", GolfScoreboardProjectorBlock::new);

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
