package com.evvitro.games.lib.interop;

import android.content.Context;

/**
 * The game's drawing surface as the controllers see it: its bounds in pixels (also the touch
 * space), the scroll views laid over it, and the touches that are down on it.
 */
public class GLKView {
    public CGRect bounds = new CGRect(0.0f, 0.0f, 0.0f, 0.0f);
    public Context context;
    public boolean multipleTouchEnabled = false;
    /**
     * STApplicationSurface hands every touch to the first of these.
     */
    public NSMutableArray<UIScrollView> subviews = new NSMutableArray<UIScrollView>();
    /**
     * The touches that are down now; UIEvent.touchesForView copies them.
     */
    NSMutableSet<UITouch> touches = new NSMutableSet<UITouch>();

    public GLKView(Context context) {
        this.context = context;
    }

    /**
     * Only keeps count of the touches; the subviews get them from STApplicationSurface. Without
     * multipleTouchEnabled a touch that starts while another is down is not kept.
     */
    public void touchesBegan(NSSet<UITouch> touches, UIEvent event) {
        for (UITouch touch : touches) {
            if (multipleTouchEnabled || this.touches.count() == 0) {
                this.touches.addObject(touch);
            }
        }
    }

    public void touchesEnded(NSSet<UITouch> touches, UIEvent event) {
        for (UITouch touch : touches) {
            this.touches.removeObject(touch);
        }
    }

    public void touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
        touchesEnded(touches, event);
    }
}
