/*
 * Fetches registration-ratio statistics and plots them as a bar chart, one bar per returned group.
 * Each bar's height comes from getNums and its x label from getTypeDesc. doBusiness shows a wait
 * dialog and sends an async GET with the user's token. On success, an empty list swaps the chart
 * for a no-data text. Otherwise the chart is configured in order: properties, legend, x axis, y
 * axis, then data. The list field is shared by zoom sizing, the x label formatter and the bar
 * entries, so it must be filled before any of them run.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.DataAnalysisResult;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterRatioActivity extends MyBaseActivity {

    private static final String TAG = "RegisterRatioActivity";

    private Activity activity;

    private CustomTitleBar titleBar;

    private WaitDialog waitDialog;

    private BarChart barChart;

    /**
     * Replaced by the parsed response in the success callback. Indices in it are the bars' x
     * values.
     */
    private List<DataAnalysisResult.UserBean> list;

    private TextView noData;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_ratio);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        barChart = (BarChart) findViewById(R.id.bar_chart);
        noData = (TextView) findViewById(R.id.list_nodata);

        titleBar.setTextForView("", getString(R.string.analysis_regist_ratio)
                , getString(R.string.analysis_update));
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Starts empty so the field is not null before the response arrives.
        list = new ArrayList<>();

        showDialog("注册比例...");
        getData();
    }

    private void getData() {
        // Without a logged-in user there is no token, so the wait dialog is closed and no request
        // is made.
        if (getCurrentUser() == null) {
            disDialog();
            return;
        }

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/fun/statistics/registerRatio", TAG, callBack, getCurrentUser().getToken());
    }

    //callBack
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();

            list = GsonUtil.jsonToArrayList(resp.getData(), DataAnalysisResult.UserBean.class);

            // The chart setup below runs only with at least one entry, which the x label formatter
            // depends on.
            if (list.isEmpty()) {
                noData.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);

                //bar chart
                initProp();
                initLegend();
                setXAxis();
                setYAxis();
                setData();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();

            ToastUtils.showToast(activity, e);
        }
    };

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void showDialog(String msg) {
        waitDialog = new WaitDialog(activity, msg);
        waitDialog.show();
    }

    private void disDialog() {
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    /**
     * bar chart
     */
    //初始化 prop
    private void initProp() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true); // 数值在柱子上面还是下面 true为在上面
        barChart.getDescription().setEnabled(false); // 设置描述
        barChart.setPinchZoom(true); // 如果禁用,扩展可以在x轴和y轴分别完成
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setBackgroundColor(getResources().getColor(R.color.white)); // 设置背景颜色
        barChart.setHighlightFullBarEnabled(false); // 突出栏也可见的时候

        //画图效果
        int count = 6; // 需要显示的条数，6个为一个屏宽
        // The horizontal zoom factor is entries divided by 6, so about six bars fit the width. For
        // example, 12 entries give 2 and 3 entries give 0.5.
        float sum = list.size() / (count * 1f);
        barChart.zoom(sum, 1f, 0, 0);

        //动画
        barChart.animateY(1500);

        //touch
        barChart.setScaleEnabled(false); //禁止缩放
        // Scaling is disabled just above while touch stays on, so users can only drag sideways
        // across the preset zoom.
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true); //可以拖动
    }

    //初始化 legend
    private void initLegend() {
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE); // 设置图例的形状
        legend.setFormSize(8.f);
        legend.setTextSize(10.f);
        legend.setTextColor(getResources().getColor(R.color.text_gray));
        // 图例横向排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //图例在左边
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //是否绘制在图表里面
        legend.setDrawInside(false);
        //图例与文字间距
        legend.setFormToTextSpace(5.f);
        legend.setWordWrapEnabled(true);

        legend.setEnabled(true);
    }

    //设置 x轴
    private void setXAxis() {
        //自定义格式化x轴
        IAxisValueFormatter xValueFormatter = new CustomFromatter(list);

        // The formatter keeps a reference to the list object that is current at this call.
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // x轴位置在底部

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false); //是否绘制网格线
        xAxis.setGridColor(getResources().getColor(R.color.all_divider_color));
        xAxis.setGridLineWidth(1f);

        // Granularity 1 keeps labels on whole x values. These match the bar indices, so each label
        // names its own bar.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5); //调控x轴个数
        xAxis.setValueFormatter(xValueFormatter); //自定义文字
        xAxis.setLabelRotationAngle(0);//x轴文字角度

        xAxis.setTextSize(10.f);
        xAxis.setTextColor(getResources().getColor(R.color.text_balck));
    }

    //设置 y轴
    private void setYAxis() {
        YAxis leftAxis = barChart.getAxisLeft(); //设置左侧Y轴
        leftAxis.setDrawGridLines(true); //是否绘制网格线
        leftAxis.setGridColor(getResources().getColor(R.color.all_divider_color));
        leftAxis.setGridLineWidth(1f);

        // Counts start at 0, and granularity 1 below keeps the ticks at whole numbers.
        leftAxis.setAxisMinimum(0f); //设置最小y轴
        leftAxis.setEnabled(true); //是否绘制 y轴刻度
        leftAxis.setTextSize(12.f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_balck));

        leftAxis.setAxisLineColor(getResources().getColor(R.color.all_divider_color));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setDrawAxisLine(true); //是否绘制y轴线

        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);

        barChart.getAxisRight().setEnabled(false); //是否绘制右侧 y轴
    }

    //设置 graph data
    private void setData() {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each entry's x is its list index and its y is the count; for example, the third
            // group becomes a bar at x 2.
            yVals.add(new BarEntry(i, list.get(i).getNums()));
        }

        // On a repeat call, the existing first data set gets the new values and the chart is told
        // to recompute. Otherwise a new data set is built.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(yVals);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(yVals, "");
            set.setDrawIcons(false);
            set.setHighLightColor(getResources().getColor(R.color.activity_bg)); //点击后显示的颜色
            // The library cycles through ChartColor.COLORS across the bars when there are more
            // bars than colors.
            set.setColors(ChartColor.COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData mBarData = new BarData(dataSets);
            mBarData.setDrawValues(true); //把数值显示在柱子上
            // A bar width of 0.6 of the one-unit spacing between x values leaves gaps between
            // bars.
            mBarData.setBarWidth(0.6f);
            mBarData.setValueTextSize(12f);
            barChart.setData(mBarData);

            barChart.invalidate();
        }
    }

    //自定义x轴 值
    private class CustomFromatter implements IAxisValueFormatter {

        List<DataAnalysisResult.UserBean> list;

        private CustomFromatter(List<DataAnalysisResult.UserBean> list) {
            this.list = list;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The value is truncated and clamped to the list: -0.4 gives 0, and 9 with seven
            // entries gives 6. A missing description gives an empty label.
            int index = (int) value;
            if (index < 0)
                index = 0;

            if (index >= list.size())
                index = list.size() - 1;

            String name = list.get(index % list.size()).getTypeDesc();
            if (!TextUtils.isEmpty(name))
                return name;
            else return "";
        }
    }
}
