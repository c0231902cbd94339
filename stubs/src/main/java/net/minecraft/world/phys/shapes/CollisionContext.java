// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who asks for a shape; only the entity (or none) is kept. */
public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() {
        return Holder.EMPTY;
    }

    /** Plain: the entity asking, or null for the empty context (vanilla EntityCollisionContext.getEntity). */
    Entity getEntity();

    final class Holder {
        private static final CollisionContext EMPTY = () -> null;

        private Holder() {
        }
    }
}
