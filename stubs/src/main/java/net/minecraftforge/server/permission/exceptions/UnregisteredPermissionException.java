// Stand-in for Forge's net.minecraftforge.server.permission.exceptions.UnregisteredPermissionException.
package net.minecraftforge.server.permission.exceptions;

import net.minecraftforge.server.permission.nodes.PermissionNode;

public class UnregisteredPermissionException extends RuntimeException {
    /**
     * Unlike Forge, this stub does not keep the node.
     */
    public UnregisteredPermissionException(PermissionNode<?> node) {
        super("Permission node " + node.getNodeName() + " has not been registered through PermissionGatherEvent.Nodes");
    }
}
