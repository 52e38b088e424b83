/*
 * Shows a centred, wrap-content loading dialog with an optional message, as a DialogFragment.
 * getInstance(msg) puts the text in the arguments and onCreateDialog shows it only if it is
 * non-empty, otherwise the layout's own text stays. Whether back can cancel is decided from
 * isCancel when the dialog is built. onDestroy dismisses and drops the dialog, so isShow then
 * reports false.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

import iss.com.party_member_pro.R;

public class LodingDialog extends DialogFragment {
    private static final String LODING_DIALOG_TAG = "LodingDialog";
    private boolean isCancel = false;
    private Context context;
    private LayoutInflater inflater;
    private Dialog dialog;
    private View view;
    private TextView msgView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // context comes from onAttach, which the fragment lifecycle calls before onCreateDialog.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //创建dialog,指定弹出样式
        dialog = new Dialog(context, R.style.loding_dialog_sytle);
        view = inflater.inflate(R.layout.loding_dialog_layout, null);
        msgView = (TextView) view.findViewById(R.id.loading_msg);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        dialog.setCanceledOnTouchOutside(false);
        // isCancel is read only here, so setCancel must be called before the fragment is shown to
        // change cancelability; setCancelable is the fragment's own, which it applies to the
        // dialog it manages.
        if (isCancel) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
        dialog.setContentView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A null or empty "msg" leaves the layout's default text in place.
            if (!TextUtils.isEmpty(bundle.getString("msg"))) {
                msgView.setText(bundle.getString("msg"));
            }
        }

        //设置window属性
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static LodingDialog getInstance() {
        LodingDialog lodingDialog = new LodingDialog();
        return lodingDialog;
    }

    public static LodingDialog getInstance(String msg) {
        LodingDialog lodingDialog = new LodingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        lodingDialog.setArguments(bundle);
        return lodingDialog;
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * False once onDestroy has nulled the dialog, and before onCreateDialog has run.
     */
    public boolean isShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if no dialog was ever created.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
}
