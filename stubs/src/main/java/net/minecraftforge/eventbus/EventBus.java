// Stand-in for Forge's net.minecraftforge.eventbus.EventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners are called in the order they were added. A listener takes an event when its type is a
 * supertype of the event's class and, for a generic event, its type argument is the event's generic type.
 */
public class EventBus implements IEventBus {
    /**
     * Listeners run in the order they were added; Forge orders them by EventPriority, which this
     * stub has no notion of.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        Object instance = statics ? null : target;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class)
                        || Modifier.isStatic(method.getModifiers()) != statics) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method
                            + " must take exactly one Event parameter");
                }
                if (!seen.add(method.getName() + params[0].getName())) {
                    continue; // overridden in a subclass: registered there
                }
                method.setAccessible(true);
                listeners.add(new MethodListener(params[0], genericFilter(method), method, instance));
            }
        }
    }

    /** The type argument of a generic event parameter (AttachCapabilitiesEvent<Entity> -> Entity), else null. */
    private static Type genericFilter(Method method) {
        if (!GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
            return null;
        }
        Type param = method.getGenericParameterTypes()[0];
        if (param instanceof ParameterizedType parameterized) {
            Type arg = parameterized.getActualTypeArguments()[0];
            if (arg instanceof WildcardType) {
                return null;
            }
            return arg instanceof ParameterizedType p ? p.getRawType() : arg;
        }
        return null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = acceptedType(consumer);
        if (type != null) {
            listeners.add(new ConsumerListener(type, consumer));
        } else {
            // Forge resolves a lambda's event type when the listener is added; here the type is
            // found by trial at post time.
            listeners.add(new TrialListener(consumer));
        }
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new ConsumerListener(eventType, consumer));
    }

    /** The event type of a Consumer class that declares accept(SomeEvent); null for lambdas and method refs. */
    private static Class<?> acceptedType(Consumer<?> consumer) {
        for (Method method : consumer.getClass().getMethods()) {
            if (method.getName().equals("accept") && method.getParameterCount() == 1 && !method.isBridge()
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return method.getParameterTypes()[0];
            }
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        // Every matching listener gets the event even after it is canceled, while Forge skips
        // listeners that do not opt in to canceled events.
        for (Listener listener : listeners) {
            listener.offer(event);
        }
        return event.isCanceled();
    }

    /** Forgets every listener. */
    public void reset() {
        listeners.clear();
    }

    private interface Listener {
        void offer(Event event);
    }

    private record MethodListener(Class<?> type, Type generic, Method method, Object instance) implements Listener {
        @Override
        public void offer(Event event) {
            if (!type.isInstance(event)) {
                return;
            }
            if (generic != null && (!(event instanceof GenericEvent<?> ge) || ge.getGenericType() != generic)) {
                return;
            }
            try {
                method.invoke(instance, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException r) {
                    throw r;
                }
                if (cause instanceof Error err) {
                    throw err;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private record ConsumerListener(Class<?> type, Consumer<?> consumer) implements Listener {
        @Override
        @SuppressWarnings("unchecked")
        public void offer(Event event) {
            if (type.isInstance(event)) {
                ((Consumer<Event>) consumer).accept(event);
            }
        }
    }

    /**
     * A lambda or method reference (modBus.addListener(this::commonSetup)): its parameter type can't be read,
     * so each new event class is tried once; a ClassCastException thrown by the lambda's own cast of its
     * argument (so directly at this call) means the listener takes another type, and that class is skipped.
     */
    private static final class TrialListener implements Listener {
        private final Consumer<?> consumer;
        private final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

        TrialListener(Consumer<?> consumer) {
            this.consumer = consumer;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void offer(Event event) {
            if (rejected.contains(event.getClass())) {
                return;
            }
            try {
                ((Consumer<Event>) consumer).accept(event);
            } catch (ClassCastException e) {
                if (!thrownHere(e)) {
                    throw e;
                }
                rejected.add(event.getClass());
            }
        }

        private static boolean thrownHere(ClassCastException e) {
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().contains("$$Lambda")) {
                    continue; // lambda frames show only with -XX:+ShowHiddenFrames
                }
                return frame.getClassName().equals(TrialListener.class.getName())
                        && frame.getMethodName().equals("offer");
            }
            return false;
        }
    }
}
