// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

/**
 * Declares none of vanilla's chunk methods.
 */
public interface ChunkAccess {
}
