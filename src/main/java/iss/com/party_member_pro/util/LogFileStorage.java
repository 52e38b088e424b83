/*
 * Appends crash text to one file per day under the app's log directory. A single lazily created
 * instance is shared. saveLogFile reports success as a boolean instead of throwing, so it can run
 * inside crash handling.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：按天追加写入应用目录下 log/crash_yyyyMMdd.log
 */
public class LogFileStorage {

    private static final String TAG = "LogFileStorage";
    private static LogFileStorage instance;

    private LogFileStorage() {
    }

    public static synchronized LogFileStorage getInstance() {
        if (instance == null) {
            instance = new LogFileStorage();
        }
        return instance;
    }

    /**
     * 追加保存一条日志，返回是否成功（崩溃处理中调用，不抛异常）
     */
    public synchronized boolean saveLogFile(String log, Context context) {
        // The method is synchronized, so concurrent saves do not interleave their text. Internal
        // storage is used when external storage is unavailable.
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            // Uses Log directly, so the message is written even when LogUtils output is switched
            // off.
            Log.e(TAG, "无法创建日志目录:" + dir.getAbsolutePath());
            return false;
        }
        // The day comes from the local date at save time, so entries written after midnight go to
        // the next day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        File file = new File(dir, "crash_" + day + ".log");
        Writer writer = null;
        try {
            // Append mode keeps earlier entries from the same day.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(log);
            writer.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "日志保存失败:" + e.getMessage());
            return false;
        } finally {
            if (writer != null) {
                try {
                    // A failed close is ignored, since the result already reflects the write.
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
