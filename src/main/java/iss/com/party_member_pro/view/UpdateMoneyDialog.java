/*
 * Shows a dialog for editing the amount that a named member pays: the caller builds it through
 * getInstance, which stores the current amount, an integer key and the name in the fragment
 * arguments. On confirm the typed text is checked to be a non-empty, non-negative number, then
 * sent unchanged with the same key to the registered listener and the dialog closes. Cancel just
 * closes it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 修改党员应缴金额：显示姓名与原金额，确定后回调 onObtainValue(key, 新金额)
 */
public class UpdateMoneyDialog extends DialogFragment {
    /**
     * Held only as a field, not in the arguments, so an instance recreated from its arguments
     * starts with it null and confirm then only dismisses.
     */
    private OnUpdateMoneyListener listener = null;

    /**
     * The key is not used by the dialog itself; it is carried through the arguments and handed
     * back in onObtainValue so the caller can tell which entry was edited.
     */
    public static UpdateMoneyDialog getInstance(String money, int key, String name) {
        UpdateMoneyDialog dialog = new UpdateMoneyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putInt("key", key);
        bundle.putString("name", name);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final Bundle bundle = getArguments();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_money, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_money_name);
        final EditText etMoney = (EditText) view.findViewById(R.id.et_money_value);
        tvName.setText("修改【" + bundle.getString("name") + "】的缴纳金额");
        etMoney.setText(bundle.getString("money"));
        // Puts the cursor after the prefilled amount so the user can edit from the end.
        etMoney.setSelection(etMoney.getText().length());
        view.findViewById(R.id.tv_money_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_money_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input is rejected when empty, negative or not parseable: "-5" fails the
                // sign check and "abc" throws NumberFormatException, both showing the same toast
                // and keeping the dialog open; "12.50" passes.
                String value = etMoney.getText().toString().trim();
                try {
                    if (TextUtils.isEmpty(value) || Double.parseDouble(value) < 0) {
                        ToastUtils.showToast(context, "请输入正确的金额");
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(context, "请输入正确的金额");
                    return;
                }
                if (listener != null) {
                    // The validated string is passed as typed (after trimming), not the parsed
                    // double, so "12.50" arrives as "12.50".
                    listener.onObtainValue(bundle.getInt("key"), value);
                }
                // State-loss-tolerant dismissal, so a click arriving after the host has saved its
                // state does not throw.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout supply the visible shape; width
        // is four fifths of the screen, for example 864px on a 1080px display.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public void setOnUpdateMoneyListener(OnUpdateMoneyListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateMoneyListener {
        void onObtainValue(int key, String value);
    }
}
