/*
 * Base for touchable entities: it records which touches began inside it and turns begin, move and
 * release attempts into callbacks on an optional STTouchEvents object. A touch must first be
 * accepted by TryTouchBegan, which stores it in the touches list; TryTouchMove and TryTouchRelease
 * act only on stored touches, and release removes it.
 */
package com.evvitro.games.engine.ui;

import com.evvitro.games.engine.core.STEntity;
import com.evvitro.games.engine.core.STVector2;

import java.util.ArrayList;
import java.util.List;

public abstract class STTouchAble extends STEntity implements
		ISTTouchAble {

	protected boolean clickThroughEnabled = false;

	/**
	 * How much simultanious UITouch's can affect this element?
	 */
	public byte maxTouch = 32;

	/**
	 * Callbacks for touch events.
	 */
	protected STTouchEvents touchEventActions = null;

	/***
	 * Events on Lock|Show|Hide|etc...
	 */
	protected STUIElementEvents events = null;

	/**
	 * All current touches.
	 */
	public List<STUITouch> touches = new ArrayList<STUITouch>();

	@Override
	public boolean TryTouchBegan(STUITouch t) {
		// Accepts only while fewer than maxTouch touches are held and the hit test passes; since
		// the default isTouched returns false, a subclass must override it before anything is
		// accepted.
		if (maxTouch > touches.size() && isTouched(t)) {
			touches.add(t);
			if (touches.size() > 0) {
				onTouchBegun(t);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean TryTouchRelease(STUITouch t) {
		// Release is decided by membership, not position, so a touch that began inside still gets
		// a callback after leaving; the hit test only chooses released versus released-outside.
		if (touches.contains(t)) {
			touches.remove(t);
			if (isTouched(t)) {
				onTouchReleased(t);
			} else {
				onTouchReleasedOutside(t);
			}

			return true;
		}
		return false;
	}

	@Override
	public boolean TryTouchMove(STUITouch t) {
		// Fires for every move of a held touch, even when it has left the shape.
		if (touches.contains(t)) {
			onTouchMoved(t);
			return true;
		}
		return false;
	}

	@Override
	public void onTouchBegun(STUITouch t) {
		if (touchEventActions != null) {
			touchEventActions.onTouchBegan(this, t);
		}
	}

	@Override
	public void onTouchMoved(STUITouch t) {
		if (touchEventActions != null) {
			touchEventActions.onTouchMoved(this, t);
		}
	}

	@Override
	public void onTouchReleased(STUITouch t) {
		if (touchEventActions != null) {
			touchEventActions.onTouchReleased(this, t);
		}

	}

	@Override
	public void onTouchReleasedOutside(STUITouch t) {
		if (touchEventActions != null) {
			touchEventActions.onTouchReleasedOutside(this, t);
		}
	}

	@Override
	public void setOnTouchEventActions(STTouchEvents actions) {
		touchEventActions = actions;
	}

	@Override
	public boolean isClickThroughEnabled() {
		return clickThroughEnabled;
	}

	@Override
	public void setClickThrough(boolean enabled) {
		clickThroughEnabled = enabled;
	}
	
	public void SetPosition(float x, float y) {
		// Forwards with z fixed at 0.
		SetPosition(x, y, 0);
	}
	
	public void SetPosition(STVector2 vec) {
		SetPosition(vec.x, vec.y);
	}

	/**
	 * Must be overriden by children to reflect correct touch behaviour of the
	 * instance shape and postion.
	 */
	@Override
	public boolean isTouched(STUITouch t) {
		return false;
	}
}
