// Stand-in for Forge's net.minecraftforge.server.permission.PermissionAPI.
package net.minecraftforge.server.permission;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.exceptions.UnregisteredPermissionException;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

/** The default permission handler: answers a registered node through its default resolver. */
public final class PermissionAPI {
    private static final Map<String, PermissionNode<?>> REGISTERED = new LinkedHashMap<>();

    private PermissionAPI() {
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (REGISTERED.get(node.getNodeName()) != node) {
            throw new UnregisteredPermissionException(node);
        }
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }

    /** Registers a node (done by PermissionGatherEvent.Nodes.addNodes); a node of the same name is replaced. */
    public static void registerNode(PermissionNode<?> node) {
        REGISTERED.put(node.getNodeName(), node);
    }
}
