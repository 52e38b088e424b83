/*
 * Reports whether the fragment's dialog exists and is currently on screen; it is false before
 * creation or after dismissal.
 */
package iss.com.party_member_pro.view;

import android.support.v4.app.DialogFragment;

/**
 * 支付方式选择弹窗；调用方只判断是否显示并关闭它
 */
public class PayMethodChociceDialog extends DialogFragment {

    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }
}
