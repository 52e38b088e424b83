/*
 * Supplies file paths for the camera and gallery flows. createImgFile makes a uniquely named empty
 * JPEG in the app's pictures directory for a capture. getRealFilePath turns a returned Uri into a
 * readable local path. A content Uri is first looked up in the media store's data column; when
 * that yields nothing readable, copyToCache copies the stream into the cache directory and the
 * copy's path is returned.
 */
package iss.com.party_member_pro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import iss.com.party_member_pro.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照与相册图片路径
 */
public class CameraOprateUtils {

    /**
     * 创建拍照用的图片文件（应用图片目录下）
     */
    public static File createImgFile() throws IOException {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录:" + dir.getAbsolutePath());
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // createTempFile adds a random part to the name, so two captures within the same second
        // still get distinct files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
    }

    /**
     * Uri 转为文件路径：file 直接取路径，content 先查媒体库，查不到时复制到缓存目录
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a bare path. Schemes other than file and content give
        // null.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String data = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    data = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.E("CameraOprateUtils", "查询图片路径失败:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The data column may be absent or null, or it may point to a file this app cannot read.
        // All of these cases fall through to copying.
        if (data != null && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    /**
     * Copies in 8 KB chunks and returns the copy's absolute path. It returns null when the stream
     * cannot be opened or copying fails.
     */
    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null) name = "img";
        // getName keeps only the part after the last slash of the segment, so x/a.jpg becomes
        // a.jpg. The millisecond prefix keeps repeated copies of the same name apart.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.E("CameraOprateUtils", "复制图片失败:" + e.getMessage());
            return null;
        }
    }
}
