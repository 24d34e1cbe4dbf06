/*
 * Adapts a GLKit-style view-controller lifecycle to the game. viewDidLoad sets the scale and frame
 * rate. setupGL registers shader uniforms and loads shaders, then builds the Game on its first run
 * or rebuilds GPU-side buffers, textures and backgrounds when a Game already exists. update,
 * glkView and the touch methods forward straight to game, so they rely on setupGL having run
 * first. tearDownGL clears game, so the next setupGL builds a fresh Game instead of reloading.
 */
package com.evvitro.games.lib.interop;

import android.content.Context;

import com.elranor.games.starcle.Application;
import com.elranor.games.starcle.MainActivity;
import com.elranor.games.starcle.core.GameData;
import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile;
import com.elranor.games.starcle.game.Game;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.texture.TextureController;
import com.evvitro.games.lib.texture.TextureImage;
import com.evvitro.games.lib.texture.VertexArray;

@SuppressWarnings("ALL")
public class GameViewController extends GLKViewController {
    public static GameViewController instance;

    /**
     * The first call builds the shared controller with Application.context, and later calls return
     * that same object. Code that assigns the public instance field directly changes what this
     * returns.
     */
    public static GameViewController getGameViewController() {
        if (instance == null) {
            instance = new GameViewController(Application.context);
        }
        return instance;
    }

    /**
     * Stays null until setupGL runs and becomes null again after tearDownGL. Each forwarding
     * method below dereferences it without a check.
     */
    Game game;
    public GameViewController(Context context){
        super(context);
    }
    //GLKViewController delegate methods

    public void glkViewControllerUpdate(GLKViewController controller) {

    }

    public void dealloc() {

    }

    public float scaleFactor = 1.0f;

    public boolean isHighDefinition = false;

    public boolean useFragmentLighting = false;

    public void viewDidLoad() {
        context = Application.context;
        view.context = context;
        view.multipleTouchEnabled = true;
        // This scale and the flags below are read by setupGL when it constructs the Game.
        scaleFactor = 2.0f;
        isHighDefinition = false;
        useFragmentLighting = false;
        // isHighDefinition was set to false just above, so this always selects 30 frames per
        // second.
        preferredFramesPerSecond = isHighDefinition?60.0f:30.0f;
    }

    public void didReceiveMemoryWarning() {

    }

