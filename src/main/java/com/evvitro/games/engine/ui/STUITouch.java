package com.evvitro.games.engine.ui;

import com.badlogic.gdx.math.Vector2;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STVector2;

public class STUITouch {

	/**
	 * Swipe tolerance of X,Y to report a swipe action to the touched ui
	 * element.
	 */
	public static final float SWIPE_ORIENTATION_TOLERANCE = 0.65f;

	/**
	 * The ID.
	 */
	public int id;

	/**
	 * Initial screen coord.
	 */
	public STVector2 _initScreenCoord;

	/**
	 * Current screen coordinate.
	 */
	public STVector2 _currentScreenCoord;

	/**
	 * Screen coord delta.
	 */
	public STVector2 _currentScreenCoordDelta;

	/**
	 * Delta to the initial point.
	 */
	public STVector2 _initCoordDelta;

	/**
	 * Is the touch moveing?
	 */
	public boolean move = false;

	/**
	 * Last swipt direction.
	 */
	public int swipeX = 0;

	/**
	 * Last swipt direction.
	 */
	public int swipeY = 0;

	/**
	 * Swipe tolerance.
	 */
	public float swipeTolerance = 1f;

	/**
	 * Touch start time in ms.
	 */
	public long startTime = 0;

	/**
	 * Last update time in ms.
	 */
	public long updateTime = 0;

	/**
	 * Touch duration.
	 */
	public long deltaTime = 0;
	
	/**
	 * Move screen coord / time.
	 * A touch over specific movePerTime thresholds leads to swipe event.
	 */
	public float movePerTime = 0f;

	public STUITouch(int id, float x, float y) {
		this.id = id;
		this._initScreenCoord = new STVector2(x, y);
		this._currentScreenCoord = new STVector2(x, y);
		this._currentScreenCoordDelta = new STVector2(0f, 0f);
		this._initCoordDelta = new STVector2(0f, 0f);
		this.startTime = System.currentTimeMillis();
	}

	public STVector2 getUICoord() {
		// UI coordinates put the origin at the screen centre. For example, on a 1080-wide screen,
		// x = 540 maps to 0.
		return new STVector2(_currentScreenCoord.x
				- (G.screenWidth / 2),
				_currentScreenCoord.y - (G.screenHeight / 2));
	}

	public void Update(float x, float y) {
		// update deltas
		this._currentScreenCoordDelta.set(x - this._currentScreenCoord.x, y
				- this._currentScreenCoord.y);
		this._initCoordDelta.set(x - this._initScreenCoord.x, y
				- this._initScreenCoord.y);

		this._currentScreenCoord.set(x, y);
		this.updateTime = System.currentTimeMillis();
		// Measured from touch start, not from the previous update.
		this.deltaTime = this.updateTime - this.startTime;

		// calculate screen units/ms = velocity
		this.movePerTime = this._currentScreenCoordDelta.len() / deltaTime;
		
		// Speed is the last step's length over the whole touch duration. For example, 30 units
		// after 20 ms gives 1.5, which exceeds 1. With deltaTime 0 and a nonzero step the result
		// is infinite, so a swipe is taken.
		if (movePerTime > swipeTolerance) {
			// calculate swipe orientation
			Vector2 swipeOrientation = _currentScreenCoordDelta.cpy().nor();

			// An axis counts only when it dominates. A 45° diagonal gives about 0.707 on both
			// axes, so both swipeX and swipeY are set. Below the speed threshold, the previous
			// swipe values stay.
			if (swipeOrientation.x >= SWIPE_ORIENTATION_TOLERANCE) {
				this.swipeX = 1;
			} else if (swipeOrientation.x <= -SWIPE_ORIENTATION_TOLERANCE) {
				this.swipeX = -1;
			} else {
				this.swipeX = 0;
			}

			if (swipeOrientation.y >= SWIPE_ORIENTATION_TOLERANCE) {
				this.swipeY = 1;
			} else if (swipeOrientation.y <= -SWIPE_ORIENTATION_TOLERANCE) {
				this.swipeY = -1;
			} else {
				this.swipeY = 0;
			}
		}
	}

	@Override
	public String toString() {
		return id + ": " + _currentScreenCoord.x + ","
				+ _currentScreenCoord.y;
	}
}
