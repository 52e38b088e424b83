/*
 * Two-button message dialog built as a DialogFragment. getInstance puts the title and message in
 * the arguments, and onCreateDialog shows them. Both buttons share one click handler, which
 * reports which button was pressed as CONFIRM_MARK or CANCEL_MARK and then dismisses the dialog.
 * The dialog cannot be cancelled, and its window is 4/5 of the screen wide.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import iss.com.party_member_pro.R;

/**
 * 提示对话框：标题、内容，确定(mark=1)与取消(mark=2)
 */
public class MessageDialog extends DialogFragment {
    /**
     * The values passed as mark to OnMessageDialogListener.onClick.
     */
    public static final int CONFIRM_MARK = 1;
    public static final int CANCEL_MARK = 2;

    /**
     * Not saved in the arguments, so it must be set on the instance that is shown. A null listener
     * just means a click closes the dialog.
     */
    private OnMessageDialogListener listener = null;

    public static MessageDialog getInstance(String title, String msg) {
        MessageDialog dialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_msg_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg_content);
        final TextView tvConfirm = (TextView) view.findViewById(R.id.tv_msg_confirm);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_msg_cancel);
        Bundle bundle = getArguments();
        // Missing arguments leave the layout's own texts in place.
        if (bundle != null) {
            tvTitle.setText(bundle.getString("title"));
            tvMsg.setText(bundle.getString("msg"));
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the confirm button is treated as cancel.
                int mark = v == tvConfirm ? CONFIRM_MARK : CANCEL_MARK;
                if (listener != null) {
                    listener.onClick(v, mark);
                }
                //回调里已关闭时不会重复关闭
                dismissAllowingStateLoss();
            }
        };
        tvConfirm.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        //只能通过按钮关闭，保证回调一定执行
        setCancelable(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 4/5 of the screen, e.g. 1080 px gives 864; the height wraps the content.
        window.setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public void setOnMessageDialogListener(OnMessageDialogListener listener) {
        this.listener = listener;
    }

    public interface OnMessageDialogListener {
        void onClick(View view, int mark);
    }
}
