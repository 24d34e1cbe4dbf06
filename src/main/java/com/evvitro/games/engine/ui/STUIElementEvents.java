package com.evvitro.games.engine.ui;

/**
 * @category STUIElementEvents holds callbacks fired when an element gets
 *           hidden, shown, locked or unlocked.
 *
 */
public abstract class STUIElementEvents {	
	
	/**
	 * Empty defaults; STUIElement calls these after changing its hidden or locked flag.
	 */
	public void onHide(STUIElement ele) {

	}

	public void onShow(STUIElement ele) {

	}

	public void onLock(STUIElement ele) {

	}

	public void onUnlock(STUIElement ele) {

	}
}
