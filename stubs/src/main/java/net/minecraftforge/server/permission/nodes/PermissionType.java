// Stand-in for Forge's net.minecraftforge.server.permission.nodes.PermissionType.
package net.minecraftforge.server.permission.nodes;

public final class PermissionType<T> {
}
