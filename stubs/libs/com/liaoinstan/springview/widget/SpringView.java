// Stand-in for SpringView (com.liaoinstan.springview): pull-down refresh / pull-up load-more container.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling child plus the header and footer views. Dragging down while the child is at
 * its top (or up while it is at its bottom) scrolls this view so the header (footer) shows; letting
 * go past the handler's limit height calls onRefresh (onLoadmore) and keeps the header (footer)
 * open until onFinishFreshAndLoad().
 */
public class SpringView extends ViewGroup {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** Header/footer contract; see container.BaseHeader / BaseFooter. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /** distance to pass before releasing triggers the listener; 0: the view's height */
        int getDragLimitHeight(View rootView);

        /** largest drag distance; 0: three times the limit */
        int getDragMaxHeight(View rootView);

        /** height the view stays open at while refreshing/loading; 0: the limit */
        int getDragSpringHeight(View rootView);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        /** upORdown false: the drag just passed the limit; true: it went back below it */
        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private static final int NONE = 0, REFRESH = 1, LOADMORE = 2;

    private OnFreshListener listener;
    private DragHander header, footer;
    private View headerView, footerView;
    private final int touchSlop;
    private float downY, lastY;
    private int dragDir = NONE;     // REFRESH or LOADMORE while a drag runs
    private int state = NONE;       // refresh or load-more in progress
    private boolean overLimit;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public DragHander getHeader() {
        return header;
    }

    public void setHeader(DragHander header) {
        if (headerView != null) removeView(headerView);
        this.header = header;
        headerView = header == null ? null : header.getView(LayoutInflater.from(getContext()), this);
        if (headerView != null) addView(headerView);
    }

    public DragHander getFooter() {
        return footer;
    }

    public void setFooter(DragHander footer) {
        if (footerView != null) removeView(footerView);
        this.footer = footer;
        footerView = footer == null ? null : footer.getView(LayoutInflater.from(getContext()), this);
        if (footerView != null) addView(footerView);
    }

    /** Opens the header and calls onRefresh as if the user had pulled down. */
    public void callFresh() {
        if (state != NONE) return;
        if (header != null) header.onPreDrag(headerView);
        startWork(REFRESH);
    }

    /** Ends a running refresh or load-more: closes the header/footer. */
    public void onFinishFreshAndLoad() {
        int old = state;
        state = NONE;
        if (old == REFRESH && header != null) header.onFinishAnim();
        if (old == LOADMORE && footer != null) footer.onFinishAnim();
        springTo(0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int ch = child.getMeasuredHeight();
            if (child == headerView) child.layout(0, -ch, w, 0);
            else if (child == footerView) child.layout(0, h, w, h + ch);
            else child.layout(0, 0, w, h);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragDir = NONE;
                super.dispatchTouchEvent(ev);
                return true; // keep getting the gesture even when the child takes no touch
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (dragDir == NONE && state == NONE && Math.abs(y - downY) > touchSlop) {
                    if (y > downY && !canScroll(-1)) dragDir = REFRESH;
                    else if (y < downY && !canScroll(1)) dragDir = LOADMORE;
                    if (dragDir != NONE) {
                        if (animator != null) animator.cancel();
                        overLimit = false;
                        lastY = y;
                        DragHander h = handler(dragDir);
                        if (h != null) h.onPreDrag(handlerView(dragDir));
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragDir != NONE && state == NONE) {
                    drag(y - lastY);
                    lastY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != NONE && state == NONE) {
                    if (Math.abs(getScrollY()) >= limit(dragDir)) startWork(dragDir);
                    else springTo(0);
                    dragDir = NONE;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the scrolling child (the one child that is neither header nor footer) can scroll that way. */
    private boolean canScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child.canScrollVertically(direction);
        }
        return false;
    }

    private void drag(float dy) {
        int max = max(dragDir);
        // Moves by the full finger distance; the library divides the drag by a factor and slows it
        // further as the pull nears its maximum.
        int scroll = (int) (getScrollY() - dy);
        scroll = dragDir == REFRESH ? Math.max(-max, Math.min(0, scroll)) : Math.min(max, Math.max(0, scroll));
        scrollTo(0, scroll);
        DragHander h = handler(dragDir);
        if (h == null) return;
        View v = handlerView(dragDir);
        h.onDropAnim(v, Math.abs(scroll));
        boolean over = Math.abs(scroll) >= limit(dragDir);
        if (over != overLimit) {
            overLimit = over;
            h.onLimitDes(v, !over);
        }
    }

    private void startWork(int which) {
        state = which;
        int spring = limit(which);
        DragHander h = handler(which);
        if (h != null && h.getDragSpringHeight(handlerView(which)) > 0) {
            spring = h.getDragSpringHeight(handlerView(which));
        }
        springTo(which == REFRESH ? -spring : spring);
        if (h != null) h.onStartAnim();
        if (listener != null) {
            if (which == REFRESH) listener.onRefresh();
            else listener.onLoadmore();
        }
    }

    private void springTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollY(), target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private DragHander handler(int which) {
        return which == REFRESH ? header : footer;
    }

    private View handlerView(int which) {
        return which == REFRESH ? headerView : footerView;
    }

    private int limit(int which) {
        DragHander h = handler(which);
        View v = handlerView(which);
        int limit = h == null ? 0 : h.getDragLimitHeight(v);
        if (limit <= 0 && v != null) limit = v.getMeasuredHeight();
        return limit > 0 ? limit : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int max(int which) {
        DragHander h = handler(which);
        int max = h == null ? 0 : h.getDragMaxHeight(handlerView(which));
        return max > 0 ? max : limit(which) * 3;
    }
}
