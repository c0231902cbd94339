// Stand-in for Forge's net.minecraftforge.server.permission.nodes.PermissionTypes.
package net.minecraftforge.server.permission.nodes;

/**
 * Forge adds INTEGER, STRING, COMPONENT.
 */
public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>();

    private PermissionTypes() {
    }
}
