package com.evvitro.games.lib.texture;

import static org.junit.Assert.assertEquals;

import com.elranor.games.starcle.core.GameData;
import com.elranor.games.starcle.game.GameHost;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.GLKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's base font measuring and drawing text, once the game has started (GL draws nothing
 * here).
 */
@RunWith(RobolectricTestRunner.class)
public class TextureFontTest {

    @Test
    public void trailingTintCodeAndNegativeWidthAreMeasuredAndDrawn() throws InterruptedException {
        new GameHost();
        TextureFont font = GameData.sharedGameData().baseFont;
        float width = font.textExtents("12", 1.0f, 0.0f).x;
        assertEquals(width, font.textExtents("12{1}", 1.0f, 0.0f).x, 0.0f);
        assertEquals(width, font.drawText("12{1}", CGPoint.CGPointMake(0.0f, 0.0f), 1.0f, Texture.HorzAlignment.haCenter,
                Texture.VertAlignment.vaCenter, 0.0f, GLKit.GLKMatrix4Identity()).x, 0.0f);
        // A negative maxWidth wraps nothing, as in textExtents; drawn on a thread of its own, so a
        // draw that never ends fails here instead of hanging the run.
        final float[] drawn = new float[1];
        Thread draw = new Thread(() -> drawn[0] = font.drawText("12", CGPoint.CGPointMake(0.0f, 0.0f), 1.0f,
                Texture.HorzAlignment.haCenter, Texture.VertAlignment.vaCenter, -1.0f, GLKit.GLKMatrix4Identity()).x);
        draw.setDaemon(true);
        draw.start();
        draw.join(10000);
        assertEquals(width, drawn[0], 0.0f);
    }
}
