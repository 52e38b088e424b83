// Stand-in for Android-PickerView 3.x OptionsPickerView: up to three option wheels in a dialog, hands the chosen indexes on.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BasePickerView.PickerBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        private String[] labels = {"", "", ""};
        private boolean[] cyclic = {false, false, false};
        private int[] select = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            select = new int[]{option1, option2, option3};
            return this;
        }

        public Builder setContentTextSize(int size) {
            textSize = size;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1, items2, items3;
    private List<List<T>> linked2;

    private OptionsPickerView(Builder b) {
        super(b, "optionspicker");
        builder = b;
    }

    /** Two linked wheels: the second shows options2.get(index chosen on the first). */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        linked2 = options2;
        setWheels(options1, null, null);
    }

    /** Independent wheels; a null list leaves its wheel out. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked2 = null;
        setWheels(options1, options2, options3);
    }

    private void setWheels(List<T> options1, List<T> options2, List<T> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        wheelBox.removeAllViews();
        for (int i = 0; i < 3; i++) {
            boolean shown = i == 0 || (i == 1 ? linked2 != null || items2 != null : items3 != null);
            wheels[i] = shown ? addWheel() : null;
        }
        fill(0, items1);
        fill(1, linked2 != null ? linkedList(wheels[0].getValue()) : items2);
        fill(2, items3);
        if (linked2 != null) {
            wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(1, linkedList(newVal));
                }
            });
        }
    }

    private List<T> linkedList(int index) {
        return index < linked2.size() ? linked2.get(index) : null;
    }

    private void fill(int i, List<T> items) {
        NumberPicker wheel = wheels[i];
        if (wheel == null) return;
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        String label = builder.labels[i] == null ? "" : builder.labels[i];
        for (int k = 0; k < n; k++) {
            T item = items.get(k);
            // The label is appended to every entry here, whereas the library's wheel draws it once
            // beside the centre item.
            texts[k] = (item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item)) + label;
        }
        int keep = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(wheel.getTag() == null ? builder.select[i] : keep, texts.length - 1));
        wheel.setTag(Boolean.TRUE);
        wheel.setWrapSelectorWheel(builder.cyclic[i]);
    }

    @Override
    public void returnData() {
        if (builder.listener != null) {
            // Passes the wheel container as the view, whereas the library passes the view that was
            // clicked to confirm the choice.
            builder.listener.onOptionsSelect(value(0), value(1), value(2), wheelBox);
        }
    }

    private int value(int i) {
        return wheels[i] == null ? 0 : wheels[i].getValue();
    }
}
