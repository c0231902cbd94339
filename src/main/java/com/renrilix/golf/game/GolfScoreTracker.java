package com.renrilix.golf.game;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Tracks strokes per player for the current course.
 * This is temporary, in-memory state. Not persisted.
 */
public final class GolfScoreTracker {

	/**
	 * This is a plain HashMap, so all calls must come from one thread.
	 */
	private static final Map<UUID, Integer> STROKES = new HashMap<>();

	private GolfScoreTracker() {
	}

	/** Increments stroke count for a player. */
	public static void incrementStroke(ServerPlayer player) {
		UUID id = player.m_20148_();
		// A player with no entry counts as 0, so the first stroke stores 1.
		int current = STROKES.getOrDefault(id, 0);
		STROKES.put(id, current + 1);
	}

	/** Gets the current stroke count. */
	public static int getStrokes(ServerPlayer player) {
		return STROKES.getOrDefault(player.m_20148_(), 0);
	}

	/** Clears the stroke counter and returns the value. */
	public static int clearAndGet(ServerPlayer player) {
		UUID id = player.m_20148_();
		int current = STROKES.getOrDefault(id, 0);
		// After this call, getStrokes returns 0 until the next increment.
		STROKES.remove(id);
		return current;
	}

	/** Resets stroke count silently. */
	public static void reset(ServerPlayer player) {
		STROKES.remove(player.m_20148_());
	}
}
