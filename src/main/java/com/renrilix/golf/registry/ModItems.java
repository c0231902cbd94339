/*
 * Declares the mod's items in a deferred register under "pastlandsgolf" and attaches it to a mod
 * event bus. The five club items share the GolfClubItem class and differ only in the
 * GolfClubProfile constant passed in, so a new club needs a profile and one more entry here. Two
 * entries are block items that fetch their blocks from ModBlocks when the supplier runs.
 */
package com.renrilix.golf.registry;

import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.item.EditorWandItem;
import com.renrilix.golf.item.GolfClubItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "pastlandsgolf");

    public static final RegistryObject<Item> DRIVER =
            ITEMS.register("driver", () -> new GolfClubItem(GolfClubProfile.DRIVER));

    public static final RegistryObject<Item> MID_IRON =
            ITEMS.register("mid_iron", () -> new GolfClubItem(GolfClubProfile.MID_IRON));

    public static final RegistryObject<Item> WEDGE =
            ITEMS.register("wedge", () -> new GolfClubItem(GolfClubProfile.WEDGE));

    public static final RegistryObject<Item> PUTTER =
            ITEMS.register("putter", () -> new GolfClubItem(GolfClubProfile.PUTTER));

    public static final RegistryObject<Item> PUTT_PUTT =
            ITEMS.register("putt_putt", () -> new GolfClubItem(GolfClubProfile.PUTT_PUTT));

    public static final RegistryObject<Item> EDITOR_WAND =
            ITEMS.register("editor_wand", EditorWandItem::new);

    /**
     * A plain item with default properties. It shares the "golf_ball" path with the entity type in
     * ModEntities, which is allowed because the two live in different registries.
     */
    public static final RegistryObject<Item> GOLF_BALL =
            ITEMS.register("golf_ball", () -> new Item(new Item.Properties()));

    /**
     * Registered as "cup_block", the same id as its block.
     */
    public static final RegistryObject<Item> CUP_BLOCK_ITEM =
            ITEMS.register("cup_block", () -> new BlockItem(ModBlocks.CUP_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> GOLF_SCOREBOARD_PROJECTOR_ITEM =
            ITEMS.register("golf_scoreboard_projector", () -> new BlockItem(ModBlocks.GOLF_SCOREBOARD_PROJECTOR.get(), new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
