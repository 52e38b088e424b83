/*
 * Shows the tallied answers of an online survey as a horizontal bar chart of one question's
 * options. initData decodes the "survey" JSON extra into an OnlineSurveyResult and fills the title
 * and closing-text views. initBarData then turns every question and its options into
 * BranOlSurveyTestFb records and keeps the first question's options in answers. doBusiness builds
 * the chart from answers, so it needs initData to have run first. When answers is still null the
 * chart is left untouched. A missing or undecodable result shows an error toast and finishes the
 * activity instead.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BranOlSurveyTestFb;
import iss.com.party_member_pro.bean.OnlineSurveyResult;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.model.ChartYFormatter;
import iss.com.party_member_pro.model.CustomIAxisValueFormatter;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MeBranSelectActivity extends MyBaseActivity {

    private static final String TAG = "MeBranSelectActivity";

    private TextView tvTitle, tvEndword,tvQuesName;
    private HorizontalBarChart barChart;
    private Activity activity;
    /**
     * One record per question, in the order getQuestionVos returns them, each holding the question
     * text and its option list; only element 0 reaches the chart.
     */
    private List<BranOlSurveyTestFb> list;
    /**
     * The same list instance as list.get(0).list, shared by the zoom factor, the x-axis formatter
     * and the bar entries; it stays null when there is no result or no questions.
     */
    private List<BranOlSurveyTestFb.Answer> answers;
    private CustomTitleBar titleBar;
    /**
     * Decoded survey statistics; it stays null when the extras are absent or the JSON does not
     * decode.
     */
    private OnlineSurveyResult result;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_bran_select);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        tvEndword = (TextView) findViewById(R.id.tv_endword);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        barChart = (HorizontalBarChart) findViewById(R.id.bar_chart);
        tvQuesName=findViewById(R.id.tv_quesname);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String json = extras.getString("survey");
            // The statistics arrive as JSON under the "survey" key and are decoded here rather
            // than passed as an object.
            result = GsonUtil.jsonToObj(OnlineSurveyResult.class, json);

            String title = extras.getString("title");
            titleBar.setTitle(title, activity);
        }

        // A null result means nothing can be drawn, so the activity closes after the toast;
        // answers then stays null and initBarChart returns early.
        if (result != null) {
            // GONE rather than INVISIBLE, so an empty survey name or closing text also gives up
            // its space in the layout.
            if (!TextUtils.isEmpty(result.getSurName())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(result.getSurName());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.getEndWord())) {
                tvEndword.setVisibility(View.VISIBLE);
                tvEndword.setText(result.getEndWord());
            } else {
                tvEndword.setVisibility(View.GONE);
            }

            initBarData();
        } else {
            ToastUtils.showToast(activity, "统计数据异常");
            finish();
        }

    }

    @Override
    public void doBusiness() {
        initBarChart();
    }

    /**
     * Copies each option's label, count and description into an Answer. The inner loop keeps
     * getOptionVo order, which becomes the bar order on the chart. No colour is set here because
     * the whole data set gets a single colour in setData.
     */
    private void initBarData() {
        list = new ArrayList<>();

        for (int i = 0; i < result.getQuestionVos().size(); i++) {
            BranOlSurveyTestFb fb = new BranOlSurveyTestFb();
            fb.stem = result.getQuestionVos().get(i).getQuestionName();
            List<BranOlSurveyTestFb.Answer> answerList = new ArrayList<>();
            for (int j = 0; j < result.getQuestionVos().get(i).getOptionVo().size(); j++) {
                BranOlSurveyTestFb.Answer answer = new BranOlSurveyTestFb.Answer();
                answer.answer = result.getQuestionVos().get(i).getOptionVo().get(j).getOptions();
                answer.value = result.getQuestionVos().get(i).getOptionVo().get(j).getCount();
                answer.desc = result.getQuestionVos().get(i).getOptionVo().get(j).getOptionDesc();
                answerList.add(answer);
            }
            fb.list = answerList;
            list.add(fb);
        }

        // only the first question is shown in the chart
        if (!list.isEmpty()) {
            // With no questions the list is empty, so tvQuesName keeps its layout state and
            // answers stays null.
            if (!TextUtils.isEmpty(list.get(0).stem)) {
                tvQuesName.setVisibility(View.VISIBLE);
                tvQuesName.setText(list.get(0).stem);
            } else {
                tvQuesName.setVisibility(View.GONE);
            }
            answers = list.get(0).list;
        }
    }

    private void initBarChart() {
        // Guards the case where initData found no result or no questions; every setter below
        // dereferences answers.
        if (answers == null) {
            return;
        }
        setChartProperties();
        setChartLengend();
        setXAxis();
        setYAxis();
        setData(answers);
    }

    private void setChartProperties() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setBackgroundColor(getResources().getColor(R.color.white));
        // The vertical scale grows with the number of options, e.g. 25 options give 2.5 and 10
        // options give 1.0. With scaling switched off below and dragging left on, the user scrolls
        // through the bars at this fixed scale.
        float zoom = answers.size() / 10.0f;
        barChart.zoom(1f, zoom, 0, 0);
        barChart.animateY(1500);
        barChart.setScaleEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
    }

    private void setChartLengend() {
        barChart.getLegend().setEnabled(false);
    }

    private void setXAxis() {
        // The formatter is built from the same answers list that setData turns into entries, so
        // bar index i and its label refer to the same option.
        IAxisValueFormatter xValueFormatter = new CustomIAxisValueFormatter(answers);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getResources().getColor(R.color.text_balck));
        xAxis.setGridColor(getResources().getColor(R.color.text_balck));
        xAxis.setGridLineWidth(1f);
        xAxis.setGranularityEnabled(true);
        // Granularity 1 matches the whole-number x positions given to the entries, so labels never
        // fall between two bars; at most ten are requested.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(xValueFormatter);
        xAxis.setLabelRotationAngle(-30);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getResources().getColor(R.color.text_balck));
    }

    private void setYAxis() {
        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(getResources().getColor(R.color.text_balck));
        leftYAxis.setGridLineWidth(1f);
        // Option counts are never shown below zero. The left axis is configured but disabled, so
        // only the right axis draws the count scale.
        leftYAxis.setAxisMinimum(0);
        leftYAxis.setEnabled(false);
        leftYAxis.setTextSize(12f);
        leftYAxis.setTextColor(getResources().getColor(R.color.text_balck));
        leftYAxis.setAxisLineColor(getResources().getColor(R.color.text_balck));
        leftYAxis.setAxisLineWidth(1);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setGranularity(1f);
        leftYAxis.setGranularityEnabled(true);

        YAxis rightYAxis = barChart.getAxisRight();
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setGridColor(getResources().getColor(R.color.text_balck));
        rightYAxis.setGridLineWidth(1f);
        rightYAxis.setAxisMinimum(0);
        rightYAxis.setEnabled(true);
        rightYAxis.setTextSize(12f);
        rightYAxis.setTextColor(getResources().getColor(R.color.text_balck));
        rightYAxis.setAxisLineColor(getResources().getColor(R.color.text_balck));
        rightYAxis.setAxisLineWidth(1);
        rightYAxis.setDrawAxisLine(true);
        rightYAxis.setGranularity(1f);
        rightYAxis.setGranularityEnabled(true);
    }

    /**
     * Each entry uses the option's index as x and its count as y. When the chart already holds a
     * data set, its values are replaced and the chart is told to recompute, keeping the earlier
     * styling. Otherwise a new styled data set is created.
     */
    private void setData(List<BranOlSurveyTestFb.Answer> list) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Example: answers [A:3, B:0, C:7] gives entries (0,3), (1,0), (2,7).
            values.add(new BarEntry(i, list.get(i).value));
        }

        BarDataSet set1;

        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // Only data set 0 is ever created, so it is the one refreshed.
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColor(ChartColor.COLORS[1]);
            set1.setFormSize(20f);

            ArrayList<IBarDataSet> dataSetList = new ArrayList<>();
            dataSetList.add(set1);
            BarData data = new BarData(dataSetList);
            // Bar value labels are formatted by ChartYFormatter and drawn above the bars, as set
            // in setChartProperties.
            data.setValueFormatter(new ChartYFormatter());
            data.setValueTextSize(12f);
            data.setDrawValues(true);
            // Bars take 0.6 of each unit slot, leaving a 0.4 gap between neighbouring options.
            data.setBarWidth(0.6f);

            barChart.setData(data);
            barChart.invalidate();
        }
    }
}
