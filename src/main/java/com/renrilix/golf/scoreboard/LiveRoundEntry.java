package com.renrilix.golf.scoreboard;

/**
 * Immutable snapshot of one player's current hole status.
 */
public record LiveRoundEntry(int seatIndex, String playerName, int holeNumber, int holePar, int strokesThisHole, int totalStrokes, int parDelta, String lastClubName, String lieName) {}
