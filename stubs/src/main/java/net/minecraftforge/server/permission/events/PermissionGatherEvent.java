// Stand-in for Forge's net.minecraftforge.server.permission.events.PermissionGatherEvent.
package net.minecraftforge.server.permission.events;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;

/**
 * Only the Nodes subclass exists here, while Forge's event also has Handler, which picks the
 * permission handler.
 */
public class PermissionGatherEvent extends Event {
    /** Collects the permission nodes of the mods; each added node is registered with PermissionAPI. */
    public static class Nodes extends PermissionGatherEvent {
        private final Map<String, PermissionNode<?>> nodes = new LinkedHashMap<>();

        public Nodes() {
        }

        public void addNodes(PermissionNode<?>... toAdd) {
            for (PermissionNode<?> node : toAdd) {
                if (nodes.containsKey(node.getNodeName())) {
                    throw new IllegalArgumentException("Tried to register duplicate PermissionNode '"
                        + node.getNodeName() + "'");
                }
                nodes.put(node.getNodeName(), node);
                PermissionAPI.registerNode(node);
            }
        }
    }
}
