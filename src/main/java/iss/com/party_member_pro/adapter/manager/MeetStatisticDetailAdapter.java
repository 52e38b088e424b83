/*
 * Shows one card per map entry with a title, a row of tappable color swatches and an
 * MPAndroidChart pie chart. onBindViewHolder reads "title" and "data" from each map and passes the
 * RationBean list to initMark for the swatches and to initPieChart for the chart. initPieChart
 * configures the chart, drops zero counts and fills the shared colors field, and only then calls
 * setData, which reads that field to color the slices. Swatch taps are wired only on the first
 * card, and they report the swatch index and the card position to the OnMarkClickListener.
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
import iss.com.party_member_pro.bean.MeetStatistic;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.view.AutoFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会议统计饼图列表控制器
 */
public class MeetStatisticDetailAdapter extends RecyclerView.Adapter<MeetStatisticDetailAdapter.MeetStatisticDetailViewHolder> {
    /**
     * Receives swatch taps from the first card only; it is set through setOnItemClickListener.
     */
    private OnMarkClickListener listener = null;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Each map must hold a "title", whose toString is shown, and a "data" value that is a List of
     * RationBean; any other type fails with a ClassCastException during bind.
     */
    private List<HashMap<String, Object>> list;
    /**
     * Holds the slice colors of the chart being bound. initPieChart rebuilds it and setData reads
     * it, so it stays index-aligned with the non-zero entries that setData receives.
     */
    private List<Integer> colors;

