package com.elranor.games.starcle.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;

import com.elranor.games.starcle.SoundManager;
import com.elranor.games.starcle.core.Core;
import com.elranor.games.starcle.core.GameData;
import com.elranor.games.starcle.core.Level;
import com.elranor.games.starcle.core.LevelGroup;
import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile;
import com.elranor.games.starcle.core.Profile.FirstTimeAction;
import com.elranor.games.starcle.core.Profile.GameState;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.core.BooleanRef;
import com.evvitro.games.engine.core.FloatRef;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.engine.media.STSoundManager;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.CGSize;
import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.interop.GLKView;
import com.evvitro.games.lib.interop.GLKViewController;
import com.evvitro.games.lib.interop.GLKit;
import com.evvitro.games.lib.interop.NSSet;
import com.evvitro.games.lib.interop.UIEvent;
import com.evvitro.games.lib.interop.UIScrollView;
import com.evvitro.games.lib.interop.UITouch;
import com.evvitro.games.lib.texture.Frame;
import com.evvitro.games.lib.texture.FrameGroup;
import com.evvitro.games.lib.texture.Texture.HorzAlignment;
import com.evvitro.games.lib.texture.Texture.VertAlignment;
import com.evvitro.games.lib.texture.VertexArray;
import com.evvitro.games.lib.uiutil.GLScrollView;
import com.evvitro.games.lib.util.STUtil;
import com.evvitro.games.lib.util.Util;

/**
 * The game: the menus, the level being played and the screen that shows them. It owns the
 * GameData and the Profile, turns touches on its controls into actions, hands the other touches
 * to the level, and draws everything with the 2048 x 1536 design scaled to the screen.
 */
public class Game {

	/**
	 * Every control the screens show. Each carries its layout template (design units around its
	 * alignment point) and, for the sharing and web buttons, the Profile's first-time flag that
	 * marks it until it is first used.
	 */
	public enum Control {
		cPlay(control(GameState.gsMainMenu, GameState.gsMainMenu, HorzAlignment.haCenter, VertAlignment.vaCenter, 0, -40, 440, Core.frameElementsButtonLargeFrame, Core.frameElementsButtonLargeButton, Core.frameElementsButtonIconPlay), null),
		cSound(smallMainMenuButton(-575, Core.frameElementsButtonIconSound), null),
		cMusic(smallMainMenuButton(-345, Core.frameElementsButtonIconMusic), null),
		cFacebook(smallMainMenuButton(-115, Core.frameElementsButtonIconFacebook), FirstTimeAction.faShareFacebook),
		cWeb(smallMainMenuButton(115, Core.frameElementsButtonIconWeb), FirstTimeAction.faWeb),
		cMoreGames(smallMainMenuButton(345, Core.frameElementsButtonIconMoreGames), FirstTimeAction.faMoreGames),
		cAchievements(smallMainMenuButton(575, Core.frameElementsButtonIconAchievements), null),
		/** One per level of a group; the index is the level's. Its place in the grid is added. */
		cLevel(control(GameState.gsLevelsMenu, GameState.gsLevelsMenu, HorzAlignment.haCenter, VertAlignment.vaCenter, 0, 0, 240, Core.frameElementsButtonNormalFrame, Core.frameElementsButtonNormalButton, -1), null),
		/** One per level group; the index is the group's. Its place in the row is added. */
		cPageMarker(control(GameState.gsLevelsMenu, GameState.gsLevelsMenu, HorzAlignment.haCenter, VertAlignment.vaBottom, 0, -150, 100, Core.frameElementsPageMarkerFrame, Core.frameElementsPageMarkerButton, -1), null),
		cBack(control(GameState.gsLevelsMenu, GameState.gsLevelsMenu, HorzAlignment.haLeft, VertAlignment.vaTop, 170, 170, 200, Core.frameElementsButtonSmallFrame, Core.frameElementsButtonSmallButton, Core.frameElementsButtonIconBack), null),
		/** Pauses the level, and shows the Paused icon while it is paused. */
		cPause(control(GameState.gsInGame, GameState.gsPaused, HorzAlignment.haLeft, VertAlignment.vaTop, 590, 150, 160, Core.frameElementsClockHoleFrame, Core.frameElementsClockHoleButton, Core.frameElementsIconPaused), null),
		cResume(pausedButton(0, Core.frameElementsButtonIconPlay), null),
		cRestart(pausedButton(-320, Core.frameElementsButtonIconRestart), null),
		cExit(pausedButton(320, Core.frameElementsButtonIconExit), null),
		/** Where the level's completion panel shows its Next button once it has slid in. */
		cNext(control(GameState.gsCompleted, GameState.gsCompleted, HorzAlignment.haRight, VertAlignment.vaCenter, -205, 0, 240, Core.frameElementsButtonNormalFrame, Core.frameElementsButtonNormalButton, Core.frameElementsButtonIconNext), null);

