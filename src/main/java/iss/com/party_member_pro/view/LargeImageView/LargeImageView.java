/*
 * Shows a tall image scaled to the view's width by decoding only the slice currently on screen.
 * setInputStream builds a BitmapRegionDecoder, records the image size and resets the scroll. A
 * GestureDetector turns vertical drags into changes of offsetY, in image pixels, clamped to the
 * scrollable range. onDraw decodes the visible rectangle starting at offsetY and stretches it to
 * the view width. The view width links view and image coordinates, so nothing scrolls or draws
 * while it is zero.
 */
package iss.com.party_member_pro.view.LargeImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import iss.com.party_member_pro.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 长图显示：图片按控件宽度缩放，只解码当前可见的区域，上下拖动浏览
 */
public class LargeImageView extends View {
    private static final String TAG = "LargeImageView";
    /**
     * Null until setInputStream succeeds; scrolling and drawing do nothing while it is null.
     */
    private BitmapRegionDecoder decoder;
    private int imageWidth, imageHeight;
    /** 可见区域顶部在图片中的位置(图片像素) */
    private int offsetY = 0;
    private Rect region = new Rect();
    private Rect dst = new Rect();
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private GestureDetector detector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets the detector receive the rest of the
                // gesture and report scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollImage(distanceY);
                return true;
            }
        });
    }

    public void setInputStream(InputStream is) {
        try {
            // A failed decode leaves any earlier decoder and scroll position in place. The finally
            // block closes the stream in every case.
            decoder = BitmapRegionDecoder.newInstance(is, false);
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
            offsetY = 0;
            requestLayout();
            invalidate();
        } catch (IOException e) {
            LogUtils.E(TAG, "图片解码失败:" + e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 可见区域对应的图片高度 */
    private int visibleImageHeight() {
        // Converts the view height into image rows using the width ratio. For example, a 1080x1920
        // view over a 540-wide image shows 960 rows; the long math keeps the product from
        // overflowing int.
        return getWidth() == 0 ? 0 : (int) ((long) getHeight() * imageWidth / getWidth());
    }

    private void scrollImage(float distanceY) {
        if (decoder == null || getWidth() == 0) {
            return;
        }
        int max = Math.max(0, imageHeight - visibleImageHeight());
        // distanceY is in screen pixels and is positive when the finger moves up. It is scaled
        // into image pixels by imageWidth / view width, then clamped to 0..max.
        int y = offsetY + (int) (distanceY * imageWidth / getWidth());
        offsetY = Math.max(0, Math.min(y, max));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (decoder == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Near the bottom, the slice is cut at the end of the image, so the drawn area may be
        // shorter than the view.
        int h = Math.min(visibleImageHeight(), imageHeight - offsetY);
        if (h <= 0) {
            return;
        }
        region.set(0, offsetY, imageWidth, offsetY + h);
        //图片比控件宽时降采样，避免解码过大的区域
        options.inSampleSize = 1;
        // inSampleSize doubles while the halved width is still at least the view width. For
        // example, a 4000-wide image in a 1000-wide view gives 4, so 1000 columns are decoded.
        while (imageWidth / (options.inSampleSize * 2) >= getWidth()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decoder.decodeRegion(region, options);
        if (bitmap != null) {
            // The destination height scales the slice back into view pixels, so a sampled bitmap
            // is stretched to the full view width.
            dst.set(0, 0, getWidth(), (int) ((long) h * getWidth() / imageWidth));
            canvas.drawBitmap(bitmap, null, dst, null);
            // Freed right after drawing, since a new slice is decoded on every draw.
            bitmap.recycle();
        }
    }
}
