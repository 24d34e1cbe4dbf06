package com.evvitro.games.lib.interop;

import android.content.Context;

/**
 * Owns the GLKView and is driven by the application once a frame: __update then __draw. The
 * game's controller fills in update, glkView and the touch methods.
 */
public abstract class GLKViewController {
    public GLKView view;
    public Context context;
    public float preferredFramesPerSecond = 30.0f;
    /**
     * Seconds since the previous update, as __update was given them.
     */
    public float timeSinceLastUpdate = 0.0f;

    public GLKViewController(Context context) {
        this.context = context;
        this.view = new GLKView(context);
    }

    public void __update(float dt) {
        timeSinceLastUpdate = dt;
        update();
    }

    public void __draw() {
        glkView(view, view.bounds);
    }

    public abstract void update();

    public abstract void glkView(GLKView view, CGRect rect);

    public abstract void touchesBegan(NSSet<UITouch> touches, UIEvent event);

    public abstract void touchesMoved(NSSet<UITouch> touches, UIEvent event);

    public abstract void touchesEnded(NSSet<UITouch> touches, UIEvent event);

    public abstract void touchesCancelled(NSSet<UITouch> touches, UIEvent event);
}