		final ControlData template;
		final FirstTimeAction firstTimeAction;

		Control(ControlData template, FirstTimeAction firstTimeAction) {
			this.template = template;
			this.firstTimeAction = firstTimeAction;
		}
	}

	/**
	 * A square control of the given size centred on (x, y) around its alignment point.
	 */
	static ControlData control(GameState state1, GameState state2, HorzAlignment horzAlignment, VertAlignment vertAlignment,
			float x, float y, float size, int frameIndex1, int frameIndex2, int frameIndex3) {
		return new ControlData(state1, state2, horzAlignment, vertAlignment,
				CGRect.CGRectMake(x - size * 0.5f, y - size * 0.5f, size, size), CGPoint.CGPointMake(x, y),
				frameIndex1, frameIndex2, frameIndex3);
	}

	static ControlData smallMainMenuButton(float x, int icon) {
		return control(GameState.gsMainMenu, GameState.gsMainMenu, HorzAlignment.haCenter, VertAlignment.vaBottom, x, -170, 200,
				Core.frameElementsButtonSmallFrame, Core.frameElementsButtonSmallButton, icon);
	}

	static ControlData pausedButton(float x, int icon) {
		return control(GameState.gsPaused, GameState.gsPaused, HorzAlignment.haCenter, VertAlignment.vaCenter, x, 0, 240,
				Core.frameElementsButtonNormalFrame, Core.frameElementsButtonNormalButton, icon);
	}

	/**
	 * The three gear windows of the background art, windows in design units around their
	 * alignment point, gear offsets from the window's centre.
	 */
	static final GearData[] gearTemplates = new GearData[] {
			new GearData(HorzAlignment.haLeft, VertAlignment.vaBottom, CGRect.CGRectMake(40, -340, 260, 300), Core.frameBackgroundBottomLeftGear, 2, new GearDataItem[] {
					new GearDataItem(Core.frameBackgroundGear1, CGPoint.CGPointMake(-40, -30), 1.0f, 0.5f),
					new GearDataItem(Core.frameBackgroundGear2, CGPoint.CGPointMake(70, 90), 0.8f, -0.625f),
			}),
			new GearData(HorzAlignment.haCenter, VertAlignment.vaTop, CGRect.CGRectMake(-200, 0, 400, 200), Core.frameBackgroundTopGear, 3, new GearDataItem[] {
					new GearDataItem(Core.frameBackgroundGear3, CGPoint.CGPointMake(-110, -20), 1.0f, 0.4f),
					new GearDataItem(Core.frameBackgroundGear4, CGPoint.CGPointMake(0, -40), 0.7f, -0.57f),
					new GearDataItem(Core.frameBackgroundGear3, CGPoint.CGPointMake(110, -20), 1.0f, 0.4f),
			}),
			new GearData(HorzAlignment.haRight, VertAlignment.vaBottom, CGRect.CGRectMake(-340, -640, 300, 240), Core.frameBackgroundBottomRightGear, 2, new GearDataItem[] {
					new GearDataItem(Core.frameBackgroundGear4, CGPoint.CGPointMake(-50, 0), 1.0f, -0.5f),
					new GearDataItem(Core.frameBackgroundGear1, CGPoint.CGPointMake(80, 40), 0.6f, 0.83f),
			}),
	};

	/**
	 * The fixed frames of the background art drawn over its base: frame index, then the
	 * horizontal and vertical alignment it is anchored to.
	 */
	static final int[][] backgroundLayout = new int[][] {
			{ Core.frameBackgroundLeft, 0, 1 },
			{ Core.frameBackgroundTop, 1, 0 },
			{ Core.frameBackgroundTopLeft, 0, 0 },
			{ Core.frameBackgroundTopRight, 2, 0 },
			{ Core.frameBackgroundBottomLeft1, 0, 2 },
			{ Core.frameBackgroundBottomLeft2, 0, 2 },
			{ Core.frameBackgroundBottomRight1, 2, 2 },
			{ Core.frameBackgroundBottomRight2, 2, 2 },
			{ Core.frameBackgroundBottomRight3, 2, 2 },
			{ Core.frameBackgroundBottomRight4, 2, 2 },
	};

	// Layout of the levels menu and the clock panel, in design units
	static final int levelColumns = 5;
	static final float levelSpacing = 300.0f;
	static final float levelGridTop = 60.0f;
	static final float pageMarkerSpacing = 110.0f;
	static final float titleY = 300.0f;
	static final CGPoint clockPanelPosition = CGPoint.CGPointMake(330, 150);
	static final float clockNumberOffset = 40.0f;
	/** Seconds a control takes to fade in or out. */
	static final float fadeTime = 0.25f;

	static Game instance = null;

	/**
	 * The Game that exists, or null before the first is made.
	 */
	public static Game game() {
		return instance;
	}

