/*
 * Bottom-anchored comment input built as a DialogFragment. getInstance stores the reply target's
 * name in the arguments, and onCreateDialog reads it back for the hint. onCreateDialog also wires
 * the send button and stretches the window to full width at the bottom of the screen, with the
 * keyboard raised. The caller registers a listener, which receives the trimmed text only when it
 * is not empty; the dialog then closes itself.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 底部评论输入框，提示"回复 xxx"，点击发送回调输入内容
 */
public class CommentDialog extends DialogFragment {
    /**
     * Held only as a field, not in the arguments. A fragment rebuilt by the framework therefore
     * starts with it null, and the null check below then just skips the callback.
     */
    private OnCommentValueListener listener = null;

    public static CommentDialog getInstance(String name) {
        CommentDialog dialog = new CommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        final EditText etComment = (EditText) view.findViewById(R.id.et_comment_content);
        // Null arguments or an empty name fall back to the generic hint; otherwise the hint reads
        // as a reply to that name.
        String name = getArguments() == null ? null : getArguments().getString("name");
        etComment.setHint(TextUtils.isEmpty(name) ? "说点什么吧..." : "回复 " + name);
        view.findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty. It is
                // rejected with a toast while the dialog stays open.
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, "请输入评论内容");
                    return;
                }
                if (listener != null) {
                    listener.onCommentValue(content);
                }
                // Allowing state loss lets the click close the dialog even when it arrives after
                // the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //去掉对话框默认的背景边距，铺满屏幕宽度
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Bottom gravity and MATCH_PARENT width reach the screen edges only because the background
        // and decor padding were cleared just above.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Asks for the soft keyboard as soon as the window appears, so typing can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    public void setOnCommentValueListener(OnCommentValueListener listener) {
        this.listener = listener;
    }

    public interface OnCommentValueListener {
        void onCommentValue(String data);
    }
}
