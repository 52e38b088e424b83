/*
 * A two-item dropdown menu anchored below a view and aligned to its end edge. A tap on an item
 * reports 256 or 512 to the listener. The popup does not close itself on a tap, so the listener or
 * caller closes it with cancel. Because it is focusable and outside-touchable with a background
 * set, a tap outside it dismisses it.
 */
package iss.com.party_member_pro.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import iss.com.party_member_pro.R;

/**
 * 标题栏右上角菜单：发送消息(256)、督办提醒(512)
 */
public class ActivityChoicePopupWindow extends PopupWindow {
    public static final int SEND_MESSAGE_ID = 256;
    public static final int SUPERVISE_REMIND_ID = 512;
    private OnItemClickListener listener = null;

    public ActivityChoicePopupWindow(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_activity_choice, null);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Any view other than the send-message item maps to 512. Only the two item
                    // views carry this click listener.
                    listener.onItemClick(v.getId() == R.id.tv_popup_send_message ? SEND_MESSAGE_ID : SUPERVISE_REMIND_ID);
                }
            }
        };
        view.findViewById(R.id.tv_popup_send_message).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_popup_supervise_remind).setOnClickListener(onClickListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // The gravity overload of showAsDropDown requires API 19 or later.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void cancel() {
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
