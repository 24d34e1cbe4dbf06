/*
 * Static persistent user counters and one flag, each created with a numeric id and a storage name.
 * touch has an empty body, so calling it only triggers class loading and with it the static
 * initialisers.
 */
package com.elranor.games.starcle;

import com.evvitro.games.engine.user.STCounter;
import com.evvitro.games.engine.user.STUserDataBoolean;

public class User {		
	public static STCounter TotalScore = new STCounter(10010, "TotalScore", 0, 0, false);
	public static STCounter HighScore = new STCounter(10020, "HighScore", 0, 0, false);
	public static STCounter TimePlayed = new STCounter(10030, "TimePlayed", 0, 0, false);	
	public static STUserDataBoolean FirstRun = new STUserDataBoolean(10110, "First Run", false, false);
	
	public static void touch() {
	}
}
