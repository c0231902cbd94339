package com.renrilix.golf.block;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfHole;
import com.renrilix.golf.data.GolfScoreboardData;
import com.renrilix.golf.entity.GolfBallEntity;
import com.renrilix.golf.game.GolfMarkerHelper;
import com.renrilix.golf.network.GolfHudSync;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataCapability;
import com.renrilix.golf.player.PlayerGolfDataProvider;
import com.renrilix.golf.util.GolfPlacementHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cup block: when a GolfBallEntity enters the cup, the hole is completed.
 * - Per-hole strokeCount and par logging
 * - Result messages with hole number, strokes, par, and high-level result
 * - Progression through linked holes (next hole) until course completion
 */
public class CupBlock extends Block {

    public CupBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** Static method for handling ball-in-cup completion */
    public static void handleBallInCup(ServerLevel level, BlockPos cupPos, GolfBallEntity ball, ServerPlayer player) {
        RenrilixGolf.LOGGER.info("[CupBlock] handleBallInCup triggered at {} for player {}", cupPos, player.m_36316_().getName());
        PlayerGolfData data = PlayerGolfDataCapability.get(player);
        if (data == null) {
            RenrilixGolf.LOGGER.warn("[CupBlock] PlayerGolfData is null for player {}", player.m_36316_().getName());
            ball.m_146870_();
            return;
        }

        onBallInCup(level, ball, player);
    }

    /**
     * Handle when a ball enters the cup.
     * Calculates score, logs to data, syncs scoreboard, updates capability, removes ball, and progresses to next hole.
     */
    private static void onBallInCup(ServerLevel level, GolfBallEntity ball, ServerPlayer player) {
        // Every path through this method ends with ball.m_146870_(). That keeps the same ball from
        // being scored twice if the cup reports it again.
        PlayerGolfData data = PlayerGolfDataCapability.get(player);
        if (data == null) {
            ball.m_146870_();
            return;
        }

        // Read before any reset below. Both the session and single-player paths zero the per-hole
        // count, and this saved value is what gets reported.
        int strokes = data.getStrokesThisHole();
        String courseId = data.getActiveCourseId();
        int activeId = data.getActiveHoleId();

        // With no active course or hole, nothing is recorded, synced or advanced. The ball is
        // simply removed.
        if (courseId.isEmpty() || activeId < 0) {
            ball.m_146870_();
            return;
        }

        GolfCourseManager manager = GolfCourseManager.get(level);
        GolfHole hole = manager.getHole(courseId, activeId);

        // A missing hole gives par 0, which buildScoreLabel turns into "No par set". The result is
        // then not added to the round totals.
        int par = (hole != null) ? hole.getPar() : 0;
        String resultLabel = buildScoreLabel(strokes, par);

        // Log hole result
        if (hole != null) {
            data.addHoleResult(strokes, par);

            // Sync to scoreboard
            if (!courseId.isEmpty()) {
                GolfScoreboardData scoreboard = GolfScoreboardData.get(level);
                scoreboard.updatePlayer(courseId, player, data.getTotalStrokes(), data.getTotalPar(),
                        level.m_46467_());
                GolfCourseManager.broadcastCourse(level, courseId);
            }
        }

        // Calculate relative score once for all notifications
        int relativeTotal = data.getScoreRelativeToPar();

        // Check if this is a multiplayer session
        GolfCourseManager.CourseSession session = manager.getSession(courseId);
        boolean isInActiveSession = (session != null && session.isActive());

        if (isInActiveSession) {
            // A player who is not seated in the active session falls through to the single-player
            // logic below.
            int seat = session.getSeatIndex(player.m_20148_());
            if (seat >= 0) {
                // Mark this player as finished
                session.markSeatFinished(seat, true);

                // Remove thrown marker and current ball for this player
                GolfMarkerHelper.removeMarker(level, data);
                data.setBallInPlay(false);
                if (data.getCurrentBallUuid() != null) {
                    Entity oldBall = level.m_8791_(data.getCurrentBallUuid());
                    if (oldBall != null) oldBall.m_146870_();
                    data.setCurrentBallUuid(null);
                }
                data.setStrokesThisHole(0);

                // Check if all seats are finished
                if (session.areAllActiveSeatsFinished(level)) {
                    // Gets the strokes saved at the top, because strokesThisHole was already reset
                    // to 0 just above.
                    advanceSessionHole(level, session, courseId, hole, strokes);
                } else {
                    // Not all finished - advance turn to next unfinished player
                    int nextSeat = session.findNextUnfinishedSeat(session.getCurrentTurnSeat(), level);
                    // If no unfinished seat is found, the turn seat is left unchanged.
                    if (nextSeat >= 0) {
                        session.setCurrentTurnSeat(nextSeat);
                    }

                    // First, explicitly remove all markers for all session players
                    for (int i = 0; i < 4; i++) {
                        ServerPlayer p = session.getPlayerInSeat(level, i);
                        if (p != null) {
                            p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                                GolfMarkerHelper.removeMarker(level, d);
                            });
                        }
                    }

                    // Now set marker only for the player whose turn it is
                    ServerPlayer turnPlayer = session.getPlayerInSeat(level, nextSeat);
                    if (turnPlayer != null) {
                        turnPlayer.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                            // Get the player's last ball position and set/update marker AT that position
                            if (d.getActiveHoleId() > 0) {
                                Vec3 lastBallPos = d.getLastBallPos();
                                if (lastBallPos != null) {
                                    // Set marker at the ball's last position
                                    BlockPos ballBlockPos = BlockPos.m_274446_(lastBallPos);
                                    // Resuming a hole in progress moves the existing marker to
                                    // where that player's ball last stopped. The tee is used only
                                    // when no position was stored.
                                    GolfMarkerHelper.updateMarker(turnPlayer, ballBlockPos, d);
                                } else {
                                    // Fallback to tee position if no ball position stored
                                    GolfHole currentHole = manager.getHole(courseId, d.getActiveHoleId());
                                    if (currentHole != null && currentHole.getTeePos() != null) {
                                        GolfMarkerHelper.setMarker(turnPlayer, currentHole.getTeePos(), d);
                                    }
                                }
                            }
                        });
                    }