    public void setupGL() {
        // Must run before the addUniform and loadShaders calls that follow.
        GLUtil.sharedUtil().initialize();

        // Each uniform name is passed as a char array with its own numeric id, 32 to 41. All of
        // them are registered before any shader is loaded.
        GLUtil.sharedUtil().addUniform("u_ambientLight".toCharArray(), 32);
        GLUtil.sharedUtil().addUniform("u_materialShininess".toCharArray(), 33);
        GLUtil.sharedUtil().addUniform("u_lightPositions".toCharArray(), 34);
        GLUtil.sharedUtil().addUniform("u_lightDiffuses".toCharArray(), 35);
        GLUtil.sharedUtil().addUniform("u_lightSpeculars".toCharArray(), 36);
        GLUtil.sharedUtil().addUniform("u_texture0Transform".toCharArray(), 37);
        GLUtil.sharedUtil().addUniform("u_texture1Rect".toCharArray(), 38);
        GLUtil.sharedUtil().addUniform("u_texture1MergeRatio".toCharArray(), 39);
        GLUtil.sharedUtil().addUniform("u_drawWindow".toCharArray(), 40);
        GLUtil.sharedUtil().addUniform("u_glitterRange".toCharArray(), 41);

        // Five shader programs are loaded, each with an id, a vertex attribute layout from
        // VertexArray (2D colour, 2D texture or 3D texture) and a trailing count.
        GLUtil.sharedUtil().loadShaders("ColorShader",  0,           VertexArray.color2DVertexAttributes, 1);
        GLUtil.sharedUtil().loadShaders("TextureShader", 1,         VertexArray.texture2DVertexAttributes, 2);
        GLUtil.sharedUtil().loadShaders("TextureMergeShader", 16,         VertexArray.texture2DVertexAttributes, 2);
        GLUtil.sharedUtil().loadShaders("TextureWindowShader", 17,         VertexArray.texture2DVertexAttributes, 2);
        GLUtil.sharedUtil().loadShaders("NormalShaderVL2", 2,           VertexArray.texture3DVertexAttributes, 3);

        // Only the first setupGL after construction or after tearDownGL builds the Game, timing it
        // through the log. Later calls take the reload path.
        if (game == null)
        {
            STLog.w("****** Start Loading: " + System.currentTimeMillis());
            game = new Game(this, isHighDefinition, scaleFactor);
            STLog.w("****** Finish Loading: " + System.currentTimeMillis());
        }
        else
        {
            // Reloading is skipped entirely while adBeingDisplayed is set.
            if (!MainActivity.getInstance().adBeingDisplayed) {
                STLog.w("****** Start reloading: " + System.currentTimeMillis());
                // The reload resets the texture controller, then drops cached images so the
                // static-only load refills them, then re-buffers the shared vertex arrays.
                TextureController.sharedTextureController().reset();

                for (TextureImage texImg : GameData.sharedGameData().texture.textureImages) {
                    // Clearing every image before loadTextureImagesStaticOnly(true) means no stale
                    // image survives the reset.
                    texImg.image = null;
                }

                GameData.sharedGameData().texture.vertexArray.reBufferData();
                GameData.sharedGameData().texture.loadTextureImagesStaticOnly(true);

                LevelInst.tileVertexData().vertexArray.reBufferData();

                // The scene is rebuilt through initScene only when a background vertex array
                // existed and a level instance is present.
                if (Game.game() != null && Game.game().backgroundVertexArray != null) {
                    Game.game().backgroundVertexArray = null;
                    if (Game.game().levelInst != null) {
                        Game.game().levelInst.initScene();
                    }
                }

                if (Game.game() != null) {
                    // Both background framebuffer handles are zeroed. Slot 0 is always flagged for
                    // refresh, while slot 1 is flagged only in the in-game or completed states.
                    Game.game().backgroundFramebuffer[0] = 0;
                    Game.game().backgroundFramebuffer[1] = 0;
                    Game.game().needBackgroundRefresh[0] = true;
                    if (Game.game().currentState == Profile.GameState.gsInGame || Game.game().currentState == Profile.GameState.gsCompleted) {
                        Game.game().needBackgroundRefresh[1] = true;
                    }
                }

                STLog.w("****** Finish reloading: " + System.currentTimeMillis());
            }
        }
    }

    public void tearDownGL() {
        // Clearing game first makes the next setupGL construct a new Game rather than run the
        // reload path.
        game = null;
        GLUtil.sharedUtil().tearDown();
    }

    @Override
    public void update() {
        // The step is clamped to at most 1/15 s. For example, a 0.5 s stall advances the game by
        // only about 0.0667 s.
        game.iterateByDelta(M.MIN(timeSinceLastUpdate, 1.0f / 15.0f));
    }

    @Override
    public void glkView(GLKView view, CGRect rect) {
        game.draw();
    }

    // Touch events
    @Override
    public void touchesBegan(NSSet<UITouch> touches, UIEvent event) {
        // Touch sets and events are passed through unchanged. The other touch phases below do the
        // same.
        game.touchesBegan(touches, event);
    }

    @Override
    public void touchesMoved(NSSet<UITouch> touches, UIEvent event) {
        game.touchesMoved(touches, event);
    }

    @Override
    public void touchesEnded(NSSet<UITouch> touches, UIEvent event) {
        game.touchesEnded(touches, event);
    }

    @Override
    public void touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
        game.touchesCancelled(touches, event);
    }
}