	public GameData gameData;
	public Profile profile;
	public LevelInst levelInst;
	public Profile.GameState currentState = GameState.gsNone;

	/** [0] the menus' background, [1] the level's. */
	public int[] backgroundFramebuffer = new int[2];
	public boolean[] needBackgroundRefresh = new boolean[] { true, true };
	int[] backgroundTexture = new int[2];
	public VertexArray backgroundVertexArray;

	GLKViewController controller;
	GLKView view;
	CGSize viewSize;
	/** Drawing pixels per view (touch) pixel. */
	float drawScale;
	float backgroundDrawScale;
	GLKMatrix4 projectionMatrix;
	GLKMatrix4 centerMatrix;
	GLUtil glUtil = GLUtil.sharedUtil();

	ControlData[] controlData = new ControlData[Control.values().length];
	GearData[] gearData = new GearData[gearTemplates.length];
	FloatRef clockAlpha = new FloatRef(0.0f);
	BooleanRef soundOff = new BooleanRef(false);
	BooleanRef musicOff = new BooleanRef(false);

	GLScrollView scrollView;
	/** The levels menu's page: the level group shown. */
	int menuLevelGroup;
	UITouch pressedTouch;
	SpecificControl pressedControl;
	float time;

	public Game(GLKViewController controller, boolean isHighDefinition, float scaleFactor) {
		this.controller = controller;
		this.view = controller.view;
		float contentScale = isHighDefinition ? scaleFactor : 1.0f;
		this.viewSize = new CGSize(this.view.bounds.size.width * contentScale, this.view.bounds.size.height * contentScale);
		this.drawScale = contentScale;
		// The design fits the screen by its tighter side, as G.dwr does.
		this.backgroundDrawScale = M.MIN(this.viewSize.width / G.designedWidth, this.viewSize.height / G.designedHeight);
		this.projectionMatrix = GLKMatrix4.GLKMatrix4MakeOrtho(0.0f, this.viewSize.width, this.viewSize.height, 0.0f, -this.viewSize.width, this.viewSize.width);
		this.centerMatrix = GLKit.GLKMatrix4Translate(new GLKMatrix4(), this.projectionMatrix, this.viewSize.width * 0.5f, this.viewSize.height * 0.5f, 0.0f);

		this.gameData = new GameData();

		for (Control c : Control.values()) {
			ControlData d = c.template.copy();
			d.alpha = new FloatRef(0.0f);
			d.iconFrameOffset = (c == Control.cSound) ? this.soundOff : (c == Control.cMusic) ? this.musicOff : null;
			this.controlData[c.ordinal()] = d;
		}
		for (int i = 0; i < gearTemplates.length; i++) {
			this.gearData[i] = gearTemplates[i].copy();
		}
		this.soundOff.value = STSoundManager.currentSfxVolume == 0.0f;
		this.musicOff.value = STSoundManager.currentMusicVolume == 0.0f;

		// The levels menu pages in view pixels, one level group a page. It is the first subview
		// from the start, since every touch reaches the game through it.
		this.scrollView = new GLScrollView(this.view.bounds);
		this.scrollView.parentViewController = controller;
		this.scrollView.delegate = this;
		this.scrollView.contentSize = new CGSize(this.view.bounds.size.width * this.gameData.levelGroups.count(), this.view.bounds.size.height);
		if (instance != null) {
			this.view.subviews.removeObject(instance.scrollView);
		}
		this.view.subviews.insertObject(this.scrollView, 0);
		instance = this;

		this.profile = new Profile(this.view, this.viewSize, this.backgroundDrawScale);
		this.profile.loadFromDefaults();
		this.profile.resume();
		this.levelInst = this.profile.levelInst;
		// A level left unsolved opens paused; otherwise the main menu shows.
		if (this.levelInst != null && !this.levelInst.isSolved) {
			this.levelInst.pause();
			this.setState(GameState.gsPaused);
		} else {
			this.setState(GameState.gsMainMenu);
		}
		this.fadeControls(fadeTime);
	}

	// ---- State

	void setState(GameState state) {
		this.currentState = state;
		this.scrollView.hidden = (state != GameState.gsLevelsMenu);
		this.pressedTouch = null;
	}

	boolean isLevelState() {
		return this.levelInst != null && (this.currentState == GameState.gsInGame || this.currentState == GameState.gsPaused || this.currentState == GameState.gsCompleted);
	}

	static boolean inRange(GameState state, GameState state1, GameState state2) {
		return state.getValue() >= state1.getValue() && state.getValue() <= state2.getValue();
	}

	void openLevelsMenu(int levelGroup) {
		this.menuLevelGroup = M.MAX(0, M.MIN(levelGroup, this.gameData.levelGroups.count() - 1));
		this.scrollView.contentOffset.x = this.scrollView.frame.size.width * this.menuLevelGroup;
		this.scrollView.currentPage = this.menuLevelGroup;
		this.setState(GameState.gsLevelsMenu);
	}

