/*
 * Holds one playthrough of a hexagonal tile-rotation puzzle: the live tile layout, timers, move
 * count, tutorial stage and touch state, and draws it with OpenGL ES 2. The constructor fits the
 * level to the view, builds padded tile and texture grids, then calls reset and loadFromDefaults
 * to restore saved progress. Touch handlers bind fingers to centers; once a drag commits,
 * rotateLeft or rotateRight shifts the 18 surrounding slots, and iterateByDelta animates the
 * leftover angle to zero before checkSolution compares the board with the goal layout.
 * drawWithMatrix and drawHintWithMatrix both go through drawTiles, which reads the shared rotation
 * fields to draw the turning ring. First-attempt statistics and mid-level progress are written to
 * the level's pack and user defaults on restart, exit and completion.
 */
package com.elranor.games.starcle.core;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import com.elranor.games.starcle.MainActivity;
import com.elranor.games.starcle.SoundManager;
import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.engine.media.STSoundManager;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.CGSize;
import com.evvitro.games.lib.interop.F;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.interop.GLKView;
import com.evvitro.games.lib.interop.GLKit;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSDate;
import com.evvitro.games.lib.interop.NSMapTable;
import com.evvitro.games.lib.interop.NSMutableData;
import com.evvitro.games.lib.interop.NSSet;
import com.evvitro.games.lib.interop.NSUserDefaults;
import com.evvitro.games.lib.interop.UIEvent;
import com.evvitro.games.lib.interop.UITouch;
import com.evvitro.games.lib.texture.FrameGroup;
import com.evvitro.games.lib.util.FloatColor;
import com.evvitro.games.lib.util.STUtil;
import com.evvitro.games.lib.util.Util;

import org.codechimp.apprater.AppRater;

/**
 * DefaultLocale is suppressed for the String.format calls that build the LevelProgress- keys,
 * which format only integers with %02d.
 */
@SuppressLint("DefaultLocale")
public class LevelInst {
    /**
     * Its bounds size is the coordinate space for touches, centerPositions and hintRect; viewSize
     * is the separate drawing size.
     */
    public GLKView view;
    public CGSize viewSize = new CGSize();
    /**
     * viewSize units per bounds unit; drawBackgroundWithMatrix multiplies centerPositions by it to
     * move them from touch space into drawing space.
     */
    public float drawScale;
    public float backgroundDrawScale;
    /**
     * viewSize units per level unit, chosen in the constructor so the whole level fits the view.
     */
    public float levelScale;
    /**
     * Bounds units per level unit (levelScale / drawScale). touchesBegan also uses it as the
     * radius for deciding whether two centers are both close to a touch.
     */
    public float touchScale;

    /**
     * Region in bounds coordinates where a touch can become solutionTouch; touchesBegan also
     * requires the point to lie on the far side of the hintSliceSum diagonal.
     */
    public CGRect hintRect = new CGRect();
    /**
     * Index 0 is where the board is drawn (the viewSize center); index 1 is where the goal-layout
     * hint is drawn, measured from the bottom-right corner.
     */
    public CGPoint[] hintPosition = new CGPoint[2];
    /**
     * Threshold on x + y of a touch: only points with a sum at or above it, inside hintRect, count
     * as hint touches.
     */
    public float hintSliceSum;

    public GameData gameData;
    public Level level;
    /**
     * Live layout indexed [x][y][slot], padded by one cell on every side of the level's width and
     * height, with five slots per cell; rotation code adds 1 to center coordinates to address it.
     */
    public int[][][] tiles;
    /**
     * Marks the 18 slots around rotationCenter while a drag or snap animation is live, so the
     * first pass of drawTiles skips them and the turning pass draws them instead.
     */
    public boolean[][][] tilesRotated;
    /**
     * Color multiplied into every tile color; white after reset, pulsed during tutorial stage 2.
     */
    public FloatColor tileGlow = new FloatColor();
    /**
     * Shared timer: runs 0 to 3 during tutorial stage 2, then 0 to 1.5 after the level is solved.
     */
    public float tileGlowIteration;
    /**
     * Indexed [buffer][x][y][slot]. Buffer 0 follows the tiles as they move; buffer 1 keeps the
     * initial random values and is used when drawing the hint.
     */
    public TextureTransformation[][][][] tileTextureTransformations;
    /**
     * One point per level center in view bounds coordinates, compared directly with touch
     * locations.
     */
    public CGPoint[] centerPositions;
    /**
     * Per-cell rotation of a center, NaN for cells with no center; drawTiles draws center discs
     * only where the value is not NaN.
     */
    public float[][] centerRotations;
    /**
     * Same two-buffer layout as tileTextureTransformations, but one entry per cell; only cells
     * holding a center get an object, the rest stay null.
     */
    public TextureTransformation[][][] centerTextureTransformations;
    public FrameGroup backgroundFrameGroup;

    /**
     * Set so that now − startTime is the elapsed play time; shifted forward on resume and at the
     * end of the tutorial so that paused time is not counted.
     */
    public double startTime;
    /**
     * Time of the last pause; elapsedTime reads it instead of the clock while paused or in the
     * tutorial, and loadFromData rebuilds startTime from it.
     */
    public double pauseTime;
    public boolean paused;

    public int moves;
    public boolean isSolved;
    /**
     * Tutorial stage, counting down 3, 2, 1, 0; 0 means no tutorial. While it is nonzero, touches
     * are ignored and the clock is frozen.
     */
    public int tutorial;
    public float tutorialIteration;
    /**
     * Sum of the angles of all drags and snap animations; gearIteration() doubles it.
     */
    public float gearIteration;
    /**
     * Blend from current tile colors (0) to goal colors (1) while the hint is held; the hint
     * itself fades the opposite way.
     */
    public float solutionFade;

    /**
     * Angle still to be animated back to zero after a drag ends or a move commits; its sign sets
     * the direction of approach.
     */
    public float rotationAngle;
    /**
     * Angle the drag had when released; iterateByDelta plays the lock sound at the end only if its
     * magnitude exceeds 5 degrees.
     */
    public float releasedRotationAngle;
    /**
     * Nonzero exactly while a snap animation runs. touchesMoved ignores input then, and drawTiles
     * uses rotationAngle instead of the live drag angle.
     */
    public float angularVelocity;
    /**
     * Center cell, in unpadded level coordinates, whose 18 slots rotateLeft, rotateRight and the
     * snap animation turn.
     */
    public FixedPoint rotationCenter = new FixedPoint();
    /**
     * Touch whose drag is currently turning rotationCenter; null when no drag is live.
     */
    public UITouch rotatingTouch;
    /**
     * Touch held on the hint area; while it is set and no animation runs, solutionFade rises.
     */
    public UITouch solutionTouch;
    /**
     * Every active touch that began near a center, mapped to its LevelTouch. Keys are held weakly,
     * values strongly.
     */
    public NSMapTable<UITouch, LevelTouch> rotationTouches;

    public GLUtil glUtil = GLUtil.sharedUtil();

