/*
 * Registers the /golf command tree with Brigadier and implements each subcommand as a static
 * handler. Each handler reads its arguments from the CommandContext and usually requires the
 * source to be a server player. It then works on course, session and scoreboard data fetched from
 * the player's level, or on the player's golf capability. The course-editing, marker-clearing and
 * scoreboard-management branches are gated by GolfPermissions predicates at registration, so their
 * handlers only run for sources that pass. Handlers that end a round funnel into
 * cleanupPlayerRound, and scoreboard clears are followed by a GolfScoreboardSyncPacket broadcast
 * for each affected course.
 */
package com.renrilix.golf.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.block.entity.GolfScoreboardBlockEntity;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfHole;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.entity.GolfMarkerEntity;
import com.renrilix.golf.game.GolfMarkerHelper;
import com.renrilix.golf.item.EditorWandItem;
import com.renrilix.golf.menu.GolfMenuContainer;
import com.renrilix.golf.network.GolfHudSync;
import com.renrilix.golf.network.GolfScoreboardSyncPacket;
import com.renrilix.golf.permission.GolfPermissions;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.util.GolfClubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;

/**
 * Holds no state, since every member is static. Each handler fetches what it needs per call from
 * the source's level, so handlers do not depend on the order they are run in.
 */
public class GolfCommands {
    /**
     * Called with the server's dispatcher. The environment selection argument is never read, so
     * the same tree is registered whatever its value. Each branch's requires predicate is tested
     * against the command source, and a branch whose predicate fails can neither be run nor
     * suggested for that source.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection env) {
        // One root literal holds every subcommand, and several branches share a handler with
        // different fixed arguments. The 'holes' variants all call listHoles, passing null when no
        // course is typed so that every hole is listed. 'starthole' passes a null course, so the
        // hole is found by id alone, while the gated 'admin_starthole' passes the typed course id.
        // The greedy 'name' argument of sethole must stay last because it takes the rest of the
        // line, spaces included. 'par' is bounded to 1 through 10 by its argument type.
        dispatcher.register(
            Commands.m_82127_("golf")
                // Basic utilities
                .then(Commands.m_82127_("ping").executes(GolfCommands::ping))
                .then(Commands.m_82127_("menu").executes(GolfCommands::openMenu))

                // /golf sethole <courseId> <id> <par> <name...>
                .then(Commands.m_82127_("sethole")
                    .requires(source -> GolfPermissions.canCourseEdit(source))
                    .then(Commands.m_82129_("courseId", StringArgumentType.string())
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                            .then(Commands.m_82129_("par", IntegerArgumentType.integer(1, 10))
                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                    .executes(GolfCommands::setHole))))))

                // /golf starthole <id>
                .then(Commands.m_82127_("starthole")
                    .then(Commands.m_82129_("id", IntegerArgumentType.integer()).executes(ctx -> startHole(ctx, null))))

                // /golf admin_starthole <courseId> <id> (the menu's Start Hole button)
                .then(Commands.m_82127_("admin_starthole")
                    .requires(source -> GolfPermissions.canCourseEdit(source))
                    .then(Commands.m_82129_("courseId", StringArgumentType.string())
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                            .executes(ctx -> startHole(ctx, StringArgumentType.getString(ctx, "courseId"))))))

                // /golf startcourse <courseId>
                .then(Commands.m_82127_("startcourse")
                    .then(Commands.m_82129_("courseId", StringArgumentType.string()).executes(GolfCommands::startCourse)))

                // /golf startcourse_now <courseId>
                .then(Commands.m_82127_("startcourse_now")
                    .then(Commands.m_82129_("courseId", StringArgumentType.string()).executes(GolfCommands::startCourseNow)))

                // /golf removehole <courseId> <id>
                .then(Commands.m_82127_("removehole")
                    .requires(source -> GolfPermissions.canCourseEdit(source))
                    .then(Commands.m_82129_("courseId", StringArgumentType.string())
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer()).executes(GolfCommands::removeHole))))

                // /golf removecourse <courseId>
                .then(Commands.m_82127_("removecourse")
                    .requires(source -> GolfPermissions.canCourseEdit(source))
                    .then(Commands.m_82129_("courseId", StringArgumentType.string()).executes(GolfCommands::removeCourse)))

                // /golf resetcourses (removes ALL courses, holes, and scores)
                .then(Commands.m_82127_("resetcourses")
                    .requires(source -> GolfPermissions.canCourseEdit(source))
                    .executes(GolfCommands::resetCourses))

                // /golf clearmarkers (removes ALL golf markers - admin tool)
                .then(Commands.m_82127_("clearmarkers")
                    .requires(source -> GolfPermissions.canMarkersClear(source))
                    .executes(GolfCommands::clearMarkers))

                // /golf resetround (resets player strokes/scores as if a new game)
                .then(Commands.m_82127_("resetround").executes(GolfCommands::resetRound))

                .then(Commands.m_82127_("resume").executes(GolfCommands::resumeRound))

                .then(Commands.m_82127_("leave").executes(GolfCommands::leaveRound))

                // /golf holes [courseId] or /golf holes list
                .then(Commands.m_82127_("holes")
                    .executes(ctx -> listHoles(ctx, null))
                    .then(Commands.m_82127_("list")
                        .executes(ctx -> listHoles(ctx, null))
                        .then(Commands.m_82129_("courseId", StringArgumentType.string())
                            .executes(ctx -> listHoles(ctx, StringArgumentType.getString(ctx, "courseId")))))
                    .then(Commands.m_82129_("courseId", StringArgumentType.string())
                        .executes(ctx -> listHoles(ctx, StringArgumentType.getString(ctx, "courseId")))))

                // /golf courses
                .then(Commands.m_82127_("courses")
                    .executes(GolfCommands::listCourses)
                    .then(Commands.m_82127_("list")
                        .executes(GolfCommands::listCourses)))

                // /golf scoreboard (set look-at course) or /golf scoreboard list <courseId>
                .then(Commands.m_82127_("scoreboard")
                    .then(Commands.m_82127_("setcourse")
                        .requires(source -> GolfPermissions.canScoreboardManage(source))
                        .then(Commands.m_82129_("courseId", StringArgumentType.string())
                            .executes(GolfCommands::setScoreboardCourse)))
                    .then(Commands.m_82127_("list")
                        .executes(ctx -> listScoreboard(ctx, null))
                        .then(Commands.m_82129_("courseId", StringArgumentType.string())
                            .executes(ctx -> listScoreboard(ctx, StringArgumentType.getString(ctx, "courseId")))))
                    .then(Commands.m_82127_("clear")
                        .requires(source -> GolfPermissions.canScoreboardManage(source))
                        .then(Commands.m_82129_("courseId", StringArgumentType.string())
                            .executes(ctx -> clearScoreboard(ctx, StringArgumentType.getString(ctx, "courseId")))))
                    .then(Commands.m_82127_("clearall")
                        .requires(source -> GolfPermissions.canScoreboardManage(source))
                        .executes(ctx -> clearScoreboard(ctx, null))))

                // /golf clubs - give full club set if missing
                .then(Commands.m_82127_("clubs")
                    .executes(ctx -> handleGiveClubs(ctx)))

                // /golf club <type> - give a single club
                .then(Commands.m_82127_("club")
                    .then(Commands.m_82129_("type", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            // These suggestions are only hints. handleGiveSingleClub also accepts
                            // 'mid-iron', 'midiron' and any letter case, so a new club type must
                            // be added both here and in that method's switch.
                            builder.suggest("driver");
                            builder.suggest("wedge");
                            builder.suggest("mid_iron");
                            builder.suggest("putter");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> handleGiveSingleClub(ctx))))

                // /golf permtest <node> - diagnostic command to test specific permission nodes
                .then(Commands.m_82127_("permtest")
                    .then(Commands.m_82129_("node", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            // These four strings must match the case labels in testPermission
                            // exactly, because that switch compares case-sensitively and refuses
                            // any other text.
                            builder.suggest("admin");
                            builder.suggest("course.edit");
                            builder.suggest("markers.clear");
                            builder.suggest("scoreboard.manage");
                            return builder.buildFuture();
                        })
                        .executes(GolfCommands::testPermission)))
        );
    }

    private static int ping(CommandContext<CommandSourceStack> context) {
        // Answers any source, player or not, with a fixed reply. This reply and the list outputs
        // pass false as the second argument, while the state-changing handlers pass true.
        context.getSource().m_288197_(() -> Component.m_237113_("RenrilixGolf is loaded."), false);
        return 1;
    }

    /**
     * Opens the golf menu for a player source. A fresh MenuProvider is built per call: its title
     * method returns a fixed label, and its factory builds a GolfMenuContainer from the window id
     * and the player's inventory.
     */
    private static int openMenu(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) {
            MenuProvider provider = new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237113_("Golf Menu");
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return new GolfMenuContainer(id, inv);
                }
            };
            // The extra-data writer is empty, so nothing beyond what NetworkHooks itself sends is
            // written for the client side of the menu.
            NetworkHooks.openScreen(player, provider, buf -> {});
            return 1;
        }
        // Sources that are not a ServerPlayer, such as the console, fall through to this refusal
        // and get 0.
        ctx.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
        return 0;
    }

    // --- Implementations ---

    private static int setHole(CommandContext<CommandSourceStack> context) {
        // Saves a hole from the tee and cup the player marked with the editor wand, so the wand
        // must be used before this command. The source has to be a player because the editing
        // state is looked up per player.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        ServerLevel level = player.m_284548_();

        // These argument names must match the ones declared in register. par is already limited to
        // 1 through 10 there, but id accepts any integer, negative ones included.
        String courseId = StringArgumentType.getString(context, "courseId");
        int id = IntegerArgumentType.getInteger(context, "id");
        int par = IntegerArgumentType.getInteger(context, "par");
        String name = StringArgumentType.getString(context, "name");

        // Get tee and cup from wand editing state
        var stateOpt = EditorWandItem.getEditingState(player);
        // An absent state and a state with only one of the two positions set get the same refusal,
        // so a half-finished wand session never produces a hole.
        if (stateOpt.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_("You must set tee and cup with the editor wand first."));
            return 0;
        }
        EditorWandItem.EditingState state = stateOpt.get();

        if (state.teePos == null || state.cupPos == null) {
            context.getSource().m_81352_(Component.m_237113_("You must set tee and cup with the editor wand first."));
            return 0;
        }

        GolfCourseManager manager = GolfCourseManager.get(level);
        
        // Enforce 18-hole maximum
        int countForCourse = manager.getHolesForCourse(courseId).size();
        // The 18-hole cap only applies to ids the course does not have yet, so an existing hole
        // can be overwritten even on a full course. Example: with 18 holes saved, id 5 (already
        // present) passes this check, while id 19 is refused.
        if (!manager.hasHole(courseId, id) && countForCourse >= 18) {
            context.getSource().m_81352_(Component.m_237113_("Course '" + courseId + "' already has 18 holes (max)."));
            return 0;
        }

        GolfHole hole = new GolfHole(courseId, id, name, par, state.teePos, state.cupPos);
        manager.setHole(hole);

        // The wand state is cleared only after a successful save. A refused command, for missing
        // positions or the cap, keeps the marked positions for a retry.
        EditorWandItem.clearEditingState(player);

        context.getSource().m_288197_(
                () -> Component.m_237113_("Saved hole " + id + " for course '" + courseId + "' (par " + par + ") name '" + name + "'"),
                true);
        return 1;
    }

    /**
     * Shared by 'starthole' and 'admin_starthole'. With a null course argument the hole is found
     * through the manager's id-only lookup; otherwise it is found by course and id. The method
     * then writes the player's active course, hole and stroke count, places the marker at the tee,
     * stores the tee as the last safe ball position, and syncs the HUD, logging each stage.
     */
    private static int startHole(CommandContext<CommandSourceStack> context, @Nullable String courseIdArg) {
        RenrilixGolf.LOGGER.info("[startHole] Command invoked");
        
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        ServerLevel level = player.m_284548_();
        int id = IntegerArgumentType.getInteger(context, "id");
        RenrilixGolf.LOGGER.info("[startHole] Player: {}, Hole ID: {}", player.m_36316_().getName(), id);

        // Find the hole by id (no course given)
        RenrilixGolf.LOGGER.info("[startHole] Fetching hole from manager...");
        GolfCourseManager manager = GolfCourseManager.get(level);
        GolfHole hole = courseIdArg != null ? manager.getHole(courseIdArg, id) : manager.getHole(id);
        
        // A missing hole is reported before the capability is touched, so a bad id leaves the
        // player's data unchanged.
        if (hole == null) {
            RenrilixGolf.LOGGER.warn("[startHole] Hole {} not found", id);
            context.getSource().m_81352_(Component.m_237113_("Hole " + id + " not found."));
            return 0;
        }

        // The course id comes from the found hole rather than from the argument, so the id-only
        // lookup still records which course the player is on.
        String courseId = hole.getCourseId();
        RenrilixGolf.LOGGER.info("[startHole] Hole found: id={}, name='{}', teePos={}, cupPos={}", 
            hole.getId(), hole.getName(), hole.getTeePos(), hole.getCupPos());

        RenrilixGolf.LOGGER.info("[startHole] Getting player capability...");
        // orElse(null) turns an absent capability into null, which is refused just below.
        PlayerGolfData data = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
        if (data == null) {
            RenrilixGolf.LOGGER.error("[startHole] PlayerGolfData capability is null!");
            context.getSource().m_81352_(Component.m_237113_("Failed to access player golf data."));
            return 0;
        }
        RenrilixGolf.LOGGER.info("[startHole] PlayerGolfData obtained");
        
        // If starting fresh (no active round), reset accumulated stats
        if (data.getActiveHoleId() < 0 && data.getHolesCompleted() > 0) {
            RenrilixGolf.LOGGER.info("[startHole] Starting new round - resetting course progress");
            data.resetCourseProgress();
            data.setStrokesThisHole(0);
        }

        // Strokes are zeroed on every start, whichever branch ran above.
        data.setActiveCourseId(courseId);
        data.setActiveHoleId(id);
        data.setStrokesThisHole(0);
        RenrilixGolf.LOGGER.info("[startHole] Set activeHoleId={}, strokesThisHole=0", id);

        // Place marker at the tee
        BlockPos teePos = hole.getTeePos();
        // This check runs after the active course, hole and strokes have been written, so on this
        // refusal those values stay set.
        if (teePos == null) {
            RenrilixGolf.LOGGER.error("[startHole] Hole teePos is null!");
            context.getSource().m_81352_(Component.m_237113_("Hole has invalid tee position."));
            return 0;
        }
        RenrilixGolf.LOGGER.info("[startHole] Spawning marker at tee position: {}", teePos);
        GolfMarkerHelper.setMarker(player, teePos, data);
        // The tee is stored after the marker is placed, so the player's saved safe position starts
        // at the tee block of the new hole.
        data.setLastSafeBallPos(level, teePos);
        RenrilixGolf.LOGGER.info("[startHole] Marker spawned");
        
        // Sync HUD immediately
        RenrilixGolf.LOGGER.info("[startHole] Syncing HUD...");
        // The HUD is synced after all data changes, so the client gets the new hole and zeroed
        // strokes in one update.
        GolfHudSync.syncTo(player);
        RenrilixGolf.LOGGER.info("[startHole] HUD synced");

        context.getSource().m_288197_(
                () -> Component.m_237113_("Starting hole " + id + " '" + hole.getName() + "' (par " + hole.getPar() + "). Head to the tee!"),
                true);

        RenrilixGolf.LOGGER.info("[startHole] Command completed successfully");
        return 1;
    }

    /**
     * Removes one hole from a course, then ends the round of every player whose active course and
     * hole match that exact pair.
     */
    private static int removeHole(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        String courseId = StringArgumentType.getString(context, "courseId");
        int holeId = IntegerArgumentType.getInteger(context, "id");

        GolfCourseManager manager = GolfCourseManager.get(level);
        
        // Check if hole exists
        var hole = manager.getHole(courseId, holeId);
        // Looking the hole up first gives a specific error for an unknown id.
        if (hole == null) {
            context.getSource().m_81352_(
                Component.m_237113_("No hole with id " + holeId + " exists in course '" + courseId + "'."));
            return 0;
        }

        // The name is read before removal so the reply can still show it.
        String holeName = hole.getName();
        
        // Remove the hole
        manager.removeHole(courseId, holeId);
        
        // Find and reset any players currently on this hole to avoid stale state
        cleanupPlayersWithHole(level, courseId, holeId);

        context.getSource().m_288197_(
            () -> Component.m_237113_("Removed hole " + holeId + " '" + holeName + "' from course '" + courseId + "'."),
            true
        );
        return 1;
    }

    /**
     * Deletes every hole of a course, its scoreboard entries, and the rounds of players on it.
     */
    private static int removeCourse(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        String courseId = StringArgumentType.getString(context, "courseId");
        ServerLevel level = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(level);

        int removed = manager.removeCourse(courseId);
        
        // The manager's return value decides success. A value of 0 means no holes existed under
        // that id, and nothing else is touched.
        if (removed == 0) {
            context.getSource().m_81352_(Component.m_237113_("No such course '" + courseId + "'."));
            return 0;
        }

        // Remove scoreboard data for this course
        GolfScoreboardData scoreboard = GolfScoreboardData.get(level);
        scoreboard.clearCourse(courseId);
        // The broadcast follows the clear so that clients receive the course in its emptied state.
        GolfScoreboardSyncPacket.broadcastCourse(level, courseId, scoreboard);
        
        // Find and reset any players currently on this course to avoid stale state
        cleanupPlayersForCourse(level, courseId);

        context.getSource().m_288197_(
            () -> Component.m_237113_("Removed course '" + courseId + "' (" + removed + " holes removed)."),
            true
        );
        return 1;
    }

    /**
     * Wipes every hole and every scoreboard course, then ends every round in the level that has a
     * hole set.
     */
    private static int resetCourses(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        // The hole count is read before removeAllHoles runs, so the reply reports how many holes
        // existed at the moment of the reset.
        GolfCourseManager manager = GolfCourseManager.get(level);

        // Count everything before clearing
        int count = manager.getAllHoles().size();

        // Remove ALL holes from all courses
        manager.removeAllHoles();

        // Clear ALL scoreboard data
        GolfScoreboardData scoreboard = GolfScoreboardData.get(level);
        // The course ids are copied into a new set before clearAll, so the loop below still has
        // every previously known id to broadcast. Each broadcast then carries the emptied course.
        var courseIds = new HashSet<>(scoreboard.getCourseIds());
        scoreboard.clearAll();
        
        // Broadcast scoreboard updates to all clients
        for (String courseId : courseIds) {
            GolfScoreboardSyncPacket.broadcastCourse(level, courseId, scoreboard);
        }

        // Find and reset ALL players on holes to avoid stale state
        cleanupAllPlayers(level);

        context.getSource().m_288197_(
            () -> Component.m_237113_("All courses removed. Course reset. (" + count + " holes removed)"),
            true
        );
        return 1;
    }

    /**
     * Helper to clean up all players who are currently on a specific hole.
     * Removes their markers and balls, resets their active hole ID.
     */
    private static void cleanupPlayersWithHole(ServerLevel level, String courseId, int holeId) {
        for (ServerPlayer p : level.m_6907_()) {
            p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                // A player matches only when both the course id and the hole id match. Players on
                // the same hole number in another course are left alone.
                if (data.getActiveCourseId().equals(courseId) && data.getActiveHoleId() == holeId) {
                    cleanupPlayerRound(level, p, data);
                }
            });
        }
    }
    
    /**
     * Helper to clean up all players who are currently on a specific course.
     * Removes their markers and balls, resets their active hole ID.
     */
    private static void cleanupPlayersForCourse(ServerLevel level, String courseId) {
        for (ServerPlayer p : level.m_6907_()) {
            p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                // Any hole on the course matches, whatever the player's active hole id is.
                if (courseId.equals(data.getActiveCourseId())) {
                    cleanupPlayerRound(level, p, data);
                }
            });
        }
    }
    
    /**
     * Helper to clean up ALL players with active rounds (used by resetcourses).
     */
    private static void cleanupAllPlayers(ServerLevel level) {
        for (ServerPlayer p : level.m_6907_()) {
            p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                // Unlike the two filters above, this one ignores course ids. It takes every player
                // whose active hole id is 0 or more, that is, anyone with a hole set.
                if (data.getActiveHoleId() >= 0) {
                    cleanupPlayerRound(level, p, data);
                }
            });
        }
    }
    
    /**
     * Core cleanup logic: removes marker and ball, resets hole ID, syncs HUD.
     */
    private static void cleanupPlayerRound(ServerLevel level, ServerPlayer player, PlayerGolfData data) {
        // Remove marker entity
        GolfMarkerHelper.removeMarker(level, data);

        // Remove ball entity if exists
        if (data.getCurrentBallUuid() != null) {
            // The ball is looked up by UUID in this level only. When no entity is found, the UUID
            // is still cleared below, so the player data stops pointing at it.
            var ball = level.m_8791_(data.getCurrentBallUuid());
            if (ball != null) {
                ball.m_146870_();
            }
            // The clear happens inside the null check, so a player with no ball skips both the
            // lookup and the clear.
            data.setCurrentBallUuid(null);
        }

        // Reset active hole ID
        data.setActiveHoleId(-1);
        
        // Sync HUD to clear the display
        GolfHudSync.syncTo(player);
        
        // Only the hole id was reset to -1 above. The active course, strokes and course progress
        // remain, so a caller that wants a full reset, like resetRound, clears those itself before
        // calling here.
        RenrilixGolf.LOGGER.info("[GolfCommands] Cleaned up round for player: {}",
            player.m_36316_().getName());
    }

    /**
     * Removes every GolfMarkerEntity found in a box that covers the world border horizontally and
     * a fixed height span. It then clears marker data for all players in this level, so no player
     * keeps a reference to a removed marker.
     */
    private static int clearMarkers(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        
        // Search the whole area inside the world border
        double size = level.m_6857_().m_61959_();
        // The border size is the full width, so half of it on each side of the centre spans the
        // border. Example: size 1000 centred at (0, 0) searches x and z from -500 to 500. Heights
        // are fixed at -64 to 320 rather than read from the level.
        double centerX = level.m_6857_().m_6347_();
        double centerZ = level.m_6857_().m_6345_();
        AABB searchArea = new AABB(
            centerX - size / 2, -64, centerZ - size / 2,
            centerX + size / 2, 320, centerZ + size / 2
        );
        
        // Find all golf markers in the world and remove them
        List<GolfMarkerEntity> markers = level.m_45976_(GolfMarkerEntity.class, searchArea);
        
        for (GolfMarkerEntity marker : markers) {
            marker.m_146870_();
        }
        
        // The count of entities found is used both in the reply and in the log line.
        int removedCount = markers.size();

        // Also clear all player marker data to prevent stale state
        for (ServerPlayer p : level.m_6907_()) {
            // Marker data is cleared for every player in this level, including players whose
            // marker lay outside the searched box.
            p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(data -> {
                data.clearMarker();
            });
        }

        context.getSource().m_288197_(
            () -> Component.m_237113_("Cleared " + removedCount + " marker entities and reset marker data for all players."),
            true
        );
        
        RenrilixGolf.LOGGER.info("[GolfCommands] Cleared {} marker entities", removedCount);
        return 1;
    }

    /**
     * Zeroes the calling player's round in order: course progress, strokes and active hole first,
     * then the scoreboard row for the course they were on, then marker, ball and HUD through
     * cleanupPlayerRound.
     */
    private static int resetRound(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        PlayerGolfData data = player.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).orElse(null);
        
        if (data == null) {
            context.getSource().m_81352_(Component.m_237113_("Failed to access player golf data."));
            return 0;
        }
        
        // The course id is read before anything is reset so the scoreboard entry can still be
        // found. An empty id skips the scoreboard step.
        String courseId = data.getActiveCourseId();
        
        // Reset player's golf data
        data.resetCourseProgress();
        data.setStrokesThisHole(0);
        data.setActiveHoleId(-1);
        
        // Reset player's scoreboard entry
        if (!courseId.isEmpty()) {
            GolfScoreboardData scoreboard = GolfScoreboardData.get(level);
            // The player's entry is rewritten with 0 and 0 plus the level's current tick, read the
            // same way startCourse does. The course is then broadcast so that scoreboards update.
            scoreboard.updatePlayer(courseId, player, 0, 0, level.m_46467_());
            GolfScoreboardSyncPacket.broadcastCourse(level, courseId, scoreboard);
        }
        
        // Remove marker and ball, sync HUD
        cleanupPlayerRound(level, player, data);

        // The reply comes last, after cleanupPlayerRound has synced the HUD with the zeroed
        // values.
        context.getSource().m_288197_(() -> Component.m_237113_("Round stats reset."), true);
        return 1;
    }

    private static int resumeRound(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        // Both resume and leave hand the player to static GolfCourseManager methods, whose int
        // result becomes the command result.
        return GolfCourseManager.resumeRound(player);
    }

    private static int leaveRound(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        return GolfCourseManager.leaveRound(player);
    }

    /**
     * Prints holes sorted by course and then by id, for one course or for all. Both paths copy the
     * manager's collection into a new ArrayList because the list is sorted in place below. An
     * empty result is not an error and returns 1.
     */
    private static int listHoles(CommandContext<CommandSourceStack> context, @Nullable String courseFilter) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        ServerLevel level = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(level);
        
        List<GolfHole> holes;
        if (courseFilter != null) {
            holes = new ArrayList<>(manager.getHolesForCourse(courseFilter));
            if (holes.isEmpty()) {
                context.getSource().m_288197_(() -> Component.m_237113_("Course '" + courseFilter + "' has no holes."), false);
                return 1;
            }
            context.getSource().m_288197_(() -> Component.m_237113_("Holes for course '" + courseFilter + "':"), false);
        } else {
            holes = new ArrayList<>(manager.getAllHoles());
            if (holes.isEmpty()) {
                context.getSource().m_288197_(() -> Component.m_237113_("No holes have been created."), false);
                return 1;
            }
            context.getSource().m_288197_(() -> Component.m_237113_("All holes:"), false);
        }
        
        // Example: holes [b] 1, [a] 3 and [a] 1 print as [a] 1, [a] 3, [b] 1. Course ids compare
        // as plain strings, so 'Course' sorts before 'course'.
        holes.sort(Comparator.comparing(GolfHole::getCourseId)
            .thenComparingInt(GolfHole::getId));

        for (GolfHole hole : holes) {
            // line is a new variable on each pass of the loop, which lets the reply supplier
            // capture it.
            String line = "[" + hole.getCourseId() + "] Hole " + hole.getId()
                + " · Par " + hole.getPar()
                + " · \"" + hole.getName() + "\"";
            context.getSource().m_288197_(() -> Component.m_237113_(line), false);
        }
        return 1;
    }

    /**
     * Lists each course id in the order the manager's collection yields it, with its hole count
     * fetched per course.
     */
    private static int listCourses(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        GolfCourseManager manager = GolfCourseManager.get(level);
        Collection<String> ids = manager.getAllCourseIds();

        if (ids.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_("No courses defined."), false);
            return 1;
        }

        context.getSource().m_288197_(() -> Component.m_237113_("Courses:"), false);
        for (String id : ids) {
            // Example: a count of 1 prints '(1 hole)', while 0 or 3 print 'holes'.
            int count = manager.getHolesForCourse(id).size();
            context.getSource().m_288197_(
                    () -> Component.m_237113_("- " + id + " (" + count + " hole" + (count == 1 ? "" : "s") + ")"),
                    false
            );
        }
        return 1;
    }

    /**
     * Seats the caller in a course's multiplayer session, creating or replacing the session as
     * needed. The game itself begins later through startcourse_now.
     */
    private static int startCourse(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        ServerLevel level = player.m_284548_();
        String courseId = StringArgumentType.getString(context, "courseId");
        UUID playerId = player.m_20148_();

        GolfCourseManager manager = GolfCourseManager.get(level);
        Collection<GolfHole> holes = manager.getHolesForCourse(courseId);
        if (holes.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_("Course '" + courseId + "' has no holes."));
            return 0;
        }

        // With no session, one is created for the caller's id. Otherwise the existing session's
        // state picks the branch below.
        GolfCourseManager.CourseSession session = manager.getSession(courseId);
        long currentTick = level.m_46467_();
        if (session == null) {
            session = manager.getOrCreateSession(level, courseId, playerId);
        } else {
            // A session that is neither a lobby nor active is replaced through resetSession with
            // the caller's id, and its join window is reopened from the current tick.
            if (!session.isLobby() && !session.isActive()) {
                session = manager.resetSession(level, courseId, playerId);
                session.openJoinWindow(currentTick, GolfCourseManager.JOIN_WINDOW_TICKS);
            }
            // An active session blocks joining until isFinished reports true. A finished one has
            // its seats cleared and is removed, and session is set to null so that a fresh one is
            // created below.
            if (session.isActive()) {
                if (!session.isFinished(level)) {
                    context.getSource().m_81352_(Component.m_237113_("This course already has an active game in progress."));
                    return 0;
                }
                session.clearSeats();
                manager.removeSession(courseId);
                session = null;
            }
        }

        // Only the finished-session branch reaches this with null, because the first branch has
        // already created a session.
        if (session == null) {
            session = manager.getOrCreateSession(level, courseId, playerId);
        }

        // ensureLobby runs on every path, including new and reset sessions, before a seat is
        // sought.
        session.ensureLobby(currentTick, GolfCourseManager.JOIN_WINDOW_TICKS);
        int seatIndex = session.findSeatFor(playerId);
        // findSeatFor gives -1 when no seat can be found for the caller. The message names a limit
        // of 4, matching the four seats that startCourseNow walks.
        if (seatIndex == -1) {
            context.getSource().m_81352_(Component.m_237113_("Sorry, this session is full (4 players)."));
            return 0;
        }

        // A session without a host gets its join window opened here.
        if (session.getHost() == null) {
            session.openJoinWindow(currentTick, GolfCourseManager.JOIN_WINDOW_TICKS);
        }

        context.getSource().m_288197_(
                () -> Component.m_237113_("You joined the session for '" + courseId + "'. The host can start the game with /golf startcourse_now " + courseId + "."),
                true
        );
        return 1;
    }

    /**
     * Lets the host start a lobby session early, starting a round for each seated player.
     */
    private static int startCourseNow(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        ServerLevel level = player.m_284548_();
        String courseId = StringArgumentType.getString(context, "courseId");
        UUID playerId = player.m_20148_();

        GolfCourseManager manager = GolfCourseManager.get(level);
        GolfCourseManager.CourseSession session = manager.getSession(courseId);
        // A missing session and a session no longer in the lobby state get the same refusal.
        if (session == null || !session.isLobby()) {
            context.getSource().m_81352_(Component.m_237113_("There is no pending session for this course."));
            return 0;
        }

        // equals is called on the caller's id, so a session whose host is null refuses everyone
        // here.
        if (!playerId.equals(session.getHost())) {
            context.getSource().m_81352_(Component.m_237113_("Only the host who created this session can start it early."));
            return 0;
        }

        long currentTick = level.m_46467_();
        // Seats 0 to 3 are walked in order and empty (null) results are skipped. Each present
        // player starts a round with their own seat index.
        for (int seat = 0; seat < 4; seat++) {
            ServerPlayer seated = session.getPlayerInSeat(level, seat);
            if (seated == null) {
                continue;
            }
            GolfCourseManager.startRoundForPlayer(level, seated, courseId, seat);
        }
        // The session is marked active only after every seated player's round has started, and
        // only then is the course state broadcast.
        session.markActive(currentTick);
        GolfCourseManager.broadcastCourse(level, courseId);

        MinecraftServer server = level.m_7654_();
        // The announcement is sent through the server object with the caller's name, separately
        // from the reply to the source below.
        server.m_6846_().m_240416_(
            Component.m_237113_(player.m_7755_().getString() + " started the round on " + courseId + "."),
            false
        );
        context.getSource().m_288197_(() -> Component.m_237113_("Session for course '" + courseId + "' is starting now."), true);
        return 1;
    }

    // Scoreboard commands

    private static int setScoreboardCourse(CommandContext<CommandSourceStack> context) {
        // Binds the scoreboard block the player is looking at to a course id, which needs a player
        // to trace from.
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        String courseId = StringArgumentType.getString(context, "courseId");
        ServerLevel level = player.m_284548_();

        // Ray trace to find targeted block
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 lookVec = player.m_20154_();
        // The ray runs from the eye position 5 blocks along the look vector. It stops at block
        // outlines and ignores fluids. Example: an eye at (0, 65, 0) with a unit look vector along
        // +x ends at (5, 65, 0).
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(5.0));

        BlockHitResult hitResult = level.m_45547_(new ClipContext(
            eyePos, endPos,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            player
        ));

        // A miss and a hit on some other block give different messages, so the player can tell
        // whether anything was within reach.
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = hitResult.m_82425_();
            BlockEntity be = level.m_7702_(pos);
            
            // The position and course id are handed to GolfScoreboardData; this handler sends no
            // sync packet itself.
            if (be instanceof GolfScoreboardBlockEntity) {
                GolfScoreboardData scoreboardData = GolfScoreboardData.get(level);
                scoreboardData.setScoreboardCourse(level, pos, courseId);
                
                context.getSource().m_288197_(() -> Component.m_237113_("Scoreboard bound to course '" + courseId + "'"), true);
                return 1;
            } else {
                context.getSource().m_81352_(Component.m_237113_("You must be looking at a Golf Scoreboard block."));
                return 0;
            }
        } else {
            context.getSource().m_81352_(Component.m_237113_("No block found. Look at a Golf Scoreboard block."));
            return 0;
        }
    }

    /**
     * Shows up to 10 entries for one course, in the order getTopPlayers returns them.
     */
    private static int listScoreboard(CommandContext<CommandSourceStack> context, @Nullable String courseFilter) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        GolfScoreboardData scoreboard = GolfScoreboardData.get(level);

        // The course id is required. The bare 'scoreboard list' branch passes null only to reach
        // this usage message.
        if (courseFilter == null) {
            context.getSource().m_81352_(Component.m_237113_("Please specify a course ID: /golf scoreboard list <courseId>"));
            return 0;
        }

        List<GolfScoreboardData.PlayerEntry> entries = scoreboard.getTopPlayers(courseFilter, 10);

        if (entries.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_("No scores for course '" + courseFilter + "'."), false);
            return 1;
        }

        context.getSource().m_288197_(() -> Component.m_237113_("Top players for course '" + courseFilter + "':"), false);
        
        // Ranks count from 1 and go up by one per printed entry, so they follow the list order.
        int rank = 1;
        for (GolfScoreboardData.PlayerEntry entry : entries) {
            int diff = entry.totalStrokes - entry.totalPar;
            // Score is shown relative to par. Example: 40 strokes on par 36 prints '+4', 34 prints
            // '-2' (the minus comes from valueOf), and equal totals print '0'.
            String diffText = diff == 0 ? "0" : (diff > 0 ? "+" + diff : String.valueOf(diff));
            String line = rank + ". " + entry.name + " - " + entry.totalStrokes + " strokes (Par " + entry.totalPar + ", " + diffText + ")";
            context.getSource().m_288197_(() -> Component.m_237113_(line), false);
            rank++;
        }

        return 1;
    }

    /**
     * A null filter, from 'clearall', clears every course, while a course id clears only that
     * course. Both paths broadcast afterwards so that clients receive the cleared data.
     */
    private static int clearScoreboard(CommandContext<CommandSourceStack> context, @Nullable String courseFilter) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        GolfScoreboardData scoreboard = GolfScoreboardData.get(level);

        if (courseFilter == null) {
            // Clear all data
            var courseIds = new HashSet<>(scoreboard.getCourseIds());
            scoreboard.clearAll();
            
            // Broadcast updates to all clients
            for (String courseId : courseIds) {
                GolfScoreboardSyncPacket.broadcastCourse(level, courseId, scoreboard);
            }
            
            context.getSource().m_288197_(() -> Component.m_237113_("All course scores cleared."), true);
        } else {
            scoreboard.clearCourse(courseFilter);
            GolfScoreboardSyncPacket.broadcastCourse(level, courseFilter, scoreboard);
            context.getSource().m_288197_(() -> Component.m_237113_("Scoreboard cleared for course '" + courseFilter + "'."), true);
        }

        return 1;
    }

    // Club commands

    private static int handleGiveClubs(CommandContext<CommandSourceStack> ctx) {
        if (!(ctx.getSource().m_81373_() instanceof ServerPlayer player)) {
            ctx.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        // Check which clubs the player already has
        var allClubs = new GolfClubProfile[] {
            GolfClubProfile.DRIVER,
            GolfClubProfile.WEDGE,
            GolfClubProfile.MID_IRON,
            GolfClubProfile.PUTTER
        };

        // Owned clubs are counted first, so a player who already has all four gets a message and
        // no inventory changes, with a result of 1.
        int ownedClubs = 0;
        for (var club : allClubs) {
            if (GolfClubs.hasClub(player, club)) {
                ownedClubs++;
            }
        }

        // If player already owns full set, tell them
        if (ownedClubs == allClubs.length) {
            player.m_240418_(Component.m_237113_("You already have the full set of clubs."), false);
            return 1;
        }

        // Give only missing clubs
        int given = 0;
        for (var club : allClubs) {
            // hasClub is checked again for each club, and giveClub's boolean decides whether it is
            // counted, so a club that could not be placed is not included in given.
            if (!GolfClubs.hasClub(player, club)) {
                if (GolfClubs.giveClub(player, club)) {
                    given++;
                }
            }
        }

        // Always send feedback
        if (given == allClubs.length && ownedClubs == 0) {
            // The full-set message needs both conditions: nothing owned before and all four given.
            // Example: owning the putter and receiving the other 3 prints 'You received 3 missing
            // clubs.'; owning none but receiving only 2 prints 'You received 2 missing clubs.'
            player.m_240418_(Component.m_237113_("You received a full set of clubs."), false);
        } else {
            player.m_240418_(Component.m_237113_("You received " + given + " missing club" + (given == 1 ? "" : "s") + "."), false);
        }
        // The result is the number of clubs given, so it is 0 when none could be given.
        return given;
    }

    private static int handleGiveSingleClub(CommandContext<CommandSourceStack> ctx) {
        if (!(ctx.getSource().m_81373_() instanceof ServerPlayer player)) {
            ctx.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }

        // The text is lowercased with the root locale before matching, so 'Mid-Iron' becomes
        // 'mid-iron' and maps to MID_IRON. Unknown text is reported and returns 0.
        String typeStr = StringArgumentType.getString(ctx, "type");
        GolfClubProfile type;
        
        // Parse club type (case-insensitive)
        switch (typeStr.toLowerCase(Locale.ROOT)) {
            case "driver" -> type = GolfClubProfile.DRIVER;
            case "wedge" -> type = GolfClubProfile.WEDGE;
            case "mid_iron", "mid-iron", "midiron" -> type = GolfClubProfile.MID_IRON;
            case "putter" -> type = GolfClubProfile.PUTTER;
            default -> {
                player.m_240418_(Component.m_237113_("Unknown club type: " + typeStr), false);
                return 0;
            }
        }

        // Check if player already has this club
        if (GolfClubs.hasClub(player, type)) {
            // Already owning the club returns 0, unlike the set command, which returns 1 when
            // nothing was missing.
            player.m_240418_(Component.m_237113_("You already have a " + GolfClubs.prettyName(type) + "."), false);
            return 0;
        }

        // Give the club
        boolean gave = GolfClubs.giveClub(player, type);
        // The result follows giveClub's boolean: 1 when the club was given, 0 otherwise.
        if (gave) {
            player.m_240418_(Component.m_237113_("You received a " + GolfClubs.prettyName(type) + "."), false);
            return 1;
        } else {
            player.m_240418_(Component.m_237113_("Could not give you a " + GolfClubs.prettyName(type) + " (inventory full?)."), false);
            return 0;
        }
    }
    
    /**
     * Diagnostic that prints three values for one named node so they can be compared: the raw
     * PermissionAPI value, the isOP2 result of a level-2 check, and the combined result of the
     * matching GolfPermissions has-method.
     */
    private static int testPermission(CommandContext<CommandSourceStack> ctx) {
        if (!(ctx.getSource().m_81373_() instanceof ServerPlayer player)) {
            ctx.getSource().m_81352_(Component.m_237113_("This command can only be used by players."));
            return 0;
        }
        
        String nodeStr = StringArgumentType.getString(ctx, "node");
        PermissionNode<Boolean> node;
        String nodeName;
        
        // Get the specific permission node
        switch (nodeStr) {
            // This switch maps the text to a node, and the second switch below picks the matching
            // combined check, so both must list the same names. Matching is case-sensitive.
            case "admin":
                node = GolfPermissions.ADMIN;
                nodeName = "admin";
                break;
            case "course.edit":
                node = GolfPermissions.COURSE_EDIT;
                nodeName = "course.edit";
                break;
            case "markers.clear":
                node = GolfPermissions.MARKERS_CLEAR;
                nodeName = "markers.clear";
                break;
            case "scoreboard.manage":
                node = GolfPermissions.SCOREBOARD_MANAGE;
                nodeName = "scoreboard.manage";
                break;
            default:
                ctx.getSource().m_81352_(Component.m_237113_("Unknown permission node: " + nodeStr));
                return 0;
        }
        
        // Check PermissionAPI value
        Boolean permissionApiValue = null;
        try {
            // Any exception from the lookup leaves the value null, which prints as 'null' instead
            // of failing the command.
            permissionApiValue = PermissionAPI.getPermission(player, node);
        } catch (Exception e) {
            // On error the value stays null
        }
        
        // Check OP level 2
        boolean isOP2 = player.m_20310_(2);
        
        // Get final computed value
        boolean finalHasPermission;
        switch (nodeStr) {
            case "admin":
                finalHasPermission = GolfPermissions.hasAdmin(player);
                break;
            case "course.edit":
                finalHasPermission = GolfPermissions.hasCourseEdit(player);
                break;
            case "markers.clear":
                finalHasPermission = GolfPermissions.hasMarkersClear(player);
                break;
            case "scoreboard.manage":
                finalHasPermission = GolfPermissions.hasScoreboardManage(player);
                break;
            default:
                // Unknown names have already returned above, so this branch only serves Java's
                // definite-assignment rule for finalHasPermission.
                finalHasPermission = false;
                break;
        }
        
        // Send formatted output
        final String permissionApiValueStr = permissionApiValue == null ? "null" : permissionApiValue.toString();
        
        ctx.getSource().m_288197_(() -> Component.m_237113_("Permission Test: " + nodeName), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("  PermissionAPI value = " + permissionApiValueStr), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("  isOP2 = " + isOP2), false);
        // The label drops the dots from the node name, so 'course.edit' prints as
        // 'finalHascourseedit = true' or 'false'.
        ctx.getSource().m_288197_(() -> Component.m_237113_("  finalHas" + nodeName.replace(".", "") + " = " + finalHasPermission), false);
        
        return 1;
    }
}
