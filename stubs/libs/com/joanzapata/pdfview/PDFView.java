// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview): shows a PDF one page at a time,
// rendered with PdfRenderer where the platform can, else as a plain page-number sheet; swipes turn pages.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library, which decodes in a background task, zooms and scrolls through pages
 * continuously, this stub opens the document synchronously in load() and shows one unzoomed page
 * at a time.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private int pageCount, page, bitmapPage;
    private boolean swipeVertical, enableSwipe = true;
    private OnDrawListener onDrawListener;
    private OnPageChangeListener onPageChangeListener;
    private float downX, downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The document is read when load() is called; a missing asset throws there. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private boolean vertical, swipe = true;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** First page shown, counted from 1. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        // Overview of the whole document in a corner; not drawn here.
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        public Configurator enableSwipe(boolean swipe) {
            this.swipe = swipe;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public void load() {
            byte[] pdf;
            try {
                pdf = readAsset(assetName);
            } catch (IOException e) {
                throw new IllegalStateException("PDF asset not readable: " + assetName, e);
            }
            swipeVertical = vertical;
            enableSwipe = swipe;
            onDrawListener = onDraw;
            onPageChangeListener = onPageChange;
            open(pdf);
            if (onLoad != null) onLoad.loadComplete(pageCount);
            showPage(defaultPage);
        }
    }

    private byte[] readAsset(String name) throws IOException {
        InputStream in = getContext().getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Opens the document with PdfRenderer when possible; else counts its page objects. */
    private void open(byte[] pdf) {
        closeRenderer();
        page = 0;
        // Below API 21, or when PdfRenderer fails or reports no pages, nothing is rendered here:
        // the page count comes from counting page objects in the raw bytes, and onDraw shows only
        // the "page / count" text, whereas the library draws the page itself.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                File file = new File(getContext().getCacheDir(), "pdfview.pdf");
                FileOutputStream out = new FileOutputStream(file);
                out.write(pdf);
                out.close();
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                pageCount = renderer.getPageCount();
                if (pageCount > 0) return;
            } catch (Throwable e) {
                // no usable renderer (e.g. on a JVM host): count the page objects
            }
        }
        closeRenderer();
        Matcher m = PAGE.matcher(new String(pdf, StandardCharsets.ISO_8859_1));
        pageCount = 0;
        while (m.find()) pageCount++;
    }

    private void showPage(int number) {
        int p = Math.max(1, Math.min(number, pageCount));
        if (p == page) return;
        page = p;
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSwipe || pageCount == 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float d = swipeVertical ? event.getY() - downY : event.getX() - downX;
            float size = swipeVertical ? getHeight() : getWidth();
            // A release past an eighth of the view's size along the swipe axis turns exactly one
            // page, with no drag animation or fling, unlike the library.
            if (Math.abs(d) > size / 8) showPage(d < 0 ? page + 1 : page - 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (page == 0) return;
        float w = getWidth(), h = getHeight();
        if (renderer != null && w > 0) {
            if (pageBitmap == null || bitmapPage != page) {
                PdfRenderer.Page p = renderer.openPage(page - 1);
                pageBitmap = Bitmap.createBitmap((int) w, Math.max(1, (int) (w * p.getHeight() / p.getWidth())), Bitmap.Config.ARGB_8888);
                pageBitmap.eraseColor(Color.WHITE);
                p.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                p.close();
                bitmapPage = page;
            }
            float scale = Math.min(1f, h / pageBitmap.getHeight());
            canvas.save();
            canvas.translate((w - pageBitmap.getWidth() * scale) / 2, 0);
            canvas.scale(scale, scale);
            canvas.drawBitmap(pageBitmap, 0, 0, null);
            canvas.restore();
        } else {
            paint.setColor(Color.GRAY);
            canvas.drawText(page + " / " + pageCount, w / 2, h / 2, paint);
        }
        // Passes the view's width and height, not the shown page's scaled size as the library
        // does.
        if (onDrawListener != null) onDrawListener.onLayerDrawn(canvas, w, h, page);
    }

    private void closeRenderer() {
        if (renderer != null) renderer.close();
        renderer = null;
        pageBitmap = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        closeRenderer();
        super.onDetachedFromWindow();
    }
}
