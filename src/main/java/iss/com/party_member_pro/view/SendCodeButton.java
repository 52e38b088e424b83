/*
 * Button that runs a resend countdown on the main thread. Clicks reach SendCodeButtonListener only
 * while no countdown is running, and the caller then calls startTickWork. That disables the button
 * and runs tickRunnable once a second through the handler, updating the label and calling onTick.
 * When the count reaches zero, stopTickWork restores the text, colour and enabled state.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 发送短信验证码按钮：点击回调onClickSendValidateButton，startTickWork后倒计时60秒，期间不可点击
 */
public class SendCodeButton extends Button {
    /**
     * Countdown length. onTick receives 60 down to 1, and the run after that ends the countdown.
     */
    private static final int TOTAL_SECONDS = 60;
    /**
     * Replaced by the XML text when one is given, and restored when the countdown ends.
     */
    private String normalText = "获取验证码";
    /**
     * The text colours in effect at construction, restored by stopTickWork.
     */
    private ColorStateList normalColor;
    private int mDisableColor = 0xFF999999;
    private int ticker;
    /**
     * Makes a second startTickWork return early and blocks click callbacks during the countdown.
     */
    private boolean ticking = false;
    private SendCodeButtonListener listener = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    public SendCodeButton(Context context) {
        this(context, null);
    }

    public SendCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SendCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!TextUtils.isEmpty(getText())) {
            normalText = getText().toString();
        } else {
            setText(normalText);
        }
        normalColor = getTextColors();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored during a countdown or when no listener is set.
                if (!ticking && listener != null) {
                    listener.onClickSendValidateButton();
                }
            }
        });
    }

    /**
     * Each run shows the current count and schedules the next run 1 s later. Once the count has
     * reached zero, it ends the countdown itself.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (ticker <= 0) {
                stopTickWork();
                return;
            }
            setText(ticker + "秒后重发");
            if (listener != null) {
                listener.onTick(ticker);
            }
            ticker--;
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 开始倒计时
     */
    public void startTickWork() {
        if (ticking) {
            return;
        }
        ticking = true;
        ticker = TOTAL_SECONDS;
        setEnabled(false);
        setTextColor(mDisableColor);
        // Removing pending runs first keeps only one chain of ticks alive. The first tick then
        // runs immediately, so the label changes at once.
        handler.removeCallbacks(tickRunnable);
        tickRunnable.run();
    }

    /**
     * 停止倒计时，恢复可点击
     */
    public void stopTickWork() {
        // Can also be called when no countdown is running; it then just restores the normal state.
        handler.removeCallbacks(tickRunnable);
        ticking = false;
        setEnabled(true);
        setText(normalText);
        setTextColor(normalColor);
    }

    /**
     * 倒计时期间的文字颜色
     */
    public void setmDisableColor(int color) {
        this.mDisableColor = color;
        // Applied at once only during a countdown; otherwise it takes effect at the next
        // startTickWork.
        if (ticking) {
            setTextColor(color);
        }
    }

    public void setTimeListener(SendCodeButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further ticks once the view leaves the window. ticking stays true, so
        // startTickWork does nothing until stopTickWork is called.
        handler.removeCallbacks(tickRunnable);
    }

    public interface SendCodeButtonListener {
        void onClickSendValidateButton();

        void onTick(int second);
    }
}
