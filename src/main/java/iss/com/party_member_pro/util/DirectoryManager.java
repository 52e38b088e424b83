/*
 * Resolves the app's storage directories for downloaded attachments, packages and books, creating
 * each on first use. All three getters share getDir, which prefers app-specific external storage
 * and falls back to internal storage. Two more helpers send a media-scan broadcast and read a
 * range of lines from a text file.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import iss.com.party_member_pro.base.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用文件目录：附件、安装包、书籍都放在应用自己的存储目录下，用到时才创建
 */
public class DirectoryManager {

    /** SD卡根目录，用于把文件路径显示为相对于SD卡的路径 */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 下载的附件 */
    public static String getFile_Path() {
        return getDir("file");
    }

    /** 下载的安装包 */
    public static String getApkPath() {
        return getDir("apk");
    }

    /** 下载的书籍 */
    public static String getTxtPath() {
        return getDir("txt");
    }

    private static String getDir(String name) {
        Context context = MyApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // A failed mkdirs is only logged, and the path is returned either way.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.E("DirectoryManager", "目录创建失败:" + dir.getAbsolutePath());
        }
        return dir.getAbsolutePath();
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void notifySystemToScan(String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 读取文本文件第 start 行（含）到第 end 行（不含）的内容；start 超出文件行数时抛出 IndexOutOfBoundsException
     */
    public static String readTxtForPath(String path, int start, int end) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            // At most end lines are kept. The size check comes after readLine, so one extra line
            // may be read and dropped.
            while ((line = reader.readLine()) != null && lines.size() < end) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        if (start < 0 || start >= lines.size()) {
            throw new IndexOutOfBoundsException("start=" + start + " lines=" + lines.size());
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < lines.size(); i++) {
            sb.append(lines.get(i)).append("\n");
        }
        return sb.toString();
    }
}