    /**
     * Fits the level into viewSize and derives the drawing and touch scales. It then binds the
     * lighting, lays out the hint and center positions, and allocates padded grids with random
     * texture transforms. Last, it resets the board and restores saved progress.
     */
    public LevelInst(Level level, GLKView view, CGSize viewSize, float backgroundDrawScale) {
        this.view = view;
        this.viewSize = viewSize.copy();
        this.backgroundDrawScale = backgroundDrawScale;

        this.gameData = GameData.sharedGameData();
        this.level = level;

        // Compares the level's aspect (2 − 2·offset.x wide, 1 − 2·offset.y high) with the view's
        // and scales by the tighter side. Example: offset (0.2, 0.1) gives 1.6 × 0.8, aspect 2; a
        // 1000 × 400 view has aspect 2.5, so height limits and levelScale = 400 / 0.8 = 500.
        if ((2.0f - this.level.offset.x * 2.0f) / (1.0f - this.level.offset.y * 2.0f) < viewSize.width / viewSize.height) {
            this.levelScale = viewSize.height / (1.0f - this.level.offset.y * 2.0f);
        } else {
            this.levelScale = viewSize.width / (2.0f - this.level.offset.x * 2.0f);
        }

        // Example: a viewSize width of 2000 with a bounds width of 1000 gives drawScale 2, so
        // touchScale is half of levelScale.
        this.drawScale = viewSize.width / this.view.bounds.size.width;
        this.touchScale = this.levelScale / this.drawScale;
        // Handed to LevelTouch through a static call rather than per touch.
        LevelTouch.setTouchScale(this.touchScale);
        this.backgroundFrameGroup = this.gameData.frameGroups[Core.frameGroupBackground];

        // Same lighting uniforms as initScene, bound on program 2, which draws the tiles.
        glUtil.bindProgram(2);
        glUtil.bindUniform3f(Core.UNIFORM_AMBIENT_LIGHT, 0.22f, 0.18f, 0.09f);
        glUtil.bindUniform1f(Core.UNIFORM_MATERIAL_SHININESS, 20.0f);
        glUtil.bindUniformMatrix3fv(Core.UNIFORM_LIGHT_POSITIONS, 1, false, lightPositions);
        glUtil.bindUniformMatrix3fv(Core.UNIFORM_LIGHT_DIFFUSES, 1, false, lightDiffuses);
        glUtil.bindUniformMatrix3fv(Core.UNIFORM_LIGHT_SPECULARS, 1, false, lightSpeculars);

        // Converts backgroundDrawScale from viewSize units to bounds units for the hint area.
        float hintScale = this.view.bounds.size.width / viewSize.width * backgroundDrawScale;
        // A 280 × 360 box, scaled, anchored to the bottom-right corner of the bounds.
        this.hintRect = CGRect.CGRectMake(this.view.bounds.size.width - 280.0f * hintScale, this.view.bounds.size.height - 360.0f * hintScale, 280.0f * hintScale, 360.0f * hintScale);
        // For bounds W × H and scale s, the line x + y = sum passes through (W − 570s, H) and (W,
        // H − 570s), cutting off the upper-left part of the box.
        this.hintSliceSum = this.view.bounds.size.width + this.view.bounds.size.height - 570.0f * hintScale;

        this.hintPosition[0] = CGPoint.CGPointMake(viewSize.width * 0.5f, viewSize.height * 0.5f);
        this.hintPosition[1] = CGPoint.CGPointMake(viewSize.width - 205 * backgroundDrawScale, viewSize.height - 258 * backgroundDrawScale);

        // NaN marks every cell as having no center until the loop below sets the real centers to
        // 0.
        this.centerRotations = new float[this.level.width][];
        this.centerTextureTransformations = new TextureTransformation[2][][];
        this.centerTextureTransformations[0] = new TextureTransformation[this.level.width][];
        this.centerTextureTransformations[1] = new TextureTransformation[this.level.width][];
        for (int i = 0; i < this.level.width; i++) {
            this.centerRotations[i] = new float[this.level.height];
            this.centerTextureTransformations[0][i] = new TextureTransformation[this.level.height];
            this.centerTextureTransformations[1][i] = new TextureTransformation[this.level.height];
            for (int j = 0; j < this.level.height; j++) {
                this.centerRotations[i][j] = Float.NaN;
            }
        }

        this.centerPositions = new CGPoint[this.level.centerCount];
        for (int i = 0; i < this.level.centerCount; i++) {
            // Places center (cx, cy) on a lattice whose rows shift half a unit per row and lie
            // Core.SQRT3_2 apart, offset by level.offset + 1, converted to bounds units around the
            // bounds center.
            this.centerPositions[i] = CGPoint.CGPointMake(this.view.bounds.size.width * 0.5f + (this.level.offset.x + 1.0f + this.level.centers[i].x + this.level.centers[i].y * 0.5f) * touchScale, this.view.bounds.size.height * 0.5f + (this.level.offset.y + 1.0f + this.level.centers[i].y * Core.SQRT3_2) * touchScale);
            this.centerRotations[this.level.centers[i].x][this.level.centers[i].y] = 0.0f;
            // If two centers share a cell, this guard keeps one object and its random values are
            // simply drawn again.
            if (this.centerTextureTransformations[0][this.level.centers[i].x][this.level.centers[i].y] == null)
                this.centerTextureTransformations[0][this.level.centers[i].x][this.level.centers[i].y] = new TextureTransformation();
            // Random offset and rotation give each center's texture its own look; both are copied
            // into buffer 1, so the two buffers start equal.
            this.centerTextureTransformations[0][this.level.centers[i].x][this.level.centers[i].y].offset.x = STUtil.randomFloat() * 0.64f + 0.18f;
            this.centerTextureTransformations[0][this.level.centers[i].x][this.level.centers[i].y].offset.y = STUtil.randomFloat() * 0.64f + 0.18f;
            this.centerTextureTransformations[0][this.level.centers[i].x][this.level.centers[i].y].rotation = STUtil.randomFloat() * M.PI2;
            this.centerTextureTransformations[1][this.level.centers[i].x][this.level.centers[i].y] = this.centerTextureTransformations[0][this.level.centers[i].x][this.level.centers[i].y].copy();
        }

        // One extra cell on each side (width + 2 by height + 2), so tileRotation offsets of −1 and
        // +1 around an edge center still land inside the arrays.
        this.tiles = new int[this.level.width + 2][][];
        this.tilesRotated = new boolean[this.level.width + 2][][];
        this.tileTextureTransformations = new TextureTransformation[2][][][];
        this.tileTextureTransformations[0] = new TextureTransformation[this.level.width + 2][][];
        this.tileTextureTransformations[1] = new TextureTransformation[this.level.width + 2][][];
        for (int i = 0; i < this.level.width + 2; i++) {
            this.tiles[i] = new int[this.level.height + 2][];
            this.tilesRotated[i] = new boolean[this.level.height + 2][];
            this.tileTextureTransformations[0][i] = new TextureTransformation[this.level.height + 2][];
            this.tileTextureTransformations[1][i] = new TextureTransformation[this.level.height + 2][];
            for (int j = 0; j < this.level.height + 2; j++) {
                // Five slots per cell, matching the five entries of tileDrawData.
                this.tiles[i][j] = new int[5];
                this.tilesRotated[i][j] = new boolean[5];
                this.tileTextureTransformations[0][i][j] = new TextureTransformation[5];
                this.tileTextureTransformations[1][i][j] = new TextureTransformation[5];
                for (int k = 0; k < 5; k++) {
                    if (this.tileTextureTransformations[0][i][j][k] == null)
                        this.tileTextureTransformations[0][i][j][k] = new TextureTransformation();
                    this.tileTextureTransformations[0][i][j][k].offset.x = STUtil.randomFloat() * 0.5f + 0.25f;
                    this.tileTextureTransformations[0][i][j][k].offset.y = STUtil.randomFloat() * 0.5f + 0.25f;
                    this.tileTextureTransformations[0][i][j][k].rotation = STUtil.randomFloat() * M.PI2;
                    // Buffer 1 holds separate copies, so later moves in buffer 0 leave the hint's
                    // textures unchanged.
                    this.tileTextureTransformations[1][i][j][k] = this.tileTextureTransformations[0][i][j][k].copy();
                }
            }
        }

        // Weak keys, strong values, initial capacity 2.
        this.rotationTouches = new NSMapTable<UITouch, LevelTouch>(NSMapTable.NSMapTableWeakMemory, NSMapTable.NSMapTableStrongMemory, 2);

        // reset must run first, because it sets pauseTime, which loadFromData needs to rebuild
        // startTime from the saved elapsed time.
        this.reset();
        this.loadFromDefaults();
    }

