package com.evvitro.games.engine.ui;

/**
 * @category STTouchEvents is a class used to perform an action after a given
 *           touch event gets fired.
 *
 */
public abstract class STTouchEvents {
	
	/**
	 * Empty defaults let subclasses override only the events they handle. ele is the element that
	 * owns the touch.
	 */
	public void onTouchBegan(STTouchAble ele, STUITouch t) {

	}

	public void onTouchMoved(STTouchAble ele, STUITouch t) {

	}

	public void onTouchReleased(STTouchAble ele, STUITouch t) {

	}

	public void onTouchReleasedOutside(STTouchAble ele, STUITouch t) {

	}
}
