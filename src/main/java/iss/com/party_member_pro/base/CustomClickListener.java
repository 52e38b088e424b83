/*
 * Base click listener that passes a click to onNoDoubleClick only when more than 1500 ms have
 * passed since the last accepted click on the same listener instance, on any view. A click that
 * comes too soon is dropped silently, except on the ll_parse view, where a warning toast is shown.
 */
package iss.com.party_member_pro.base;

import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.Calendar;

public abstract class CustomClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;
    private int lastView = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // For example, if a click is accepted at 10000 ms, a click at 11400 ms (1400 ms later) is
        // dropped, and one at 11501 ms is accepted and becomes the new reference time.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            lastView = v.getId();
        } else if (v.getId() == R.id.ll_parse) {
            ToastUtils.showToast("请勿操作过快");
        }
    }

    protected abstract void onNoDoubleClick(View v);

}
