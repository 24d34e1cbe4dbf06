package com.elranor.games.starcle.game;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elranor.games.starcle.MainActivity;
import com.elranor.games.starcle.core.Level;
import com.elranor.games.starcle.core.LevelInst;
import com.evvitro.games.lib.interop.CGRect;

import com.evvitro.games.engine.app.STApplicationRenderer;
import com.evvitro.games.engine.app.STApplicationSurface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for MainActivity under Robolectric, as a phone would: builds the activity on
 * a landscape screen and takes it to resumed, plays the GL thread (surface created, changed, then a
 * frame about 60 times a second in real time), and gives it the player's taps, drags, back key,
 * pause and resume. The renderer's calls run on the GL view's own thread, in one order with what
 * the activity queues there (touches, the back key, the pause's release), as on a phone.
 */
public class GameHost {
	/** The screen's size in pixels: 1024 x 768 dp at xhdpi. */
	public static final int WIDTH = 2048, HEIGHT = 1536;
	static final long FRAME_MS = 16;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final STApplicationSurface surface;
	public final STApplicationRenderer renderer;
	/** Between the activity's pause and resume the GL thread draws no frame. */
	boolean paused;

	public GameHost() {
		// The phone's media player plays whatever it is given; Robolectric's must be told of it.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		RuntimeEnvironment.setQualifiers("w1024dp-h768dp-land-xhdpi");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		surface = findSurface((ViewGroup) activity.findViewById(android.R.id.content));
		renderer = surface.renderer;
		createSurface();
		// The first start runs the performance test before the game shows.
		long end = System.currentTimeMillis() + 20000;
		while (!(renderer.application.initialized && STApplicationRenderer.appReady) && System.currentTimeMillis() < end) {
			frame();
		}
		run(0.5);
	}

	/** The activity ends as a phone ends it, and a new one starts in the same process. */
	public GameHost recreate() {
		pause();
		controller.stop().destroy();
		return new GameHost();
	}

	static STApplicationSurface findSurface(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof STApplicationSurface) {
				return (STApplicationSurface) child;
			}
		}
		return null;
	}

	/** Runs the call on the GL thread, after all that is queued there already, and waits for it. */
	void onGlThread(Runnable call) {
		FutureTask<Void> task = new FutureTask<>(call, null);
		surface.queueEvent(task);
		try {
			task.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException("the GL thread did not run its queue", e);
		}
	}

	/** What the GL thread does on a new EGL context. */
	void createSurface() {
		onGlThread(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, activity.metrics.realSize.x, activity.metrics.realSize.y);
		});
	}

	/**
	 * One frame after what the GL thread has queued, then what the game posted to the UI thread,
	 * and what that queued on the GL thread in turn.
	 */
	public void frame() {
		onGlThread(paused ? () -> { } : () -> renderer.onDrawFrame(null));
		while (!Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
			ShadowLooper.idleMainLooper();
			onGlThread(() -> { });
		}
		try {
			Thread.sleep(FRAME_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void run(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		do {
			frame();
		} while (System.currentTimeMillis() < end);
	}

	void touch(int action, long downTime, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public long down(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		return down;
	}

	public void up(long down, float x, float y) {
		touch(MotionEvent.ACTION_UP, down, x, y);
		run(0.1);
	}

	public void tap(float x, float y) {
		up(down(x, y), x, y);
	}

	/** How many faces a control shows: each level of the menu's group, each group's page marker, or one. */
	static int count(Game.Control control) {
		return control == Game.Control.cLevel || control == Game.Control.cPageMarker ? Game.game().indexCount(control) : 1;
	}

	/** Where the screen shows a control's face, the levels as the menu is scrolled. */
	static CGRect rect(Game.Control control, int index) {
		Game game = Game.game();
		return game.controlRect(control, index, count(control), control == Game.Control.cLevel ? game.pageShift(game.menuLevelGroup) : 0.0f);
	}

	/** Taps the middle of a control where the screen shows it. */
	public void tap(Game.Control control, int index) {
		CGRect r = rect(control, index);
		tap(r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2);
	}

	/** A finger put down, moved in a straight line over about half a second, and lifted. */
	public void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		int steps = 30;
		for (int i = 1; i <= steps; i++) {
			SystemClock.sleep(FRAME_MS);
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		run(0.1);
	}

	/** From the main menu: Play, the first level, and its first-time tutorial waited out. */
	public LevelInst playFirstLevel() {
		tap(Game.Control.cPlay, 0);
		tap(Game.Control.cLevel, 0);
		run(6.5);
		return Game.game().levelInst;
	}

	/** A quarter turn of the finger around a centre of the level, and the ring's snap. */
	public void turn(int centre) {
		LevelInst level = Game.game().levelInst;
		float cx = level.centerPositions[centre].x, cy = level.centerPositions[centre].y;
		drag(cx + 300, cy, cx, cy + 300);
		run(1);
	}

	public void back() {
		activity.onBackPressed();
		frame();
	}

	public void pause() {
		controller.pause();
		paused = true;
		frame();
	}

	/** The activity resumes, and the GL thread makes its surface anew. */
	public void resume() {
		controller.resume();
		paused = false;
		createSurface();
		frame();
	}

	public Game game() {
		return Game.game();
	}

	/**
	 * What the screen would show: the state, each control showing with its screen rect (and the
	 * off face of Sound and Music), and in a level its group and number, its centres' screen
	 * positions, moves, time, whether it is solved and whether the solution hint shows.
	 */
	public String screen() {
		Game game = Game.game();
		StringBuilder s = new StringBuilder("state " + game.currentState + "\n");
		for (Game.Control c : Game.Control.values()) {
			ControlData d = game.controlData[c.ordinal()];
			if (!Game.inRange(game.currentState, d.state1, d.state2)) {
				continue;
			}
			for (int i = 0; i < count(c); i++) {
				CGRect r = rect(c, i);
				s.append(String.format("control %s %d at %.0f %.0f size %.0f %.0f", c, i, r.origin.x, r.origin.y, r.size.width, r.size.height));
				if (c == Game.Control.cLevel) {
					Level level = game.gameData.levelGroups.get(game.menuLevelGroup).levels.get(i);
					s.append(level.unlocked ? (level.timesPlayed != 0 ? " done" : " open") : " locked");
				} else if (c == Game.Control.cPageMarker && i == game.menuLevelGroup) {
					s.append(" current");
				} else if (d.iconFrameOffset != null && d.iconFrameOffset.value) {
					s.append(" off");
				}
				s.append("\n");
			}
		}
		if (game.isLevelState()) {
			LevelInst l = game.levelInst;
			s.append(String.format("level group %d number %d moves %d time %.1f solved %b tutorial %d hint %b\n",
					game.profile.levelGroupIndex, l.level.number, l.moves, l.elapsedTime(), l.isSolved, l.tutorial, l.solutionFade > 0.0f));
			for (int i = 0; i < l.centerPositions.length; i++) {
				s.append(String.format("centre %d at %.0f %.0f\n", i, l.centerPositions[i].x, l.centerPositions[i].y));
			}
		}
		return s.toString();
	}
}
