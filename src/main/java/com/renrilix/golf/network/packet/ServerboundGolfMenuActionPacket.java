/*
 * Turns a client menu choice into server-side golf work. The client builds the packet from an
 * action and an optional string, and encode and decode carry it as an ordinal, a presence flag and
 * a length-capped string. On the server, handle checks the string and sometimes the player's
 * course-edit permission. It then either gives an item straight into the inventory or builds a
 * golf or give command line. That line runs under the player's own command source, so each
 * command's own permission rules still apply.
 */
package com.renrilix.golf.network.packet;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.permission.GolfPermissions;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.registry.ModItems;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server to execute menu actions.
 * Most of these map to /golf commands that the player can execute.
 */
public class ServerboundGolfMenuActionPacket {
    
    /**
     * The wire format sends ordinal(), so client and server must share this exact constant order;
     * inserting or reordering constants changes which action an old ordinal decodes to.
     */
    public enum Action {
        STARTCOURSE,        // /golf startcourse <courseId>
        STARTCOURSE_NOW,    // /golf startcourse_now <courseId>
        RESUME,             // /golf resume
        LEAVE,              // /golf leave
        RESETROUND,         // /golf resetround
        CLUBS,              // /golf clubs
        GIVE_SCOREBOARD,    // Gives scoreboard projector
        GIVE_EDITOR_WAND,   // Gives editor wand
        GIVE_EDIT_WAND,     // Gives course edit wand (ModItems.EDITOR_WAND)
        GIVE_CUPHOLE,       // Gives the "Cuphole" block item (ModItems.CUP_BLOCK_ITEM)
        REMOVE_COURSE,      // Removes selected course
        START_HOLE          // Starts a specific hole (courseId|holeNumberString)
    }
    
    private final Action action;
    /**
     * Holds a plain course id for most course actions, but for START_HOLE it carries a combined
     * "courseId|hole" payload, so its meaning depends on action.
     */
    @Nullable
    private final String courseId;
    
    /**
     * Creates a new golf menu action packet.
     * 
     * @param action The action to execute
     * @param courseId The course ID or payload (required for course actions, null otherwise)
     */
    public ServerboundGolfMenuActionPacket(Action action, @Nullable String courseId) {
        this.action = action;
        this.courseId = courseId;
    }
    
