// Stand-in for Android-PickerView 3.x TimePickerView: date/time wheels in a dialog, hands the chosen Date on.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BasePickerView.PickerBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date, start, end;
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setContentSize(int size) {
            textSize = size;
            return this;
        }

        /**
         * The divider type is ignored in this stub, whereas the library's wheels draw their
         * divider lines either full width or wrapped to the text.
         */
        public Builder setDividerType(WheelView.DividerType dividerType) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Calendar date;
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder b) {
        super(b, "timepicker");
        builder = b;
        date = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();
        int[] min = {b.start != null ? b.start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        // Only the years are bounded by setRangDate here: months and days always span the whole
        // calendar, and a pick outside the range is clamped to start or end when it is read, while
        // the library also limits the month and day wheels to the range.
        int[] max = {b.end != null ? b.end.get(Calendar.YEAR) : 2100, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        NumberPicker.OnValueChangeListener dayFixer = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheels[2] != null) {
                    wheels[2].setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            if (i >= b.type.length || !b.type[i]) continue;
            final String label = i < b.labels.length && b.labels[i] != null ? b.labels[i] : "";
            NumberPicker wheel = addWheel();
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(b.cyclic);
            if (i < 2) wheel.setOnValueChangedListener(dayFixer);
            wheels[i] = wheel;
        }
    }

    /** The preset date with the shown wheels' values put in, kept inside the range. */
    private Calendar selected() {
        Calendar c = (Calendar) date.clone();
        int day = wheels[2] != null ? wheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) c.set(Calendar.YEAR, wheels[0].getValue());
        if (wheels[1] != null) c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) c.set(FIELDS[i], wheels[i].getValue());
        }
        if (builder.start != null && c.before(builder.start)) c = (Calendar) builder.start.clone();
        if (builder.end != null && c.after(builder.end)) c = (Calendar) builder.end.clone();
        return c;
    }

    @Override
    public void returnData() {
        if (builder.listener != null) {
            builder.listener.onTimeSelect(selected().getTime(), wheelBox);
        }
    }
}
