package com.evvitro.games.engine.ui;

import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.geometry.STShape;
import com.evvitro.games.engine.graphics.ISTDrawable;
import com.evvitro.games.lib.glutil.GLUtil;

/**
 * @category STUIElements are 2D objects and can be touched.
 * 
 */
public abstract class STUIElement extends STTouchAble implements
		ISTUIElement, ISTDrawable {
	
	/**
	 * Is this element hidden.
	 */
	protected boolean hidden = false;

	/**
	 * Is this element locked.
	 */
	protected boolean locked = false;

	/**
	 * A string identifier.
	 */
	public String name;

	/**
	 * The shape of the element.
	 */
	protected STShape shape;

	public STUIElement(String name) {
		this.name = name;
	}

	public STUIElement(String name, STShape shape) {
		this.name = name;
		this.shape = shape;
	}

	@Override
	public boolean isTouched(STUITouch t) {
		// An element without a shape is never hit; STMenuScreen assigns its shape after the
		// name-only constructor.
		if (shape == null) {
			return false;
		}

		// Moves the touch into local space. For example, UI (50,30) minus position (40,10) gives
		// (10,20). Scale is handed to the shape rather than divided out here.
		STVector2 touchPos = new STVector2(t.getUICoord());
		touchPos.sub(position.x, position.y);

		return shape.IsInside(touchPos, scale);
	}

	@Override
	public void setUIEvents(STUIElementEvents events) {
		this.events = events;
	}

	@Override
	public void onHide() {
		if (events != null) {
			events.onHide(this);
		}
	}

	@Override
	public void onShow() {
		if (events != null) {
			events.onShow(this);
		}
	}

	@Override
	public void onLock() {
		if (events != null) {
			events.onLock(this);
		}
	}

	@Override
	public void onUnlock() {
		if (events != null) {
			events.onUnlock(this);
		}
	}

	@Override
	public void hide() {
		// The flag is set before the callback so listeners read the new state.
		hidden = true;
		onHide();
	}

	@Override
	public void show() {
		hidden = false;
		onShow();
	}

	@Override
	public void lock() {
		locked = true;
		onLock();
	}

	@Override
	public void unlock() {
		locked = false;
		onUnlock();
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Sets the position of the ui element based on the given align property.
	 * 
	 * @param x
	 * @param y
	 * @param align
	 */
	public void SetPosition(float x, float y, GLUtil.Align align) {
		STVector2 v = this.shape.getPoint(align);
		// The align point is scaled, then subtracted on both axes. For example, point (-20,10) at
		// scale 1 and target (100,100) gives position (120,90).
		SetPosition(x - v.x * scale.x, y - v.y * scale.y, 0);
	}

	/**
	 * Sets the position of the ui element based on the given align property.
	 * 
	 * @param vec
	 * @param align
	 */
	public void SetPosition(STVector2 vec, GLUtil.Align align) {
		STVector2 v = this.shape.getPoint(align);
		SetPosition(vec.x - v.x * scale.x, vec.y - v.y * scale.y, 0);
	}

	@Override
	public float getTop() {
		// These bounds need a non-null shape and include the current scale.
		return position.y + shape.getPoint(GLUtil.Align.Top).y * scale.y;
	}

	@Override
	public float getRight() {
		return position.x + shape.getPoint(GLUtil.Align.Right).x * scale.x;
	}

	@Override
	public float getBottom() {
		return position.y + shape.getPoint(GLUtil.Align.Bottom).y * scale.y;
	}

	@Override
	public float getLeft() {
		return position.x + shape.getPoint(GLUtil.Align.Left).x * scale.x;
	}

	@Override
	public STVector2 getCenter() {
		return new STVector2(position.x + shape.getPoint(GLUtil.Align.Center).x
				* scale.x, position.y + shape.getPoint(GLUtil.Align.Center).y * scale.y);
	}
}
