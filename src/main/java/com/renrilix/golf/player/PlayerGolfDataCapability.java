/*
 * Registers PlayerGolfData as a Forge capability, attaches a PlayerGolfDataProvider to each Player
 * entity under a fixed key, and copies the data onto the new player entity when a clone is not
 * caused by death. get is the lookup helper and returns null when the capability is absent, so
 * callers must check for null.
 */
package com.renrilix.golf.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Helper class for accessing PlayerGolfData capability.
 */
@Mod.EventBusSubscriber(modid = "pastlandsgolf")
public class PlayerGolfDataCapability {
    
    private static final ResourceLocation CAPABILITY_KEY = new ResourceLocation("pastlandsgolf", "player_golf_data");
    
    /**
     * Gets PlayerGolfData capability from a player.
     */
    public static PlayerGolfData get(Player player) {
        return player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
    }
    
    // ========== EVENT HANDLERS ==========
    
    /**
     * Registers the capability with Forge
     */
    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerGolfData.class);
    }
    
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The instanceof check matches any Player subclass, so every player entity receives its
        // own provider.
        if (event.getObject() instanceof Player) {
            event.addCapability(CAPABILITY_KEY, new PlayerGolfDataProvider());
        }
    }
    
    /**
     * Copy capability data on player clone (not on death)
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // After a death the new entity keeps its freshly attached provider, so golf progress
        // starts over.
        if (event.isWasDeath()) {
            return;
        }
        
        event.getOriginal().getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(oldData -> {
            event.getEntity().getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(newData -> {
                // Copy data using NBT as intermediate
                CompoundTag oldNbt = new CompoundTag();
                oldData.saveNBTData(oldNbt);
                newData.loadNBTData(oldNbt);
            });
        });
    }
}
