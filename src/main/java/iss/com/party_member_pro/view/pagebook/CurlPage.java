/*
 * Holds the rendered image of one page: setTexture measures and lays out a page view at the page's
 * size and draws it over a white background into a bitmap. Only the front side is kept, and
 * CurlView draws it.
 */
package iss.com.party_member_pro.view.pagebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 一页书页：把页面View按页面大小绘制成位图(side: 1正面 2背面 3两面)；平铺翻页只显示正面，只设背面时不保存
 */
public class CurlPage {
    /**
     * Side values are bit flags: any value with this bit set (1 or 3) stores a bitmap, while 2
     * alone is ignored.
     */
    public static final int SIDE_FRONT = 1;
    private int width, height;
    private Bitmap front;

    CurlPage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTexture(View view, int side) {
        if ((side & SIDE_FRONT) == 0) {
            return;
        }
        // The view is sized and laid out here with exact specs because it may not be attached
        // anywhere; without this it could have zero size and draw nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives pages with transparent backgrounds an opaque page colour.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // Each call replaces the earlier bitmap with a new full-size ARGB_8888 one.
        front = bitmap;
    }

    Bitmap getFront() {
        return front;
    }
}
