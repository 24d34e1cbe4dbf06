/*
 * Paged horizontal scroller driven by touch handlers and per-frame update calls. The
 * underscore-prefixed handlers follow one touch at a time: its movement shifts contentOffset.x,
 * and lifting it after a drag notifies the delegate. Each handler then forwards the event to the
 * subclass's abstract touch method, even while hidden. update re-derives currentPage from the
 * offset while dragging, otherwise moves the offset through STUtil.converge toward the current
 * page's left edge. It calls the delegate's scroll callbacks, so delegate must be set first.
 */
package com.evvitro.games.lib.interop;

import android.view.GestureDetector;

import com.elranor.games.starcle.game.Game;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.util.STUtil;

public abstract class UIScrollView {
    public CGRect frame;
    public boolean pagingEnabled = true;
    public boolean delaysContentTouches = false;
    public CGSize contentSize = new CGSize();
    public CGPoint contentOffset = new CGPoint();
    public Game delegate = null;
    public boolean hidden;
    public boolean showsHorizontalScrollIndicator;
    public UITouch touch = null;
    boolean drag = false;
    GestureDetector gestureDetector = null;
    public int currentPage = 0;
    CGSize prevContentSize = new CGSize();
    float speed;
    float maxOverScroll;

    public UIScrollView(CGRect frame) {
        this.frame = frame.copy();
        // Overscroll margin is 15% of the frame width: a 400-wide frame gives 60.
        this.maxOverScroll = this.frame.size.width * 0.15f;
    }

    public void _touchesBegan(NSSet<UITouch> touches, UIEvent event) {
        if (!hidden) {
            if (touch == null) {
                // Only the first touch is kept; others are ignored until it ends or is cancelled.
                touch = touches.anyObject();
            }
        }
        touchesBegan(touches, event);
    }

    public void _touchesMoved(NSSet<UITouch> touches, UIEvent event) {
        if (!hidden) {
            for (UITouch ut : touches) {
                if (ut == touch) {
                    drag = true;
                    speed = -touch._currentScreenCoordDelta.x * G.dwr;
                    // A positive finger delta lowers the offset. For 1200-wide content in a 400
                    // frame, the bounds handed to ensureRange are -60 and 860.
                    contentOffset.x -= touch._currentScreenCoordDelta.x;
                    contentOffset.x = STUtil.ensureRange(contentOffset.x, -maxOverScroll, (contentSize.width - frame.size.width) + maxOverScroll);
                }
            }
        }
        touchesMoved(touches, event);
    }

    public void _touchesEnded(NSSet<UITouch> touches, UIEvent event) {
        if (!hidden) {
            for (UITouch ut : touches) {
                if (ut == touch) {
                    if (drag) {
                        // The flag tells the delegate whether the offset still differs from the
                        // current page's left edge.
                        delegate.scrollViewDidEndDragging(this, contentOffset.x != frame.size.width * currentPage);
                    }
                    drag = false;
                    touch = null;
                }
            }
        }
        touchesEnded(touches, event);
    }

    public void _touchesCancelled(NSSet<UITouch> touches, UIEvent event) {
        speed = 0.0f;
        if (!hidden) {
            drag = false;
            touch = null;
        }
        touchesCancelled(touches, event);
    }

    abstract public void touchesBegan(NSSet<UITouch> touches, UIEvent event);

    abstract public void touchesMoved(NSSet<UITouch> touches, UIEvent event);

    abstract public void touchesEnded(NSSet<UITouch> touches, UIEvent event);

    abstract public void touchesCancelled(NSSet<UITouch> touches, UIEvent event);

    public void update(float delta) {
        // A content size change ends any drag and re-derives the page, then reports both a scroll
        // and an end of deceleration.
        if (prevContentSize.width != contentSize.width || prevContentSize.height != contentSize.height) {
            prevContentSize.width = contentSize.width;
            prevContentSize.height = contentSize.height;
            // The inner index rounds to the nearest page: with a 400 frame and offset 250,
            // (250+200)/400 truncates to 1. It is combined through M with 0 and
            // contentSize.width/frame.size.width-1.
            currentPage = M.MIN((int) (contentSize.width / frame.size.width) - 1, M.MAX(0, (int) ((contentOffset.x + frame.size.width / 2) / frame.size.width)));
            speed = 0.0f;
            drag = false;
            delegate.scrollViewDidScroll(this);
            delegate.scrollViewDidEndDecelerating(this);
        }
        if (drag) {
            currentPage = M.MIN((int) (contentSize.width / frame.size.width) - 1, M.MAX(0, (int) ((contentOffset.x + frame.size.width / 2) / frame.size.width)));
            delegate.scrollViewDidScroll(this);
        } else if (contentOffset.x != frame.size.width * currentPage) {
            // The step is twice the frame width per second, so a 400 frame with delta 0.016 passes
            // 12.8. The end callback fires only when the offset equals the page edge exactly.
            contentOffset.x = STUtil.converge(contentOffset.x, frame.size.width * currentPage, frame.size.width * 2 * delta);
            contentOffset.y = 0;
            delegate.scrollViewDidScroll(this);
            if (contentOffset.x == frame.size.width * currentPage) {
                delegate.scrollViewDidEndDecelerating(this);
            }
        }
    }
}
