/*
 * Scroll view that passes each touch phase it receives straight on to parentViewController instead
 * of handling touches itself.
 */
package com.evvitro.games.lib.uiutil;

import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.GLKViewController;
import com.evvitro.games.lib.interop.NSSet;
import com.evvitro.games.lib.interop.UIEvent;
import com.evvitro.games.lib.interop.UIScrollView;
import com.evvitro.games.lib.interop.UITouch;

//// GLSCROLLVIEW
///////////////////////////

public class GLScrollView extends UIScrollView
{
    /**
     * Must be set before any touch arrives, because each touch method calls it without a null
     * check.
     */
    public GLKViewController parentViewController;
	
	public GLScrollView(CGRect frame) {
        // The frame is passed through CGRect.CGRectOffset with zero offsets on both axes.
        super(CGRect.CGRectOffset(frame, 0.0f, 0.0f));
	}
	
	@Override
	public void touchesBegan(NSSet<UITouch> touches, UIEvent event) {
        parentViewController.touchesBegan(touches, event);
	}
	
	@Override
	public void touchesMoved(NSSet<UITouch> touches, UIEvent event) {
        parentViewController.touchesMoved(touches, event);
	}
	
	@Override
	public void touchesEnded(NSSet<UITouch> touches, UIEvent event) {
        parentViewController.touchesEnded(touches, event);
	}
	
	@Override
	public void touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
        parentViewController.touchesCancelled(touches, event);
	}
}
