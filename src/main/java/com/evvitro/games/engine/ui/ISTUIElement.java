package com.evvitro.games.engine.ui;

import com.evvitro.games.engine.core.STVector2;

/**
 * @category ISTUIElement is an interface for basic ui elements. It describes
 *           actions like lock and hide. All elements have a bounding frame
 *           defined by bottom, top, right and left.
 * 
 */
public interface ISTUIElement {
	/**
	 * 
	 * @return returns the bottom position of the object on the y axis.
	 */
	public abstract float getBottom();

	/**
	 * 
	 * @return returns the left position of the object on the x axis.
	 */
	public abstract float getLeft();

	/**
	 * 
	 * @return returns the right position of the object on the x axis.
	 */
	public abstract float getRight();

	/**
	 * 
	 * @return returns the top position of the object on the y axis.
	 */
	public abstract float getTop();

	/**
	 * Gets the current center position of the element.
	 * 
	 * @return Position.
	 */
	public abstract STVector2 getCenter();
	
	/**
	 * STUIElement sets its flag first and then fires the matching on* callback, so listeners see
	 * the new state.
	 */
	public abstract void show();

	public abstract void hide();

	public abstract void lock();

	public abstract void unlock();

	public abstract boolean isHidden();
	
	public abstract boolean isLocked();
	
	/**
	 * Events are optional; with none set, the on* callbacks do nothing.
	 */
	public abstract void setUIEvents(STUIElementEvents events);
	
	/**
	 * These callbacks only forward to the events object; they do not change the hidden or locked
	 * flags.
	 */
	public abstract void onHide();
	
	public abstract void onShow();
	
	public abstract void onLock();
	
	public abstract void onUnlock();
}
