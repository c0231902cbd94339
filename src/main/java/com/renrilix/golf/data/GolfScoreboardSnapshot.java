/*
 * Holds the strings and flags a scoreboard shows: a title, two subtitle lines and one Row per
 * player. Null strings become empty strings, so readers never need null checks.
 */
package com.renrilix.golf.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Domain-layer snapshot (no TextComponents here).
 */
public class GolfScoreboardSnapshot {

    public final String title;
    public final String subtitleLine1;
    public final String subtitleLine2;
    public final List<Row> rows;

    public GolfScoreboardSnapshot(String title,
                                  String subtitleLine1,
                                  String subtitleLine2,
                                  List<Row> rows) {
        this.title = title != null ? title : "";
        this.subtitleLine1 = subtitleLine1 != null ? subtitleLine1 : "";
        this.subtitleLine2 = subtitleLine2 != null ? subtitleLine2 : "";
        // The rows are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the snapshot; a null list gives an empty one.
        this.rows = rows != null ? new ArrayList<>(rows) : new ArrayList<>();
    }

    /**
     * One player line with preformatted stroke and relative-to-par text. isCurrentTurn and
     * isFinishedForHole are kept exactly as passed, and null texts become empty strings.
     */
    public static class Row {
        public final String playerName;
        public final String strokesText;  // e.g. "12"
        public final String relText;      // e.g. "E", "-2", "+3", "—"
        public final boolean isCurrentTurn;
        public final boolean isFinishedForHole;

        public Row(String playerName,
                   String strokesText,
                   String relText,
                   boolean isCurrentTurn,
                   boolean isFinishedForHole) {
            this.playerName = playerName != null ? playerName : "";
            this.strokesText = strokesText != null ? strokesText : "";
            this.relText = relText != null ? relText : "";
            this.isCurrentTurn = isCurrentTurn;
            this.isFinishedForHole = isFinishedForHole;
        }
    }
}
