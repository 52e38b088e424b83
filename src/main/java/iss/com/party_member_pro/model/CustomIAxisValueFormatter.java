/*
 * Labels the x axis of the survey result bar chart from the answer list given at construction.
 */
package iss.com.party_member_pro.model;

import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import iss.com.party_member_pro.bean.BranOlSurveyTestFb;

import java.util.List;

/**
 * 调查结果柱状图X轴：第 i 根柱子显示第 i 个选项（选项描述，没有时显示选项）
 */
public class CustomIAxisValueFormatter implements IAxisValueFormatter {
    private List<BranOlSurveyTestFb.Answer> list;

    public CustomIAxisValueFormatter(List<BranOlSurveyTestFb.Answer> list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The float position is truncated, so 1.0 and 1.9 both label answer 1; a position outside
        // the list, or a null list, gives an empty label.
        int index = (int) value;
        if (list == null || index < 0 || index >= list.size()) {
            return "";
        }
        BranOlSurveyTestFb.Answer answer = list.get(index);
        // A null or empty desc falls back to answer, and a null answer shows as "".
        return TextUtils.isEmpty(answer.desc) ? (answer.answer == null ? "" : answer.answer) : answer.desc;
    }
}
