// Stand-in for BGAQRCode's scanner view. Its "camera" is a picture handed over with setPreviewBitmap;
// while spotting, the picture is decoded (subclass) and the text goes to the Delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private Delegate delegate;
    private Bitmap preview;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean scanRectShown;

    /**
     * Decoding runs here on the main thread, unlike BGAQRCode, which decodes preview frames away
     * from the UI thread.
     */
    private final Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            if (!spotting || !cameraOpen || preview == null) {
                return;
            }
            String result = processBitmap(preview);
            if (result != null && delegate != null) {
                spotting = false;
                delegate.onScanQRCodeSuccess(result);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF33B5E5);
    }

    /** Returns the text read from the picture, or null when none is found. */
    protected abstract String processBitmap(Bitmap bitmap);

    /** Hands the "camera" a picture (stands for the next preview frame). */
    public void setPreviewBitmap(Bitmap bitmap) {
        preview = bitmap;
        invalidate();
        if (spotting) {
            handler.post(decodeTask);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only sets a flag and redraws; the library opens the device camera here, and this stub never
     * calls onScanQRCodeOpenCameraError.
     */
    public void startCamera() {
        cameraOpen = true;
        invalidate();
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
        scanRectShown = false;
        invalidate();
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void startSpot() {
        startSpotDelay(100);
    }

    public void startSpotDelay(int delay) {
        spotting = true;
        startCamera();
        handler.removeCallbacks(decodeTask);
        handler.postDelayed(decodeTask, delay);
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(decodeTask);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cameraOpen && preview != null) {
            canvas.drawBitmap(preview, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (scanRectShown && w > 0 && h > 0) {
            int side = Math.min(w, h) * 2 / 3;
            int left = getPaddingLeft() + (w - side) / 2;
            int top = getPaddingTop() + (h - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
