package com.evvitro.games.engine.ui;

/**
 * @category ISTTouchAble is an interface for touchable elements like
 *           "STUIElement" and "STMenuScreen". It defines basic interactions
 *           between a touchable element a the "STUITouch" class. By
 *           implementing this interface both interaction class can be cross
 *           referenced.
 * 
 */
public interface ISTTouchAble {

	public abstract boolean isTouched(STUITouch t);

	public abstract void onTouchBegun(STUITouch t);

	public abstract void onTouchReleased(STUITouch t);

	public abstract void onTouchMoved(STUITouch t);

	public abstract void onTouchReleasedOutside(STUITouch t);

	/**
	 * Returns whether the element took the touch. Dispatch loops stop at the first hit unless
	 * click-through is enabled on it.
	 */
	public abstract boolean TryTouchBegan(STUITouch t);

	public abstract boolean TryTouchRelease(STUITouch t);

	public abstract boolean TryTouchMove(STUITouch t);
	
	/**
	 * When enabled, a hit still lets the touch reach elements further down the stack.
	 */
	public abstract boolean isClickThroughEnabled();
	
	public abstract void setClickThrough(boolean enabled);

	public abstract void setOnTouchEventActions(STTouchEvents actions);
}
