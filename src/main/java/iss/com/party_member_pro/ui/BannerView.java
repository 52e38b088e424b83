/*
 * Hosts a ViewPager that pages through the given views and advances by itself on the main thread.
 * A single Runnable, autoPlay, reposts itself every INTERVAL, and startPlay always removes any
 * pending copy before posting, so only one timer chain runs. A new view list, a finger lift or
 * attaching to a window restarts the chain; a finger down or detaching removes it.
 */
package iss.com.party_member_pro.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;

import java.util.List;

/**
 * 轮播图：多于一页时每3秒自动翻到下一页(末页后回到首页)，手指按住时暂停
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private ViewPager viewPager;
    /**
     * Page count from the last list; autoPlay and startPlay both read it, so a count of 0 or 1
     * stops the timer.
     */
    private int count = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // The modulo wraps around: with 4 pages, item 3 goes to (3+1)%4 = 0, with
                // animation.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    /**
     * 是否使用缩放切换动画
     */
    public void setTransformAnim(boolean anim) {
        viewPager.setPageTransformer(true, anim ? new ZoomOutPageTransformer() : null);
    }

    public void setViewList(List<View> list) {
        count = list.size();
        viewPager.setAdapter(new MyPagerAdapter(list));
        startPlay();
    }

    private void startPlay() {
        handler.removeCallbacks(autoPlay);
        if (count > 1) {
            handler.postDelayed(autoPlay, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Autoplay pauses while a finger is down; UP or CANCEL restarts the full 3-second wait
            // rather than resuming the old one.
            handler.removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops an off-screen pager from being paged and releases
        // the view from the pending Runnable.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
