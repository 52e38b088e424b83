/*
 * Downloads one or more files and shows their progress in a modal dialog; a finished APK is then
 * handed to the system installer. Each setDownLoad(url, path) call records the pair and starts an
 * async OkHttpUtil download reporting to progressListener. The listener converts bytes to a
 * percentage, writes it to tv_p2 and posts it to a main-looper handler that moves numBar. When a
 * download reports done at 100, a delayed message dismisses the dialog and runs install on the
 * first recorded path. The confirm and cancel buttons report to an optional
 * OnMessageDialogListener and then dismiss.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadDialog {
    private static final String TAG = "MessageDialog";
    public static final int CONFIRM_MARK = 1;
    public static final int CANCEL_MARK = 2;

    private boolean isCancel = false;
    private String title = "下载提示";
    private String content = "文件下载中,请稍后...";
    private AlertDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tv_p1,tv_p2;
    private ContentLoadingProgressBar countBar;
    private ProgressBar numBar;
    private Button btConfirm, btCancel;
    private View dialogView;
    private LayoutInflater inflater;
    private OnMessageDialogListener listener = null;
    private Context context;

    private int totalNum = 0;
    private int doneNum = 0;
    /**
     * install only ever reads index 0, so whichever path was recorded first is the one scanned and
     * installed.
     */
    private List<String> paths = new ArrayList<>();
    private List<String> urls = new ArrayList<>();

    public DownLoadDialog(Context context) {
        this.context = context;
        init();
    }

    public DownLoadDialog(Context context, String title, String content) {
        this.context = context;
        this.title = title;
        this.content = content;
        init();
    }

    /**
     * The dialog is built and shown from the constructors, so creating the object already puts it
     * on screen; the title and content must be set before this runs.
     */
    void init() {
        inflater = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogView = inflater.inflate(R.layout.download_dialog_layout, null);
        tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        tv_p1 = (TextView) dialogView.findViewById(R.id.tv_p1);
        tv_p2 = (TextView) dialogView.findViewById(R.id.tv_p2);
        btCancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        btConfirm = (Button) dialogView.findViewById(R.id.bt_confirm);
        countBar = (ContentLoadingProgressBar) dialogView.findViewById(R.id.gress_count);
        numBar = (ProgressBar) dialogView.findViewById(R.id.gress_num);

        tvTitle.setText(title);
        tvContent.setText(content);

        btCancel.setOnClickListener(onClickListener);
        btConfirm.setOnClickListener(onClickListener);
        dialog = builder.create();
        // Only the two buttons or a finished download close the dialog; back-key cancelling is
        // left at the builder default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window's content is replaced after show() because the AlertDialog lays out its own
        // content when shown; setting the view afterwards makes dialogView the only content.
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * Each button first tells the listener which one was pressed (CONFIRM_MARK or CANCEL_MARK) and
     * then dismisses, so the listener runs while the dialog is still showing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_confirm:
                    if (listener != null) {
                        listener.onClick(btConfirm, CONFIRM_MARK);
                    }
                    cancelDialog();
                    break;
                case R.id.bt_cancel:
                    if (listener != null) {
                        listener.onClick(btCancel, CANCEL_MARK);
                    }
                    cancelDialog();
                    break;
            }
        }
    };

    public void setClickListener(OnMessageDialogListener listener) {
        this.listener = listener;
    }

    public interface OnMessageDialogListener {
        void onClick(View view, int mark);
    }

    /**
     * Records the pair and starts the download immediately; TAG is passed as the request tag, so
     * all downloads from this dialog share it.
     */
    public void setDownLoad(String url, String path) {
        paths.add(path);
        urls.add(url);
        OkHttpUtil.getInstance().requestAsyncDownLoad(url, TAG, progressListener, path);
    }

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {
            //值范围在0~100
            int progress = (int) (((float) currentLength / (float) totalLength) * 100);
            // For 512 of 2048 bytes the ratio 0.25 times 100 gives 25; the int cast truncates, so
            // 99.9 shows as 99 and only the full length reaches 100.
            LogUtils.E(TAG, "下载进度=" + progress);
            // The percentage goes to the main-looper handler as a what=1 message, which copies it
            // into numBar.
            Message msg = new Message();
            msg.what = 1;
            msg.getData().putInt("progress", progress);
            tv_p2.setText(progress + "%");
            handler.sendMessage(msg);
            // Any pending finish message is removed before a new one is posted, so repeated done
            // reports still give one dismiss-and-install, two seconds after the last.
            if (isDone && progress == 100) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    /**
     * These overloads only replace the lists and start no download; install reads paths.get(0), so
     * paths must not be empty when a download finishes.
     */
    public void setDownLoad(ArrayList<String> urls, ArrayList<String> paths) {
        this.urls = urls;
        this.paths = paths;
    }

    public void setDownLoad(ArrayList<String> urls) {
        this.urls = urls;
    }

    /**
     * Runs on the main looper: what=0 closes the dialog and starts install, what=1 updates numBar
     * from the "progress" extra.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    cancelDialog();
                    install();
                    break;
                case 1:
                    numBar.setProgress(msg.getData().getInt("progress"));
                    break;
            }
        }
    };

    private void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The path is passed to DirectoryManager.notifySystemToScan first; the installer is launched
     * only if the file exists and its name ends with "apk".
     */
    private void install() {
        DirectoryManager.notifySystemToScan(paths.get(0));
        if (FileUtils.isExists(paths.get(0)) && paths.get(0).endsWith("apk")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(paths.get(0))),
                            "application/vnd.android.package-archive");
                } else {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri bmpUri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider",//这里Manifest中属性authorities的值保持一致
                            new File(paths.get(0)));//通过FileProvider创建一个content类型的Uri
                    intent.setDataAndType(bmpUri, "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(context,"自动安装失败，请手动安装");
            }
        }
    }
}
