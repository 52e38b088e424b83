/*
 * Hides or shows the soft keyboard through the system InputMethodManager. Both methods do nothing
 * when that service is unavailable.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框软键盘
 */
public class SoftInputUtils {

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hint(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Flag 0 hides the keyboard however it was opened; a view that is not attached to a
            // window has a null token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 为输入框弹出软键盘；放到消息队列里执行，等弹窗里的输入框挂到窗口上
     */
    public static void show(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Unlike hint, editText is not null-checked, so it must be non-null. Focus and the show
        // request wait until the queued runnable runs on the view's thread.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
