/*
 * Loads GameData the way the app does and checks its shipped data. The atlas groups the code
 * indexes must hold enough frames, each with an image and a positive size. Every atlas image's
 * recorded size must equal the width and height in its PNG header. Every level group must hold
 * more than three levels, none starting on its solution. Each test builds its own GameData through
 * load.
 */
package com.elranor.games.starcle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.lib.texture.Frame;
import com.evvitro.games.lib.texture.FrameGroup;
import com.evvitro.games.lib.texture.TextureImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The shipped data files (atlas, its images, the level pack) as GameData loads them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataFilesTest {

    private static GameData load() {
        // The context is set before GameData is built, and the header check opens assets through
        // the same context.
        STApplication.context = RuntimeEnvironment.getApplication();
        return new GameData();
    }

    private static void assertFrames(String name, FrameGroup group, int count) {
        assertNotNull(name, group);
        // A group may hold more frames than the code uses; only the first count are checked.
        assertTrue(name, group.frameCount() >= count);
        for (int i = 0; i < count; i++) {
            Frame frame = group.frameAtIndex(i);
            assertNotNull(name + " " + i, frame.textureImage);
            assertTrue(name + " " + i, frame.rect.size.width > 0 && frame.rect.size.height > 0);
        }
    }

    @Test
    public void atlasHasEveryGroupAndFrameTheCodeUses() throws Exception {
        GameData gameData = load();
        assertFrames("UI-Elements", gameData.frameGroups[Core.frameGroupElements], 31);
        assertFrames("Background", gameData.frameGroups[Core.frameGroupBackground], 26);
        // TextureFont indexes from '0': digits, ':' and the roman titles' letters
        assertFrames("UI-FontBase", gameData.itemsByName.get("UI-FontBase"), 'X' - '0' + 1);
        assertFrames("Splash", gameData.itemsByName.get("Splash"), 1);
        for (TextureImage image : gameData.texture.textureImages) {
            // A PNG's width and height stand big-endian in bytes 16 to 23.
            byte[] head = new byte[24];
            try (DataInputStream in = new DataInputStream(STApplication.context.getAssets().open(image.fileName))) {
                in.readFully(head);
            }
            // ByteBuffer reads big-endian by default, so offset 16 gives the width compared with
            // size.x and offset 20 the height compared with size.y.
            assertEquals(image.fileName, image.size.x, ByteBuffer.wrap(head).getInt(16));
            assertEquals(image.fileName, image.size.y, ByteBuffer.wrap(head).getInt(20));
        }
    }

    @Test
    public void everyLevelStartsAwayFromItsSolution() {
        GameData gameData = load();
        assertTrue(gameData.levelGroups.count() > 1);
        for (LevelGroup group : gameData.levelGroups) {
            // More than the three levels recalculateUnlockedLevels keeps open, so locking shows.
            assertTrue(group.title, group.levels.count() > 3);
            for (Level level : group.levels) {
                // deepEquals compares the nested tile arrays by content; tiles[0] is the start and
                // tiles[1] the layout the solved board matches.
                assertFalse(group.title + "-" + level.number, Arrays.deepEquals(level.tiles[0], level.tiles[1]));
            }
        }
    }
}