    public MeetStatisticDetailAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnMarkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MeetStatisticDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's XML layout params are not applied to the
        // item view.
        return new MeetStatisticDetailViewHolder(inflater.inflate(R.layout.meet_statistic_detail_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeetStatisticDetailViewHolder holder, int position) {
        // 给标题赋值
        holder.tvTitle.setText(list.get(position).get("title").toString());
        // 获取当前item图表数据
        List<MeetStatistic.RationBean> data = (List<MeetStatistic.RationBean>) list.get(position).get("data");
        // 图例
        initMark(holder.autoFlow, data, position);
        // 饼图
        initPieChart(holder.pieChart, data);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 饼图图例列表
     *
     * @param autoFlow
     * @param data
     * @param position
     */
    private void initMark(AutoFlowLayout autoFlow, List<MeetStatistic.RationBean> data, int position) {
        // Card views are recycled, so the old swatches are removed first; otherwise every rebind
        // would append another full set.
        autoFlow.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = inflater.inflate(R.layout.auto_flow_item_layout, null);
            TextView tvAuto = (TextView) view.findViewById(R.id.tv_auto);
            ImageView civMark = (ImageView) view.findViewById(R.id.civ_mark);
            // Unlike the pie, the swatch row keeps zero-count types, so a type with num 0 gets a
            // swatch but no slice.
            tvAuto.setText(data.get(i).getType());
            civMark.setBackgroundColor(data.get(i).getColor());
            autoFlow.addView(view);
            // The tag is the index within data (for example, the third swatch is tagged 2), and
            // the click handler reads it back.
            view.setTag(i);
            // Only the card at adapter position 0 gets click handlers, so swatches on every other
            // card are inert.
            if (position == 0) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called without a null check, so setOnItemClickListener
                        // must have been called before a swatch on the first card is tapped.
                        listener.onItemClick(v, (Integer) v.getTag(), position);
                    }
                });
            }
        }
    }

    /**
     * 饼图
     *
     * @param pieChart
     * @param results
     */
    private void initPieChart(PieChart pieChart, List<MeetStatistic.RationBean> results) {
        // Entries are copied into a new list, so the caller's data is left unchanged by the
        // filtering below.
        List<MeetStatistic.RationBean> data = new ArrayList<>();
        // 初始化饼图基础属性
        initBaseProperty(pieChart);
        // 初始化图例
        initLegend(pieChart);
        // 颜色集合
        colors = new ArrayList<>();
        // 给饼图数据赋值（剔除为0，并给颜色集合赋颜色值）
        for (int i = 0; i < results.size(); i++) {
            // Non-positive counts are skipped together with their colors. For example, counts [3,
            // 0, 1] with colors [a, b, c] give two slices colored a and c.
            if (results.get(i).getNum() > 0) {
                // Only num and type are copied; the color goes into the parallel colors list
                // instead.
                MeetStatistic.RationBean bean = new MeetStatistic.RationBean();
                bean.setNum(results.get(i).getNum());
                bean.setType(results.get(i).getType());
                data.add(bean);
                colors.add(results.get(i).getColor());
            }
        }
        // 绑定数据
        setData(pieChart, data);
    }

    /**
     * 初始化饼图基础属性
     */
    private void initBaseProperty(PieChart pieChart) {
        // 是否显示为百分比形式
        pieChart.setUsePercentValues(true);
        // 不启用描述
        pieChart.getDescription().setEnabled(false);
        // 背景颜色
        pieChart.setBackgroundColor(context.getResources().getColor(R.color.white));
        // 拖动速度
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // 中心空心圆是否可用
        pieChart.setDrawHoleEnabled(false);
        // 中心文字描述
        pieChart.setDrawCenterText(false);
        // 旋转角度
        pieChart.setRotationAngle(0);
        // 是否可以旋转
        pieChart.setRotationEnabled(false);
        // 点击事件可用
        pieChart.setHighlightPerTapEnabled(true);
        // 动画效果
        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        // 不绘制区块文字标签
        pieChart.setDrawEntryLabels(false);
        // These label styles take effect only if entry labels are switched back on, since
        // setDrawEntryLabels(false) is called just above.
        pieChart.setEntryLabelColor(context.getResources().getColor(R.color.white));
        pieChart.setEntryLabelTextSize(14f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 初始化图例
     */
    private void initLegend(PieChart pieChart) {
        // The built-in legend is styled here but disabled further down, so the AutoFlowLayout
        // swatches are the only visible legend.
        Legend legend = pieChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);// 正方形，圆形或线
        legend.setFormSize(8f);// 图例形状大小
        legend.setTextSize(14f);// 字体大小
        legend.setTextColor(context.getResources().getColor(R.color.text_balck));//颜色

        // 横向显示
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 对齐方式（此为左对齐）
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 显示位置（此为在图形的底部）
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 是否换行显示
        legend.setWordWrapEnabled(true);
        // x轴和图例直接距离
        legend.setYOffset(10f);
        // 不绘制在图表里面
        legend.setDrawInside(false);
        // 不启用图例
        legend.setEnabled(false);
        // 两个图列之间的距离
        legend.setXEntrySpace(2f);
        // 图列上下间距
        legend.setYEntrySpace(2f);
    }

    /**
     * 绑定饼图数据
     *
     * @param pieChart
     * @param results
     */
    private void setData(PieChart pieChart, List<MeetStatistic.RationBean> results) {
        // 饼图区块集合
        List<PieEntry> pieEntryList = new ArrayList<>();
        // Each slice value is the raw count; with setUsePercentValues(true) the chart shows
        // shares, so counts 3 and 1 display as 75% and 25%.
        for (int i = 0; i < results.size(); i++) {
            pieEntryList.add(new PieEntry(results.get(i).getNum(), results.get(i).getType()));
        }
        // 饼状图数据集（PieEntry:饼状图中的一个区块；label:这个数据集的名称（解释））
        PieDataSet dataSet = new PieDataSet(pieEntryList, "");
        // 不显示图标
        dataSet.setDrawIcons(false);
        // 每个饼状图块之间间隙
        dataSet.setSliceSpace(0f);
        // 饼状图被点击时拉开多少距离
        dataSet.setSelectionShift(10f);
        // 给饼图块填上相应数据颜色
        dataSet.setColors(colors);
        // 给饼状图使用数据集对象
        PieData data = new PieData(dataSet);
        // 仅显示float类型的数字，默认认为是%。
        data.setValueFormatter(new PercentFormatter());
        // 显示的文字大小
        data.setValueTextSize(14f);
        // 显示文字颜色
        data.setValueTextColor(context.getResources().getColor(R.color.text_balck));
        // 开启显示值
        data.setDrawValues(true);
        // 饼图
        pieChart.setData(data);
        // Clears any slice highlight left on a recycled chart from its previous bind.
        pieChart.highlightValues(null);
        // 刷新当前页面
        pieChart.invalidate();
    }

    /**
     * 列表自定义控制器
     */
    public class MeetStatisticDetailViewHolder extends RecyclerView.ViewHolder {
        // 标题
        TextView tvTitle;
        // 饼图
        PieChart pieChart;
        // 自适应父控件
        AutoFlowLayout autoFlow;
        RecyclerView rvList;

        public MeetStatisticDetailViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            pieChart = itemView.findViewById(R.id.pie_chart);
            autoFlow = itemView.findViewById(R.id.auto_flow);
            rvList = itemView.findViewById(R.id.rv_list);
        }
    }
}
