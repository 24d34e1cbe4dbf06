package com.evvitro.games.engine.ui;

import java.util.List;

/**
 * @category ISTTouchAction is a class used to perform an action after a given
 *           touch event gets fired.
 *
 */
public abstract class ISTTouchAction {

	/**
	 * Both overloads do nothing; subclasses override the one they need.
	 */
	public void doAction(STTouchAble e, STUITouch t) {

	}
	
	public void doAction(STTouchAble e, List<STUITouch> t) {

	}
}
