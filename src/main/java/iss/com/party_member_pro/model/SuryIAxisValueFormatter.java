/*
 * Labels the x axis of the questionnaire analysis bar chart from the option list given at
 * construction.
 */
package iss.com.party_member_pro.model;

import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import iss.com.party_member_pro.bean.SurveyAnalyze;

import java.util.List;

/**
 * 问卷分析柱状图X轴：第 i 根柱子显示第 i 个选项（选项描述，没有时显示选项）
 */
public class SuryIAxisValueFormatter implements IAxisValueFormatter {
    private List<SurveyAnalyze.QuestionListBean.OptionListBean> list;

    public SuryIAxisValueFormatter(List<SurveyAnalyze.QuestionListBean.OptionListBean> list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncating the float means 2.0 and 2.7 both label option 2; a null list or an index out
        // of range gives an empty label.
        int index = (int) value;
        if (list == null || index < 0 || index >= list.size()) {
            return "";
        }
        SurveyAnalyze.QuestionListBean.OptionListBean option = list.get(index);
        // An empty desc falls back to getType, and a null type shows as "".
        return TextUtils.isEmpty(option.getDesc()) ? (option.getType() == null ? "" : option.getType()) : option.getDesc();
    }
}
