/*
 * Builds a centred confirm dialog with cancel and ensure buttons. The dialog and its views are
 * created in the constructor; show and dismiss check isShow so repeated calls do nothing. Ensure
 * calls the OnMarkListener, if any, and then dismisses; cancel only dismisses.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import iss.com.party_member_pro.R;

public class IsDelDialog {
    private boolean isCancel = false;
    private Dialog dialog;
    private final TextView tvCancel,tvEnsure;
    private View view;
    private LayoutInflater inflater;
    private Context context;

    private OnMarkListener listener = null;

    public IsDelDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.loding_dialog_sytle);
        view = inflater.inflate(R.layout.is_del_dialog_layout, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        dialog.setContentView(view);
        tvCancel.setOnClickListener(onClickListener);
        tvEnsure.setOnClickListener(onClickListener);

        // isCancel still holds its initial false here, so the dialog is created non-cancelable; a
        // later setCancel call only changes the field.
        if (isCancel) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }

        // The window wraps its content and is centred instead of taking the style's default size.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_ensure:
                    // The listener runs before the dismiss, while the dialog is still showing.
                    if (listener != null) {
                        listener.onMark();
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * False when the dialog is null as well as when it is hidden.
     */
    public boolean isShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void show() {
        if (!isShow()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (isShow()) {
            dialog.dismiss();
        }
    }

    public void setOnMarkListener(OnMarkListener listener) {
        this.listener = listener;
    }

    public interface OnMarkListener {
        void onMark();
    }
}
