// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

/** The type of a synced value (values stay in the process: nothing is written or read). */
public interface EntityDataSerializer<T> {
    /** createAccessor(id) */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id); }
}
