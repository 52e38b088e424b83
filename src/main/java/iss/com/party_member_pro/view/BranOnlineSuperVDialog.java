/*
 * A dialog pinned to the bottom edge that offers three image sources. A tap on any option
 * dismisses the dialog first. For camera, gallery or file it then reports 0x10, 0x20 or 0x30 with
 * the tapped view, while cancel only dismisses. The listener is a plain field, so it is null after
 * the system recreates the fragment, and taps then only dismiss.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.listener.OnDialogItemListener;

/**
 * 底部图片来源选择：拍照(0x10)、相册(0x20)、文件(0x30)、取消
 */
public class BranOnlineSuperVDialog extends DialogFragment {
    public static final int TAKE_PHOTO = 0x10;
    public static final int GALLERY = 0x20;
    public static final int FILE = 0x30;
    private OnDialogItemListener listener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        // The title feature has to be removed before setContentView is called.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bran_online_super_v, null);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Unrecognised ids, including the cancel item, give 0, which skips the callback.
                int type = id == R.id.tv_super_v_camera ? TAKE_PHOTO : id == R.id.tv_super_v_gallery ? GALLERY : id == R.id.tv_super_v_file ? FILE : 0;
                // dismissAllowingStateLoss does not throw if the tap arrives after the activity
                // has saved its state.
                dismissAllowingStateLoss();
                if (type != 0 && listener != null) {
                    listener.onItemClick(v, type);
                }
            }
        };
        view.findViewById(R.id.tv_super_v_camera).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_super_v_gallery).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_super_v_file).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_super_v_cancel).setOnClickListener(onClickListener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //去掉对话框默认的背景边距，铺满屏幕宽度
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window sits at the bottom edge, fills the width and is as tall as its content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    public void setOnDialogItemListener(OnDialogItemListener listener) {
        this.listener = listener;
    }
}
