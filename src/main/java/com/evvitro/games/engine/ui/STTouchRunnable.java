package com.evvitro.games.engine.ui;

import com.evvitro.games.lib.interop.NSSet;
import com.evvitro.games.lib.interop.UITouch;

/**
 * A touch runnable defines a runnable with some basic touch attributes.
 * 
 * 
 */
public abstract class STTouchRunnable implements Runnable {

	protected NSSet<UITouch> touches = null;

	protected int run = 0;

	public STTouchRunnable() {
	}

	/**
	 * With the no-argument constructor, touches stays null, so run() must handle that.
	 */
	public STTouchRunnable(NSSet<UITouch> touches) {
		this();
		this.touches = touches;
	}

	@Override
	public abstract void run();

}
