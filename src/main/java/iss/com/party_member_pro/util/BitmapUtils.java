/*
 * Bitmap helpers for photos: read the EXIF rotation, rotate a bitmap by an angle, and crop a
 * bitmap to a centered circle. The degree from getRotateDegree is in the form rotate takes.
 */
package iss.com.party_member_pro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转与圆形裁剪
 */
public class BitmapUtils {

    /**
     * 读取照片 EXIF 中记录的旋转角度
     */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Flipped or transposed orientations, a
            // missing tag and a read error all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.E("BitmapUtils", "读取图片旋转角度失败:" + e.getMessage());
            return 0;
        }
    }

    /**
     * 以 (px, py) 为中心旋转 degree 度
     */
    public static Bitmap rotate(Bitmap bitmap, int degree, int px, int py) {
        // Any multiple of 360, including 0 and negatives such as -360, returns the same instance
        // untouched.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, px, py);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled when a new bitmap was made, so callers must use only the returned
        // bitmap afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 取中间的正方形裁成圆形
     */
    public static Bitmap toRound(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centered square lands at the origin. For example, 400x300 gives
        // size 300 and an offset of (-50, 0).
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        // Pixels outside the circle stay transparent in the ARGB_8888 output. The input bitmap is
        // not recycled.
        canvas.drawCircle(r, r, r, paint);
        return output;
    }
}
