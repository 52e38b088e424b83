/*
 * Wraps a title-less, non-cancelable dialog that shows a waiting message over an activity. show
 * and dismiss check the dialog's state first so they can be called repeatedly without stacking or
 * failing.
 */
package iss.com.party_member_pro.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import iss.com.party_member_pro.R;

/**
 * 等待弹窗（转圈加提示文字）
 */
public class WaitDialog {
    private Activity activity;
    private Dialog dialog;

    public WaitDialog(Activity activity, String msg) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wait, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_wait_msg);
        // An empty or null message falls back to the default wait text.
        tvMsg.setText(TextUtils.isEmpty(msg) ? "请稍后..." : msg);
        dialog.setContentView(view);
        // Neither back nor an outside tap closes it; only dismiss does, so the caller must call it
        // when the work ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        // Skipped while the activity is finishing, since showing a dialog on a window that is
        // going away can throw, and skipped when already visible to avoid duplicate show calls.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
