/*
 * Renders survey results with one row per question: the question stem, a list of answer options
 * with their counts, and a pie chart of how the answers split. onBindViewHolder fills the stem,
 * then initAnswer rebuilds the answer rows and initPieChart configures the chart and feeds it the
 * non-zero answers. initPieChart stores the slice colors in the shared colors field and setData
 * reads that field. The two must therefore run in that order for the same question.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BranOlSurveyTestFb;
import iss.com.party_member_pro.util.ChartColor;

import java.util.ArrayList;
import java.util.List;

public class MeBranSurveyTestFbAdapter extends RecyclerView.Adapter<MeBranSurveyTestFbAdapter.MeBranSurveyTestFbViewHolder> {
    private Context context;
    private List<BranOlSurveyTestFb> list;
    private List<Integer> colors;
    private LayoutInflater inflater;

    public MeBranSurveyTestFbAdapter(Context context, List<BranOlSurveyTestFb> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list and redraws every row, which also rebuilds each pie chart.
     */
    public void updateList(List<BranOlSurveyTestFb> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MeBranSurveyTestFbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeBranSurveyTestFbViewHolder(inflater.inflate(R.layout.bran_olsurvey_test_fb_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranSurveyTestFbViewHolder holder, int position) {
        holder.tvStem.setText(list.get(position).stem);
        initAnswer(holder.llAnswer, list.get(position).list);
        initPieChart(holder.pieChart, list.get(position).list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeBranSurveyTestFbViewHolder extends RecyclerView.ViewHolder {
        TextView tvStem;
        LinearLayout llAnswer;
        PieChart pieChart;

        public MeBranSurveyTestFbViewHolder(View itemView) {
            super(itemView);
            tvStem = (TextView) itemView.findViewById(R.id.tv_stem);
            llAnswer = (LinearLayout) itemView.findViewById(R.id.ll_answer);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
        }
    }

    private void initAnswer(LinearLayout llAnswer, List<BranOlSurveyTestFb.Answer> list) {
        // The container is cleared first because a recycled holder still holds the answer rows of
        // the question it showed before.
        llAnswer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.bran_olsurvey_test_fb_answer_item, null);
            TextView tvAnswerNo = (TextView) view.findViewById(R.id.tv_answer_no);
            TextView tvAnswerContent = (TextView) view.findViewById(R.id.tv_answer_content);

            tvAnswerNo.setText(list.get(i).answer);
            // A count of zero shows only the description; a non-zero count is appended in
            // brackets, for example "Agree(5)".
            if (list.get(i).value != 0)
                tvAnswerContent.setText(list.get(i).desc + "(" + list.get(i).value + ")");
            else
                tvAnswerContent.setText(list.get(i).desc);
            // Badge backgrounds cycle through ChartColor.IMGS by index, so with four images the
            // fifth answer reuses the first answer's background.
            tvAnswerNo.setBackgroundResource(ChartColor.IMGS[i % ChartColor.IMGS.length]);

            llAnswer.addView(view);
        }
    }

    private void initPieChart(PieChart pieChart, List<BranOlSurveyTestFb.Answer> list) {
        initBaseProperty(pieChart);
        initLegend(pieChart);
        // work on a copy so zero-value answers stay in the item's data for later binds
        list = new ArrayList<>(list);
        // The field is rebuilt on each bind and filled in step with the kept answers, so the color
        // at index k belongs to the k-th slice.
        colors = new ArrayList<>();
        int i = 0;
        // The index advances only when an answer is kept, because a removal shifts the next answer
        // into the same index. Counts 3, 0, 1 leave two slices and two colors.
        while (i < list.size()) {
            if (list.get(i).value == 0)
                list.remove(i);
            else {
                colors.add(list.get(i).color);
                i++;
            }
        }
        setData(pieChart, list);
    }

    private void initBaseProperty(PieChart pieChart) {
        // With percent values on, each slice shows its share of the total rather than its raw
        // count, so counts 3 and 1 read as 75 and 25 percent, formatted by PercentFormatter in
        // setData.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setBackgroundColor(context.getResources().getColor(R.color.white));

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(false);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);

        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(context.getResources().getColor(R.color.white));
        pieChart.setEntryLabelTextSize(14f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initLegend(PieChart pieChart) {
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
    }

    private void setData(PieChart pieChart, List<BranOlSurveyTestFb.Answer> list) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < list.size(); i++) {
            // Each slice is labelled with the answer's identifier, and its size is the answer's
            // count converted to float.
            entries.add(new PieEntry((float) list.get(i).value, list.get(i).answer));
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setDrawIcons(false);

        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(10f);

        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14f);
        pieData.setValueTextColor(context.getResources().getColor(R.color.white));
        pieData.setDrawValues(true);
        pieChart.setData(pieData);

        // Clears any slice highlighted during a previous bind of this chart before it is redrawn.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
}
