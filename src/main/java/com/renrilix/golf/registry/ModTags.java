/*
 * Holds block tag keys under the "pastlandsgolf" namespace, grouped in a nested Blocks class;
 * neither class can be instantiated. The keys only name tags. Which blocks belong to each tag
 * comes from tag data loaded with the game, so a key with no data matches no block.
 */
package com.renrilix.golf.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Block tag keys defined by RenriLix Golf.
 */
public final class ModTags {

    private ModTags() {}

    public static final class Blocks {
        private Blocks() {}

        // Surface terrain classification
        public static final TagKey<Block> GREEN         = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "green"));
        /**
         * The path given to fromNamespaceAndPath must match the tag file's name exactly. Otherwise
         * the key resolves to an empty tag.
         */
        public static final TagKey<Block> FAIRWAY       = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "fairway"));
        public static final TagKey<Block> ROUGH         = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "rough"));
        public static final TagKey<Block> BUNKER        = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "bunker"));
        public static final TagKey<Block> TEE_SURFACE   = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "tee_surface"));
        public static final TagKey<Block> OUT_OF_BOUNDS = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "out_of_bounds"));

        // Mechanical effects
        public static final TagKey<Block> HAZARD_BLOCKS = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "hazard_blocks"));
        /**
         * Tags may overlap, so one block can sit in a surface tag and an effect tag at once.
         * Nothing here forces a block into exactly one surface.
         */
        public static final TagKey<Block> BALL_BLOCKING = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "ball_blocking"));
        public static final TagKey<Block> BALL_SLOWING  = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "ball_slowing"));
    }
}
