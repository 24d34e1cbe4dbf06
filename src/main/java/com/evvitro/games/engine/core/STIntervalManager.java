/*
 * Keeps a static list of intervals, updates each once per update call, and removes the finished
 * ones after the loop. Removal is deferred so indexes stay valid while the list is being walked.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.engine.interval.STInterval;

import java.util.ArrayList;
import java.util.List;

public class STIntervalManager {

	private static List<STInterval> intervals = new ArrayList<STInterval>();

	/**
	 * Holds at most 256 indexes, so no more than 256 intervals can finish in one update without an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int []deadIntervalIndexes = new int[256];

	public static STInterval addInterval(STInterval interval) {
		intervals.add(interval);
		return	interval;
	}

	public static void removeInterval(int i) {
		intervals.remove(i);
	}

	public static void update(float deltaTime) {

		int i;
		STInterval interval;
		int removeCount = 0;
		for(i=0; i<intervals.size(); i++) {
			interval = intervals.get(i);
			interval.update(deltaTime);
			// An interval finishes only when it is one-time, has a loop limit (maxLoop above -1),
			// and has run past that limit.
			if(interval.oneTime && interval.maxLoop > -1 && interval.currentLoop > interval.maxLoop) {
				deadIntervalIndexes[removeCount++]= i;
			}
		}//End for.

		// remove from the highest index down so earlier removals don't shift later indexes
		for(i=removeCount-1; i>=0; i--) {
			// The element is an int, so List.remove(int) removes by position, not by value.
			intervals.remove(deadIntervalIndexes[i]);
		}

	}

	
}
