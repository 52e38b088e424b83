/*
 * Draws each element of a list of value lists as its own bar chart row, with a title chosen by the
 * row's position. On each bind, initBarChart configures the chart in a fixed order: base
 * properties and zoom, then the legend, the x axis labelled from the same value list, the y axis,
 * and last the stacked data. Each value map carries an id and a data list of RationBean items.
 * Each map becomes one stacked bar whose segments are those items' counts, and tapping a bar
 * passes that map's id to the listener set through setOnChartItemListener.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.MeetQueryContent;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.view.CustomXValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetStatisticBarAdapter extends RecyclerView.Adapter<MeetStatisticBarAdapter.MeetStatisticBarViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The outer list holds one chart per row, and each inner map is one bar. A map must hold "id"
     * as an Integer and "data" as a list of MeetQueryContent.ResultMapBean.RationBean, as the
     * casts in the selection callback and setData require.
     */
    private List<List<HashMap<String, Object>>> list;

    public MeetStatisticBarAdapter(Context context, List<List<HashMap<String, Object>>> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MeetStatisticBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.meet_statistic_bar_list_item,
                null);
        return new MeetStatisticBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetStatisticBarViewHolder holder, int position) {
        // Positions 0, 1 and 2 get the score-range, satisfaction and sign-in titles. Any later
        // position sets no title, so it keeps whatever text the layout or a recycled row left
        // there.
        if (position == 0) {
            holder.tvTitle.setText("分数段统计:");
        } else if (1 == position){
            holder.tvTitle.setText("满意度统计:");
        } else if (2 == position) {
            holder.tvTitle.setText("签到统计:");
        }
        initBarChart(holder.barChart, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeetStatisticBarViewHolder extends RecyclerView.ViewHolder {

        BarChart barChart;

        TextView tvTitle;

        public MeetStatisticBarViewHolder(View itemView) {
            super(itemView);
            barChart = (BarChart) itemView.findViewById(R.id.bar_chart);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * This runs on every bind, so a recycled chart is set up again for its new value list. setData
     * comes last because it ends with invalidate, which redraws using all the settings made before
     * it.
     */
    private void initBarChart(final BarChart barChart, final List<HashMap<String, Object>> valueList) {
        initBaseProperty(barChart, valueList);
        initLegend(barChart);
        setXAxis(barChart, valueList);
        setYAxis(barChart);
        setData(barChart, valueList);
    }


    private void initBaseProperty(final BarChart barChart, final List<HashMap<String, Object>> valueList) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(true);
        barChart.setDrawGridBackground(false);
        barChart.setBackgroundColor(context.getResources().getColor(R.color.white));
        barChart.setHighlightFullBarEnabled(false);

        // The zoom factor is scaled so that about five bars span the view: 10 maps give 10 / 5 =
        // 2, a two-times horizontal zoom, while 3 maps give 0.6.
        float ratio = valueList.size() / (float)5;
        // Zoom is reset on every bind, so a recycled chart does not keep the zoom of its previous
        // row.
        barChart.fitScreen();
        // The factor is applied to x only, with y left at 1, around the point (0, 0), so a zoomed
        // chart opens at its left end.
        barChart.zoom(ratio, 1f, 0f, 0f);
        barChart.animateY(1500);
        // Pinch and gesture scaling are turned off while touch stays on, so bars can still be
        // tapped but the width set by the ratio stays fixed.
        barChart.setScaleEnabled(false);
        barChart.setTouchEnabled(true);

        // The callback captures this bind's valueList, and setting it replaces the callback from
        // any earlier bind of the same chart.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // all bars share one data set; the x value is the index into valueList
                int index = (int) h.getX();
                // setData gave each bar the x value of its map's position i, so this index finds
                // the map whose id is reported.
                int id = (int) valueList.get(index).get("id");
                listener.onItemValue(id);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 设置线条说明
     */
    private void initLegend(BarChart barChart) {
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(8f);
        legend.setTextSize(12f);
        legend.setTextColor(context.getResources().getColor(R.color.text_balck));
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setFormToTextSpace(5f);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setEnabled(true);
    }

    /**
     * x轴设置
     * @param barChart
     */
    private void setXAxis(final BarChart barChart, final List<HashMap<String, Object>> valueList) {
        // The formatter is built from the same value list that setData turns into bars at x = 0,
        // 1, 2 and so on. Granularity 1 keeps the axis from labelling fractional positions between
        // those bars.
        IAxisValueFormatter xValueFormatter = new CustomXValueFormatter(valueList);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(context.getResources().getColor(R.color.all_divider_color));
        xAxis.setGridLineWidth(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xValueFormatter);
        xAxis.setLabelRotationAngle(45f);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(context.getResources().getColor(R.color.text_balck));
    }

    private void setYAxis(final BarChart barChart) {
        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(context.getResources().getColor(R.color.all_divider_color));
        leftYAxis.setGridLineWidth(1f);
        // The axis starts at zero, and granularity 1 keeps the y labels at whole-number steps.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setEnabled(true);
        leftYAxis.setTextSize(12f);
        leftYAxis.setTextColor(context.getResources().getColor(R.color.text_balck));
        leftYAxis.setAxisLineColor(context.getResources().getColor(R.color.all_divider_color));
        leftYAxis.setAxisLineWidth(1f);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setGranularity(1f);
        leftYAxis.setGranularityEnabled(true);

        YAxis rightYAxis = barChart.getAxisRight();
        // Only the left axis shows values; the right one is hidden.
        rightYAxis.setEnabled(false);
    }

    private void setData(final BarChart barChart, final List<HashMap<String, Object>> valueList) {
        List<BarEntry> valuesList = new ArrayList<>();
        // It starts empty, so a value list with no maps gives zero colors and zero stack labels.
        String[] lables = new String[0];
        for (int i=0; i < valueList.size(); i ++) {
            // Every RationBean in a map adds one stack segment, with its num as the height and its
            // type as the segment label. Items A = 3 and B = 5 give one bar of total 8, split into
            // 3 and 5.
            List<MeetQueryContent.ResultMapBean.RationBean> rationList = (List<MeetQueryContent.ResultMapBean.RationBean>) valueList.get(i).get("data");
            // This array is reassigned for each map, so after the loop the labels, and the color
            // count taken from their length, come from the last map.
            lables = new String[rationList.size()];
            float[] floats = new float[rationList.size()];
            for (int j = 0; j < rationList.size(); j++) {
                floats[j] = rationList.get(j).getNum();
                lables[j] = rationList.get(j).getType();
            }
            // The x value is the map's index i, which onValueSelected reads back to find the id.
            valuesList.add(new BarEntry(i, floats));
        }

        // A recycled chart that already has a data set is updated in place, with colors and stack
        // labels for the new data.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set.setValues(valuesList);
            set.setColors(getColors(lables.length));
            set.setStackLabels(lables);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // The data set gets an empty label; the stack labels set below name the segments
            // instead.
            BarDataSet set = new BarDataSet(valuesList, "");
            set.setDrawIcons(false);
            set.setHighLightColor(context.getResources().getColor(R.color.activity_bg));
            set.setColors(getColors(lables.length));
            set.setStackLabels(lables);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            // A bar width of 0.6 within the spacing of 1.0 between x indexes leaves a gap of 0.4
            // between neighboring bars.
            data.setBarWidth(0.6f);

            barChart.setData(data);
        }
        // setFitBars pads the x range by half a bar width at each end, so the first and last bars
        // are drawn whole.
        barChart.setFitBars(true);
        barChart.invalidate();
    }
    /**
     * Returns stacksize colors taken in order from ChartColor.COLORS. The index wraps by modulo,
     * so when stacksize is larger than the palette the colors repeat from the start, and a
     * stacksize of 0 gives an empty array.
     */
    private int[] getColors(int stacksize) {

        int[] color = new int[stacksize];

        for (int i = 0; i < color.length; i++) {
            color[i] = ChartColor.COLORS[i % ChartColor.COLORS.length];
        }

        return color;
    }

    /**
     * Set through setOnChartItemListener. The selection callback calls it directly, so it needs to
     * be set before any bar can be tapped.
     */
    private OnChartItemListener listener = null;

    public interface OnChartItemListener {
        void onItemValue(int id);
    }

    public void setOnChartItemListener(OnChartItemListener listener) {
        this.listener = listener;
    }
}
