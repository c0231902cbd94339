/*
 * Builds the golf HUD packet for one player on the server and sends it, then has the course
 * manager rebroadcast course data for scoreboards. syncTo derives every value from the player's
 * stored golf data and the course's hole record. sendScoreUpdate instead takes hole and score
 * values from its caller and picks one of three message layouts. Both read the held item for a
 * club profile name and call consumeWaterHazardFlag as they build the packet. sendLobbyCountdown
 * sends an idle packet with only the two text lines filled.
 */
package com.renrilix.golf.network;

import com.renrilix.golf.RenrilixGolf;
import com.renrilix.golf.club.GolfClubProfile;
import com.renrilix.golf.data.GolfCourseManager;
import com.renrilix.golf.data.GolfHole;
import com.renrilix.golf.item.IGolfClub;
import com.renrilix.golf.network.packet.ClientboundGolfHudPacket;
import com.renrilix.golf.player.PlayerGolfData;
import com.renrilix.golf.player.PlayerGolfDataCapability;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GolfHudSync {

    /**
     * Looks up the hole only when the id is 0 or more and the course id is non-empty. If any
     * lookup step fails, it falls back to an empty name, par 0 and no cup. Each failure is logged
     * rather than aborting, so a packet is still sent.
     */
    public static void syncTo(ServerPlayer player) {
        RenrilixGolf.LOGGER.info("[GolfHudSync.syncTo] Called for player: {}", player.m_36316_().getName());
        
        PlayerGolfData data = PlayerGolfDataCapability.get(player);
        // With no capability data nothing is sent, not even an idle packet, and no broadcast
        // happens.
        if (data == null) {
            RenrilixGolf.LOGGER.warn("[GolfHudSync.syncTo] PlayerGolfData is null for player {}", player.m_36316_().getName());
            return;
        }

        int activeId = data.getActiveHoleId();
        int strokes = data.getStrokesThisHole();
        int totalStrokes = data.getTotalStrokes();
        int totalPar = data.getTotalPar();
        
        RenrilixGolf.LOGGER.info("[GolfHudSync.syncTo] Data: activeId={}, strokes={}, totalStrokes={}, totalPar={}", 
            activeId, strokes, totalStrokes, totalPar);

        // These defaults stay in the packet whenever the hole lookup below does not succeed, so
        // the client gets an empty name and par 0.
        String name = "";
        int par = 0;
        BlockPos cupPos = null;
        String courseId = data.getActiveCourseId();

        // Get hole information
        if (activeId >= 0 && !courseId.isEmpty()) {
            Level level = player.m_9236_();
            if (level instanceof ServerLevel serverLevel) {
                RenrilixGolf.LOGGER.info("[GolfHudSync.syncTo] Getting manager for level...");
                GolfCourseManager manager = GolfCourseManager.get(serverLevel);
                if (manager != null) {
                    RenrilixGolf.LOGGER.info("[GolfHudSync.syncTo] Getting hole with courseId='{}', id={}...", courseId, activeId);
                    GolfHole hole = manager.getHole(courseId, activeId);
                    if (hole != null) {
                        name = hole.getName();
                        par = hole.getPar();
                        cupPos = hole.getCupPos();
                        RenrilixGolf.LOGGER.info("[GolfHudSync.syncTo] Hole found: name='{}', par={}", name, par);
                    } else {
                        RenrilixGolf.LOGGER.warn("[GolfHudSync.syncTo] Hole with courseId='{}', id={} not found in manager", courseId, activeId);
                    }
                } else {
                    RenrilixGolf.LOGGER.error("[GolfHudSync.syncTo] GolfCourseManager is null!");
                }
            } else {
                RenrilixGolf.LOGGER.warn("[GolfHudSync.syncTo] Player level is not ServerLevel: {}", level != null ? level.getClass().getName() : "null");
            }
        } else {
            RenrilixGolf.LOGGER.info("[GolfHudSync.syncTo] No active hole (activeId < 0 or courseId empty)");
        }

        // Get club profile from held item
        String clubProfileName = "";
        // Only the stack returned here is checked; any item whose type is not an IGolfClub leaves
        // the profile name empty.
        ItemStack heldItem = player.m_21205_();
        if (heldItem.m_41720_() instanceof IGolfClub golfClub) {
            GolfClubProfile profile = golfClub.getClubProfile();
            clubProfileName = profile.name();
        }

        int cupX = 0, cupY = 0, cupZ = 0;
        // With no hole found, the cup goes out as 0,0,0.
        if (cupPos != null) {
            cupX = cupPos.m_123341_();
            cupY = cupPos.m_123342_();
            cupZ = cupPos.m_123343_();
        }

        // Build status lines
        String statusLine = "";
        String roundLine = "";
        // -1 is sent while a hole is active and 0 when idle; sendScoreUpdate uses a positive count
        // only for its round-end message.
        int messageTicks = (activeId >= 0) ? -1 : 0;
        
        if (activeId >= 0) {
            // Hole X · Par Y
            statusLine = "Hole " + activeId + " · Par " + par;
            // Strokes: N · Round: M (Thru X · Even/Over/Under)
            // Calculate strokes on completed holes only (totalStrokes - strokes)
            int strokesOnCompletedHoles = Math.max(0, totalStrokes - strokes);
            // The par delta leaves out the hole in progress. With totalStrokes 17, strokes 3 and
            // totalPar 12, completed strokes are 14 and diff is 2, shown as "2 over par". The
            // Math.max floor above keeps the count at 0 if strokes exceeds totalStrokes.
            int diff = strokesOnCompletedHoles - totalPar;
            String diffText;
            if (diff == 0) {
                diffText = "Even par";
            } else if (diff > 0) {
                diffText = diff + " over par";
            } else {
                diffText = -diff + " under par";
            }
            // With holes numbered from 1, hole 4 gives thru 3; hole 0 gives 0 rather than -1.
            int thru = Math.max(0, activeId - 1); // Number of completed holes
            roundLine = "Strokes: " + strokes + " · Round: " + totalStrokes + " (Thru " + thru + " · " + diffText + ")";
        }

        // Check if golf ball went into water
        boolean waterBallSplash = data.consumeWaterHazardFlag();
        
        // The water-hazard flag consumed just above is read whether or not a hole is active, so it
        // travels with this packet.
        ClientboundGolfHudPacket packet = new ClientboundGolfHudPacket(
                activeId,
                name,
                par,
                strokes,
                totalStrokes,
                totalPar,
                clubProfileName,
                cupX,
                cupY,
                cupZ,
                statusLine,
                roundLine,
                messageTicks,
                waterBallSplash
        );
        
        RenrilixGolf.LOGGER.info("GolfHudSync: Sending packet to player {} with activeId={}, name='{}', par={}, strokes={}, totalStrokes={}, totalPar={}, clubProfileName='{}'", 
            player.m_36316_().getName(), activeId, name, par, strokes, totalStrokes, totalPar, clubProfileName);
        
        ModNetwork.sendToPlayer(player, packet);
        
        // Also broadcast course data to all players on the course (for scoreboard updates)
        if (activeId >= 0 && !courseId.isEmpty()) {
            // The rebroadcast uses the same guard as the hole lookup, so an idle player triggers
            // no course-wide send.
            Level level = player.m_9236_();
            if (level instanceof ServerLevel serverLevel) {
                GolfCourseManager.broadcastCourse(serverLevel, courseId);
            }
        }
    }
    
    /**
     * Send score update packet with optional completion message.
     * Called after hole completion or round completion.
     * The HUD packet goes only to the specified player; the course data is then broadcast.
     */
    public static void sendScoreUpdate(
            ServerPlayer player,
            int holeId,
            String holeName,
            int par,
            int strokes,
            int totalStrokes,
            int totalPar,
            @Nullable BlockPos cupPos,
            boolean holeJustCompleted,
            boolean roundJustCompleted
    ) {
        // Only the round-complete branch changes this id, to -1. The packet then carries the idle
        // id while still holding the final hole and round lines.
        int finalHoleId = holeId;
        int messageTicks = -1;
        String statusLine;
        String roundLine;
        
        if (roundJustCompleted) {
            // Round just finished - send lingering message
            finalHoleId = -1; // Indicate not in active round
            // 100 ticks at the standard 20 ticks per second gives the 5 seconds noted; the other
            // two branches send -1.
            messageTicks = 100; // Timer for client display (~5 seconds)
            
            // Compute result description
            String result = getResultText(strokes, par);
            // Uses the holeId parameter, not finalHoleId, so the text still names the finished
            // hole.
            statusLine = "Hole " + holeId + " · Par " + par + " – " + result;
            
            // Calculate round totals relative to par
            int diff = totalStrokes - totalPar;
            // Round-end and hole-end deltas count all of totalStrokes, including the hole just
            // finished. For example, 38 strokes against totalPar 36 gives "2 over par".
            String diffText;
            if (diff == 0) {
                diffText = "Even par";
            } else if (diff > 0) {
                diffText = diff + " over par";
            } else {
                diffText = -diff + " under par";
            }
            // No "Thru" count appears here, unlike the regular branch.
            roundLine = "Round: " + totalStrokes + " (" + diffText + ")";
        } else if (holeJustCompleted) {
            // Hole just completed - send message with result
            messageTicks = -1;
            
            // Compute result description
            String result = getResultText(strokes, par);
            statusLine = "Hole " + holeId + " · Par " + par + " – " + result;
            
            // Calculate round totals relative to par
            int diff = totalStrokes - totalPar;
            String diffText;
            if (diff == 0) {
                diffText = "Even par";
            } else if (diff > 0) {
                diffText = diff + " over par";
            } else {
                diffText = -diff + " under par";
            }
            // The hole's stroke count stays in the line, and messageTicks remains -1, so this is
            // not a timed message.
            roundLine = "Strokes: " + strokes + " · Round: " + totalStrokes + " (" + diffText + ")";
        } else {
            // Regular update - format with strokes and totals
            messageTicks = -1;
            
            statusLine = "Hole " + holeId + " · Par " + par;
            
            // Calculate strokes on completed holes only (totalStrokes - strokes)
            int strokesOnCompletedHoles = Math.max(0, totalStrokes - strokes);
            // Regular updates subtract the current hole's strokes first, as syncTo does, so a hole
            // in progress does not count toward the par delta.
            int diff = strokesOnCompletedHoles - totalPar;
            String diffText;
            if (diff == 0) {
                diffText = "Even par";
            } else if (diff > 0) {
                diffText = diff + " over par";
            } else {
                diffText = -diff + " under par";
            }
            // holeId 1 gives thru 0, and holeId 5 gives thru 4.
            int thru = Math.max(0, holeId - 1); // Number of completed holes
            roundLine = "Strokes: " + strokes + " · Round: " + totalStrokes + " (Thru " + thru + " · " + diffText + ")";
        }
        
        // Get club profile from held item
        String clubProfileName = "";
        ItemStack heldItem = player.m_21205_();
        if (heldItem.m_41720_() instanceof IGolfClub golfClub) {
            GolfClubProfile profile = golfClub.getClubProfile();
            clubProfileName = profile.name();
        }
        
        int cupX = 0, cupY = 0, cupZ = 0;
        if (cupPos != null) {
            cupX = cupPos.m_123341_();
            cupY = cupPos.m_123342_();
            cupZ = cupPos.m_123343_();
        }
        
        // Check if golf ball went into water
        boolean waterBallSplash = false;
        // A missing capability leaves the splash flag false and skips the broadcast below; the HUD
        // packet is still sent.
        PlayerGolfData data = PlayerGolfDataCapability.get(player);
        if (data != null) {
            waterBallSplash = data.consumeWaterHazardFlag();
        }
        
        ClientboundGolfHudPacket packet = new ClientboundGolfHudPacket(
                finalHoleId,
                holeName,
                par,
                strokes,
                totalStrokes,
                totalPar,
                clubProfileName,
                cupX,
                cupY,
                cupZ,
                statusLine,
                roundLine,
                messageTicks,
                waterBallSplash
        );
        
        ModNetwork.sendToPlayer(player, packet);
        
        // Also broadcast course data to all players on the course (for scoreboard updates)
        if (data != null) {
            // This guard reads the stored active hole, not the holeId argument, and requires it to
            // be above 0, while syncTo's guard accepts 0.
            String courseId = data.getActiveCourseId();
            int activeHoleId = data.getActiveHoleId();
            if (activeHoleId > 0 && !courseId.isEmpty()) {
                Level level = player.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    GolfCourseManager.broadcastCourse(serverLevel, courseId);
                }
            }
        }
    }
    
    /**
     * Send a lobby countdown message to the player to let them know how long until auto-start.
     * Uses the HUD packet (holeId == -1) so the client can show formatted lines.
     */
    public static void sendLobbyCountdown(
            ServerPlayer player,
            String courseId,
            int remainingSeconds
    ) {
        // Splits whole seconds into m:ss. For example, 125 gives minutes 2 and seconds 5,
        // formatted as "2:05".
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        String timeStr = String.format("%d:%02d", minutes, seconds);

        String statusLine = "Lobby — " + courseId;
        // The four-player limit is fixed text here; this method does not enforce it.
        String roundLine = "Auto-start in " + timeStr + " (max 4 players)";

        int messageTicks = -1;

        ClientboundGolfHudPacket packet = new ClientboundGolfHudPacket(
                -1,           // holeId: -1 = idle / lobby state
                "",           // holeName
                0,            // par
                0,            // strokes
                0,            // totalStrokes
                0,            // totalPar
                "",           // clubProfileName
                0,            // cupX
                0,            // cupY
                0,            // cupZ
                statusLine,
                roundLine,
                messageTicks,
                false         // waterBallSplash
        );

        ModNetwork.sendToPlayer(player, packet);
    }
    
    /**
     * Get result text for a hole based on strokes vs par.
     */
    private static String getResultText(int strokes, int par) {
        // A par of zero or less returns before any comparison, so such holes never get a score
        // name.
        if (par <= 0) {
            return "No par set";
        }
        
        int diff = strokes - par;
        
        // A single stroke takes priority over every par delta, so one stroke on par 3 reads "Hole
        // in one", not "Eagle". The diff <= -3 branch covers anything three or more under, such as
        // 2 strokes on par 5.
        if (strokes == 1) {
            return "Hole in one";
        } else if (diff <= -3) {
            return "Albatross";
        } else if (diff == -2) {
            return "Eagle";
        } else if (diff == -1) {
            return "Birdie";
        } else if (diff == 0) {
            return "Par";
        } else if (diff == 1) {
            return "Bogey";
        } else if (diff == 2) {
            return "Double Bogey";
        } else {
            // Three or more over par share one label; 7 strokes on par 4 gives diff 3.
            return "Triple Bogey+";
        }
    }
}
