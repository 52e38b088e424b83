/*
 * Fetches a survey result and charts only its first question: the question's name goes into the
 * header text and each option's count becomes one horizontal bar. initData reads the "braId"
 * extra, and doBusiness calls getData, which sends an asynchronous GET with the user's token. The
 * callback then calls initBarChart, which sets up the chart, legend and both axes before setData,
 * so every setting is in place when the data is attached. The callback uses activity, tvTitle and
 * barChart, which initView assigns, so initView has to run first.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SurveyAnalyze;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.model.ChartYFormatter;
import iss.com.party_member_pro.model.SuryIAxisValueFormatter;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveySelectActivity extends MyBaseActivity {
    private static final String TAG = "SurveySelectActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private TextView tvTitle;
    private HorizontalBarChart barChart;
    private int braId;
    private SurveyAnalyze analyze;
    private List<SurveyAnalyze.QuestionListBean> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_survey_select);
        activity = this;
        titleBar = findViewById(R.id.title_bar);
        tvTitle = findViewById(R.id.tv_title);
        barChart = findViewById(R.id.bar_chart);
        titleBar.setTitle("统计结果", activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                braId = bundle.getInt("braId");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        getData();
    }

    /**
     * 获取统计结果
     */
    private void getData() {
        // Without a logged-in user nothing is requested, and the chart and header stay empty.
        if (getCurrentUser() == null) {
            return;
        }
        Param param = new Param("id", braId);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/survey/surveyResult", TAG, callBack,
                getCurrentUser().getToken(), param);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp baseResp) {
            analyze = GsonUtil.jsonToObj(SurveyAnalyze.class, baseResp.getData());
            list = analyze.getQuestionList();
            // An empty question list leaves the header and chart untouched, and later questions
            // are never drawn.
            if (!list.isEmpty()) {
                tvTitle.setText(list.get(0).getName());
                List<SurveyAnalyze.QuestionListBean.OptionListBean> optionList = list.get(0).getOptionList();
                initBarChart(optionList);
            }
        }

        @Override
        public void OnFailed(String msg, int errorCode) {
            ToastUtils.showToast(activity, "没有统计数据");
        }
    };

    private void initBarChart(List<SurveyAnalyze.QuestionListBean.OptionListBean> optionList) {
        setChartProperties(optionList);
        setChartLengend();
        setXAxis(optionList);
        setYAxis();
        setData(optionList);
    }

    private void setChartProperties(List<SurveyAnalyze.QuestionListBean.OptionListBean> optionList) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setBackgroundColor(getResources().getColor(R.color.white));
        // The vertical zoom factor is the option count divided by ten, while the horizontal factor
        // stays 1: for example, 25 options give 2.5 and 10 options give 1.
        float scale=optionList.size()/10f;
        barChart.zoom(1f,scale,0,0);
        barChart.animateY(1500);
        // Scaling is off but touch and drag stay on, so the user can pan a zoomed chart but cannot
        // change the zoom set above.
        barChart.setScaleEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
    }

    private void setChartLengend() {
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
    }


    private void setXAxis(List<SurveyAnalyze.QuestionListBean.OptionListBean> optionList) {
        // The formatter receives the same optionList whose indexes setData uses as x values, so
        // the labels and the bars come from one list.
        IAxisValueFormatter formatter = new SuryIAxisValueFormatter(optionList);
        XAxis xAxis = barChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getResources().getColor(R.color.text_balck));
        xAxis.setGridColor(getResources().getColor(R.color.text_balck));
        xAxis.setGridLineWidth(1);

        // Granularity 1 keeps labels on whole-number steps, so each bar index gets at most one
        // label and none falls between two bars; at most ten labels are requested.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(formatter);
        xAxis.setLabelRotationAngle(-30);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getResources().getColor(R.color.text_balck));

    }



    private void setYAxis() {
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.text_balck));
        leftAxis.setGridLineWidth(1);

        // Both value axes start at 0, so a bar's length is proportional to its count, and
        // granularity 1 keeps their steps at whole counts; only the right axis is drawn.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_balck));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.text_balck));
        leftAxis.setAxisLineWidth(1);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setGridColor(getResources().getColor(R.color.text_balck));
        rightAxis.setGridLineWidth(1);

        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(true);
        rightAxis.setTextSize(12f);
        rightAxis.setTextColor(getResources().getColor(R.color.text_balck));
        rightAxis.setAxisLineColor(getResources().getColor(R.color.text_balck));
        rightAxis.setAxisLineWidth(1);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGranularity(1f);
        rightAxis.setGranularityEnabled(true);
    }

    private void setData(List<SurveyAnalyze.QuestionListBean.OptionListBean> optionList) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < optionList.size(); i++) {
            // Each option becomes one entry with x equal to its index and y equal to its count;
            // for example, counts 3, 0 and 5 give the entries (0,3), (1,0) and (2,5).
            values.add(new BarEntry(i, optionList.get(i).getCount()));
        }
        // 数据源发生变化
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // When the chart already holds a data set, only its values are swapped, and both the
            // data and the chart are told to recompute; the color, formatter and bar width set
            // earlier are kept.
            BarDataSet barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(values);
            barChart.getData().notifyDataChanged();
            // 刷新视图
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet barDataSet = new BarDataSet(values, "");
            barDataSet.setDrawIcons(false);

            // Every bar uses the same fixed entry of ChartColor.COLORS, unlike the per-option
            // colors of the detail list.
            barDataSet.setColor(ChartColor.COLORS[3]);

            barDataSet.setFormSize(20f);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new ChartYFormatter());
            data.setValueTextSize(12f);
            data.setDrawValues(true);
            // A bar width of 0.6 of the one-unit spacing between x indexes leaves a 0.4 gap
            // between neighbouring bars.
            data.setBarWidth(0.6f);

            barChart.setData(data);

            // 刷新视图
            barChart.notifyDataSetChanged();
            barChart.invalidate();
        }

    }
}
