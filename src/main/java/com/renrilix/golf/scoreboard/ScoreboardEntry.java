/*
 * Holds one player's name, total strokes and total par for a scoreboard row.
 */
package com.renrilix.golf.scoreboard;

public class ScoreboardEntry {
    public final String playerName;
    public final int totalStrokes;
    public final int totalPar;

    public ScoreboardEntry(String playerName, int totalStrokes, int totalPar) {
        this.playerName   = playerName;
        this.totalStrokes = totalStrokes;
        this.totalPar     = totalPar;
    }

    /**
     * 70 strokes against par 72 gives -2, which is under par.
     */
    public int getScoreRelativeToPar() {
        return totalStrokes - totalPar;
    }
}
