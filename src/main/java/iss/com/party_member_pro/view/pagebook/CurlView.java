/*
 * Shows one page at a time from a PageProvider: for the current index it creates a CurlPage sized
 * to this view, lets the provider fill it and draws the front bitmap. A release after a horizontal
 * swipe, or a tap on either half, moves one page forward or back within range. Pages are built
 * only once the view has a size, so resizing or setting a provider rebuilds the current page.
 */
package iss.com.party_member_pro.view.pagebook;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 平铺翻页视图：显示当前页的位图，左右滑动或点击左/右半边翻到上一页/下一页
 */
public class CurlView extends View {
    private PageProvider pageProvider;
    private int currentIndex = 0;
    /**
     * Rebuilt for every page change or resize, never reused.
     */
    private CurlPage page;
    private float downX;
    private int touchSlop;

    public CurlView(Context context) {
        this(context, null);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        // A new provider always starts from the first page.
        currentIndex = 0;
        updatePage();
    }

    private void updatePage() {
        // Without a provider, before layout gives a size, or with zero pages, nothing is drawn;
        // onSizeChanged calls this again once the size is known.
        if (pageProvider == null || getWidth() == 0 || getHeight() == 0 || pageProvider.getPageCount() == 0) {
            page = null;
        } else {
            page = new CurlPage(getWidth(), getHeight());
            pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null && page.getFront() != null) {
            canvas.drawBitmap(page.getFront(), 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Consuming the down is needed to receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A move beyond the touch slop turns by direction, left swipe dx -200 meaning
                // next; otherwise it counts as a tap, and a tap right of centre, for example x 700
                // in a 1080px view, means next.
                boolean next = Math.abs(dx) > touchSlop ? dx < 0 : event.getX() > getWidth() / 2f;
                turnPage(next ? 1 : -1);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void turnPage(int step) {
        if (pageProvider == null) {
            return;
        }
        int index = currentIndex + step;
        // Out-of-range steps are ignored, so there is no wrap-around at either end.
        if (index >= 0 && index < pageProvider.getPageCount()) {
            currentIndex = index;
            updatePage();
        }
    }

    /**
     * Implemented by the page source: getPageCount bounds navigation and updatePage must fill the
     * page, normally through setTexture, for the given index.
     */
    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }
}
