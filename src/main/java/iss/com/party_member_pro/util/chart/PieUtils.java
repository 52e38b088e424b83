/*
 * Two presets for a PieChart built on one base: white background, no description, legend and entry
 * labels off, rotation disabled, tap highlighting on, and a 1500 ms eased vertical animation.
 * initPieProperties adds a hollow centre with centre text and keeps raw values. setPieProperties
 * draws a solid pie with values shown as percentages. The context and activity parameters are not
 * read.
 */
package iss.com.party_member_pro.util.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;

/**
 * 饼图的公共设置（图例由页面自己的列表显示，图表自带图例关闭）
 */
public class PieUtils {

    /**
     * 数据分析：空心饼图，中心显示总数，区块上不显示数值
     */
    public static void initPieProperties(Context context, PieChart chart) {
        // The base is applied first, then each preset sets only the three options where the two
        // differ.
        initBase(chart);
        chart.setUsePercentValues(false);
        chart.setDrawHoleEnabled(true);
        chart.setDrawCenterText(true);
    }

    /**
     * 党费统计：实心饼图，区块上显示百分比
     */
    public static void setPieProperties(Activity activity, PieChart chart) {
        initBase(chart);
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(false);
    }

    private static void initBase(PieChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawEntryLabels(false);
        chart.getLegend().setEnabled(false);
        chart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
    }
}
