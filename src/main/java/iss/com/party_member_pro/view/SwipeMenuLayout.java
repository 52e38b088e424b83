/*
 * Turns a list row into a swipe-to-reveal item: the first child is the content, laid out normally,
 * and the other children are laid out side by side just past the right edge, so horizontal
 * scrolling of this group reveals them. Touch handling tracks a horizontal drag, scrolls by the
 * finger's movement clamped between 0 and the total menu width, and on release animates fully open
 * or shut. A static field holds the one open instance, so that a touch on any other instance first
 * closes it. Detaching or disabling swipe closes the menu at once.
 */
package iss.com.party_member_pro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单布局：第一个子控件为内容，其余子控件为右侧菜单，左滑展开、右滑或点击内容收起；
 * 同一时间只有一个展开，展开的那个可由getViewCache()取得
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * The one currently expanded instance, shared across all rows; set only by smoothExpand and
     * cleared when that same instance closes.
     */
    private static SwipeMenuLayout viewCache;

    private boolean swipeEnable = true;
    /**
     * Sum of the measured widths of all visible menu children, recomputed on every measure; it is
     * the maximum scrollX.
     */
    private int menuWidth;
    private int touchSlop;
    /**
     * Touch coordinates in this view's local space: down* marks where the gesture began, for the
     * slop test, and lastX is the previous move, for incremental scrolling.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * Running open/close animation, kept so a new touch or a new animation can cancel it instead
     * of fighting over scrollX.
     */
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling while open snaps shut without animation, because the touch methods below stop
        // handling gestures once swipe is off and could not close it later.
        if (!swipeEnable && getScrollX() != 0) {
            quickClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured against the parent's spec, and its height plus vertical margins
        // becomes the row height that every menu child is forced to match.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        int height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams mlp = (MarginLayoutParams) menu.getLayoutParams();
            // Menu width follows its own layout width within the parent spec, while its height is
            // EXACTLY the row height; for example content 120px tall with 10px top and bottom
            // margins gives menus 140px tall.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, mlp.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // The row's own width depends only on the content, so menus never widen the row and stay
        // outside the visible area until scrolled.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
                // Menus start at this group's width, one pixel past the visible right edge, so at
                // scrollX 0 they are hidden.
                left = r - l;
            } else {
                // Menus are placed left to right without margins, so with two menus 150px and
                // 100px wide in a 1080px row they occupy 1080–1230 and 1230–1330, matching
                // menuWidth 250.
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before interception so it fires for every down on another row, even one whose
        // children consume the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && viewCache != null && viewCache != this) {
            //触摸别的条目时收起已展开的菜单
            viewCache.smoothClose();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A new touch stops any running open/close animation so the finger takes over from
                // the current scroll position. The down is intercepted only when this row is open
                // and the touch lands on the still visible content, for example scrollX 200 in a
                // 1000px row with a touch at x 700 (< 800); onTouchEvent then sees no drag and
                // closes on release.
                if (animator != null) {
                    animator.cancel();
                }
                //展开状态下点击内容区域：拦截下来用于收起
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                // Once the move passes the horizontal-drag test, the gesture is stolen from the
                // children and the parent is told not to intercept, so a vertical list does not
                // scroll at the same time.
                if (isHorizontalDrag(ev)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Horizontal only when the x distance from the down point exceeds the system touch slop and is
     * larger than the y distance; a 20px-right, 30px-down move counts as vertical.
     */
    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers touches that reached onTouchEvent directly, when no child took the down
                // event, where interception never set dragging.
                if (!dragging && isHorizontalDrag(ev)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Scrolls by the finger's step, not its total distance: at scrollX 40, lastX
                    // 300 and x 280 the target is 60, then clamped to 0..menuWidth so the row
                    // cannot scroll right of its rest position or past the last menu.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released after dragging more than half the menu open, it finishes opening;
                // anything else that is open closes. With menuWidth 200, release at 120 expands
                // and at 80 closes; a tap on open content has dragging false and also closes.
                if (dragging && getScrollX() > menuWidth / 2) {
                    smoothExpand();
                } else if (getScrollX() > 0) {
                    smoothClose();
                }
                dragging = false;
                // Hands interception back to the parent so the next gesture can scroll the list
                // normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothExpand() {
        // Registered before the animation starts, so a touch on another row during the animation
        // already closes this one.
        viewCache = this;
        scrollAnim(menuWidth);
    }

    /**
     * 平滑收起菜单
     */
    public void smoothClose() {
        // Clears the shared reference only if it points here, so closing a row that is not the
        // open one leaves the other row's registration intact.
        if (viewCache == this) {
            viewCache = null;
        }
        scrollAnim(0);
    }

    private void scrollAnim(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Animates scrollX from wherever it is now, including a part-dragged position, to the
        // target over 250 ms, cancelling any earlier animation first.
        animator = ValueAnimator.ofInt(getScrollX(), target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    /**
     * Immediate close used where animation is unwanted: it clears the shared reference, stops any
     * animation and jumps to scrollX 0.
     */
    private void quickClose() {
        if (viewCache == this) {
            viewCache = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row leaving the window, for example when it is recycled by a list, is reset to closed
        // and is no longer held by the static field.
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin parameters are always produced and required, because measure and layout cast
        // every child's parameters to MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
