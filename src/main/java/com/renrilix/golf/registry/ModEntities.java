/*
 * Declares the golf ball and golf marker entity types in a deferred register under "pastlandsgolf"
 * and attaches it to a mod event bus. Both are MISC entities built lazily from constructor
 * references, with a 64-block tracking range. The marker is larger than the ball, syncs less often
 * and opts out of velocity updates.
 */
package com.renrilix.golf.registry;

import com.renrilix.golf.entity.GolfBallEntity;
import com.renrilix.golf.entity.GolfMarkerEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "pastlandsgolf");

    public static final RegistryObject<EntityType<GolfBallEntity>> GOLF_BALL =
            ENTITIES.register("golf_ball",
                    () -> EntityType.Builder.<GolfBallEntity>m_20704_(GolfBallEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(64)           // client tracking range
                            .m_20717_(10)           // update client every 10 ticks (0.5s)
                            .m_20712_("pastlandsgolf:golf_ball"));

    public static final RegistryObject<EntityType<GolfMarkerEntity>> GOLF_MARKER =
            ENTITIES.register("golf_marker",
                    () -> EntityType.Builder.<GolfMarkerEntity>m_20704_(GolfMarkerEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(64)
                            .m_20717_(20)
                            .setShouldReceiveVelocityUpdates(false)
                            .m_20712_("pastlandsgolf:golf_marker"));

    /**
     * Must run during mod setup; before that, GOLF_BALL.get() and GOLF_MARKER.get() have nothing
     * to return.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
