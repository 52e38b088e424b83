/*
 * Turns an x-axis value into a bar label by using it as an index into the list and returning that
 * entry's title. It returns an empty string when the list is null, the index is out of range, or
 * the title is missing.
 */
package iss.com.party_member_pro.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.HashMap;
import java.util.List;

/**
 * 柱状图x轴标签：第i根柱子显示列表第i项的"title"
 */
public class CustomXValueFormatter implements IAxisValueFormatter {
    private List<HashMap<String, Object>> list;

    public CustomXValueFormatter(List<HashMap<String, Object>> list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 reads entry 2 and -0.5 reads entry 0.
        int index = (int) value;
        if (list == null || index < 0 || index >= list.size() || list.get(index).get("title") == null) {
            return "";
        }
        return list.get(index).get("title").toString();
    }
}
