/*
 * Holds one constant model layer location for the golf ball, pairing its resource location with
 * the layer name "main".
 */
package com.renrilix.golf.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public class ModModelLayers {
    /**
     * Static and final, so every reference to it shares the same instance.
     */
    public static final ModelLayerLocation GOLF_BALL = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("pastlandsgolf", "golf_ball"),
            "main"
    );
}
