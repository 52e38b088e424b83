/*
 * Applies one shared look to a stacked BarChart: no description or zoom, an x axis at the bottom
 * labelled from each bean's desc, a left y axis from zero in whole steps, the right axis hidden,
 * and a wrapped horizontal legend below the chart. The data itself is not set here, so the caller
 * supplies it. A bar at x value i is labelled with the desc of beans[i]. Labels are copied into a
 * list that the formatter captures, so later edits to beans do not reach the axis until this runs
 * again.
 */
package iss.com.party_member_pro.util.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import iss.com.party_member_pro.bean.DataAnalysisSta;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图（堆叠）的公共设置：x 轴第 i 个标签为第 i 根柱子的 desc，图例显示各堆叠项
 */
public class BarUtils {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFE5E5E5;

    public static void initBarProperties(Context context, BarChart chart, List<DataAnalysisSta.BarBean> beans) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        // With this off, a tap highlights the single stacked segment rather than the whole bar.
        chart.setHighlightFullBarEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setTouchEnabled(true);

        final List<String> labels = new ArrayList<>();
        // Null beans give no labels. A null desc becomes an empty label, so list indexes stay
        // aligned with bar positions.
        if (beans != null) {
            for (DataAnalysisSta.BarBean bean : beans) {
                labels.add(bean.getDesc() == null ? "" : bean.getDesc());
            }
        }
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        // One label per bar; granularity 1 keeps the axis from labelling fractional positions.
        xAxis.setLabelCount(labels.size());
        // 柱子多时标签倾斜，避免重叠
        xAxis.setLabelRotationAngle(labels.size() > 4 ? 45f : 0f);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(TEXT_COLOR);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounding maps a value such as 1.9999 to index 2. Positions outside the list,
                // such as axis padding at -1, get an empty label.
                int index = Math.round(value);
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        // The axis starts at zero and steps in whole units, which suits counts.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(LINE_COLOR);
        leftAxis.setAxisLineColor(LINE_COLOR);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(TEXT_COLOR);
        chart.getAxisRight().setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(8f);
        legend.setTextSize(12f);
        legend.setTextColor(TEXT_COLOR);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setWordWrapEnabled(true);
        legend.setDrawInside(false);
        legend.setEnabled(true);

        // The bars rise over 1500 ms each time this setup runs.
        chart.animateY(1500);
    }
}
