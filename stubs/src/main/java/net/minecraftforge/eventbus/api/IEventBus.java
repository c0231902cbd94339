// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object: its non-static {@link SubscribeEvent} methods; a Class: its static ones. */
    void register(Object target);

    /** A consumer whose event type is found when events are posted (see EventBus). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** A consumer for events of the given type. */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Delivers the event to every matching listener; returns whether it was canceled. */
    boolean post(Event event);
}
