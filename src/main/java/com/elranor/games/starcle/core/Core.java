/*
 * Shared constants for the game: identifiers for two shader programs and their uniforms, two
 * square-root constants, the Powerup enum decoded from binary data, frame indices inside the two
 * frame groups GameData loads, and the key prefix LevelPack uses to store progress. Nothing here
 * holds state; other classes read these values directly.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSData;

public class Core {

    /**
     * Program identifiers (16, 17) and uniform identifiers (32 to 41) sit in separate ranges, so
     * no program id equals a uniform id.
     */
    public final static int PROGRAM_TEXTURE_MERGE         = 16;
    public final static int PROGRAM_TEXTURE_WINDOW        = 17;

    public final static int UNIFORM_AMBIENT_LIGHT         = 32;
    public final static int UNIFORM_MATERIAL_SHININESS    = 33;
    public final static int UNIFORM_LIGHT_POSITIONS       = 34;
    public final static int UNIFORM_LIGHT_DIFFUSES        = 35;
    public final static int UNIFORM_LIGHT_SPECULARS       = 36;
    public final static int UNIFORM_TEXTURE0_TRANSFORM    = 37;
    public final static int UNIFORM_TEXTURE1_RECT         = 38;
    public final static int UNIFORM_TEXTURE1_MERGE_RATIO  = 39;

    public final static int UNIFORM_DRAW_WINDOW           = 40;
    public final static int UNIFORM_GLITTER_RANGE         = 41;

    /**
     * SQRT3_2 is √3/2, about 0.8660.
     */
    public static final float SQRT3_2 = 0.86602540378443864676372317075294f;
    /**
     * 1/√3 halved: 0.57735 / 2 ≈ 0.28868, which equals √3/6.
     */
    public static final float SQRT3_6 = 0.57735026918962576450914878050196f / 2f;

    /// Game objects
    public enum Powerup
    {
        /**
         * Each constant's value is the byte getFromData expects; getItem maps 0 to 3 back to these
         * four constants.
         */
        puExtraTries(0),
        puSplitDoors(1),
        puMultiplyScore(2),
        /**
         * puCount equals the number of real powerups, but getItem still decodes 3 to it like any
         * other value.
         */
        puCount(3);

        private final int value;

        Powerup(int value) {
            this.value = value;
        }

        /**
         * Returns the same number getItem accepts, so getItem(p.getValue()) gives back p for each
         * of the four constants.
         */
        public int getValue() {
            return value;
        }

        /**
         * Reads one byte at cursor i and maps it through getItem, so a byte outside 0 to 3 yields
         * null rather than an exception.
         */
        public static Powerup getFromData(NSData data, IntRef i)
        {
            return getItem(data.getByte(i));
        }

        /**
         * Any i outside 0 to 3, for example -1 or 4, matches no case and returns null, so callers
         * must check for null.
         */
        public static Powerup getItem(int i)
        {
            Powerup result = null;

            switch (i) {
                case 0:
                    result = puExtraTries;
                    break;
                case 1:
                    result = puSplitDoors;
                    break;
                case 2:
                    result = puMultiplyScore;
                    break;
                case 3:
                    result = puCount;
                    break;
            }
            return result;
        }
    }

    /// Frame groups
    public final static int frameGroupElements = 0;
    /**
     * These indices match the array order in GameData.frameGroups: 0 is the "UI-Elements" group
     * and 1 the "Background" group.
     */
    public final static int frameGroupBackground = 1;

    /**
     * Equals the length of GameData.frameGroups; a new group needs an entry there and a new count
     * here.
     */
    public static final int frameGroupCount = 2;

    /// Frames of the elements group
    public final static int frameElementsIconPaused       = 27;

    public final static int frameElementsTile             = 30;

    /**
     * In each Frame/Button pair below (normal, large, small, clock hole, page marker), the Button
     * index is one less than the Frame index.
     */
    public final static int frameElementsButtonNormalFrame      = 18;
    public final static int frameElementsButtonNormalButton     = 17;

    public final static int frameElementsButtonLargeFrame       = 16;
    public final static int frameElementsButtonLargeButton      = 15;

    public final static int frameElementsButtonSmallFrame       = 20;
    public final static int frameElementsButtonSmallButton      = 19;

    public final static int frameElementsClockHoleFrame         = 22;
    public final static int frameElementsClockHoleButton        = 21;

    public final static int frameElementsClockNumberPanel       = 23;
    public final static int frameElementsClockNumberSpecular    = 24;

    public final static int frameElementsClockPanelFrame        = 25;
    public final static int frameElementsClockPanelWindow       = 26;

    /**
     * Icon indices follow no order; take each value from here rather than working it out from a
     * neighbour.
     */
    public final static int frameElementsButtonIconNext         = 9;
    public final static int frameElementsButtonIconBack         = 1;
    public final static int frameElementsButtonIconRestart      = 11;
    public final static int frameElementsButtonIconExit         = 3;
    public final static int frameElementsButtonIconPlay         = 10;
    public final static int frameElementsButtonIconComplete     = 2;
    public final static int frameElementsButtonIconLocked       = 5;

    public final static int frameElementsButtonIconSound        = 12;
    public final static int frameElementsButtonIconMusic        = 7;

    public final static int frameElementsButtonIconFacebook     = 4;
    public final static int frameElementsButtonIconMoreGames    = 6;
    public final static int frameElementsButtonIconWeb          = 14;
    public final static int frameElementsButtonIconAchievements = 0;

    public final static int frameElementsPageMarkerFrame        = 29;
    public final static int frameElementsPageMarkerButton       = 28;

    /// Frames of the background group
    public final static int frameBackgroundTutorialPanel                 = 22;
    public final static int frameBackgroundTutorialLowerGuide            = 21;
    public final static int frameBackgroundTutorialUpperGuide            = 25;
    public final static int frameBackgroundTutorialPanelTutorialArrow    = 24;
    public final static int frameBackgroundTutorialPanelLevelComplete    = 23;

    /**
     * Together with the tutorial indices above and frameBackgroundBase, the background indices use
     * each value from 0 to 25 exactly once, so a new frame must not reuse one.
     */
    public final static int frameBackgroundLeft                       = 16;
    public final static int frameBackgroundTop                        = 17;
    public final static int frameBackgroundTopLeft                    = 19;
    public final static int frameBackgroundTopRight                   = 20;
    public final static int frameBackgroundBottomRight1               = 4;
    public final static int frameBackgroundBottomRight2               = 5;
    public final static int frameBackgroundBottomRight3               = 6;
    public final static int frameBackgroundBottomRight4               = 7;
    public final static int frameBackgroundBottomLeft1                = 1;
    public final static int frameBackgroundBottomLeft2                = 2;
    public final static int frameBackgroundCircle1                    = 9;
    public final static int frameBackgroundCircle2                    = 10;
    public final static int frameBackgroundCircle3                    = 11;
    public final static int frameBackgroundGear1                      = 12;
    public final static int frameBackgroundGear2                      = 13;
    public final static int frameBackgroundGear3                      = 14;
    public final static int frameBackgroundGear4                      = 15;
    public final static int frameBackgroundBottomLeftGear             = 3;
    public final static int frameBackgroundTopGear                    = 18;
    public final static int frameBackgroundBottomRightGear            = 8;

    public final static int frameBackgroundBase                       = 0;

    /// Emitter groups
    public final static int emitterCount = 0;

    /// Level pack defaults keys
    public final static String levelPackKeyPrefix = "LevelPack-";
    /**
     * levelPackKeyPrefix, just above, is joined with a pack name by LevelPack, e.g. "LevelPack-"
     * and "Pack01" give "LevelPack-Pack01", the key for both user defaults and the key-value
     * store.
     */
    public final static String levelProgressKeyPrefix = "LevelProgress-";
}
