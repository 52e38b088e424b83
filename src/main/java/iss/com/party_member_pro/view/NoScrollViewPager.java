/*
 * ViewPager whose swipe paging can be turned off with setScroll(false). Both touch hooks then
 * return false, so the pager neither steals nor consumes touches and its children still receive
 * them, while setCurrentItem keeps working.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager，禁止后只能通过setCurrentItem切换
 */
public class NoScrollViewPager extends ViewPager {
    private boolean isScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit means the superclass never sees the event while paging is disabled.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
