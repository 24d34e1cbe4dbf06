/*
 * GLSurfaceView that sets up an OpenGL ES 2 context with a renderer supplied by the subclass and
 * turns Android touch events into UITouch sets. Active touches are kept in uiTouches by pointer
 * id, from press to release or cancel. Each gesture step is wrapped in a runnable and passed to
 * queueEvent, so it reaches the game view and the view's first subview on the GL thread, the same
 * thread that updates and draws.
 */
package com.evvitro.games.engine.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.elranor.games.starcle.interop.GameViewController;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.ui.STTouchRunnable;
import com.evvitro.games.lib.interop.GLKView;
import com.evvitro.games.lib.interop.NSSet;
import com.evvitro.games.lib.interop.UIEvent;
import com.evvitro.games.lib.interop.UIScrollView;
import com.evvitro.games.lib.interop.UITouch;

public abstract class STApplicationSurface extends GLSurfaceView {

    MultisampleConfigChooser mConfigChooser = null;
    public final STApplicationRenderer renderer;
    public SparseArray<UITouch> uiTouches = new SparseArray<UITouch>();
	
	public STApplicationSurface(Context context) {
		super(context);
		// The client version and config choosers must be set before setRenderer, as GLSurfaceView
		// requires. The chooser set last (8-bit RGBA, 16-bit depth, no stencil) is the one in
		// effect.
		setEGLContextClientVersion(2);
		
		setEGLConfigChooser(true);
		
		this.renderer = createRenderer();
		this.renderer.surface = this;
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		setRenderer(this.renderer);
		// Continuous mode calls onDrawFrame every frame, which keeps the renderer's update loop
		// running without explicit requests.
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

    public abstract STApplicationRenderer createRenderer();

    /**
     * The view's first subview, which gets the touches after the view, or null when it has none.
     */
    private static UIScrollView firstSubview() {
        GLKView view = GameViewController.getGameViewController().view;
        return view.subviews != null && view.subviews.count() > 0 ? view.subviews.get(0) : null;
    }

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		int pointerCount = e.getPointerCount();
		
		switch(e.getActionMasked()) {
		  // Swipe start
		  case MotionEvent.ACTION_DOWN: 
		  case MotionEvent.ACTION_POINTER_DOWN: {
              // Only the pointer at the action index is new. Its UITouch is stored by pointer id
              // so later move and up events find the same object.
              NSSet<UITouch> set = new NSSet<UITouch>();
              for(int i = 0; i < pointerCount; i++) {
                  if(i == e.getActionIndex()) {
                      int pointerId = e.getPointerId(i);
                      UITouch touch = new UITouch(pointerId, e.getX(i), e.getY(i));
                      uiTouches.put(touch.id, touch);
                      set.add(touch);
                  }
              }

              // The begin event goes to the GL view first and then to the first subview, if there
              // is one. The up and cancel cases follow the same order.
              queueEvent(new STTouchRunnable(set) {
                  @Override
                  public void run() {
                      final UIEvent evt = new UIEvent(this.touches);
                      GameViewController.getGameViewController().view.touchesBegan(this.touches, evt);
                      
                      UIScrollView first = firstSubview();
                      if (first != null) {
                        first._touchesBegan(this.touches, evt);
                      }
                  }
              });
              break; 
          }
		  // Swipe end
		  case MotionEvent.ACTION_UP: 
		  case MotionEvent.ACTION_POINTER_UP: {
              NSSet<UITouch> set = new NSSet<UITouch>();
              for(int i = 0; i < pointerCount; i++) {
                  // The released pointer's stored touch is reported and then removed from
                  // uiTouches, so its id can be reused by a later press.
                  if(i == e.getActionIndex()) {
                      final int pointerId = e.getPointerId(i);
                      set.add(uiTouches.get(pointerId));
                      uiTouches.remove(pointerId);
                  }
              }

              queueEvent(new STTouchRunnable(set) {
                  @Override
                  public void run() {
                      final UIEvent evt = new UIEvent(this.touches);
                      GameViewController.getGameViewController().view.touchesEnded(this.touches, evt);
                      
                      UIScrollView first = firstSubview();
                      if (first != null) {
                        first._touchesEnded(this.touches, evt);
                      }
                  }
              });
              break; 
          }
  
		  // Drag
		  case MotionEvent.ACTION_MOVE: {
              NSSet<UITouch> set = null;
              for(int i = 0; i < pointerCount; i++) {
                  // Only the pointer at the action index is checked. A move is reported once it
                  // travels more than 25×dwr after 100 ms, or more than 50×dwr at any time. For
                  // example, with dwr 1, a 30-pixel move 50 ms after the press is held back, but
                  // the same move at 150 ms passes. Once touch.move is set, every later move
                  // passes.
                  if(i == e.getActionIndex()) {
                      int pointerId = e.getPointerId(i);
                      UITouch touch = uiTouches.get(pointerId);
                      float dst = touch._currentScreenCoord.dst(e.getX(), e.getY());
                      if(((e.getEventTime() - e.getDownTime()) > 100
                              && dst > G.dwr * 25) ||
                              dst > G.dwr * 50 || touch.move) {
                          touch.Update(e.getX(), e.getY());
                          touch.move = true;
                          if (set == null) {
                              set = new NSSet<UITouch>();
                          }
                          set.add(touch);
                      }
                  }
              }
              
              // When no touch passes the threshold, nothing is queued. Moves go only to the first
              // subview, not to the GL view.
              if (set != null) {
                  queueEvent(new STTouchRunnable(set) {
                      @Override
                      public void run() {
                          final UIEvent evt = new UIEvent(this.touches);
                          
                          UIScrollView first = firstSubview();
                          if (first != null) {
                            first._touchesMoved(this.touches, evt);
                          }
                      }
                  });
              }
			  break; 
		  }

          case MotionEvent.ACTION_CANCEL: {
              NSSet<UITouch> set = new NSSet<UITouch>();
              // A cancel covers every pointer in the event, not just the action index, and it
              // clears each pointer from uiTouches.
              for(int i = 0; i < pointerCount; i++) {
                  final int pointerId = e.getPointerId(i);
                  set.add(uiTouches.get(pointerId));
                  uiTouches.remove(pointerId);
              }

              queueEvent(new STTouchRunnable(set) {
                  @Override
                  public void run() {
                      final UIEvent evt = new UIEvent(this.touches);
                      GameViewController.getGameViewController().view.touchesCancelled(this.touches, evt);
                      
                      UIScrollView first = firstSubview();
                      if (first != null) {
                        first._touchesCancelled(this.touches, evt);
                      }
                  }
              });
              break;
          }
		}

		// Returning true for every action keeps this view receiving the rest of each gesture.
		return true;
	}

}