    /**
     * Encodes this packet into a buffer.
     */
    public static void encode(ServerboundGolfMenuActionPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.action.ordinal());
        // A presence flag goes before the string so decode can rebuild a null courseId instead of
        // an empty one.
        buf.writeBoolean(msg.courseId != null);
        if (msg.courseId != null) {
            buf.m_130072_(msg.courseId, 64);
        }
    }
    
    /**
     * Decodes this packet from a buffer.
     */
    public static ServerboundGolfMenuActionPacket decode(FriendlyByteBuf buf) {
        // The ordinal comes straight from the client, so it is range-checked before indexing
        // values(); for example 12 or -1 throws DecoderException instead of
        // ArrayIndexOutOfBoundsException.
        int ordinal = buf.readInt();
        Action[] actions = Action.values();
        if (ordinal < 0 || ordinal >= actions.length) {
            throw new io.netty.handler.codec.DecoderException("Invalid golf menu action: " + ordinal);
        }
        Action action = actions[ordinal];
        boolean hasCourseId = buf.readBoolean();
        // Reads with the same 64 limit encode writes with, so both sides agree on the string's
        // bound.
        String courseId = hasCourseId ? buf.m_130136_(64) : null;
        return new ServerboundGolfMenuActionPacket(action, courseId);
    }
    
    /**
     * Handles this packet on the server side.
     * Executes the corresponding command, or gives the item directly.
     */
    public static void handle(ServerboundGolfMenuActionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Everything in this lambda touches players, inventories and commands, so it runs as
        // queued work rather than on the network thread that delivered the packet.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A packet with no sender has no player to act for, so it is dropped without any
            // reply.
            if (player == null) {
                return;
            }
            
            // Map action to command and execute
            String command;
            switch (msg.action) {
                case STARTCOURSE:
                    if (msg.courseId == null) {
                        RenrilixGolf.LOGGER.warn("STARTCOURSE action missing courseId");
                        return;
                    }
                    // The id is joined into a command line with a space, so whitespace would split
                    // it into extra arguments; for example "a b" is rejected while "a" passes.
                    if (!isSingleArgument(msg.courseId)) {
                        RenrilixGolf.LOGGER.warn("STARTCOURSE action invalid courseId: {}", msg.courseId);
                        return;
                    }
                    command = "golf startcourse " + msg.courseId;
                    break;
                case STARTCOURSE_NOW:
                    if (msg.courseId == null) {
                        RenrilixGolf.LOGGER.warn("STARTCOURSE_NOW action missing courseId");
                        return;
                    }
                    if (!isSingleArgument(msg.courseId)) {
                        RenrilixGolf.LOGGER.warn("STARTCOURSE_NOW action invalid courseId: {}", msg.courseId);
                        return;
                    }
                    command = "golf startcourse_now " + msg.courseId;
                    break;
                case RESUME:
                    command = "golf resume";
                    break;
                case LEAVE:
                    command = "golf leave";
                    break;
                case RESETROUND:
                    command = "golf resetround";
                    break;
                case CLUBS:
                    command = "golf clubs";
                    break;
                case GIVE_SCOREBOARD:
                    // Goes through the give command rather than a direct inventory add, so the
                    // player's command source must be allowed to run give.
                    command = "give @s pastlandsgolf:golf_scoreboard_projector";
                    break;
                case GIVE_EDITOR_WAND:
                    command = "give @s pastlandsgolf:editor_wand";
                    break;
                case GIVE_EDIT_WAND:
                    // Direct inventory add; gate with editor permission
                    if (!GolfPermissions.canCourseEdit(player.m_20203_())) {
                        player.m_240418_(Component.m_237113_("You don't have permission to use this."), false);
                        return;
                    }
                    // Preserve inventory, drop if full
                    ItemStack wandStack = new ItemStack(ModItems.EDITOR_WAND.get());
                    // If the add reports false, the same stack is dropped by the player and a chat
                    // message explains where it went.
                    boolean added = player.m_150109_().m_36054_(wandStack);
                    if (!added) {
                        player.m_36176_(wandStack, false);
                        player.m_240418_(Component.m_237113_("Inventory full—item dropped at your feet."), false);
                    } else {
                        player.m_240418_(Component.m_237113_("Given: Edit Wand"), false);
                    }
                    // Returning here skips the shared command execution at the end, which would
                    // otherwise fail because command is unset.
                    return; // Don't run a command for this action
                case GIVE_CUPHOLE:
                    // Gate with editor permission
                    if (!GolfPermissions.canCourseEdit(player.m_20203_())) {
                        player.m_240418_(Component.m_237113_("You don't have permission to use this."), false);
                        return;
                    }
                    ItemStack cupStack = new ItemStack(ModItems.CUP_BLOCK_ITEM.get());
                    boolean cupAdded = player.m_150109_().m_36054_(cupStack);
                    if (!cupAdded) {
                        player.m_36176_(cupStack, false);
                        player.m_240418_(Component.m_237113_("Inventory full—item dropped at your feet."), false);
                    } else {
                        player.m_240418_(Component.m_237113_("Given: Cuphole"), false);
                    }
                    return; // don't run a command for this action
                case REMOVE_COURSE:
                    // Checks run cheapest first: a missing or blank id, then whitespace, then
                    // permission, and only then the server-wide scan.
                    if (msg.courseId == null || msg.courseId.isBlank()) {
                        player.m_240418_(Component.m_237113_("No course selected."), false);
                        return;
                    }
                    if (!isSingleArgument(msg.courseId)) {
                        player.m_240418_(Component.m_237113_("Invalid course ID."), false);
                        return;
                    }
                    // Gate with editor permission
                    if (!GolfPermissions.canCourseEdit(player.m_20203_())) {
                        player.m_240418_(Component.m_237113_("You don't have permission to use this."), false);
                        return;
                    }
                    // Server-authoritative safety check
                    MinecraftServer server = player.m_20194_();
                    if (server == null) {
                        player.m_240418_(Component.m_237113_("Server not available."), false);
                        return;
                    }
                    // Both the overworld and the manager are fetched only as availability checks;
                    // each missing one ends the action with its own chat message.
                    ServerLevel overworld = server.m_129880_(Level.f_46428_);
                    if (overworld == null) {
                        player.m_240418_(Component.m_237113_("Overworld not available."), false);
                        return;
                    }
                    GolfCourseManager manager = GolfCourseManager.getForOverworld(server);
                    if (manager == null) {
                        player.m_240418_(Component.m_237113_("Failed to access course data."), false);
                        return;
                    }
                    // Check if any active rounds are using this course
                    // across all online players' golf data
                    boolean[] hasActivePlayers = {false};
                    for (ServerLevel level : server.m_129785_()) {
                        for (ServerPlayer onlinePlayer : level.m_6907_()) {
                            onlinePlayer.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                                // A player counts only if they are in an active round and their
                                // active course id equals this one exactly, so a player on a
                                // different course does not block removal.
                                if (data.isInActiveRound() && msg.courseId.equals(data.getActiveCourseId())) {
                                    // Found an active player on this course
                                    hasActivePlayers[0] = true;
                                }
                            });
                            if (hasActivePlayers[0]) break;
                        }
                        if (hasActivePlayers[0]) break;
                    }
                    
                    if (hasActivePlayers[0]) {
                        player.m_240418_(Component.m_237113_("Cannot remove course while players are actively playing it."), false);
                        return;
                    }
                    // Proceed with removal
                    command = "golf removecourse " + msg.courseId;
                    break;
                case START_HOLE:
                    if (msg.courseId == null) {
                        RenrilixGolf.LOGGER.warn("START_HOLE action missing courseId");
                        return;
                    }
                    // Gate with editor permission
                    if (!GolfPermissions.canCourseEdit(player.m_20203_())) {
                        player.m_240418_(Component.m_237113_("You don't have permission to use this."), false);
                        return;
                    }
                    // Expect payload format: courseId|holeNumberString
                    String payload = msg.courseId; // Packet stores payload in courseId for START_HOLE
                    // The split uses an escaped pipe because split takes a regex. For example,
                    // "forest|3" gives two parts, "forest|3|x" gives three and is rejected, and
                    // "forest|" loses its trailing empty part, leaving one, and is rejected.
                    String[] parts = payload.split("\\|");
                    if (parts.length != 2) {
                        RenrilixGolf.LOGGER.warn("START_HOLE action invalid payload format: {}", payload);
                        return;
                    }
                    String courseId = parts[0];
                    String holeStr = parts[1];
                    if (!isSingleArgument(courseId)) {
                        RenrilixGolf.LOGGER.warn("START_HOLE action invalid courseId: {}", courseId);
                        return;
                    }
                    try {
                        // parseInt accepts a sign, so "+3" becomes 3. The command is rebuilt from
                        // holeNum rather than holeStr, so it always carries the plain number;
                        // "forest|3" yields "golf admin_starthole forest 3".
                        int holeNum = Integer.parseInt(holeStr);
                        // Hole numbers start at 1, so "0" or "-2" is logged and dropped.
                        if (holeNum < 1) {
                            RenrilixGolf.LOGGER.warn("START_HOLE action invalid hole number: {}", holeNum);
                            return;
                        }
                        command = "golf admin_starthole " + courseId + " " + holeNum;
                    } catch (NumberFormatException e) {
                        RenrilixGolf.LOGGER.warn("START_HOLE action invalid hole number format: {}", holeStr);
                        return;
                    }
                    break;
                // Every constant has its own case, so this branch is reached only by a constant
                // added without one.
                default:
                    RenrilixGolf.LOGGER.warn("Unknown action: {}", msg.action);
                    return;
            }
            
            // Execute the command server-side with the player's own permissions
            player.m_20194_().m_129892_().m_230957_(
                player.m_20203_(),
                command
            );
        });
        
        // Marks the packet handled at once, while the queued work itself runs later.
        ctx.setPacketHandled(true);
    }

    /**
     * Returns true if the value forms a single command argument (contains no whitespace).
     */
    private static boolean isSingleArgument(String value) {
        // Any whitespace character counts, including tabs and newlines, not only spaces; an empty
        // string has no characters and so passes.
        return value.chars().noneMatch(Character::isWhitespace);
    }
}
