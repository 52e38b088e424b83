// Stand-in for Android-PickerView 3.x BasePickerView: a bottom Dialog holding a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    /** Settings shared by the time and option picker builders. */
    @SuppressWarnings("unchecked")
    public abstract static class PickerBuilder<B extends PickerBuilder<B>> {
        protected final Context context;
        protected int layoutRes;
        protected CustomListener customListener;
        protected String cancelText = "取消", submitText = "确定";
        protected int cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF, bgColor = Color.WHITE, textColorCenter = 0xFF2A2A2A;
        protected int backgroundId = 0x66000000, textSize = 18;
        protected boolean outSideCancelable = true;

        protected PickerBuilder(Context context) {
            this.context = context;
        }

        /** The layout replaces the built-in button bar; its own buttons call returnData()/dismiss(). */
        public B setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return (B) this;
        }

        public B setCancelText(String text) {
            cancelText = text;
            return (B) this;
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return (B) this;
        }

        public B setSubmitText(String text) {
            submitText = text;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return (B) this;
        }

        public B setBgColor(int color) {
            bgColor = color;
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        /** Wheel look only; the framework wheel has a single text colour. */
        public B setTextColorOut(int color) {
            // This and the divider colour, line spacing and centre-label setters below are ignored
            // in this stub, whereas the library's WheelView applies each of them to the wheels.
            return (B) this;
        }

        public B setDividerColor(int color) {
            return (B) this;
        }

        public B setLineSpacingMultiplier(float multiplier) {
            return (B) this;
        }

        public B isCenterLabel(boolean centerLabel) {
            return (B) this;
        }

        /** Colour of the dimmed screen behind the picker; its alpha sets the dim amount. */
        public B setBackgroundId(int color) {
            backgroundId = color;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return (B) this;
        }
    }

    private final PickerBuilder<?> builder;
    private final Dialog dialog;
    /** The row of wheels; also passed to the selection listeners as the view. */
    protected final LinearLayout wheelBox;

    /** holderId: id name of the view in a custom layout that gets the wheels ("timepicker", "optionspicker"). */
    protected BasePickerView(PickerBuilder<?> b, String holderId) {
        builder = b;
        Context context = b.context;
        wheelBox = new LinearLayout(context);
        wheelBox.setGravity(Gravity.CENTER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        ViewGroup holder = root;
        if (b.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(b.layoutRes, root, false);
            root.addView(custom);
            View box = custom.findViewById(context.getResources().getIdentifier(holderId, "id", context.getPackageName()));
            if (box instanceof ViewGroup) holder = (ViewGroup) box;
            if (b.customListener != null) b.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.addView(button(b.cancelText, b.cancelColor, Gravity.START, false),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(button(b.submitText, b.submitColor, Gravity.END, true),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(bar);
        }
        holder.addView(wheelBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The red, green and blue of backgroundId are dropped here, whereas the library paints
            // the screen behind the picker in that full colour.
            window.setDimAmount(Color.alpha(b.backgroundId) / 255f);
        }
    }

    private TextView button(String text, int color, int gravity, final boolean submit) {
        TextView tv = new TextView(builder.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(gravity);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submit) returnData();
                dismiss();
            }
        });
        return tv;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(builder.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and size reach the wheels only on API 29 and later, where NumberPicker
        // gained these setters, so older devices keep the theme's look; the library's own wheels
        // use them on any version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(builder.textSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheelBox.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Hands the wheels' current selection to the listener given to the builder. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