	/**
	 * Opens the level through the Profile, which keeps its board; a solved one starts afresh.
	 * Locked levels do not open.
	 */
	boolean openLevel(int levelGroup, int levelIndex) {
		Level level = this.gameData.levelGroups.get(levelGroup).levels.get(levelIndex);
		if (!level.unlocked) {
			return false;
		}
		if (this.profile.levelInst != null && this.profile.levelInst.isSolved) {
			this.profile.setLevelGroupIndex(-1, -1);
		}
		this.profile.setLevelGroupIndex(levelGroup, levelIndex);
		this.levelInst = this.profile.levelInst;
		this.levelInst.resume();
		this.needBackgroundRefresh[1] = true;
		this.setState(GameState.gsInGame);
		this.profile.saveToKVStoreAsWell(false);
		return true;
	}

	void pauseLevel() {
		this.levelInst.pause();
		this.setState(GameState.gsPaused);
	}

	void resumeLevel() {
		this.levelInst.resume();
		this.setState(GameState.gsInGame);
	}

	/**
	 * Leaves the level for the levels menu; the Profile keeps naming it and saves its board.
	 */
	void exitLevel() {
		this.levelInst.exit();
		this.profile.saveToKVStoreAsWell(false);
		this.openLevelsMenu(this.profile.levelGroupIndex);
	}

	/**
	 * The next level in the group, else the first of the next group, if it is unlocked; else the
	 * levels menu.
	 */
	void nextLevel() {
		int g = this.profile.levelGroupIndex, l = this.profile.levelIndex + 1;
		if (l >= this.gameData.levelGroups.get(g).levels.count()) {
			g++;
			l = 0;
		}
		if (g >= this.gameData.levelGroups.count() || this.gameData.levelGroups.get(g).levels.count() == 0 || !this.openLevel(g, l)) {
			this.openLevelsMenu(this.profile.levelGroupIndex);
		}
	}

