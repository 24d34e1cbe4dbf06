/*
 * Holds the player's session: a play clock that stops while paused, a flag for each first-time
 * action, and the selected level group and level with its live instance. The constructor calls
 * reset, so a new profile starts paused, with every flag set and no level selected.
 * loadFromDefaults then either replaces that state from the bytes stored under "Profile" or resets
 * again. The stored bytes are a run of records, each an int type, an int payload length and then
 * the payload; saveToData writes them and loadFromData reads them back. pause and resume each
 * rewrite the stored bytes straight away.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.CGSize;
import com.evvitro.games.lib.interop.ExtendedRunnable;
import com.evvitro.games.lib.interop.GLKView;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSDate;
import com.evvitro.games.lib.interop.NSMutableData;
import com.evvitro.games.lib.interop.NSUbiquitousKeyValueStore;
import com.evvitro.games.lib.interop.NSUserDefaults;

public class Profile {
	
	/**
	 * Screen and play states; when a state is read from data, the stored byte is matched against
	 * each constant's value.
	 */
	public enum GameState {
		gsNone(0),
		gsMainMenu(1),
		gsPacksMenu(2),
		gsLevelsMenu(3),
		gsInGame(4),
		gsPaused(5),
		gsCompleted(6),
		gsCount(7);
		private int value;
		private GameState(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		public static GameState getFromData(NSData d, IntRef p) {
			return getItem(d.getByte(p));
		}
		
		/**
		 * Maps a stored number back to its constant by value; a number outside 0 to 7 falls
		 * through the switch and yields null.
		 */
		public static GameState getItem(int v) {
			GameState rv = null;
			switch (v) {
				case 0:
					rv = GameState.gsNone;
					break;
				case 1:
					rv = GameState.gsMainMenu;
					break;
				case 2:
					rv = GameState.gsPacksMenu;
					break;
				case 3:
					rv = GameState.gsLevelsMenu;
					break;
				case 4:
					rv = GameState.gsInGame;
					break;
				case 5:
					rv = GameState.gsPaused;
					break;
				case 6:
					rv = GameState.gsCompleted;
					break;
				case 7:
					rv = GameState.gsCount;
					break;
			}
			return rv;
		}
	}
	
	public enum FirstTimeAction {
		faMoreGames(0),
		faWeb(1),
		faShareFacebook(2),
		faShareTwitter(3),
		faRate(4),
		faCount(5);
		private int value;
		private FirstTimeAction(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		public static FirstTimeAction getFromData(NSData d, IntRef p) {
			return getItem(d.getByte(p));
		}
		
		/**
		 * Action flags use the same mapping: 0 to 5 give a constant and any other number gives
		 * null.
		 */
		public static FirstTimeAction getItem(int v) {
			FirstTimeAction rv = null;
			switch (v) {
				case 0:
					rv = FirstTimeAction.faMoreGames;
					break;
				case 1:
					rv = FirstTimeAction.faWeb;
					break;
				case 2:
					rv = FirstTimeAction.faShareFacebook;
					break;
				case 3:
					rv = FirstTimeAction.faShareTwitter;
					break;
				case 4:
					rv = FirstTimeAction.faRate;
					break;
				case 5:
					rv = FirstTimeAction.faCount;
					break;
			}
			return rv;
		}
	}
	
	/**
	 * Record type tags written at the head of each saved record and matched by the switch in
	 * loadFromData.
	 */
	static final int profileDataGlobalTime = 0;
	static final int profileDataFirstTimeActions = 1;
	static final int profileDataCurrentProgress = 2;

	public GLKView view;
	public CGSize viewSize;
	public float backgroundDrawScale;
	public double startTime;
	public double pauseTime;
	public boolean paused;
	/**
	 * One flag per action below faCount, indexed by the action's value; reset sets all of them to
	 * true.
	 */
	public boolean[] firstTimeActions;
	public int levelGroupIndex;
	public int levelIndex;
	public LevelInst levelInst;
	public Profile(GLKView view,CGSize viewSize,float backgroundDrawScale) {
		this.view = view;
		this.viewSize = viewSize.copy();
		this.backgroundDrawScale = backgroundDrawScale;
		this.firstTimeActions = new boolean[FirstTimeAction.faCount.getValue()];
		this.reset();
	}
	
	public double lifeTimeElapsedTime() {
		// While paused, the clock is pinned at pauseTime, so the elapsed time stops growing until
		// resume moves startTime forward.
		double currentTime = paused ? pauseTime : NSDate.timeIntervalSinceReferenceDate();
		return currentTime - startTime;
	}
	
	public void setLevelGroupIndex(int levelGroupIndex,int levelIndex) {
		// A level instance is only rebuilt when the pair changes, and an index of -1 on either
		// side leaves levelInst null. The fields start at 0, so the reset call with (-1,-1) from
		// the constructor does take effect.
		if ((this.levelGroupIndex != levelGroupIndex) || (this.levelIndex != levelIndex)) {
			this.levelGroupIndex = levelGroupIndex;
			this.levelIndex = levelIndex;
			this.levelInst = ((this.levelGroupIndex != -1) && (this.levelIndex != -1)) ? GameData.sharedGameData().levelGroups.get(this.levelGroupIndex).levels.get(this.levelIndex).createInstanceWithView(this.view,this.viewSize,this.backgroundDrawScale) : null;
		}
	}
	
	public void pause() {
		this.pauseTime = NSDate.timeIntervalSinceReferenceDate();
		this.paused = true;
		this.saveToKVStoreAsWell(false);
	}
	
	public void resume() {
		double currentTime = NSDate.timeIntervalSinceReferenceDate();
		// Moves the start forward by the paused span so that span is not counted. For example,
		// starting at 100, pausing at 150 and resuming at 170 gives a startTime of 120 and an
		// elapsed time of 50 at that moment.
		this.startTime += currentTime - this.pauseTime;
		this.pauseTime = currentTime;
		this.paused = false;
		this.saveToKVStoreAsWell(false);
	}
	
	public void reset() {
		// Start and pause share one timestamp and paused is set, so lifeTimeElapsedTime reads 0
		// until resume is called.
		this.startTime = this.pauseTime = NSDate.timeIntervalSinceReferenceDate();
		this.paused = true;
		for (int i = 0;i < FirstTimeAction.faCount.getValue();i ++) {
			this.firstTimeActions[i] = true;
		}
		this.setLevelGroupIndex(-1,-1);
	}
	
	public void loadFromData(final NSData d,boolean kvStore) {
    	IntRef p = new IntRef();
    	IntRef payloadStart = new IntRef();
    	// Each pass reads a type and a length, then the matching case reads the payload. Jumping
    	// to payloadStart plus length afterwards skips unknown types and any payload bytes a case
    	// did not read.
    	while (p.value < d.length()) {
    		int type = d.getInt(p);
    		int length = d.getInt(p);
    		payloadStart.value = p.value;
    		switch (type) {
		    	case profileDataGlobalTime:	//0
		    		this.startTime = d.getDouble(p);
		    		this.pauseTime = d.getDouble(p);
		    		this.paused =  d.getBoolean(p);
		    		break;
		    	case profileDataFirstTimeActions:	//1
		    		// The array size comes from the stored length, at one byte per flag, so it can
		    		// differ from faCount.
		    		this.firstTimeActions = new boolean[length];
		    		d.getBytes(this.firstTimeActions, p);
		    		break;
		    	case profileDataCurrentProgress:
		    		// Java evaluates arguments left to right, so the group index is read before
		    		// the level index, the same order saveToData writes them in.
		    		this.setLevelGroupIndex(d.getInt(p),d.getInt(p));
		    		// A stored level of -1 also clears the group. Both a solved level saved as
		    		// (-1,-1) and a group with no level therefore load as no selection.
		    		if (this.levelIndex == -1) {
		    			this.levelGroupIndex = -1;
		    		}
		    		break;
    		}
    		p.value = payloadStart.value + length;
    	}
    }
    
    public void saveToData(final NSMutableData d,boolean kvStore) {
    	if (!kvStore) {
	    	d.appendBytes(profileDataGlobalTime);
	    	// The reader skips by this length, so it has to equal the number of bytes the next
	    	// three appends write.
	    	d.appendBytes(17);
	    	d.appendBytes(this.startTime);
	    	d.appendBytes(this.pauseTime);
	    	d.appendBytes(this.paused);
	    	d.appendBytes(profileDataFirstTimeActions);
	    	d.appendBytes(FirstTimeAction.faCount.getValue()*1);
	    	d.appendBytes(this.firstTimeActions);
	    	d.appendBytes(profileDataCurrentProgress);
	    	d.appendObjectWithSizePrefix(new ExtendedRunnable<Object>() {
				@Override
				public void callback() {
					// A solved level is stored as (-1,-1), so the next load starts with no level.
					// Otherwise the indices are stored and the level instance saves its own state
					// to defaults.
					if ((levelIndex != -1) && (levelInst.isSolved)) {
						d.appendInt(-1);
						d.appendInt(-1);
			    	} else {
						d.appendBytes(levelGroupIndex);
						d.appendBytes(levelIndex);
						if (levelInst != null) {
							levelInst.saveToDefaults();
						}
			    	}
				}
	    	});
    	}
    }
    
    public void loadFromDefaults() {
    	// When no bytes are stored, the profile is reset rather than keeping whatever state it
    	// held before.
    	NSData d = NSUserDefaults.standardUserDefaults().dataForKey("Profile");
    	if (d != null) {
    		this.loadFromData(d,false);
    	} else {
    		this.reset();
    	}
    }
    
    public void saveToKVStoreAsWell(boolean alsoToKVStore) {
    	NSUserDefaults d = NSUserDefaults.standardUserDefaults();
    	NSMutableData mutableData = new NSMutableData();
    	// Serializes with kvStore false, the only mode in which saveToData writes records, then
    	// stores the bytes under "Profile" and calls synchronize.
    	this.saveToData(mutableData,false);
    	d.setObject(mutableData, "Profile");
    	d.synchronize();
    }
	
	public void dealloc() {
	}
	
	public void loadFromKVStore(NSUbiquitousKeyValueStore store) {
	}
}
