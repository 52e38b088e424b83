/*
 * Adds an elastic overscroll to a ScrollView by shifting its first child with translationY instead
 * of scrolling. onInterceptTouchEvent and onTouchEvent share lastY as the previous finger
 * position. A move that pushes past the top or bottom edge shifts the child by half the finger
 * distance and is consumed. Lifting the finger animates the child back to zero.
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带回弹效果的ScrollView：滑到顶部或底部继续拖动时内容跟随移动，松手后弹回
 */
public class IOSScrollView extends ScrollView {
    private static final float RATIO = 0.5f;
    private float lastY;

    public IOSScrollView(Context context) {
        super(context);
    }

    public IOSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The position is recorded here too because when a child handles ACTION_DOWN, this view
        // only sees later events, and the first move still needs a baseline.
        lastY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Positive when the finger moves up. While the child is already shifted at an
                // edge, a move in either direction adjusts the shift.
                float dy = lastY - y;
                lastY = y;
                float t = inner.getTranslationY();
                boolean atTop = getScrollY() <= 0;
                // When the content is shorter than the view, atTop and atBottom both hold.
                boolean atBottom = getScrollY() >= Math.max(0, inner.getMeasuredHeight() - getHeight());
                if ((atTop && (dy < 0 || t > 0)) || (atBottom && (dy > 0 || t < 0))) {
                    float nt = t - dy * RATIO;
                    // Stops a shift from crossing zero in one step. For example, t=20 and dy=50
                    // give 20-25=-5, which becomes 0.
                    if ((t > 0 && nt < 0) || (t < 0 && nt > 0)) {
                        nt = 0;
                    }
                    inner.setTranslationY(nt);
                    // Consumed so the ScrollView does not also scroll during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inner.getTranslationY() != 0) {
                    // The event still goes on to super after this, so the ScrollView finishes its
                    // own gesture handling.
                    inner.animate().translationY(0).setDuration(200).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