	public void backButtonPressed() {
		switch (this.currentState) {
			case gsInGame:
				this.pauseLevel();
				break;
			case gsPaused:
			case gsCompleted:
				this.exitLevel();
				break;
			case gsLevelsMenu:
				this.setState(GameState.gsMainMenu);
				break;
			case gsMainMenu:
				STMainActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						STMainActivity.instance.finish();
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * The application stops being active: a level in play pauses, the Profile pauses (and saves
	 * itself) and, with withSounds, the sounds pause.
	 */
	public void pauseByOS(boolean withSounds) {
		if (this.currentState == GameState.gsInGame) {
			this.pauseLevel();
		}
		this.profile.pause();
		if (withSounds && STSoundManager.instance != null) {
			STSoundManager.pauseAllSound();
		}
	}

	/**
	 * The application is active again; a paused level waits for the player.
	 */
	public void resumeByOS(boolean withSounds) {
		this.profile.resume();
		if (withSounds && STSoundManager.instance != null) {
			STSoundManager.resumeAllSound();
		}
	}

	// ---- Frames

	public void iterateByDelta(float delta) {
		this.time += delta;
		this.scrollView.update(delta);
		this.fadeControls(delta);
		if (this.currentState == GameState.gsInGame) {
			// The level is done once it is solved and its closing animation has run.
			if (this.levelInst.iterateByDelta(delta) && this.levelInst.completedIteration() >= 1.0f) {
				this.setState(GameState.gsCompleted);
			}
		} else if (this.currentState == GameState.gsCompleted) {
			this.levelInst.iterateByDelta(delta);
		}
	}

	void fadeControls(float delta) {
		for (ControlData d : this.controlData) {
			d.alpha.value = STUtil.converge(d.alpha.value, inRange(this.currentState, d.state1, d.state2) ? 1.0f : 0.0f, delta / fadeTime);
		}
		this.clockAlpha.value = STUtil.converge(this.clockAlpha.value, inRange(this.currentState, GameState.gsInGame, GameState.gsCompleted) ? 1.0f : 0.0f, delta / fadeTime);
	}

	// ---- Layout (drawing pixels)

	CGPoint anchor(HorzAlignment horzAlignment, VertAlignment vertAlignment) {
		return CGPoint.CGPointMake(this.viewSize.width * 0.5f * horzAlignment.getValue(), this.viewSize.height * 0.5f * vertAlignment.getValue());
	}

	/**
	 * Design units an indexed control is moved by: a level's place in its group's grid, a page
	 * marker's place in the row.
	 */
	CGPoint indexOffset(Control control, int index, int count) {
		if (control == Control.cLevel) {
			int columns = M.MIN(count, levelColumns), rows = (count + levelColumns - 1) / levelColumns;
			return CGPoint.CGPointMake((index % levelColumns - (columns - 1) * 0.5f) * levelSpacing, levelGridTop + (index / levelColumns - (rows - 1) * 0.5f) * levelSpacing);
		} else if (control == Control.cPageMarker) {
			return CGPoint.CGPointMake((index - (count - 1) * 0.5f) * pageMarkerSpacing, 0.0f);
		}
		return CGPoint.CGPointZero();
	}

	/**
	 * How far a level group's page sits from the screen, as the levels menu is scrolled.
	 */
	float pageShift(int levelGroup) {
		return (this.scrollView.frame.size.width * levelGroup - this.scrollView.contentOffset.x) * this.drawScale;
	}

	int indexCount(Control control) {
		return control == Control.cLevel ? this.gameData.levelGroups.get(this.menuLevelGroup).levels.count() : this.gameData.levelGroups.count();
	}

	CGPoint controlPosition(Control control, int index, int count, float shift) {
		ControlData d = this.controlData[control.ordinal()];
		CGPoint a = this.anchor(d.horzAlignment, d.vertAlignment);
		CGPoint o = this.indexOffset(control, index, count);
		return CGPoint.CGPointMake(a.x + shift + (d.drawPosition.x + o.x) * this.backgroundDrawScale, a.y + (d.drawPosition.y + o.y) * this.backgroundDrawScale);
	}

	CGRect controlRect(Control control, int index, int count, float shift) {
		ControlData d = this.controlData[control.ordinal()];
		CGPoint a = this.anchor(d.horzAlignment, d.vertAlignment);
		CGPoint o = this.indexOffset(control, index, count);
		return CGRect.CGRectMake(a.x + shift + (d.rect.origin.x + o.x) * this.backgroundDrawScale, a.y + (d.rect.origin.y + o.y) * this.backgroundDrawScale,
				d.rect.size.width * this.backgroundDrawScale, d.rect.size.height * this.backgroundDrawScale);
	}

	// ---- Touches

	/**
	 * The control of the current screen under the touch, or null.
	 */
	SpecificControl controlAt(UITouch touch) {
		CGPoint p = touch.locationInView(this.view);
		p = CGPoint.CGPointMake(p.x * this.drawScale, p.y * this.drawScale);
		for (Control c : Control.values()) {
			ControlData d = this.controlData[c.ordinal()];
			if (!inRange(this.currentState, d.state1, d.state2)) {
				continue;
			}
			boolean indexed = (c == Control.cLevel || c == Control.cPageMarker);
			int count = indexed ? this.indexCount(c) : 1;
			float shift = (c == Control.cLevel) ? this.pageShift(this.menuLevelGroup) : 0.0f;
			for (int i = 0; i < count; i++) {
				if (CGRect.CGRectContainsPoint(this.controlRect(c, i, count, shift), p)) {
					return new SpecificControl(c, i);
				}
			}
		}
		return null;
	}

	public void touchesBegan(NSSet<UITouch> touches, UIEvent event) {
		NSSet<UITouch> levelTouches = new NSSet<UITouch>();
		for (UITouch touch : touches) {
			SpecificControl c = this.controlAt(touch);
			if (c != null) {
				if (this.pressedTouch == null) {
					this.pressedTouch = touch;
					this.pressedControl = c;
				}
			} else {
				levelTouches.add(touch);
			}
		}
		if (this.currentState == GameState.gsInGame && levelTouches.count() > 0) {
			this.levelInst.touchesBegan(levelTouches, event);
		}
	}

	public void touchesMoved(NSSet<UITouch> touches, UIEvent event) {
		// A drag in the levels menu scrolls the pages, so it presses nothing.
		if (this.currentState == GameState.gsLevelsMenu && touches.containsObject(this.pressedTouch)) {
			this.pressedTouch = null;
		}
		if (this.currentState == GameState.gsInGame) {
			this.levelInst.touchesMoved(touches, event);
		}
	}

	public void touchesEnded(NSSet<UITouch> touches, UIEvent event) {
		if (this.levelInst != null) {
			this.levelInst.touchesEnded(touches, event);
		}
		// A control acts when the touch that began on it ends on it.
		if (this.pressedTouch != null && touches.containsObject(this.pressedTouch)) {
			SpecificControl c = this.controlAt(this.pressedTouch);
			SpecificControl pressed = this.pressedControl;
			this.pressedTouch = null;
			if (c != null && c.control == pressed.control && c.index == pressed.index) {
				this.controlActed(c);
			}
		}
	}

	public void touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
		if (this.levelInst != null) {
			this.levelInst.touchesCancelled(touches, event);
		}
		if (touches.containsObject(this.pressedTouch)) {
			this.pressedTouch = null;
		}
	}

	void controlActed(SpecificControl c) {
		STSoundManager.soundNeedToPlay(SoundManager.Button);
		if (c.control.firstTimeAction != null && this.profile.firstTimeActions[c.control.firstTimeAction.getValue()]) {
			this.profile.firstTimeActions[c.control.firstTimeAction.getValue()] = false;
			this.profile.saveToKVStoreAsWell(false);
		}
		final STMainActivity activity = STMainActivity.instance;
		switch (c.control) {
			case cPlay:
				this.openLevelsMenu(this.gameData.firstIncompleteLevelGroup());
				break;
			case cSound:
				this.soundOff.value = !this.soundOff.value;
				if (this.soundOff.value) {
					STSoundManager.instance.muteSounds();
				} else {
					STSoundManager.instance.unMuteSounds();
				}
				STUserDataManager.SfxVolume.set(STSoundManager.currentSfxVolume, true);
				break;
			case cMusic:
				this.musicOff.value = !this.musicOff.value;
				if (this.musicOff.value) {
					STSoundManager.instance.muteMusic();
				} else {
					STSoundManager.instance.unMuteMusic();
				}
				STUserDataManager.MusicVolume.set(STSoundManager.currentMusicVolume, true);
				break;
			case cFacebook:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String name = String.valueOf(activity.getTitle());
						activity.ShareLinkFB(name, name, activity.getAppURL());
					}
				});
				break;
			case cWeb:
				this.openURL(activity.getAppURL());
				break;
			case cMoreGames:
				this.openURL("market://details?id=" + activity.getPackageName());
				break;
			case cAchievements:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showAchievementsRequested();
					}
				});
				break;
			case cLevel:
				this.openLevel(this.menuLevelGroup, c.index);
				break;
			case cPageMarker:
				this.scrollView.currentPage = c.index;
				break;
			case cBack:
				this.setState(GameState.gsMainMenu);
				break;
			case cPause:
				if (this.currentState == GameState.gsInGame) {
					this.pauseLevel();
				} else {
					this.resumeLevel();
				}
				break;
			case cResume:
				this.resumeLevel();
				break;
			case cRestart:
				this.levelInst.restart();
				this.resumeLevel();
				break;
			case cExit:
				this.exitLevel();
				break;
			case cNext:
				this.nextLevel();
				break;
		}
	}

	/**
	 * Opens the address in whatever shows it, started on the activity.
	 */
	void openURL(final String url) {
		final STMainActivity activity = STMainActivity.instance;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException ex) {
					STLog.e(ex);
				}
			}
		});
	}

	// ---- Levels menu paging (UIScrollView delegate)

	public void scrollViewDidScroll(UIScrollView scrollView) {
		this.pageChanged(scrollView);
	}

	public void scrollViewDidEndDragging(UIScrollView scrollView, boolean willDecelerate) {
		if (!willDecelerate) {
			this.pageChanged(scrollView);
		}
	}

	public void scrollViewDidEndDecelerating(UIScrollView scrollView) {
		this.pageChanged(scrollView);
	}

	/**
	 * The page nearest the scroll position is the level group shown.
	 */
	void pageChanged(UIScrollView scrollView) {
		int page = (int) M.floorf(scrollView.contentOffset.x / scrollView.frame.size.width + 0.5f);
		this.menuLevelGroup = M.MAX(0, M.MIN(page, this.gameData.levelGroups.count() - 1));
	}

	// ---- Drawing

	GLKMatrix4 matrixAt(float x, float y, float scale) {
		return GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4Translate(P.M4.next(), this.projectionMatrix, x, y, 0.0f), scale);
	}

	public void draw() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		int background = this.isLevelState() ? 1 : 0;
		if (this.needBackgroundRefresh[background] || this.backgroundFramebuffer[background] == 0) {
			this.refreshBackground(background);
		}
		this.drawBackground(background);
		this.drawGears();
		if (this.isLevelState()) {
			this.levelInst.drawWithMatrix(this.projectionMatrix);
			this.levelInst.drawHintWithMatrix(this.projectionMatrix);
			this.drawClockPanel();
		}
		this.drawLevelsMenu();
		FrameGroup fg = this.gameData.frameGroups[Core.frameGroupElements];
		for (Control c : Control.values()) {
			ControlData d = this.controlData[c.ordinal()];
			if (c != Control.cLevel && c != Control.cPageMarker && d.alpha.value > 0.0f) {
				// Controls not used yet pulse gently.
				float scale = (c.firstTimeAction != null && this.profile.firstTimeActions[c.firstTimeAction.getValue()]) ? 1.0f + 0.06f * M.sinf(this.time * 4.0f) : 1.0f;
				CGPoint p = this.controlPosition(c, 0, 1, 0.0f);
				this.drawControl(fg, d, p, scale, d.frameIndex2, d.frameIndex3);
			}
		}
	}

	void drawControl(FrameGroup fg, ControlData d, CGPoint p, float scale, int buttonFrame, int iconFrame) {
		this.glUtil.bindFloatColor(Util.opaqueWhiteRef, d.alpha.value);
		this.glUtil.bind2DMatrix(this.matrixAt(p.x, p.y, this.backgroundDrawScale * scale));
		fg.drawFramesAtIndex(d.frameIndex1, buttonFrame);
		if (iconFrame >= 0) {
			// The offset shows the icon's next frame, its "off" face.
			fg.drawFrameAtIndex(iconFrame + (d.iconFrameOffset != null && d.iconFrameOffset.value ? 1 : 0));
		}
	}

	/**
	 * Each level group's page: its roman title and its levels, then the page markers.
	 */
	void drawLevelsMenu() {
		ControlData levelData = this.controlData[Control.cLevel.ordinal()];
		if (levelData.alpha.value <= 0.0f) {
			return;
		}
		FrameGroup fg = this.gameData.frameGroups[Core.frameGroupElements];
		int groupCount = this.gameData.levelGroups.count();
		for (int g = 0; g < groupCount; g++) {
			float shift = this.pageShift(g);
			if (M.fabsf(shift) >= this.viewSize.width) {
				continue;
			}
			LevelGroup group = this.gameData.levelGroups.get(g);
			this.glUtil.bindFloatColor(Util.opaqueWhiteRef, levelData.alpha.value);
			this.gameData.baseFont.drawText(group.title, CGPoint.CGPointMake(this.viewSize.width * 0.5f + shift, titleY * this.backgroundDrawScale),
					this.backgroundDrawScale * 1.5f, HorzAlignment.haCenter, VertAlignment.vaCenter, 0.0f, this.projectionMatrix);
			int count = group.levels.count();
			for (int i = 0; i < count; i++) {
				Level level = group.levels.get(i);
				CGPoint p = this.controlPosition(Control.cLevel, i, count, shift);
				int icon = !level.unlocked ? Core.frameElementsButtonIconLocked : level.timesPlayed != 0 ? Core.frameElementsButtonIconComplete : -1;
				this.drawControl(fg, levelData, p, 1.0f, levelData.frameIndex2, icon);
				if (icon < 0) {
					this.gameData.baseFont.drawText(String.valueOf(level.number), p, this.backgroundDrawScale, HorzAlignment.haCenter, VertAlignment.vaCenter, 0.0f, this.projectionMatrix);
				}
			}
		}
		ControlData markerData = this.controlData[Control.cPageMarker.ordinal()];
		for (int g = 0; g < groupCount; g++) {
			// The current page's marker is lit.
			this.drawControl(fg, markerData, this.controlPosition(Control.cPageMarker, g, groupCount, 0.0f), 1.0f, g == this.menuLevelGroup ? markerData.frameIndex2 : -1, -1);
		}
	}

	/**
	 * The level's clock and moves.
	 */
	void drawClockPanel() {
		FrameGroup fg = this.gameData.frameGroups[Core.frameGroupElements];
		float s = this.backgroundDrawScale;
		CGPoint p = CGPoint.CGPointMake(clockPanelPosition.x * s, clockPanelPosition.y * s);
		this.glUtil.bindFloatColor(Util.opaqueWhiteRef, this.clockAlpha.value);
		this.glUtil.bind2DMatrix(this.matrixAt(p.x, p.y, s));
		fg.drawFramesAtIndex(Core.frameElementsClockPanelWindow, Core.frameElementsClockPanelFrame);
		String[] texts = new String[] { STUtil.timeToStr((int) this.levelInst.elapsedTime()), String.valueOf(this.levelInst.moves) };
		for (int i = 0; i < texts.length; i++) {
			float y = p.y + (i * 2 - 1) * clockNumberOffset * s;
			this.glUtil.bind2DMatrix(this.matrixAt(p.x, y, s));
			fg.drawFrameAtIndex(Core.frameElementsClockNumberPanel);
			this.gameData.baseFont.drawText(texts[i], CGPoint.CGPointMake(p.x, y), s * 0.75f, HorzAlignment.haCenter, VertAlignment.vaCenter, 0.0f, this.projectionMatrix);
			this.glUtil.bind2DMatrix(this.matrixAt(p.x, y, s));
			fg.drawFrameAtIndex(Core.frameElementsClockNumberSpecular);
		}
	}

	/**
	 * Gears turn inside their windows (program 17 draws only inside u_drawWindow): with time in
	 * the menus, with the level's turns in a level. The window frames go over them.
	 */
	void drawGears() {
		FrameGroup bg = this.gameData.frameGroups[Core.frameGroupBackground];
		float s = this.backgroundDrawScale;
		float turn = this.isLevelState() ? this.levelInst.gearIteration() : this.time;
		// u_drawWindow is in the target's pixels from its bottom left.
		float targetScale = G.screenWidth > 0 ? G.screenWidth / this.viewSize.width : 1.0f;
		for (GearData gear : this.gearData) {
			CGPoint a = this.anchor(gear.horzAlignment, gear.vertAlignment);
			CGRect w = CGRect.CGRectMake(a.x + gear.window.origin.x * s, a.y + gear.window.origin.y * s, gear.window.size.width * s, gear.window.size.height * s);
			CGPoint c = CGPoint.CGPointMake(w.origin.x + w.size.width * 0.5f, w.origin.y + w.size.height * 0.5f);
			this.glUtil.bindProgram(Core.PROGRAM_TEXTURE_WINDOW);
			this.glUtil.bindFloatColor(Util.opaqueWhiteRef, 1.0f);
			this.glUtil.bindCGRect(CGRect.CGRectMake(w.origin.x * targetScale, (this.viewSize.height - w.origin.y - w.size.height) * targetScale, w.size.width * targetScale, w.size.height * targetScale), Core.UNIFORM_DRAW_WINDOW);
			for (int i = 0; i < gear.count; i++) {
				GearDataItem item = gear.items[i];
				GLKMatrix4 m = GLKit.GLKMatrix4Translate(P.M4.next(), this.projectionMatrix, c.x + item.offset.x * s, c.y + item.offset.y * s, 0.0f);
				this.glUtil.bind2DMatrix(GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4RotateZSelf(m, turn * item.rotationSpeed), s * item.scale));
				bg.drawFrameAtIndex(item.frameIndex);
			}
			this.glUtil.bindProgram(1);
			this.glUtil.bindFloatColor(Util.opaqueWhiteRef, 1.0f);
			this.glUtil.bind2DMatrix(this.matrixAt(c.x, c.y, s));
			bg.drawFrameAtIndex(gear.windowFrameIndex);
		}
	}

	/**
	 * Draws a background into its framebuffer's texture (made when there is none): the
	 * "Background" art, and for [1] the level's own background.
	 */
	void refreshBackground(int index) {
		int w = (int) this.viewSize.width, h = (int) this.viewSize.height;
		int[] ids = new int[1];
		if (this.backgroundFramebuffer[index] == 0) {
			GLES20.glGenTextures(1, ids, 0);
			this.backgroundTexture[index] = ids[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glGenFramebuffers(1, ids, 0);
			this.backgroundFramebuffer[index] = ids[0];
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[0]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.backgroundTexture[index], 0);
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.backgroundFramebuffer[index]);
		GLES20.glViewport(0, 0, w, h);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		this.glUtil.bindProgram(1);
		this.gameData.texture.bindVertexArray();
		this.glUtil.bindFloatColor(Util.opaqueWhiteRef, 1.0f);
		FrameGroup bg = this.gameData.frameGroups[Core.frameGroupBackground];
		Frame base = bg.frameAtIndex(Core.frameBackgroundBase);
		// The base covers the whole screen, the other frames sit at their edges.
		this.glUtil.bind2DMatrix(this.matrixAt(this.viewSize.width * 0.5f, this.viewSize.height * 0.5f, M.MAX(this.viewSize.width / base.rect.size.width, this.viewSize.height / base.rect.size.height)));
		base.draw();
		for (int[] item : backgroundLayout) {
			CGPoint a = this.anchor(HorzAlignment.getItem(item[1]), VertAlignment.getItem(item[2]));
			this.glUtil.bind2DMatrix(this.matrixAt(a.x, a.y, this.backgroundDrawScale));
			bg.drawFrameAtIndex(item[0]);
		}
		if (index == 1 && this.levelInst != null) {
			this.levelInst.drawBackgroundWithMatrix(this.centerMatrix);
		}

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, G.screenWidth > 0 ? G.screenWidth : w, G.screenHeight > 0 ? G.screenHeight : h);
		this.needBackgroundRefresh[index] = false;
	}

	/**
	 * The cached background as one textured quad over the screen.
	 */
	void drawBackground(int index) {
		if (this.backgroundVertexArray == null) {
			float w = this.viewSize.width, h = this.viewSize.height;
			// The texture's rows run bottom-up, the screen's top-down.
			float[] data = new float[] { 0, 0, 0, 1, 0, h, 0, 0, w, 0, 1, 1, w, h, 1, 0 };
			this.backgroundVertexArray = new VertexArray(data, data.length * 4, VertexArray.texture2DVertexAttributes.length, VertexArray.texture2DVertexAttributes, false);
		}
		this.glUtil.bindProgram(1);
		this.glUtil.bindFloatColor(Util.opaqueWhiteRef, 1.0f);
		this.glUtil.bind2DMatrix(this.projectionMatrix);
		this.backgroundVertexArray.bindArray();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.backgroundTexture[index]);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		this.gameData.texture.bindVertexArray();
	}
}
