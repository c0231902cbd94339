// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod names (air, water, lava), those its surface tags name, and those the example world is built of. */
public class Blocks {
    /**
     * Air, water and lava never call noLootTable here, so their hasLootTable stays true, unlike
     * vanilla.
     */
    public static final Block AIR = register("air", new Block(Properties.m_284310_().air().noCollission().replaceable()));
    /**
     * Explosion resistance equals hardness here, 1.5, whereas vanilla stone has a resistance of
     * 6.0.
     */
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60978_(1.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.m_284310_().m_284180_(MapColor.GRASS).m_60978_(0.6F)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F)));
    /**
     * Explosion resistance is -1 here, like the hardness, whereas vanilla bedrock resists with
     * 3600000.
     */
    public static final Block BEDROCK = register("bedrock", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60978_(-1.0F)));
    public static final Block SAND = register("sand", new Block(Properties.m_284310_().m_284180_(MapColor.SAND).m_60978_(0.5F)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.m_284310_().m_284180_(MapColor.SAND).m_60978_(0.5F)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.m_284310_().m_284180_(MapColor.PLANT).m_60978_(0.1F)));
    public static final Block GREEN_CONCRETE = register("green_concrete", new Block(Properties.m_284310_().m_284180_(MapColor.PLANT).m_60978_(1.8F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F)));
    public static final Block PODZOL = register("podzol", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F)));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.m_284310_().m_284180_(MapColor.FIRE).m_60978_(0.5F)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(2.0F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.m_284310_().m_284180_(MapColor.PLANT).m_60978_(0.2F).m_60955_()));
    /** WATER */
    public static final Block f_49990_ = register("water",
            new LiquidBlock(Fluids.WATER, Properties.m_284310_().m_284180_(MapColor.WATER).noCollission().replaceable().m_60978_(100.0F)));
    /** LAVA */
    public static final Block f_49991_ = register("lava",
            new LiquidBlock(Fluids.LAVA, Properties.m_284310_().m_284180_(MapColor.FIRE).noCollission().replaceable().m_60978_(100.0F)));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
