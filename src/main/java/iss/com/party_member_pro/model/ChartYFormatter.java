/*
 * Shows chart values as whole numbers using Math.round, which rounds halves up, so 2.5 shows as
 * "3" and 2.4 as "2".
 */
package iss.com.party_member_pro.model;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 图表数值显示为整数（人数、票数）
 */
public class ChartYFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.valueOf(Math.round(value));
    }
}
