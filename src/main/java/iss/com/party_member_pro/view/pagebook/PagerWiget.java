/*
 * Shows one page from a PagerBookAdapter, swapping its view as the page changes. showPage clamps
 * the current index, asks the adapter for the view while offering the previous one for reuse,
 * replaces the child only when a different view comes back, and tells the adapter the current
 * page. Horizontal swipes are intercepted from the page's children; a swipe or a tap in the outer
 * thirds moves one page.
 */
package iss.com.party_member_pro.view.pagebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 台账翻页控件：显示适配器的当前页，左右滑动或点击两侧翻页，翻页后通知适配器当前页码
 */
public class PagerWiget extends FrameLayout {
    private PagerBookAdapter adapter;
    private int current = 0;
    /**
     * The currently shown page view, offered back to the adapter as the view to reuse.
     */
    private View pageView;
    private float downX, downY;
    private int touchSlop;

    public PagerWiget(Context context) {
        this(context, null);
    }

    public PagerWiget(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerBookAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        // Dropped so a new adapter is never handed a view built by the previous one.
        pageView = null;
        showPage(true);
    }

    /**
     * 数据更新后重绘当前页
     */
    public void notifyAdapter(PagerBookAdapter adapter) {
        // A different adapter object forces the page number to be reported; the same adapter is
        // told only if its page differs.
        boolean changed = this.adapter != adapter;
        this.adapter = adapter;
        showPage(changed);
    }

    private void showPage(boolean notifyPage) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            removeAllViews();
            pageView = null;
            return;
        }
        // Keeps the index valid after the count shrinks: going from 5 pages to 3 while on index 4
        // shows index 2.
        current = Math.max(0, Math.min(current, count - 1));
        View view = adapter.getView(current, pageView, this);
        // When the adapter reuses and returns the same view, it is already attached and only its
        // content changed, so nothing is re-added.
        if (view != pageView) {
            removeAllViews();
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageView = view;
        }
        //页码没变时不重复通知，避免翻页监听重复加载
        if (notifyPage || adapter.getPagePosition() != current) {
            adapter.setPagePostion(current);
        }
    }

    private void turnPage(int step) {
        if (adapter == null) {
            return;
        }
        int index = current + step;
        if (index >= 0 && index < adapter.getCount()) {
            current = index;
            // Explicit page turns always report the new page.
            showPage(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture only for a move that is mostly horizontal and beyond the slop,
                // so taps and vertical scrolls still reach the page's children. The down point
                // stored above is what onTouchEvent uses on release when a child had consumed the
                // down.
                float dx = Math.abs(ev.getX() - downX);
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe beyond the slop turns by direction; otherwise a tap turns only in the
                // outer thirds. In a 900px view a tap at 650 (> 600) goes forward, one at 250 (<
                // 300) goes back, and one in the middle third does nothing.
                if (Math.abs(dx) > touchSlop) {
                    turnPage(dx < 0 ? 1 : -1);
                } else if (event.getX() > getWidth() * 2 / 3f) {
                    turnPage(1);
                } else if (event.getX() < getWidth() / 3f) {
                    turnPage(-1);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
