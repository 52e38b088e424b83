/*
 * Renders a list of analysis statistics in which each DataAnalysisSta row becomes a pie chart with
 * a two-column legend, a stacked bar chart, or a single name/count line, chosen by the row's type
 * field. getItemViewType maps that field to one of three view-type constants. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, handing chart styling to
 * PieUtils/BarUtils and data building to setPieData/setBarData. Only the single-line rows are
 * clickable: each stores its position in its view tag, and the shared clickListener reports that
 * position to the listener set through setOnItemClickListener.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.DataAnalysisSta;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.model.ChartYFormatter;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.chart.BarUtils;
import iss.com.party_member_pro.util.chart.PieUtils;
import iss.com.party_member_pro.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisStaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataAnalysisSta> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * These view-type ids are returned by getItemViewType and compared in onCreateViewHolder; they
     * only need to differ from each other.
     */
    private static final int PIE_TYPE = 256;
    private static final int MULTIPLE_BAR_TYPE = 512;
    private static final int LIST_TYPE = 768;
    /**
     * Stays null until setOnItemClickListener is called, and only the single-line rows ever use
     * it.
     */
    private OnRecyclerItemListener listener = null;

    public DataAnalysisStaAdapter(Context context, List<DataAnalysisSta> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).getType();

        // 1: pie chart, 2: multiple bar graph, anything else: list item
        if (type == 1) {
            return PIE_TYPE;
        } else if (type == 2) {
            return MULTIPLE_BAR_TYPE;
        } else {
            return LIST_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PIE_TYPE) {
            return new PieViewHolder(inflater.inflate(R.layout.data_analysis_pie_item_layout, null));
        } else if (viewType == MULTIPLE_BAR_TYPE) {
            return new BarViewHolder(inflater.inflate(R.layout.data_analysis_bar_item_layout, null));
        }
        return new ListViewHolder(inflater.inflate(R.layout.data_analysis_rv_item_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataAnalysisSta bean = list.get(position);
        if (holder instanceof PieViewHolder) {
            PieViewHolder pieViewHolder = (PieViewHolder) holder;
            pieViewHolder.tvTitle.setText(bean.getTitle());
            pieViewHolder.tvChart.setText(bean.getTabName());

            // The chart and its legend are built from the same PieBean list, so both show the same
            // entries in the same order.
            setPieChat(pieViewHolder.pieChart, bean.getPieList());
            setPieLengend(pieViewHolder.rvList, bean.getPieList());
        } else if (holder instanceof BarViewHolder) {
            BarViewHolder barViewHolder = (BarViewHolder) holder;
            barViewHolder.tvTitle.setText(bean.getTitle());
            barViewHolder.tvChart.setText(bean.getTabName());

            setBarChart(barViewHolder.barChart, bean.getBarList());

        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHoler = (ListViewHolder) holder;
            // Single-line rows take one PieBean from getListBean, and its DTO decides the unit
            // suffix below.
            DataAnalysisSta.PieBean pieBean = bean.getListBean();
            listViewHoler.tvTitle.setText(bean.getTitle());
            listViewHoler.tvName.setText(pieBean.getName());

            // The unit depends on the DTO's isPerson flag; e.g. a count of 12 with a person DTO
            // shows "12人/次", otherwise "12个/数".
            if(pieBean.getDto().isPerson())
                listViewHoler.tvNum.setText(pieBean.getNum() + "人/次");
            else
                listViewHoler.tvNum.setText(pieBean.getNum() + "个/数");

            // The position is re-tagged on every bind because a recycled view may have shown
            // another row, and clickListener reads this tag back.
            listViewHoler.itemView.setTag(position);
            listViewHoler.itemView.setOnClickListener(clickListener);
        }

    }

    /**
     * Called on every bind, so the divider decoration from the previous bind is replaced rather
     * than stacked.
     */
    private void setPieLengend(RecyclerView rvList, List<DataAnalysisSta.PieBean> beans) {
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        rvList.setLayoutManager(manager);
        if (rvList.getTag() instanceof RecyclerView.ItemDecoration) {
            rvList.removeItemDecoration((RecyclerView.ItemDecoration) rvList.getTag());
        }
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(context, SizeUtils.dp2px(context, 3), context.getResources().getColor(R.color.white));
        rvList.addItemDecoration(decoration);
        // Keeping the decoration in the view's tag is what lets the next bind find it and remove
        // it.
        rvList.setTag(decoration);
        // A fresh legend adapter is created on each bind, so the legend always matches the bean
        // bound now.
        PieLengendAdapter adapter = new PieLengendAdapter(context, beans);
        rvList.setAdapter(adapter);
    }

    private void setPieChat(PieChart chart, List<DataAnalysisSta.PieBean> beans) {
        PieUtils.initPieProperties(context, chart);

        // The centre text is the sum of all slice values; e.g. counts 3, 5 and 2 show "10", and an
        // empty list shows "0".
        int num = 0;
        for (DataAnalysisSta.PieBean bean : beans) {
            num += bean.getNum();
        }
        chart.setCenterText(num + "");

        setPieData(chart, beans);
    }

    private void setBarChart(BarChart chart, List<DataAnalysisSta.BarBean> beans) {
        // initBarProperties gets the beans as well and runs before setBarData fills the chart.
        BarUtils.initBarProperties(context, chart, beans);

        setBarData(chart, beans);
    }

    private void setPieData(PieChart chart, List<DataAnalysisSta.PieBean> beans) {

        List<PieEntry> entries = new ArrayList<>();

        // Each bean becomes one slice, in list order, valued by its count and labelled by its
        // name.
        for (int i = 0; i < beans.size(); i++) {
            entries.add(new PieEntry(beans.get(i).getNum(), beans.get(i).getName()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(10f);
        dataSet.setColors(ChartColor.COLORS);
        // Value lines start halfway into each slice and are drawn in two parts of fixed length,
        // because variable length is switched off below.
        dataSet.setValueLinePart1OffsetPercentage(50);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setValueLineColor(context.getResources().getColor(R.color.text_gray));
        dataSet.setValueLineVariableLength(false);
        dataSet.setValueLineWidth(1f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(context.getResources().getColor(R.color.text_gray));
        // Drawn value texts are switched off for this data, so the formatter and text styling set
        // here only show if drawing is switched back on.
        pieData.setDrawValues(false);
        pieData.setValueFormatter(new ChartYFormatter());
        chart.setData(pieData);

        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
    }

    private void setBarData(BarChart chart, List<DataAnalysisSta.BarBean> beans) {
        List<BarEntry> entries = new ArrayList<>();
        // labels starts as an empty array so that an empty bean list still gives zero labels and
        // zero colours.
        String[] labels = new String[]{};

        for (int i = 0; i < beans.size(); i++) {
            List<DataAnalysisSta.PieBean> sonBeans = beans.get(i).getBeans();
            // labels is replaced on every outer pass, so the stack labels and the colour count
            // come from the last BarBean; e.g. beans with 3 and then 2 sub-items give 2 labels and
            // 2 colours.
            labels = new String[sonBeans.size()];
            float[] vals = new float[sonBeans.size()];
            for (int j = 0; j < sonBeans.size(); j++) {
                vals[j] = sonBeans.get(j).getNum();
                labels[j] = sonBeans.get(j).getName();
            }

            // Each BarBean becomes one stacked bar at x = i, and its sub-item counts form the
            // segments in list order.
            entries.add(new BarEntry(i, vals));
        }


        // A recycled chart that already holds data is updated in place, with colours and stack
        // labels refreshed for the new data.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // Only the first data set is reused, since this adapter only ever creates one.
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            set1.setColors(getColors(labels.length));
            set1.setStackLabels(labels);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(entries, "");
            set1.setDrawIcons(false);
            set1.setHighLightColor(context.getResources().getColor(R.color.activity_bg));
            set1.setColors(getColors(labels.length));
            set1.setStackLabels(labels);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueFormatter(new ChartYFormatter());
            data.setDrawValues(false);
            // Bars sit at whole-number x positions, so a width of 0.6 leaves a gap of 0.4 between
            // neighbouring bars.
            data.setBarWidth(0.6f);
            chart.setData(data);
        }

        // Fitting pads the x-axis by half a bar on each side so the first and last bars are not
        // clipped; invalidate then redraws after either path.
        chart.setFitBars(true);
        chart.invalidate();


    }

    /**
     * Builds one colour per stack segment by cycling through ChartColor.COLORS: with n palette
     * colours, segment i gets colour i % n, so a stack longer than the palette repeats from the
     * start, and a size of 0 gives an empty array.
     */
    private int[] getColors(int stacksize) {
        int[] color = new int[stacksize];

        for (int i = 0; i < color.length; i++) {
            color[i] = ChartColor.COLORS[i % ChartColor.COLORS.length];
        }

        return color;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PieViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvChart;
        PieChart pieChart;
        RecyclerView rvList;

        private PieViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            tvChart = (TextView) itemView.findViewById(R.id.tv_chart);
            rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
        }
    }

    class BarViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvChart;
        BarChart barChart;

        private BarViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            barChart = (BarChart) itemView.findViewById(R.id.bar_chart);
            tvChart = (TextView) itemView.findViewById(R.id.tv_chart);
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvName, tvNum;

        private ListViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * One listener is shared by every single-line row; it reads the row position from the tag set
     * in onBindViewHolder and forwards it only if a listener has been registered.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };


}
