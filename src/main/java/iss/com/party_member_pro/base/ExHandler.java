/*
 * Process-wide handler for uncaught exceptions. It formats a crash report, saves it to a log file
 * and logcat, shows a restart toast, and may schedule a relaunch of SplashActivity two seconds
 * later through AlarmManager. It then finishes the tracked activities and kills the process. The
 * previous default handler is captured when the object is built, so it must be built before it is
 * installed as the default, as MyApplication.initExHandler does.
 */
package iss.com.party_member_pro.base;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import iss.com.party_member_pro.activity.ordinary.SplashActivity;
import iss.com.party_member_pro.util.LogFileStorage;
import iss.com.party_member_pro.util.Md5Utils;
import iss.com.party_member_pro.util.SystemUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class ExHandler implements java.lang.Thread.UncaughtExceptionHandler {
    public static final String TAG = "CatchExcep";
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private MyApplication application;

    public ExHandler(MyApplication application) {
        // Read before this instance is installed, so it holds the handler that was in place
        // beforehand.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Save to local
        String errorstr = fomatCrashInfo(ex, application);
        LogFileStorage.getInstance().saveLogFile(errorstr, application.getApplicationContext());
        Log.e(TAG, errorstr);
        // handleException returns false only for a null throwable. Every real exception therefore
        // takes the restart path, and the earlier handler is reached only for null.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ToastUtils.showToast("发生了异常错误，即将重启");
            try {
                // The one-second pause gives the toast thread time to show its message before the
                // process is killed.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                Log.e(TAG, "error : " + e1.getMessage());
            }
            //重启
            Intent intent = new Intent(application.getApplicationContext(), SplashActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(),
                    0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            // A relaunch is scheduled only when this app's activity is on top of the front task,
            // so a crash while in the background does not bring the app forward.
            if (isAction(application)) {
                AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm uses wall-clock time and does not wake a sleeping device. It fires
                // at the current time plus 2000 ms.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent); // 2秒钟后重启应用
            }
            // Finishes the tracked activities and kills the process, so the scheduled alarm starts
            // the app fresh.
            application.removeAll();
        }

    }

    /**
     * 判断当前前台任务栈顶是否为本应用的界面
     */
    public boolean isAction(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one. An empty result counts as not in front.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (!list.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = list.get(0);
            ComponentName componentName = taskInfo.topActivity;
            if (componentName.getPackageName().equals(
                    context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在新线程中弹出即将重启的提示.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A Toast needs a Looper on the thread that shows it. This thread prepares one and then
        // loops without end, so it lives until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtils.showToast("2131558456 遇到了一点问题，即将重启~");
                Looper.loop();
            }
        }.start();
        return true;
    }

    /**
     * Builds one text block delimited by "&start---" and "&end---", with CRLF line ends. It holds
     * the time in milliseconds, app version name and code, OS release, manufacturer, model, the
     * exception text, an MD5 of the stack trace and the full trace. Identical traces give the same
     * MD5, so repeated crashes can be grouped. A null throwable yields a fixed message instead.
     */
    public static String fomatCrashInfo(Throwable ex, Context context) {
        if (ex == null)
            return "ex is null";
        String lineSeparator = "\r\n";
        StringBuilder sb = new StringBuilder();
        String exception = "exception:" + ex.toString();
        String logTime = "logTime:" + System.currentTimeMillis();

        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        String dump = info.toString();
        String crashMD5 = "crashMD5:" + Md5Utils.getStringMD5(dump);
        String crashDump = "crashDump:{" + dump + "}";

        printWriter.close();

        sb.append("&start---").append(lineSeparator);
        sb.append(logTime).append(lineSeparator);
        sb.append(SystemUtils.getVersionName(context)).append(lineSeparator);
        sb.append(SystemUtils.getVersionCode(context)).append(lineSeparator);
        sb.append(Build.VERSION.RELEASE).append(lineSeparator);
        sb.append(Build.MANUFACTURER).append(lineSeparator);
        sb.append(Build.MODEL).append(lineSeparator);
        sb.append(exception).append(lineSeparator);
        sb.append(crashMD5).append(lineSeparator);
        sb.append(crashDump).append(lineSeparator);
        sb.append("&end---").append(lineSeparator);
        sb.append(lineSeparator).append(lineSeparator);
        return sb.toString();
    }

}
