// Stand-in for the bank payment SDK's progress dialog.
package com.ccb.ccbnetpay.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class CCBProgressDialog {
    private final ProgressDialog dialog;

    public CCBProgressDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载...");
        dialog.setCancelable(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void disDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
