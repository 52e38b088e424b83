/*
 * Scales pages linearly from 100% at the centre to 90% at one page away, with no fading.
 */
package iss.com.party_member_pro.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图：当前页正常大小，相邻页按距离缩小（不变淡），配合 setPageMargin 露出两侧页面
 */
public class ZoomOutPageTransformer2 implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        float scale = MIN_SCALE;
        if (position >= -1 && position <= 1) {
            // Position 0.5 gives 1 - 0.5 * 0.1 = 0.95. Pages beyond ±1 keep the 0.9 default set
            // above.
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
