/*
 * Static helpers that show short toasts: one with a given context, one with the application's base
 * context, one shown only when the debug flag is on, and one with a custom inflated layout.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyApplication;

/**
 * Toast的统一管理类
 */

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        // Uses the application's base context, so it can be called where no Activity context is at
        // hand.
        Toast.makeText(MyApplication.getInstance().getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void debugToast(Context context, String message) {
        // Nothing is logged or shown unless MyApplication.isDug is true.
        if (MyApplication.isDug) {
            LogUtils.E(context, message);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastBg(Context context, String message) {

        // Inflates a custom view with a null parent. The layout must provide a TextView with the
        // id tv_title to hold the message.
        View toastRoot = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_toast_layout, null);
        TextView tvTitle = (TextView) toastRoot.findViewById(R.id.tv_title);
        tvTitle.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();

    }
}