                    // Sync HUD to all
                    GolfCourseManager.syncSessionHudForAll(level, courseId);
                }

                // Remove ball after processing
                ball.m_146870_();
                // Session play returns here, so the single-player progression and the cup sounds
                // below never run for a seated player.
                return;
            }
        }

        // Single player logic
        data.setStrokesThisHole(0);
        // Stores where the ball ended. When there is a next hole with a tee, startHoleForPlayer
        // overwrites this with the ball spot on that tee.
        data.setLastBallPosition(ball.m_20182_(), level);
        data.setBallInPlay(false);

        // Result message: hole result (built but not sent)
        if (hole != null) {
            Component.m_237113_("Hole " + hole.getId() + " completed in " + strokes + " strokes (Par " + par
                    + ") – " + resultLabel + "!");
        } else {
            Component.m_237113_("Hole completed in " + strokes + " strokes – " + resultLabel + "!");
        }

        // Result message: running total and relative to par (built but not sent)
        Component.m_237113_("Total: " + data.getTotalStrokes() + " strokes, Par " + data.getTotalPar()
                + " (" + formatRelativeScore(relativeTotal) + ")");

        // Progression
        boolean roundJustCompleted = false;
        // A missing next hole means this was the course's last hole. The round is cleared and the
        // final score is pushed below.
        if (hole != null) {
            GolfHole next = manager.getNextHoleForCourse(courseId, activeId);
            if (next != null) {
                data.setCurrentHole(next.getId());
                startHoleForPlayer(player, next, data, level);
            } else {
                roundJustCompleted = true;
                // Remove marker when round finishes
                GolfMarkerHelper.removeMarker(level, data);
                data.clearRound();
                if (data.getCurrentBallUuid() != null) {
                    Entity oldBall = level.m_8791_(data.getCurrentBallUuid());
                    if (oldBall != null) oldBall.m_146870_();
                }
            }
        } else {
            // Invalid state
            GolfMarkerHelper.removeMarker(level, data);
            data.clearRound();
            if (data.getCurrentBallUuid() != null) {
                Entity oldBall = level.m_8791_(data.getCurrentBallUuid());
                if (oldBall != null) oldBall.m_146870_();
            }
        }

        // Final sync if round completed
        if (roundJustCompleted) {
            if (hole != null) {
                GolfHudSync.sendScoreUpdate(player, hole.getId(), hole.getName(), par, strokes,
                        data.getTotalStrokes(), data.getTotalPar(), null, true, true);
            } else {
                GolfHudSync.syncTo(player);
            }
        }

        // Audio
        BlockPos ballPos = ball.m_20183_();
        // A hole-in-one plays a louder sound at the player, regardless of par. The sound is looked
        // up by id and skipped if the registry has no such entry.
        if (strokes == 1) {
            SoundEvent soundEvent = BuiltInRegistries.f_256894_
                    .m_7745_(ResourceLocation.parse("minecraft:ui.toast.challenge_complete"));
            if (soundEvent != null) {
                level.m_5594_(null, player.m_20183_(),
                        soundEvent,
                        SoundSource.PLAYERS, 0.9F, 1.0F);
            }
        } else {
            // ballPos was read above while the ball still exists. The ball is removed after this.
            level.m_5594_(null, ballPos,
                    SoundEvents.f_11871_,
                    SoundSource.BLOCKS, 1.0F, 1.2F);
        }

        // Remove ball
        ball.m_146870_();
    }

    /**
     * Every seat left has finished the session hole: move the group to the next hole or, after the last,
     * end the round ("strokes" on "hole" is the score shown as the round's last).
     */
    public static void advanceSessionHole(ServerLevel level, GolfCourseManager.CourseSession session, String courseId,
                                          GolfHole hole, int strokes) {
        GolfCourseManager manager = GolfCourseManager.get(level);
        int par = (hole != null) ? hole.getPar() : 0;
        // All finished - advance to next hole or end round
        int currentSessionHoleId = session.getSessionHoleId();
        // The next hole is taken from the session's own hole id, not from any player's active
        // hole.
        GolfHole nextHole = manager.getNextHoleForCourse(courseId, currentSessionHoleId);

        if (nextHole == null) {
            // Last hole - end session
            // First, clear ALL player states in this session
            for (int i = 0; i < 4; i++) {
                // Each seated player's marker, ball and round are cleared before the session is
                // removed and the course is broadcast.
                ServerPlayer p = session.getPlayerInSeat(level, i);
                if (p != null) {
                    p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                        GolfMarkerHelper.removeMarker(level, d);
                        if (d.getCurrentBallUuid() != null) {
                            Entity oldBall = level.m_8791_(d.getCurrentBallUuid());
                            if (oldBall != null) oldBall.m_146870_();
                            d.setCurrentBallUuid(null);
                        }
                        d.clearRound();
                    });
                }
            }

            // Then remove the session
            manager.removeSession(courseId);
            GolfCourseManager.broadcastCourse(level, courseId);

            // Sync final scores to all players
            for (int i = 0; i < 4; i++) {
                // Seats are still read from the local session reference after removeSession. Every
                // seated player gets the same last hole and strokes, each with their own totals.
                ServerPlayer p = session.getPlayerInSeat(level, i);
                if (p != null) {
                    p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                        if (hole != null) {
                            GolfHudSync.sendScoreUpdate(p, hole.getId(), hole.getName(), par,
                                    strokes, d.getTotalStrokes(), d.getTotalPar(), null, true, true);
                        } else {
                            GolfHudSync.syncTo(p);
                        }
                    });
                }
            }
            return; // Exit early
        } else {
            // Advance to next hole
            int nextHoleId = nextHole.getId();
            // The session hole is moved before the players, so every seat and the session agree on
            // the new hole id.
            session.setSessionHoleId(nextHoleId);

            // Reset all players (but keep their cumulative course scores)
            for (int i = 0; i < 4; i++) {
                ServerPlayer p = session.getPlayerInSeat(level, i);
                if (p != null) {
                    p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                        d.setCurrentHole(nextHoleId);
                        d.setStrokesThisHole(0);
                        d.setWaterHazardJustOccurred(false);
                        // Reset ball position to next hole's tee
                        BlockPos teePos = nextHole.getTeePos();
                        if (teePos != null) {
                            // Each player's safe and last ball positions restart at the new tee.
                            // Without a tee, the safe position is cleared instead.
                            d.setLastSafeBallPos(level, teePos);
                            d.setLastBallPosition(GolfPlacementHelper.ballOnBlockTop(level, teePos), level);
                        } else {
                            d.clearLastSafeBallPos();
                        }
                        if (d.getCurrentBallUuid() != null) {
                            Entity oldBall = level.m_8791_(d.getCurrentBallUuid());
                            if (oldBall != null) oldBall.m_146870_();
                            d.setCurrentBallUuid(null);
                        }
                        d.setBallInPlay(false);
                    });
                }
            }

            // Set turn to the next unfinished seat
            int firstActiveSeat = session.findNextUnfinishedSeat(session.getCurrentTurnSeat(), level);
            // If no unfinished seat is found, the turn falls back to the lowest occupied seat,
            // checked 0 to 3. If no seat is occupied, the turn seat stays as it was.
            if (firstActiveSeat < 0) {
                // Fallback: just find any seat with a player
                for (int i = 0; i < 4; i++) {
                    if (session.getPlayerInSeat(level, i) != null) {
                        firstActiveSeat = i;
                        break;
                    }
                }
            }
            if (firstActiveSeat >= 0) {
                session.setCurrentTurnSeat(firstActiveSeat);
            }

            // First, explicitly remove all markers for all session players on the new hole
            for (int i = 0; i < 4; i++) {
                ServerPlayer p = session.getPlayerInSeat(level, i);
                if (p != null) {
                    p.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                        GolfMarkerHelper.removeMarker(level, d);
                    });
                }
            }

            // Now set marker for the player whose turn it is
            ServerPlayer turnPlayer = session.getPlayerInSeat(level, firstActiveSeat);
            // On a fresh hole the turn player's marker always goes on the tee, since no ball has
            // been played yet.
            if (turnPlayer != null && nextHole.getTeePos() != null) {
                turnPlayer.getCapability(PlayerGolfDataProvider.PLAYER_GOLF_DATA).ifPresent(d -> {
                    GolfMarkerHelper.setMarker(turnPlayer, nextHole.getTeePos(), d);
                });
            }

            // Sync HUD to all
            GolfCourseManager.syncSessionHudForAll(level, courseId);
        }
    }

    /** Map numeric score-to-par to a friendly label. */
    private static String buildScoreLabel(int strokes, int par) {
        // Checked first, so a hole without par never gets a label, not even "Hole in one".
        if (par <= 0)
            return "No par set";
        int diff = strokes - par;
        // Checked before the diff tests, so 1 stroke on par 3 (diff -2) is "Hole in one", not
        // "Eagle".
        if (strokes == 1)
            return "Hole in one";
        // Covers -3 and anything lower. For example, 2 strokes on par 5 gives diff -3, and 1
        // stroke on par 5 is still caught above.
        if (diff <= -3)
            return "Albatross";
        if (diff == -2)
            return "Eagle";
        if (diff == -1)
            return "Birdie";
        if (diff == 0)
            return "Par";
        if (diff == 1)
            return "Bogey";
        if (diff == 2)
            return "Double Bogey";
        // Any diff of 3 or more. For example, 7 strokes on par 4 gives diff 3.
        return "Triple Bogey+";
    }

    /** Format relative-to-par as "even par", "X over par", or "Y under par". */
    private static String formatRelativeScore(int diff) {
        // Examples: -2 gives "2 under par", 3 gives "3 over par".
        if (diff == 0)
            return "even par";
        if (diff > 0)
            return diff + " over par";
        return Math.abs(diff) + " under par";
    }

    /** Helper used by CupBlock to begin the next hole for a player. */
    private static void startHoleForPlayer(ServerPlayer player, GolfHole hole, PlayerGolfData data,
            ServerLevel level) {
        // Set active hole id
        data.setCurrentHole(hole.getId());

        // Clean up any old ball
        if (data.getCurrentBallUuid() != null) {
            Entity oldBall = level.m_8791_(data.getCurrentBallUuid());
            if (oldBall != null)
                oldBall.m_146870_();
        }
        data.setCurrentBallUuid(null);

        // Reset ball state (strokesThisHole already reset in onBallInCup)
        data.setBallInPlay(false);
        BlockPos teePos = hole.getTeePos();
        // Clear water hazard flag for the new hole (fresh spawn)
        data.setWaterHazardJustOccurred(false);
        if (teePos != null) {
            data.setLastSafeBallPos(level, teePos);
            data.setLastBallPosition(GolfPlacementHelper.ballOnBlockTop(level, teePos), level);
        } else {
            data.clearLastSafeBallPos();
        }

        // Set turn marker only if it's this player's turn in a session
        String courseId = data.getActiveCourseId();
        // The marker is withheld only when the player is seated in an active session and it is
        // another seat's turn. A player outside the session still gets the tee marker.
        boolean shouldSetMarker = true;

        if (!courseId.isEmpty()) {
            GolfCourseManager manager = GolfCourseManager.get(level);
            GolfCourseManager.CourseSession session = manager.getSession(courseId);
            if (session != null && session.isActive()) {
                int playerSeat = session.getSeatIndex(player.m_20148_());
                // Removing the marker also clears any marker left from the hole just finished.
                if (playerSeat >= 0 && session.getCurrentTurnSeat() != playerSeat) {
                    shouldSetMarker = false;
                    // Remove marker if it's not this player's turn
                    GolfMarkerHelper.removeMarker(level, data);
                }
            }
        }

        if (shouldSetMarker && teePos != null) {
            GolfMarkerHelper.setMarker(player, teePos, data);
        }

        // Sync HUD for new hole - use session-aware sync if in multiplayer
        if (!courseId.isEmpty()) {
            GolfCourseManager manager = GolfCourseManager.get(level);
            GolfCourseManager.CourseSession session = manager.getSession(courseId);
            if (session != null && session.isActive()) {
                int playerSeat = session.getSeatIndex(player.m_20148_());
                // Seated players get the session HUD. Everyone else, including players when no
                // session is active, gets the plain HUD sync.
                if (playerSeat >= 0) {
                    // Multiplayer - sync session HUD
                    GolfCourseManager.syncSessionHudForPlayer(level, session, player, playerSeat);
                } else {
                    // Not in session, regular sync
                    GolfHudSync.syncTo(player);
                }
            } else {
                GolfHudSync.syncTo(player);
            }
        } else {
            GolfHudSync.syncTo(player);
        }
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.m_7892_(state, level, pos, entity);
        // Scoring runs only on the server. The client side returns after the base behaviour.
        if (level.f_46443_) return;

        if (entity instanceof GolfBallEntity ball) {
            // A ball without a server-player owner cannot be credited to anyone, so it is removed
            // without scoring.
            Entity owner = ball.m_19749_();
            if (owner instanceof ServerPlayer player) {
                if (level instanceof ServerLevel sl) {
                    RenrilixGolf.LOGGER.info("[CupBlock] entityInside triggered at {} for player {}", pos, player.m_36316_().getName());
                    onBallInCup(sl, ball, player);
                } else {
                    ball.m_146870_();
                }
            } else {
                ball.m_146870_();
            }
        }
    }
}
