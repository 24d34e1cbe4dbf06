package com.evvitro.games.engine.utils;

/**
 * Base of a drawing speed test driven by the renderer, one doTest() call a frame, while deltaTime
 * is -1. The first call runs initTest; preDraw is then drawn each frame until it returns true;
 * after that drawTest is drawn for frameCount frames and timed. The frame rate is mapped onto the
 * range from minimalFPS (0) to targetFPS (1) and onFinish is called.
 */
public abstract class STPerformanceAnalyser {
	public int testFrameCount;
	public float targetFPS;
	public float minimalFPS;
	/**
	 * Seconds the timed frames took; -1 until the test has finished.
	 */
	public float deltaTime = -1;
	public float fps = 0;
	/**
	 * (fps - minimalFPS) / (targetFPS - minimalFPS); e.g. 44 fps with 60 and 28 gives 0.5.
	 */
	public float resultRaw = 0;
	/**
	 * resultRaw held within 0 to 1.
	 */
	public float resultClamp = 0;
	boolean initialized = false;
	boolean prepared = false;
	int framesDrawn = 0;
	long testStartTime;

	public STPerformanceAnalyser(int frameCount, float targetFPS, float minimalFPS) {
		this.testFrameCount = frameCount;
		this.targetFPS = targetFPS;
		this.minimalFPS = minimalFPS;
	}

	public abstract void initTest();

	/**
	 * Draws one frame before the test; returns true once the test may start.
	 */
	public abstract boolean preDraw();

	public abstract void drawTest();

	public abstract void onFinish();

	public void doTest() {
		if (!initialized) {
			initialized = true;
			initTest();
		}
		if (!prepared) {
			prepared = preDraw();
			// Timing starts after the frame that finished the preparation.
			testStartTime = System.nanoTime();
			return;
		}
		drawTest();
		framesDrawn++;
		if (framesDrawn >= testFrameCount) {
			float seconds = (System.nanoTime() - testStartTime) / 1000000000.0f;
			fps = seconds > 0 ? framesDrawn / seconds : targetFPS;
			resultRaw = (fps - minimalFPS) / (targetFPS - minimalFPS);
			resultClamp = Math.max(0.0f, Math.min(1.0f, resultRaw));
			deltaTime = seconds;
			onFinish();
		}
	}
}
