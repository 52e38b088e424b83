/*
 * ViewPager page animation. A page moving off to the left slides normally, while the page on its
 * right is held in place, shrinking and fading, until the next page covers it.
 */
package iss.com.party_member_pro.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 纵深翻页：左滑正常移出，下一页从后方放大淡入
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
        } else if (position <= 0) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            // The translation cancels the pager's own slide. For example, at position 0.5 the page
            // has alpha 0.5, scale 0.875, and is shifted back half a width.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
