/*
 * Compresses one image file off the main thread for upload. with, load and setCompressListener
 * fill the builder fields, then launch starts the work. onStart runs at once on the calling
 * thread, a new thread runs compress, and onSuccess or onError is posted to a Handler on the main
 * looper. Each launch that compresses writes a new timestamp-named JPEG into the cache directory.
 */
package iss.com.party_member_pro.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import iss.com.party_member_pro.util.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：Luban.with(context).load(path).setCompressListener(listener).launch()。
 * 不超过 100KB 的图片原样返回；其余按 2 的幂缩小到长边不超过 1280 像素，
 * 按 EXIF 方向摆正后以 JPEG(质量 60) 写入缓存目录 luban_cache。压缩在后台线程进行，回调在主线程。
 */
public class Luban {

    private static final long IGNORE_SIZE = 100 * 1024;
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String path;
    private OnCompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        // The application context is kept, so the background thread does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        if (listener != null) {
            // Not posted: onStart runs on whatever thread calls launch, before the worker thread
            // starts.
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onError(e);
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private File compress() throws IOException {
        File source = path == null ? null : new File(path);
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException("图片不存在:" + path);
        }
        // Files of up to 102400 bytes are returned unchanged, so the result can be the original
        // file rather than a copy in the cache.
        if (source.length() <= IGNORE_SIZE) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A file that cannot be decoded leaves outWidth and outHeight at -1, which is reported as
        // an invalid image.
        if (longSide <= 0) {
            throw new IOException("不是有效的图片:" + path);
        }
        int sampleSize = 1;
        // Doubles the sample size until the long side fits. For 4000 px: 4000 > 1280 gives 2, then
        // 2000 > 1280 gives 4, then 1000 fits, so the image decodes at about 1000 px.
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("图片解码失败:" + path);
        }
        // Rotates the sampled, smaller bitmap by the angle BitmapUtils reads for this path, so
        // upright output does not depend on the viewer honouring EXIF.
        bitmap = BitmapUtils.rotate(bitmap, BitmapUtils.getRotateDegree(path), 0, 0);

        File dir = new File(context.getCacheDir(), "luban_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建缓存目录:" + dir.getAbsolutePath());
        }
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } finally {
            // The stream is closed and the bitmap recycled even if writing throws. The bitmap is
            // no longer usable after this point, and only the file is returned.
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}
