// Stand-in for MPAndroidChart 3.0.x PercentFormatter: shows a value as a percentage with one decimal, e.g. "42.5 %".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // No thousands grouping here, unlike the library's DecimalFormat-based formatter.
        return String.format(Locale.US, "%.1f %%", value);
    }
}
