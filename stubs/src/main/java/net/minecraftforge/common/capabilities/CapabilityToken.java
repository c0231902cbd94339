// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityToken.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously ({@code new CapabilityToken<>() {}}) so its type argument can be read. */
public abstract class CapabilityToken<T> {
    /** The binary name of the type argument (raw class for a generic type). */
    protected final String getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with a type argument");
        }
        Type arg = parameterized.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType p) {
            arg = p.getRawType();
        }
        if (!(arg instanceof Class<?> c)) {
            throw new IllegalStateException("CapabilityToken type must be a class: " + arg);
        }
        return c.getName();
    }
}