    public static TileVertexData tileVertexData = null;
    /**
     * Created on the first call and shared by all instances through the static field.
     */
    public static TileVertexData tileVertexData() {
        if (tileVertexData == null)
            tileVertexData = new TileVertexData();
        return tileVertexData;
    }

    /**
     * Rebinds program 2's lighting uniforms to the same values the constructor sets.
     */
    public void initScene() {
        glUtil.bindProgram(2);
        glUtil.bindUniform3f(Core.UNIFORM_AMBIENT_LIGHT, 0.22f, 0.18f, 0.09f);
        glUtil.bindUniform1f(Core.UNIFORM_MATERIAL_SHININESS, 20.0f);
        glUtil.bindUniformMatrix3fv(Core.UNIFORM_LIGHT_POSITIONS, 1, false, lightPositions);
        glUtil.bindUniformMatrix3fv(Core.UNIFORM_LIGHT_DIFFUSES, 1, false, lightDiffuses);
        glUtil.bindUniformMatrix3fv(Core.UNIFORM_LIGHT_SPECULARS, 1, false, lightSpeculars);
    }

    // Offsets (dx, dy, slot) of the 18 tiles turned around a center, as three rings of six
    public static final int[][] tileRotation = new int[][] {
            new int[] { 0, 0, 0 },
            new int[] { 0, 0, 1 },
            new int[] { 0, 0, 2 },
            new int[] { -1, 0, 0 },
            new int[] { 0, -1, 1 },
            new int[] { 1, -1, 2 },
            new int[] { 1, 0, 2 },
            new int[] { -1, 1, 0 },
            new int[] { -1, 0, 1 },
            new int[] { 0, -1, 2 },
            new int[] { 0, -1, 0 },
            new int[] { 1, -1, 1 },
            new int[] { 0, 0, 3 },
            new int[] { 0, 0, 4 },
            new int[] { -1, 0, 3 },
            new int[] { 0, -1, 4 },
            new int[] { 0, -1, 3 },
            new int[] { 1, -1, 4 },
    };
    /**
     * Each array is uploaded as one 3 × 3 matrix with transpose false; its last three entries are
     * zero.
     */
    public static float[] lightPositions = new float[] { -4.66f, -5.125f, 1.6f, 4.36f, 1.85f, 0.466f, 0, 0, 0 };
    public static float[] lightDiffuses = new float[] { 2.0f, 1.84f, 1.5f, 0, 0.124f, 0.2f, 0, 0, 0 };
    public static float[] lightSpeculars = new float[] { 1.12f, 0.851f, 0.566f, 0.045f, 0.082f, 0.1f, 0, 0, 0 };

    /**
     * While a finger drags and no snap animation runs, adds the drag's current deltaAngle so the
     * gear follows the finger live; the sum is doubled.
     */
    public float gearIteration() {
        return (this.gearIteration + (this.angularVelocity == 0.0f && this.rotatingTouch != null ? this.rotationTouches.objectForKey(this.rotatingTouch).deltaAngle : 0.0f)) * 2.0f;
    }

    /**
     * 0 until solved, then tileGlowIteration / 1.5, which reaches 1 when the completion animation
     * ends.
     */
    public float completedIteration() {
        return this.isSolved ? this.tileGlowIteration / 1.5f : 0.0f;
    }

    /**
     * Reads the clock only while running outside the tutorial, otherwise the frozen pauseTime; the
     * result is capped at 59999.
     */
    public float elapsedTime() {
        return (float)M.MIN((!this.paused && this.tutorial == 0 ? NSDate.timeIntervalSinceReferenceDate() : this.pauseTime) - this.startTime, 59999);
    }

    /**
     * Restores the start layout from level.tiles[0] and starts paused with zero moves. Texture
     * transforms and centerRotations keep their current values.
     */
    public void reset() {
        for (int x = 0; x < level.width + 2; x++)
            for (int y = 0; y < level.height + 2; y++)
                for (int z = 0; z < 5; z++) {
                    this.tiles[x][y][z] = level.tiles[0][x][y][z];
                    this.tilesRotated[x][y][z] = false;
                }
        this.startTime = this.pauseTime = NSDate.timeIntervalSinceReferenceDate();
        this.paused = true;
        this.moves = 0;
        // Stage 3 starts the tutorial unless the one-time TutorialPassed flag is already set; the
        // call at the end of stage 1 passes true instead.
        this.tutorial = STUtil.isOneTimeFlagEnabled("TutorialPassed", false) ? 0 : 3;
        // On a level never completed, the attempt continues from the stored firstTime and
        // firstMoves; startTime moves back so that elapsedTime includes the earlier time. Example:
        // firstTime 30 and firstMoves 12 start the counters at 30 and 12.
        if (level.timesPlayed == 0) {
            this.startTime -= level.firstTime;
            this.moves += level.firstMoves;
        }
        this.tutorialIteration = 0.0f;
        this.tileGlowIteration = 0.0f;
        this.tileGlow = Util.opaqueWhiteNew();
    }

    /**
     * On a never-completed level, an attempt that added moves beyond firstMoves is folded into the
     * first-attempt statistics, and saved progress is dropped before reset. reset then reapplies
     * those totals, so the counts keep running across restarts.
     */
    public void restart() {
        if (level.timesPlayed == 0 && this.moves > level.firstMoves) {
            this.removeFromDefaults();
            level.firstMoves = this.moves;
            level.firstTime = (int)elapsedTime();
            level.firstRestartCount++;
            level.pack.saveToKVStoreAsWell(true);
        }
        this.reset();
    }

    /**
     * Same bookkeeping as restart, but the current layout is saved so loadFromDefaults can resume
     * it. Nothing happens on a completed level or when no new moves were made.
     */
    public void exit() {
        if (level.timesPlayed == 0 && this.moves > level.firstMoves) {
            this.saveToDefaults();
            level.firstMoves = this.moves;
            level.firstTime = (int)elapsedTime();
            level.firstRestartCount++;
            level.pack.saveToKVStoreAsWell(true);
        }
    }

