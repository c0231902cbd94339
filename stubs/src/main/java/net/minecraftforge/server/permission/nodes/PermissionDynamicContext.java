// Stand-in for Forge's net.minecraftforge.server.permission.nodes.PermissionDynamicContext.
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContext<T> {
}
