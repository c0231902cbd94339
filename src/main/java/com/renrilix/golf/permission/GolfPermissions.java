package com.renrilix.golf.permission;

import com.renrilix.golf.RenrilixGolf;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

/**
 * Permission helper for RenrilixGolf
 * Implements the permission nodes and resolution logic
 */
public class GolfPermissions {
    // Permission nodes using the Forge PermissionAPI
    public static final PermissionNode<Boolean> ADMIN = new PermissionNode<>(
        "pastlandsgolf", "admin", PermissionTypes.BOOLEAN,
        (player, playerUUID, context) -> player != null && player.m_20310_(2)
    );
    
    /**
     * Every node's default is the m_20310_(2) check on the player, and false when no player is
     * given. A permission handler may override these defaults.
     */
    public static final PermissionNode<Boolean> COURSE_EDIT = new PermissionNode<>(
        "pastlandsgolf", "course.edit", PermissionTypes.BOOLEAN,
        (player, playerUUID, context) -> player != null && player.m_20310_(2)
    );
    
    public static final PermissionNode<Boolean> MARKERS_CLEAR = new PermissionNode<>(
        "pastlandsgolf", "markers.clear", PermissionTypes.BOOLEAN,
        (player, playerUUID, context) -> player != null && player.m_20310_(2)
    );
    
    public static final PermissionNode<Boolean> SCOREBOARD_MANAGE = new PermissionNode<>(
        "pastlandsgolf", "scoreboard.manage", PermissionTypes.BOOLEAN,
        (player, playerUUID, context) -> player != null && player.m_20310_(2)
    );
    
    /**
     * Event handler for registering permission nodes
     */
    @SubscribeEvent
    public static void onPermissionGatherNodes(PermissionGatherEvent.Nodes event) {
        // These four nodes are the ones the checks below query through PermissionAPI.
        event.addNodes(
            ADMIN,
            COURSE_EDIT,
            MARKERS_CLEAR,
            SCOREBOARD_MANAGE
        );
        RenrilixGolf.LOGGER.info("Golf permission nodes registered via PermissionGatherEvent");
    }
    
    /**
     * Register all permission nodes (called during mod initialization)
     */
    public static void register() {
        // Permission nodes are registered via PermissionGatherEvent, so this does nothing
    }
    
    /**
     * Check if a command source has a specific permission
     * Falls back to OP level if permission system is not available
     */
    public static boolean has(CommandSourceStack source, PermissionNode<Boolean> node, int fallbackOpLevel) {
        // Sources without an entity (such as the console) always have permission
        if (source.m_81373_() == null) {
            // Any source without an entity, the console included, passes every check here.
            return true;
        }
        
        if (source.m_81373_() instanceof ServerPlayer player) {
            try {
                // Try to use the modern permission system first
                Boolean hasPermission = PermissionAPI.getPermission(player, node);
                // Only an explicit TRUE or FALSE from the API decides. A null result or a thrown
                // exception falls back to source.m_6761_(fallbackOpLevel).
                if (hasPermission == Boolean.TRUE) {
                    return true;
                } else if (hasPermission == Boolean.FALSE) {
                    return false;
                }
                // If permission is null (not set), fall through to OP check
            } catch (Exception e) {
                // If permission system is not available, fall back to OP level
                RenrilixGolf.LOGGER.debug("Permission system not available, falling back to OP check: {}", e.getMessage());
            }
            
            // Fallback to OP level
            return source.m_6761_(fallbackOpLevel);
        }
        
        // Non-player entities are always denied, whatever fallbackOpLevel is.
        return false;
    }
    
    /**
     * Check if a player has admin permission
     */
    public static boolean hasAdmin(ServerPlayer player) {
        // Unlike has(), a null result or an exception falls back to the fixed m_20310_(2) check
        // rather than a level chosen by the caller.
        try {
            Boolean hasPermission = PermissionAPI.getPermission(player, ADMIN);
            return hasPermission != null ? hasPermission : player.m_20310_(2);
        } catch (Exception e) {
            return player.m_20310_(2);
        }
    }
    
    /**
     * Check if a player can edit courses
     */
    public static boolean hasCourseEdit(ServerPlayer player) {
        // Admin always has permission
        if (hasAdmin(player)) {
            // Admin is checked first, so an explicit FALSE on COURSE_EDIT does not restrict an
            // admin.
            return true;
        }
        
        try {
            Boolean hasPermission = PermissionAPI.getPermission(player, COURSE_EDIT);
            return hasPermission != null ? hasPermission : player.m_20310_(2);
        } catch (Exception e) {
            return player.m_20310_(2);
        }
    }
    
    /**
     * Check if a player can clear markers
     */
    public static boolean hasMarkersClear(ServerPlayer player) {
        // Admin always has permission
        if (hasAdmin(player)) {
            // As above: admin overrides an explicit FALSE on MARKERS_CLEAR.
            return true;
        }
        
        try {
            Boolean hasPermission = PermissionAPI.getPermission(player, MARKERS_CLEAR);
            return hasPermission != null ? hasPermission : player.m_20310_(2);
        } catch (Exception e) {
            return player.m_20310_(2);
        }
    }
    
    /**
     * Check if a player can manage scoreboards
     */
    public static boolean hasScoreboardManage(ServerPlayer player) {
        // Admin always has permission
        if (hasAdmin(player)) {
            // As above: admin overrides an explicit FALSE on SCOREBOARD_MANAGE.
            return true;
        }
        
        try {
            Boolean hasPermission = PermissionAPI.getPermission(player, SCOREBOARD_MANAGE);
            return hasPermission != null ? hasPermission : player.m_20310_(2);
        } catch (Exception e) {
            return player.m_20310_(2);
        }
    }
    
    /**
     * Convenience methods for command checks
     */
    public static boolean canAdmin(CommandSourceStack source) {
        // Every command check passes level 2 as the fallback, the same level the node defaults
        // use.
        return has(source, ADMIN, 2);
    }
    
    public static boolean canCourseEdit(CommandSourceStack source) {
        // Checked first so that admin overrides a FALSE on the narrower node. A console source
        // already passes at this point.
        if (canAdmin(source)) return true; // Admin always has all permissions
        return has(source, COURSE_EDIT, 2);
    }
    
    public static boolean canMarkersClear(CommandSourceStack source) {
        if (canAdmin(source)) return true; // Admin always has all permissions
        return has(source, MARKERS_CLEAR, 2);
    }
    
    public static boolean canScoreboardManage(CommandSourceStack source) {
        if (canAdmin(source)) return true; // Admin always has all permissions
        return has(source, SCOREBOARD_MANAGE, 2);
    }
}