    /**
     * Turns the three rings around rotationCenter one step. Each ring's entries move down one
     * index with the first wrapping to the last, tiles and texture transforms together, and every
     * moved transform's rotation drops by π/3 so its texture turns with it.
     */
    public void rotateLeft() {
        this.moves++;
        // π/3, one sixth of a full turn.
        this.centerRotations[rotationCenter.x][rotationCenter.y] -= 1.0471976f;
        for (int i = 0; i < 3; i++) {
            // Saves ring entry 0 before entry 1 overwrites it.
            int savedTile = this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6][0]][this.rotationCenter.y + 1 + tileRotation[i * 6][1]][tileRotation[i * 6][2]];
            TextureTransformation savedTransformation = this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6][0]][this.rotationCenter.y + 1 + tileRotation[i * 6][1]][tileRotation[i * 6][2]].copy();
            for (int j = 0; j < 5; j++) {
                // Indices add 1 to the center coordinates because tiles is padded by one cell.
                this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]] = this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6 + j + 1][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j + 1][1]][tileRotation[i * 6 + j + 1][2]];
                this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]] = this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j + 1][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j + 1][1]][tileRotation[i * 6 + j + 1][2]].copy();
            }
            this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6 + 5][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + 5][1]][tileRotation[i * 6 +5][2]] = savedTile;
            this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + 5][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + 5][1]][tileRotation[i * 6 + 5][2]] = savedTransformation.copy();
            // Runs only after the shift, so each of the six transforms now in the ring is adjusted
            // once.
            for (int j = 0; j < 6; j++) {
                this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]].rotation = M.fmodf(this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]].rotation - 1.0471976f, M.PI2);
            }
        }
    }

    /**
     * Mirror of rotateLeft: entries move up one index with the last wrapping to the first, and
     * rotations grow by π/3.
     */
    public void rotateRight() {
        this.moves++;
        this.centerRotations[rotationCenter.x][rotationCenter.y] += 1.0471976f;
        for (int i = 0; i < 3; i++) {
            int savedTile = this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6 + 5][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + 5][1]][tileRotation[i * 6 + 5][2]];
            TextureTransformation savedTransformation = this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + 5][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + 5][1]][tileRotation[i * 6 + 5][2]].copy();
            for (int j = 5; j > 0; j--) {
                this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]] = this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6 + j - 1][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j - 1][1]][tileRotation[i * 6 + j - 1][2]];
                this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]] = this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j - 1][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j - 1][1]][tileRotation[i * 6 + j - 1][2]].copy();
            }
            this.tiles[this.rotationCenter.x + 1 + tileRotation[i * 6][0]][this.rotationCenter.y + 1 + tileRotation[i * 6][1]][tileRotation[i * 6][2]] = savedTile;
            this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6][0]][this.rotationCenter.y + 1 + tileRotation[i * 6][1]][tileRotation[i * 6][2]] = savedTransformation.copy();
            for (int j = 0; j < 6; j++) {
                this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]].rotation = M.fmodf(this.tileTextureTransformations[0][this.rotationCenter.x + 1 + tileRotation[i * 6 + j][0]][this.rotationCenter.y + 1 + tileRotation[i * 6 + j][1]][tileRotation[i * 6 + j][2]].rotation + 1.0471976f, M.PI2);
            }
        }
    }

    /**
     * Solved only when every slot of the padded grid equals the goal layout level.tiles[1];
     * returns at the first difference.
     */
    public void checkSolution() {
        for (int x = 0; x < level.width + 2; x++)
            for (int y = 0; y < level.height + 2; y++)
                for (int z = 0; z < 5; z++)
                    if (this.tiles[x][y][z] != level.tiles[1][x][y][z])
                        return;
        // pause() runs before isSolved is set because pause ignores solved instances; this freezes
        // pauseTime and elapsedTime at the moment of solving.
        this.pause();
        this.isSolved = true;
    }

    /**
     * Advances one frame by delta and returns whether the level is solved. Each call runs one
     * branch: the tutorial, or the snap animation and hint fade, or the completion animation.
     */
    public boolean iterateByDelta(float delta) {
        if (this.tutorial > 0) {
            // Stages run 3, 2, 1: tutorialIteration rises to 1.5, the tiles pulse, then
            // tutorialIteration falls back to 0.
            switch (this.tutorial) {
                case 1:
                    float it = this.tutorialIteration;
                    this.tutorialIteration = M.MAX(this.tutorialIteration - delta, 0.0f);
                    // Stage 3 leaves tutorialIteration at exactly 1.5, so this sound plays on the
                    // first frame of stage 1.
                    if (it == 1.5f)
                        STSoundManager.soundNeedToPlay(SoundManager.SidePanel2);
                    if (it >= 0.875f && this.tutorialIteration < 0.875f)
                        STSoundManager.soundNeedToPlay(SoundManager.SidePanel1);
                    // At 0 the tutorial is recorded as passed, and startTime moves forward by the
                    // time since pauseTime, so tutorial time is not counted.
                    if (this.tutorialIteration == 0) {
                        STUtil.isOneTimeFlagEnabled("TutorialPassed", true);
                        this.startTime += NSDate.timeIntervalSinceReferenceDate() - this.pauseTime;
                        this.tutorial--;
                    }
                    break;
                case 2:
                    // Rises by delta / 0.8 per frame, so reaching 3 takes 2.4 units of delta.
                    this.tileGlowIteration = M.MIN(this.tileGlowIteration + delta / 0.8f, 3.0f);
                    // The lerp factor 0.5 − 0.5·cos(2π·t) is 0 at t = 0, 1, 2, 3 and 1 at t = 0.5,
                    // 1.5, 2.5: three pulses from white to the glow color and back.
                    tileGlow.set(Util.FloatColorLerpPool(Util.opaqueWhitePool(), Util.FloatColorMakePool(1.0f, 1.75f, 1.63f, 1.375f), 0.5f - M.cosf(this.tileGlowIteration * M.PI2) * 0.5f));
                    if (this.tileGlowIteration == 3)
                    {
                        this.tileGlowIteration = 0;
                        this.tutorial--;
                    }
                    break;
                case 3:
                    float tit = this.tutorialIteration;
                    // Each sound fires once, on the frame where the value first crosses its
                    // threshold.
                    this.tutorialIteration = M.MIN(this.tutorialIteration + delta, 1.5f);
                    if (tit < 0.875f && this.tutorialIteration >= 0.875f)
                        STSoundManager.soundNeedToPlay(SoundManager.SidePanel1);
                    if (tit < 1.125f && this.tutorialIteration >= 1.125f)
                        STSoundManager.soundNeedToPlay(SoundManager.SidePanel2);
                    if (this.tutorialIteration == 1.5f)
                        this.tutorial--;
                    break;
            }
        } else if (!this.isSolved) {
            // Snap animation: rotationAngle moves toward zero at angularVelocity and is clamped so
            // it never crosses zero. Example: −0.3 with velocity 2.094 and delta 0.05 becomes
            // about −0.195.
            if (this.angularVelocity != 0.0f) {
                float oldRotationAngle = this.rotationAngle;
                if (this.rotationAngle < 0)
                    this.rotationAngle = M.MIN(this.rotationAngle + this.angularVelocity * delta, 0.0f);
                else
                    this.rotationAngle = M.MAX(this.rotationAngle - this.angularVelocity * delta, 0.0f);
                // Adds only the change actually applied, so the gear stops when the tiles stop.
                this.gearIteration += this.rotationAngle - oldRotationAngle;
                // Animation finished: normalize the center's angle, release the 18 slots, clear
                // the velocity and every touch's state, then test for a solution.
                if (this.rotationAngle == 0.0f)
                {
                    this.centerRotations[rotationCenter.x][rotationCenter.y] = M.fmodf(this.centerRotations[rotationCenter.x][rotationCenter.y], M.PI2);
                    for (int i = 0; i < 18; i++)
                        this.tilesRotated[this.rotationCenter.x + 1 + tileRotation[i][0]][this.rotationCenter.y + 1 + tileRotation[i][1]][tileRotation[i][2]] = false;
                    this.angularVelocity = 0.0f;
                    // Every tracked touch is reset, not only the one that was dragging.
                    for (LevelTouch t : this.rotationTouches.values())
                        t.reset();
                    this.checkSolution();
                    if (this.isSolved) {
                        this.rotationTouches.removeAllObjects();
                        this.rotatingTouch = null;
                        this.solutionTouch = null;
                        // Completed, so the saved mid-level progress is removed.
                        this.removeFromDefaults();
                        int e = (int)this.elapsedTime();
                        // firstMoves and firstTime are overwritten only on the first completion;
                        // the best values keep the minimum, and totalTime adds every completion.
                        level.timesPlayed++;
                        if (level.timesPlayed == 1) {
                            level.firstMoves = this.moves;
                            level.firstTime = e;
                        }
                        level.bestMoves = M.MIN(level.bestMoves, this.moves);
                        level.bestTime = M.MIN(level.bestTime, e);
                        level.totalTime += e;
                        level.pack.recalculateUnlockedLevels();
                        level.pack.saveToKVStoreAsWell(true);
                    }
                    // A release within 5 degrees springs back silently; committed moves set
                    // releasedRotationAngle to π/6, so they always reach this sound.
                    if (M.fabsf(this.releasedRotationAngle) > 0.08726647f)
                        STSoundManager.soundNeedToPlay(SoundManager.TileLock2);
                }
            }
            // solutionFade takes 0.1 units of delta to go fully in or fully out.
            if (this.solutionTouch != null && this.angularVelocity == 0.0f) {
                this.solutionFade = M.MIN(this.solutionFade + delta / 0.1f, 1.0f);
            } else {
                this.solutionFade = M.MAX(this.solutionFade - delta / 0.1f, 0.0f);
            }
        } else if (this.tileGlowIteration < 1.5f) {
            float iter = this.tileGlowIteration;
            this.tileGlowIteration = M.MIN(this.tileGlowIteration + delta, 1.5f);
            glUtil.bindProgram(2);
            if (iter < 0.166f && this.tileGlowIteration >= 0.166f)
                STSoundManager.soundNeedToPlay(SoundManager.LevelComplete);
            if (iter < 0.875f && this.tileGlowIteration >= 0.875f)
                STSoundManager.soundNeedToPlay(SoundManager.SidePanel1);
            if (iter < 1.125f && this.tileGlowIteration >= 1.125f)
                STSoundManager.soundNeedToPlay(SoundManager.SidePanel2);

            // Reached once, since entering this branch requires a value below 1.5.
            if (this.tileGlowIteration == 1.5f) {
                STUserDataManager.UserExperienceLevel.increase(true);
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every tenth experience level shows the AppRater rating dialog; other
                        // completions start admobInterval instead.
                        if(STUserDataManager.UserExperienceLevel.value % 10 == 0)
                            AppRater.showRateDialog(MainActivity.getInstance());
                        else
                            MainActivity.getInstance().admobInterval.start(true);
                    }
                });
            }
        }
        return this.isSolved;
    }

    /**
     * Ignored after solving, so the time of solving stays frozen.
     */
    public void pause() {
        if (!this.isSolved) {
            this.pauseTime = NSDate.timeIntervalSinceReferenceDate();
            this.paused = true;
        }
    }

    /**
     * Shifts startTime by the paused span so that elapsedTime excludes it. Example: paused at 100
     * with startTime 40 and resumed at 130 gives startTime 70; elapsed stays 60.
     */
    public void resume() {
        if (!this.isSolved) {
            double t = NSDate.timeIntervalSinceReferenceDate();
            this.startTime += t - this.pauseTime;
            this.pauseTime = t;
            this.paused = false;
        }
    }

    /**
     * Static scratch matrix shared by every instance and overwritten on each call.
     */
    static GLKMatrix4 tmp1M4_drawBackgroundWithMatrix = new GLKMatrix4();
    /**
     * Draws two backdrop circles under each center, all of one kind first and then all of the
     * other, so the second kind lies above every circle of the first.
     */
    public void drawBackgroundWithMatrix(GLKMatrix4 matrix) {
        for (int i = 0; i < level.centerCount; i++)
        {
            // centerPositions are in bounds units; multiplying by drawScale and subtracting half
            // of viewSize gives drawing units relative to the view center. The frame is scaled by
            // levelScale · 0.99 / 300.
            glUtil.bind2DMatrix(GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4Translate(tmp1M4_drawBackgroundWithMatrix, matrix, centerPositions[i].x * this.drawScale - this.viewSize.width * 0.5f, centerPositions[i].y * this.drawScale - this.viewSize.height * 0.5f, 0.0f), this.levelScale * 0.99f / 300.0f));
            backgroundFrameGroup.frameAtIndex(Core.frameBackgroundCircle2).draw();
        }
        for (int i = 0; i < level.centerCount; i++)
        {
            glUtil.bind2DMatrix(GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4Translate(tmp1M4_drawBackgroundWithMatrix, matrix, centerPositions[i].x * this.drawScale - this.viewSize.width * 0.5f, centerPositions[i].y * this.drawScale - this.viewSize.height * 0.5f, 0.0f), levelScale * 0.99f / 300.0f));
            backgroundFrameGroup.frameAtIndex(Core.frameBackgroundCircle1).draw();
        }
    }

    static GLKMatrix4 tmp1M4_drawTiles = new GLKMatrix4();
    static GLKMatrix4 tmp2M4_drawTiles = new GLKMatrix4();
    static GLKMatrix4 tmp3M4_drawTiles = new GLKMatrix4();
    /**
     * One entry per slot: the slot's rotation angle and the vertexPositions indices drawTiles
     * reads as first and count. Slots 0–2 share one strip at three angles, and slots 3–4 share
     * another.
     */
    public static final TileDrawData[] tileDrawData = new TileDrawData[] {
            new TileDrawData(0, 0, 1),
            new TileDrawData(1.0471976f, 0, 1),
            new TileDrawData(2.0943952f, 0, 1),
            new TileDrawData(0, 2, 3),
            new TileDrawData(1.0471976f, 2, 3),
    };
    /**
     * Draws a tile grid and its center discs; callers bind program 2 and the tile vertex array
     * first. tilesBufferIndex picks the texture-transform buffer. shaded means a rotation is live,
     * so the 18 slots around rotationCenter are drawn in a second pass turned by the current
     * angle.
     */
    public void drawTiles(int[][][] tiles, CGPoint offset, int tilesBufferIndex, boolean shaded, float shadeAlpha, GLKMatrix4 matrix) {
        TileVertexData data = tileVertexData();
        gameData.frameGroups[Core.frameGroupElements].frameAtIndex(Core.frameElementsTile).textureImage.bind();
        for (int x = 0; x < level.width + 2; x++)
            for (int y = 0; y < level.height + 2; y++)
            {
                // Cell origin on the same half-shifted row lattice as centerPositions, using
                // padded indices.
                GLKMatrix4 mv = GLKit.GLKMatrix4MakeTranslation(tmp1M4_drawTiles, offset.x - 0.5f + x + y * 0.5f, offset.y + 1 + (y - 1) * Core.SQRT3_2, 0);
                for (int z = 0; z < 5; z++) {
                    // Skips tiles with either bit of 0x3000000 set; in a shaded draw it also skips
                    // the slots the second pass draws.
                    if ((!shaded || !tilesRotated[x][y][z]) && (tiles[x][y][z] & 0x3000000) == 0) {
                        // The color eases toward the goal color of the same slot by solutionFade,
                        // then is multiplied by tileGlow.
                        FloatColor color = Util.FloatColorMulPool(Util.FloatColorLerpPool(level.pack.colors[tiles[x][y][z]], level.pack.colors[level.tiles[1][x][y][z]], solutionFade), tileGlow, Util.ColorMixType.cmKeep);
                        // Subtracting the slot's own angle leaves the texture's orientation set
                        // only by the stored rotation.
                        float r = this.tileTextureTransformations[tilesBufferIndex][x][y][z].rotation - tileDrawData[z].angle;
                        glUtil.bind3DMatricesMV(GLKit.GLKMatrix4RotateZ(P.M4.next(), mv, tileDrawData[z].angle), matrix, false);
                        glUtil.bindFloatColor(color, shadeAlpha);
                        glUtil.bindUniform4f(Core.UNIFORM_TEXTURE0_TRANSFORM, this.tileTextureTransformations[tilesBufferIndex][x][y][z].offset.x, this.tileTextureTransformations[tilesBufferIndex][x][y][z].offset.y, M.sinf(r), M.cosf(r));
                        // first and count index into vertexPositions; they are not vertex numbers
                        // themselves.
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, data.vertexPositions[tileDrawData[z].first], data.vertexPositions[tileDrawData[z].count]);
                    }
                }
            }
        if (shaded) {
            // Turns the whole ring around rotationCenter by the negated animation angle, or by the
            // live drag angle when no animation runs. This pass uses the current colors without
            // solutionFade.
            GLKMatrix4 mv = GLKit.GLKMatrix4RotateZSelf(GLKit.GLKMatrix4MakeTranslation(tmp2M4_drawTiles, offset.x + 1 + this.rotationCenter.x + this.rotationCenter.y * 0.5f, offset.y + 1 + this.rotationCenter.y * Core.SQRT3_2, 0.0f), -(this.angularVelocity != 0 ? this.rotationAngle : (this.rotatingTouch != null ? this.rotationTouches.objectForKey(this.rotatingTouch).deltaAngle : 0.0f)));
            for (int i = 0; i < 18; i++) {
                int x = this.rotationCenter.x + 1 + tileRotation[i][0];
                int y = this.rotationCenter.y + 1 + tileRotation[i][1];
                int z = tileRotation[i][2];
                FloatColor color = Util.FloatColorMulPool(level.pack.colors[tiles[x][y][z]], tileGlow, Util.ColorMixType.cmKeep);
                float r = this.tileTextureTransformations[tilesBufferIndex][x][y][z].rotation - tileDrawData[z].angle;
                glUtil.bind3DMatricesMV(GLKit.GLKMatrix4RotateZSelf(GLKit.GLKMatrix4Translate(P.M4.next(), mv, tileRotation[i][0] + tileRotation[i][1] * 0.5f, tileRotation[i][1] * Core.SQRT3_2, 0.0f), tileDrawData[z].angle), matrix, false);
                glUtil.bindFloatColor(color, shadeAlpha);
                glUtil.bindUniform4f(Core.UNIFORM_TEXTURE0_TRANSFORM, this.tileTextureTransformations[tilesBufferIndex][x][y][z].offset.x, this.tileTextureTransformations[tilesBufferIndex][x][y][z].offset.y, M.sinf(r), M.cosf(r));
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, data.vertexPositions[tileDrawData[z].first], data.vertexPositions[tileDrawData[z].count]);
            }
        }

        // Center discs use pack color 0 and an identity texture transform (offset 0, sine 0,
        // cosine 1).
        FloatColor color = Util.FloatColorMulPool(level.pack.colors[0], tileGlow, Util.ColorMixType.cmKeep);
        glUtil.bindFloatColor(color, shadeAlpha);
        glUtil.bindUniform4f(Core.UNIFORM_TEXTURE0_TRANSFORM, 0, 0, 0, 1);

        backgroundFrameGroup.frameAtIndex(Core.frameBackgroundCircle3).textureImage.bind();
        // Only cells holding a real center.
        for (int x = 0; x < level.width; x++)
            for (int y = 0; y < level.height; y++)
                if (!Float.isNaN(centerRotations[x][y])) {
                    GLKMatrix4 mv = GLKit.GLKMatrix4MakeTranslation(tmp3M4_drawTiles, offset.x + 1 + x + y * 0.5f, offset.y + 1 + y * Core.SQRT3_2, 0);
                    glUtil.bind3DMatricesMV(mv, matrix, false);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, data.vertexPositions[6], data.vertexPositions[7]);
                }

        // Rebinds the tile texture for the center caps, which turn by centerRotations minus the
        // live angle on the active center.
        gameData.frameGroups[Core.frameGroupElements].frameAtIndex(Core.frameElementsTile).textureImage.bind();
        for (int x = 0; x < level.width; x++)
            for (int y = 0; y < level.height; y++)
                if (!Float.isNaN(centerRotations[x][y])) {
                    GLKMatrix4 mv = GLKit.GLKMatrix4MakeTranslation(tmp3M4_drawTiles, offset.x + 1 + x + y * 0.5f, offset.y + 1 + y * Core.SQRT3_2, 0);
                    float r = this.centerTextureTransformations[tilesBufferIndex][x][y].rotation;
                    // The active center subtracts the live angle the same way as its ring does, so
                    // the cap and the tiles turn together.
                    glUtil.bind3DMatricesMV(GLKit.GLKMatrix4RotateZSelf(mv, centerRotations[x][y] - (x == rotationCenter.x && y == rotationCenter.y ? (angularVelocity != 0 ? this.rotationAngle : (this.rotatingTouch != null ? this.rotationTouches.objectForKey(this.rotatingTouch).deltaAngle : 0.0f)) : 0.0f)), matrix, false);
                    glUtil.bindUniform4f(Core.UNIFORM_TEXTURE0_TRANSFORM, this.centerTextureTransformations[tilesBufferIndex][x][y].offset.x, this.centerTextureTransformations[tilesBufferIndex][x][y].offset.y, M.sinf(r), M.cosf(r));
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, data.vertexPositions[4], data.vertexPositions[5]);
                }
    }

    static GLKMatrix4 tmp1M4_drawHintWithMatrix = new GLKMatrix4();
    /**
     * Draws the goal layout small at hintPosition[1] with buffer 1 textures and alpha 1 −
     * solutionFade, so it fades out as the goal colors appear on the board. It leaves program 1
     * and the texture vertex array bound for the caller.
     */
    public void drawHintWithMatrix(GLKMatrix4 matrix) {
        glUtil.bindProgram(2);
        tileVertexData().vertexArray.bindArray();
// draw hint
        GLKMatrix4 hintProjectionMatrix = GLUtil.GLKMatrix4Scale2Self(GLUtil.GLKMatrix4Translate2(tmp1M4_drawHintWithMatrix, matrix, hintPosition[1]), this.backgroundDrawScale * 68.0f);
        drawTiles(level.tiles[1], level.weightOffset, 1, false, 1.0f - solutionFade, hintProjectionMatrix);
        glUtil.bindProgram(1);
        gameData.texture.bindVertexArray();
    }

    static GLKMatrix4 tmp1M4_drawWithMatrix = new GLKMatrix4();
    static GLKMatrix4 tmp2M4_drawWithMatrix = new GLKMatrix4();
    /**
     * Draws the board centered at hintPosition[0] at levelScale, with a glitter sweep once solved,
     * then the tutorial or completion panel with program 1.
     */
    public void drawWithMatrix(GLKMatrix4 matrix) {
        GLKMatrix4 levelProjectionMatrix = GLUtil.GLKMatrix4Scale2Self(GLUtil.GLKMatrix4Translate2(tmp1M4_drawWithMatrix, matrix, hintPosition[0]), levelScale);
        glUtil.bindProgram(2);
        tileVertexData().vertexArray.bindArray();
        if (this.isSolved) {
            float I = tileGlowIteration * 4 - 2;
            glUtil.bindUniform3f(Core.UNIFORM_GLITTER_RANGE, I, 0.125f, 0.75f * M.powf(M.cosf((I * M.PI05) / (M.fabsf(I) + 1.0f)), 6.0f));

// draw level
            drawTiles(tiles, level.offset, 0, this.rotatingTouch != null || angularVelocity != 0.0f, 1.0f, levelProjectionMatrix);
            // Cleared so that later draws with program 2 get no glitter.
            glUtil.bindUniform3f(Core.UNIFORM_GLITTER_RANGE, 0.0f, 0.0f, 0.0f);
        } else {
// draw level
            drawTiles(tiles, level.offset, 0, this.rotatingTouch != null || angularVelocity != 0.0f, 1.0f, levelProjectionMatrix);
        }

        glUtil.bindProgram(1);
        gameData.texture.bindVertexArray();

// draw tutorial
        if (this.tutorial != 0 || this.isSolved) {
            // The panel follows tutorialIteration during the tutorial and tileGlowIteration after
            // solving.
            float ip = (this.tutorial != 0 ? this.tutorialIteration : this.tileGlowIteration);
            // pos is 468 when the eased value is 0 and 51 when it is 1; stage 2 holds it at 51
            // with no guide rotation.
            float pos = 51.0f + 417.0f * (tutorial == 2 ? 0.0f : 1.0f - STUtil.halfSineInterval(STUtil.normalizedInterval(ip, 0.75f, 1.5f)));
            // r falls from π/2 to 0 as the normalized value goes from 0 to 1; the two guides turn
            // by −r and r.
            float r = (this.tutorial == 2 ? 0.0f : M.cosf(STUtil.normalizedInterval(ip, 0.25f, 0.875f) * M.PI05) * M.PI05);
            GLKMatrix4 tutorialProjectionMatrix = GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4Translate(tmp2M4_drawWithMatrix, matrix, this.viewSize.width, this.viewSize.height * 0.5f, 0.0f), backgroundDrawScale);
            // The gear turns by pos / 180 · π, so it spins as the panel slides.
            glUtil.bind2DMatrix(GLKit.GLKMatrix4RotateZSelf(GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4Translate(P.M4.next(), tutorialProjectionMatrix, pos - 177.0f, 113.0f, 0), 0.375f), pos / 180.0f * M.PI));
            backgroundFrameGroup.frameAtIndex(Core.frameBackgroundGear4).draw();

            glUtil.bind2DMatrix(GLKit.GLKMatrix4Translate(P.M4.next(), tutorialProjectionMatrix, pos, 0, 0));
            backgroundFrameGroup.frameAtIndex(Core.frameBackgroundTutorialPanel).draw();

            if (this.tutorial != 0) {
                backgroundFrameGroup.frameAtIndex(Core.frameBackgroundTutorialPanelTutorialArrow).draw();
            } else if (this.tileGlowIteration < 1.5f) {
                FrameGroup fg = gameData.frameGroups[Core.frameGroupElements];
                glUtil.bind2DMatrix(GLKit.GLKMatrix4Translate(P.M4.next(), tutorialProjectionMatrix, pos - 256.0f, 0.0f, 0.0f));
                fg.frameAtIndex(Core.frameElementsButtonNormalFrame).draw();
                fg.frameAtIndex(Core.frameElementsButtonNormalButton).draw();
                fg.frameAtIndex(Core.frameElementsButtonIconNext).draw();
            }

            // Each guide rotates about a pivot 160 units above or below the panel origin, then is
            // moved back.
            glUtil.bind2DMatrix(GLKit.GLKMatrix4TranslateSelf(GLKit.GLKMatrix4RotateZSelf(GLKit.GLKMatrix4Translate(P.M4.next(), tutorialProjectionMatrix, 55.0f, 160.0f, 0.0f), -r), 0.0f, -160.0f, 0.0f));
            backgroundFrameGroup.frameAtIndex(Core.frameBackgroundTutorialLowerGuide).draw();

            glUtil.bind2DMatrix(GLKit.GLKMatrix4TranslateSelf(GLKit.GLKMatrix4RotateZSelf(GLKit.GLKMatrix4Translate(P.M4.next(), tutorialProjectionMatrix, 55.0f, -160.0f, 0.0f), r), 0.0f, 160.0f, 0.0f));
            backgroundFrameGroup.frameAtIndex(Core.frameBackgroundTutorialUpperGuide).draw();
        }
    }

    /**
     * Ignored during the tutorial and after solving. Each new touch becomes the hint touch, or, if
     * no hint touch is held, a rotation touch bound to a nearby center.
     */
    public void touchesBegan(NSSet<UITouch> touches, UIEvent event) {
        if (this.tutorial != 0 || this.isSolved)
            return;
        for (UITouch touch : touches) {
            CGPoint p = touch.locationInView(null);
            // A hint touch is accepted only when no hint touch and no rotation touch exist yet.
            if (this.solutionTouch == null && this.rotationTouches.count() == 0 && CGRect.CGRectContainsPoint(this.hintRect, p) && p.x + p.y >= this.hintSliceSum)
                this.solutionTouch = touch;
            else if (this.solutionTouch == null) {
                // Tracks the two smallest center distances in a single pass.
                float[] nearestDistances = new float[] { F.MAXFLOAT, F.MAXFLOAT };
                int[] nearestCenters = new int[] { -1, -1 };
                for (int i = 0; i < level.centerCount; i++) {
                    float d = M.hypotf(p.x - this.centerPositions[i].x, p.y - this.centerPositions[i].y);
                    if (d < nearestDistances[0]) {
                        nearestDistances[1] = nearestDistances[0];
                        nearestCenters[1] = nearestCenters[0];
                        nearestDistances[0] = d;
                        nearestCenters[0] = i;
                    } else if (d < nearestDistances[1]) {
                        nearestDistances[1] = d;
                        nearestCenters[1] = i;
                    }
                }
                // When two centers both lie within one level unit (touchScale) of the touch, it
                // binds to the second-nearest. An exact tie keeps the nearest. nearestCenters[0]
                // stays −1 only when the level has no centers.
                if (nearestDistances[0] < this.touchScale && nearestDistances[1] < this.touchScale && nearestDistances[0] < nearestDistances[1])
                    nearestCenters[0] = nearestCenters[1];

                if (nearestCenters[0] != -1)
                    this.rotationTouches.setObject(new LevelTouch(touch, level.centers[nearestCenters[0]], this.centerPositions[nearestCenters[0]]), touch);
            }
        }
    }

    /**
     * Chooses which touch drives the rotation and commits a move when that touch's LevelTouch
     * reports touchMoved(). All input is dropped while a snap animation runs.
     */
    public void touchesMoved(NSSet<UITouch> touches, UIEvent event) {
        if (this.angularVelocity != 0.0f)
            return;
        LevelTouch activeTouch = null, rotTouch = (this.rotatingTouch != null ? this.rotationTouches.objectForKey(this.rotatingTouch) : null);
        // Once the current drag has turned more than 5 degrees it keeps control; before that,
        // another moving touch may take over.
        if (this.rotatingTouch != null && M.fabsf(rotTouch.deltaAngle) > 0.08726647f) {
            activeTouch = rotTouch;
        } else {
            activeTouch = rotTouch;
            for (UITouch t : touches) {
                if (t != this.rotatingTouch) {
                    LevelTouch touch = this.rotationTouches.objectForKey(t);
                    if (touch != null && touch.touchMoved()) {
                        // Handover: release the old center's slots, add its delta to gearIteration
                        // and reset it.
                        if (this.rotatingTouch != null) {
                            for (int i = 0; i < 18; i++)
                                this.tilesRotated[rotationCenter.x + 1 + tileRotation[i][0]][rotationCenter.y + 1 + tileRotation[i][1]][tileRotation[i][2]] = false;
                            this.gearIteration += rotTouch.deltaAngle;
                            rotTouch.reset();
                        }
                        // The new touch becomes active, but a commit below needs activeTouch ==
                        // rotTouch, so it can commit only in a later call, once it is already
                        // rotating.
                        this.rotatingTouch = t;
                        this.rotationCenter = touch.center.copy();
                        for (int i = 0; i < 18; i++)
                            this.tilesRotated[rotationCenter.x + 1 + tileRotation[i][0]][rotationCenter.y + 1 + tileRotation[i][1]][tileRotation[i][2]] = true;
                        activeTouch = touch;
                        break;
                    }
                }
            }
        }
        // Commit: a positive deltaAngle turns left, a negative one turns right.
        if (activeTouch != null && activeTouch == rotTouch && activeTouch.touchMoved()) {
            if (activeTouch.deltaAngle > 0)
                this.rotateLeft();
            else
                this.rotateRight();
            // Snap speed is the finger's angular velocity, but at least 2π/3 per unit of delta.
            this.angularVelocity = M.MAX(activeTouch.angularVelocity, 2.0943952f);
            // π/6, above the 5 degree lock-sound threshold.
            this.releasedRotationAngle = 0.5235988f;
            this.rotationAngle = activeTouch.deltaAngle;
            // Keeps the part of the drag beyond the committed step, to be animated to zero.
            // Example: deltaAngle 0.9 gives 0.9 − π/3 ≈ −0.147.
            this.rotationAngle -= M.signf(this.rotationAngle) * M.PI / 3.0f;
            // The drag ends here, but the touch stays in rotationTouches.
            this.rotatingTouch = null;
            this.gearIteration += activeTouch.deltaAngle;
            STSoundManager.soundNeedToPlay(SoundManager.TileLock1);
        }
    }

    /**
     * Lifting the dragging finger springs the ring back at 2π/3 without making a move; lifting the
     * hint finger ends the hint. Every ended touch is removed from rotationTouches.
     */
    public void touchesEnded(NSSet<UITouch> touches, UIEvent event) {
        if (touches.containsObject(this.rotatingTouch)) {
            this.angularVelocity = 2.0943952f;
            this.releasedRotationAngle = (this.rotatingTouch != null ? this.rotationTouches.objectForKey(this.rotatingTouch).deltaAngle : 0.0f);
            this.rotationAngle = this.releasedRotationAngle;
            this.rotatingTouch = null;
        } else if (touches.containsObject(this.solutionTouch)) {
            this.solutionTouch = null;
        }

        for (UITouch t : touches)
            this.rotationTouches.removeObjectForKey(t);
    }

    /**
     * Handled exactly like a lift.
     */
    public void touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
        this.touchesEnded(touches, event);
    }

    /**
     * Reads in the order saveToData writes: the tile slots of every padded cell, then the elapsed
     * time, then moves. Every read takes the same offset reference.
     */
    public void loadFromData(NSData data, IntRef offset) {
        for (int x = 0; x < level.width + 2; x++)
            for (int y = 0; y < level.height + 2; y++)
                data.getBytes(this.tiles[x][y], offset);
        this.startTime = data.getDouble(offset);
        // The stored value is elapsed time, turned back into a startTime relative to pauseTime.
        this.startTime = this.pauseTime - this.startTime;
        this.moves = data.getInt(offset);
    }

    /**
     * Writes only tiles, elapsed time and moves; texture transforms and centerRotations are not
     * stored.
     */
    public void saveToData(NSMutableData data) {
        for (int x = 0; x < level.width + 2; x++)
            for (int y = 0; y < level.height + 2; y++)
                data.appendBytes(this.tiles[x][y]);
        // Elapsed time is stored as 0 when no moves have been made.
        data.appendBytes(this.moves != 0 ? this.pauseTime - this.startTime : 0);
        data.appendBytes(this.moves);
    }

	/**
	 * Key example: group 3, level 7 gives LevelProgress-03-07; the remove, load and save methods
	 * must all build the same key.
	 */
	public void removeFromDefaults() {
		NSUserDefaults.standardUserDefaults().removeObjectForKey(String.format("%s%02d-%02d", "LevelProgress-", level.levelGroup.number, level.number));
	}

	public void loadFromDefaults() {
		NSData data = NSUserDefaults.standardUserDefaults().dataForKey(String.format("%s%02d-%02d", "LevelProgress-", level.levelGroup.number, level.number));
        if (data != null) {
            this.loadFromData(data, new IntRef());
        }
	}

	/**
	 * Called from exit when an unfinished first attempt has new moves.
	 */
	public void saveToDefaults() {
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        NSMutableData data = new NSMutableData();
        saveToData(data);
        defaults.setObject(data, String.format("%s%02d-%02d", "LevelProgress-", level.levelGroup.number, level.number));
        defaults.synchronize();
	}

    public void dealloc() {
    }
}
