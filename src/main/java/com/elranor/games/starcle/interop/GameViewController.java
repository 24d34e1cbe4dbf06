/*
 * View controller that owns the Game and connects it to the GL view. viewDidLoad sets up display
 * settings. setupGL registers shader uniforms and programs, then either builds the Game or
 * rebuilds GPU data for an existing one after a new GL context. update and glkView drive the
 * game's step and draw, and the touch methods pass input to it. tearDownGL drops the Game, so the
 * next setupGL builds a fresh one.
 */
package com.elranor.games.starcle.interop;

import android.content.Context;

import com.elranor.games.starcle.Application;
import com.elranor.games.starcle.MainActivity;
import com.elranor.games.starcle.core.Core;
import com.elranor.games.starcle.core.GameData;
import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile;
import com.elranor.games.starcle.game.Game;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.GLKView;
import com.evvitro.games.lib.interop.GLKViewController;
import com.evvitro.games.lib.interop.NSSet;
import com.evvitro.games.lib.interop.UIEvent;
import com.evvitro.games.lib.interop.UITouch;
import com.evvitro.games.lib.texture.TextureController;
import com.evvitro.games.lib.texture.TextureImage;
import com.evvitro.games.lib.texture.VertexArray;

public class GameViewController extends GLKViewController {
    
    public float scaleFactor = 1.0f;
    public boolean isHighDefinition = false;
    public boolean useFragmentLighting = false;
    
    Game game;
    
    public GameViewController(Context context) {
        super(context);
    }
    
    public static GameViewController instance;
    public static GameViewController getGameViewController() {
        if (instance == null) {
            instance = new GameViewController(Application.context);
        }
        return instance;
    }
    
    /**
     * With isHighDefinition forced to false, preferredFramesPerSecond always comes out as 30 here,
     * and scaleFactor is 2.
     */
    public void viewDidLoad() {
        context = Application.context;
        this.view.context = context;

        this.view.multipleTouchEnabled = true;
        this.scaleFactor = 2.0f;
        this.isHighDefinition = false;
        this.useFragmentLighting = false;
        this.preferredFramesPerSecond = this.isHighDefinition ? 60 : 30;
    }
    
    public void dealloc() {
    }        
    
    public void didReceiveMemoryWarning() {
    }
    
    public void setupGL() {
        GLUtil glUtil = GLUtil.sharedUtil();
        
        glUtil.initialize();
        
        //Uniforms
        int uniformIndex = Core.UNIFORM_AMBIENT_LIGHT;
        glUtil.addUniform("u_ambientLight".toCharArray(), uniformIndex++);
        glUtil.addUniform("u_materialShininess".toCharArray(), uniformIndex++);
        glUtil.addUniform("u_lightPositions".toCharArray(), uniformIndex++);
        glUtil.addUniform("u_lightDiffuses".toCharArray(), uniformIndex++);
        glUtil.addUniform("u_lightSpeculars".toCharArray(), uniformIndex++);

        // 0 Texture Transform
        glUtil.addUniform("u_texture0Transform".toCharArray(), uniformIndex++);
        
        // 1 Merger Texture
        glUtil.addUniform("u_texture1Rect".toCharArray(), uniformIndex++);
        glUtil.addUniform("u_texture1MergeRatio".toCharArray(), uniformIndex++);
        
        // 2 Draw Window
        glUtil.addUniform("u_drawWindow".toCharArray(), uniformIndex++);
        
        // 3 Glitter
        glUtil.addUniform("u_glitterRange".toCharArray(), uniformIndex++);
        
        //Shaders
        glUtil.loadShaders("ColorShader",
                0,
                VertexArray.color2DVertexAttributes, 1);
        glUtil.loadShaders("TextureShader",
                1,
                VertexArray.texture2DVertexAttributes, 2);
        glUtil.loadShaders("TextureMergeShader",
                Core.PROGRAM_TEXTURE_MERGE,
                VertexArray.texture2DVertexAttributes, 2);
        glUtil.loadShaders("TextureWindowShader",
                Core.PROGRAM_TEXTURE_WINDOW,
                VertexArray.texture2DVertexAttributes, 2);
        
        glUtil.loadShaders("NormalShaderVL2",
                2,
                VertexArray.texture3DVertexAttributes, 3);
        
        
        if (game == null) {
            STLog.w("****** Start Loading: " + System.currentTimeMillis());
            // The game field is null on the first call and after tearDownGL, so this is where a
            // Game is built and handed this controller together with the current definition flag
            // and scale factor.
            this.game = new Game(this, this.isHighDefinition, this.scaleFactor);
            STLog.w("****** Finish Loading: " + System.currentTimeMillis());
        } else {
            // Reload path for a new GL context while the Game already exists. It is skipped while
            // adBeingDisplayed is set.
            if (!MainActivity.getInstance().adBeingDisplayed) {
                STLog.w("****** Start reloading: " + System.currentTimeMillis());
                // Resets the texture controller and clears every cached image, so the static
                // textures reloaded below are uploaded into the new context.
                TextureController.sharedTextureController().reset();
                for (TextureImage image : GameData.sharedGameData().texture.textureImages) {
                    image.image = null;
                }
                GameData.sharedGameData().texture.vertexArray.reBufferData();
                GameData.sharedGameData().texture.loadTextureImagesStaticOnly(true);
                
                // Re-buffers the shared texture vertex data and the level tile vertex data into
                // the new context.
                LevelInst.tileVertexData().vertexArray.reBufferData();
                
                if (Game.game() != null && Game.game().backgroundVertexArray != null) {
                    // Dropping the background vertex array and rerunning initScene on the current
                    // level rebuilds the scene's GPU data.
                    Game.game().backgroundVertexArray = null;

                    if (Game.game().levelInst != null) {
                        Game.game().levelInst.initScene();
                    }
                }


                if (Game.game() != null) {
                    // The old framebuffer handles belong to the lost context, so both are zeroed.
                    // Background 0 is always marked for refresh. Background 1 is marked only when
                    // the state is gsInGame or gsCompleted.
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
        // Clearing game makes the next setupGL build a new Game instead of reloading. The update,
        // draw and touch methods below use game, so they rely on it being set between setupGL and
        // tearDownGL.
        game = null;
        
        GLUtil.sharedUtil().tearDown();
    }

    public void update() {
        // The step is capped at about 1/15 second: after a 0.2 s stall the game advances 0.0667 s,
        // not 0.2.
        game.iterateByDelta(M.MIN(this.timeSinceLastUpdate,0.066666666666666666666666666666667f));
    }
    public void glkView(GLKView view, CGRect rect) {
        game.draw();
    }

    public void glkViewControllerUpdate(GLKViewController controller) {
    }
    
    /**
     * Each touch phase is passed straight to the game with the same touch set and event.
     */
    public void touchesBegan(NSSet<UITouch> touches, UIEvent event) {
        game.touchesBegan(touches, event);
    }
    
    public void touchesMoved(NSSet<UITouch> touches, UIEvent event) {
        game.touchesMoved(touches, event);
    }
    
    public void touchesEnded(NSSet<UITouch> touches, UIEvent event) {
        game.touchesEnded(touches, event);
    }
    


    public void touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
        game.touchesCancelled(touches, event);
    }
    
    
}
