/*
 * Renders one card per survey question: a title, a flow of colored option markers, and a pie chart
 * of how many answers each option received. onBindViewHolder first builds the markers from the
 * full option list. initPieChart then configures the chart, drops options with a count of zero and
 * passes the rest to setData. The colors field is state shared by those two steps: initPieChart
 * refills it on each bind and setData reads it, so setData must run after that filtering loop. The
 * chart shows percentages and hides its own legend, so the markers serve as the key.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.SurveyAnalyze;
import iss.com.party_member_pro.view.AutoFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SurveyAnalyzeDetailAdapter extends RecyclerView.Adapter<SurveyAnalyzeDetailAdapter.SurveyAnalyzeDetailViewHolder> {
    private Context context;
    private List<SurveyAnalyze.QuestionListBean> list;
    private LayoutInflater inflater;
    /**
     * Slice colors for the chart being bound, in the same order as the options that remain after
     * filtering; rebuilt on each bind.
     */
    private List<Integer> colors;

    public SurveyAnalyzeDetailAdapter(Context context, List<SurveyAnalyze.QuestionListBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public SurveyAnalyzeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SurveyAnalyzeDetailViewHolder holder = new SurveyAnalyzeDetailViewHolder(inflater.inflate(R.layout.meet_statistic_detail_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(SurveyAnalyzeDetailViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).getName());
        // Markers are built before the pie chart filters the list, so on a first bind they include
        // options with a count of zero.
        initMark(holder.autoFlow, list.get(position).getOptionList());
        initPieChart(holder.pieChart, list.get(position).getOptionList());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 初始化标记
     *
     * @param autoFlow
     * @param names
     */
    private void initMark(AutoFlowLayout autoFlow, List<SurveyAnalyze.QuestionListBean.OptionListBean> names) {
        // Clears the markers of a recycled row before adding this question's options; without this
        // they would pile up.
        autoFlow.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            View view = inflater.inflate(R.layout.auto_flow_item_layout, null);
            TextView tvAuto = view.findViewById(R.id.tv_auto);
            ImageView civMark = view.findViewById(R.id.civ_mark);
            tvAuto.setText(names.get(i).getDesc());
            civMark.setBackgroundColor(names.get(i).getColor());
            autoFlow.addView(view);
        }
    }

    /**
     * 初始化饼状图
     *
     * @param pieChart
     * @param results
     */
    private void initPieChart(PieChart pieChart, List<SurveyAnalyze.QuestionListBean.OptionListBean> results) {
        //初始化配置
        initBaseProperty(pieChart);
        //标签初始化
        initLegend(pieChart);
        //设置颜色

        colors = new ArrayList<>();
        /**过滤集合中为0的数据*/
        for (int i = 0; i < results.size(); ) {  //设置i++
            // The index advances only when nothing is removed, because remove(i) shifts the next
            // option into slot i. For counts [3, 0, 2] the loop removes the zero at index 1, then
            // checks the 2 now at index 1, leaving two options and two colors. The removal changes
            // the question's own option list in place.
            if (results.get(i).getCount() == 0) {
                results.remove(i);
                continue;
            }
            colors.add(results.get(i).getColor());
            i++;
        }
        // results and colors now match one to one, and setData relies on this when it assigns
        // slice colors by index.
        setData(pieChart, results);
    }

    /**
     * 初始化饼状图的参数
     */
    private void initBaseProperty(PieChart pieChart) {
        // With percent values on, each slice's value is its share of the total count; for example,
        // counts 3 and 1 give 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setBackgroundColor(context.getResources().getColor(R.color.white));
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // The Y animation replays on every bind because onBindViewHolder configures the chart
        // again each time.
        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        // Slice labels are turned off, so the label color, size and typeface set below take effect
        // only if labels are enabled again.
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(context.getResources().getColor(R.color.white));
        pieChart.setEntryLabelTextSize(14f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 初始化标签
     *
     * @param pieChart
     */
    private void initLegend(PieChart pieChart) {
        Legend legend = pieChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(8f);
        legend.setTextSize(14f);
        legend.setTextColor(context.getResources().getColor(R.color.text_balck));
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setYOffset(10f);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        /**不绘制图例*/
        legend.setEnabled(false);
        legend.setXEntrySpace(2);
        legend.setYEntrySpace(2);
    }

    /**
     * 设置饼状图的值
     */
    private void setData(PieChart pieChart, List<SurveyAnalyze.QuestionListBean.OptionListBean> results) {
        List<PieEntry> pieEntryList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            pieEntryList.add(new PieEntry(results.get(i).getCount(), results.get(i).getDesc()));
        }
        // The label is empty because the legend is disabled in initLegend.
        PieDataSet dataSet = new PieDataSet(pieEntryList, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(10f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(context.getResources().getColor(R.color.text_balck));
        /**设置是否绘制数值(以百分比）*/
        data.setDrawValues(true);
        pieChart.setData(data);
        // Clears any slice highlighted in an earlier bind before invalidate redraws the chart.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    public class SurveyAnalyzeDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        PieChart pieChart;
        AutoFlowLayout autoFlow;

        public SurveyAnalyzeDetailViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            pieChart = itemView.findViewById(R.id.pie_chart);
            autoFlow = itemView.findViewById(R.id.auto_flow);
        }
    }
}
