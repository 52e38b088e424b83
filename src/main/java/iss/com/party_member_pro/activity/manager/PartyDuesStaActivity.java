/*
 * Loads dues-payment statistics for one month and one branch, then shows paid and unpaid head
 * counts, reminder counts, their percentages and a two-slice pie chart. The shared state year,
 * month and feeDate is changed by the month arrows or the picker, and each change triggers getData
 * again. The network callback fills list, and showView folds it into the two summary entries in
 * datas. The click handlers and the chart listener open detail screens using datas. initView must
 * run before initListeners, because the listeners are attached to views that initView finds.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PartyDuesSta;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ChartColor;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.chart.PieUtils;
import iss.com.party_member_pro.view.LodingDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 统计所有党员已缴费和未缴费的人数,以及基本信息
 */
public class PartyDuesStaActivity extends MyBaseActivity {

    private final static String TAG="PartyDuesStaActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private TextView tvUp,tvDown,tvMonth,tvEndMark,tvEndCostPer,tvEndCostRatio,tvNotCostPer,tvNotCostRatio;
    private TextView tvNotMark,tvEndRemindRatio,tvEndRemindPer,tvNotRemindPer,tvNotRemindRatio;
    private LodingDialog lodingDialog;
    private PieChart pieChart;
    /**
     * feeDate is the "yyyy/MM" string sent as the query parameter. year is kept separately so the
     * month arrows can rebuild feeDate without reparsing it.
     */
    private String year,feeDate;
    /**
     * Displayed month, from 1 to 12. The arrow handlers keep it inside that range.
     */
    private int month;
    /**
     * Raw rows parsed from the last successful response. Each whole response replaces this list.
     */
    private List<PartyDuesSta> list;
    /**
     * After showView this always holds exactly two entries, paid at index 0 and unpaid at index 1.
     * The click and chart handlers depend on that order.
     */
    private List<PartyDuesSta> datas;
    private LinearLayout llEnd,llNot;


    @Override
    public void initView() {
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_party_dues_sta);
        activity=this;
        titleBar=findViewById(R.id.title_bar);
        tvUp=findViewById(R.id.tv_up);
        tvMonth=findViewById(R.id.tv_month);
        tvDown=findViewById(R.id.tv_down);
        pieChart=findViewById(R.id.pie_chart);
        llEnd=findViewById(R.id.ll_end);
        tvEndMark=findViewById(R.id.tv_end_mark);
        tvEndCostRatio=findViewById(R.id.tv_end_cost_ratio);
        tvEndCostPer=findViewById(R.id.tv_end_cost_per);
        llNot=findViewById(R.id.ll_not);
        tvNotMark=findViewById(R.id.tv_not_mark);
        tvNotCostRatio=findViewById(R.id.tv_not_cost_ratio);
        tvNotCostPer=findViewById(R.id.tv_not_cost_per);
        tvEndRemindRatio=findViewById(R.id.tv_end_remind_ratio);
        tvEndRemindPer=findViewById(R.id.tv_end_remind_per);
        tvNotRemindRatio=findViewById(R.id.tv_not_remind_ratio);
        tvNotRemindPer=findViewById(R.id.tv_not_remind_per);

        titleBar.setTitle(getString(R.string.srpervise_manager_party_sta),activity);
    }

    @Override
    public void initListeners() {
     llEnd.setOnClickListener(clickListener);
     llNot.setOnClickListener(clickListener);
     tvMonth.setOnClickListener(clickListener);
     tvUp.setOnClickListener(clickListener);
     tvDown.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // For a date in March, feeDate becomes the year plus "/03", month becomes 3 and year
        // becomes the four-digit year.
        feeDate=getTime(new Date());
        month=Integer.parseInt(getMonth(new Date()));
        year=getYear(new Date());
        tvMonth.setText(month+"月");
        // The chart is styled once here, before any data arrives. setData only supplies entries.
        PieUtils.setPieProperties(activity,pieChart);

    }

    @Override
    public void doBusiness() {
        // Both lists are created before the first request, because the callback assigns list and
        // showView clears datas.
        list=new ArrayList<>();
        datas=new ArrayList<>();

        // Every exit of getData and of the callback calls dismissDialog, so this dialog does not
        // stay open.
        showDialog("获取统计数据...");
        getData();

    }

    /**
     * 获取党员缴费统计数据信息
     */
    private void getData() {
        // Without a user there is no token to send. The dialog opened by doBusiness is closed
        // before returning.
        if (getCurrentUser()==null){
            dismissDialog();
            return;
        }
        Param p1=new Param("feeDate",feeDate);
        // A selected child branch takes priority. Otherwise the user's own branch id is sent.
        Param p2=getChildBranch()==null? new Param("braId",getMeBranch().getId()):
                new Param("braId",getChildBranch().getId());
        // Asynchronous GET with feeDate, braId and the user's token. The result arrives in
        // callBack, and TAG is passed along with the request.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/pm/partyStatistics",
                TAG,callBack,getCurrentUser().getToken(),p1,p2);

    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp data) {
            dismissDialog();
            list = GsonUtil.jsonToArrayList(data.getData(), PartyDuesSta.class);
            showView();
        }

        @Override
        public void OnFailed(String msg, int code) {
            dismissDialog();
            // On failure list, datas and the screen keep their previous values. Only a toast is
            // shown.
            ToastUtils.showToast(activity,msg);
        }
    };

    /**
     * 显示数据
     */
    private void showView() {
        // One decimal place with grouping, so 12.345 formats as "12.3".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");
        int totle=0,endCost=0,notCost=0,notRem=0,endRem=0;
        for (PartyDuesSta dues:list) {
            totle=totle+dues.getNums();
            // Rows with status "01" and "03" both add to the unpaid count, and "02" is paid. totle
            // adds every row, including any other status.
            if (dues.getPayStatus().equals("01")){
                notCost=notCost+dues.getNums();//未缴费
                // notRem, endCost and endRem are assigned rather than added, so the last matching
                // row sets them.
                notRem=dues.getNums();//未缴费提醒函
            }else if (dues.getPayStatus().equals("02")){
                endCost=dues.getNums();//已缴费
            }else if (dues.getPayStatus().equals("03")){
                notCost=notCost+dues.getNums();
                endRem=dues.getNums();//逾期未缴费提醒函
            }
        }

        tvEndCostPer.setText(endCost+"人");
        tvNotCostPer.setText(notCost+"人");
        tvEndRemindPer.setText(endRem+"人");
        tvNotRemindPer.setText(notRem+"人");
        // Without this guard, (double)0/0 gives NaN and the percentage text would not be a number.
        if (totle==0){
            tvEndCostRatio.setText(decimalFormat.format(0)+"%");
            tvNotCostRatio.setText(decimalFormat.format(0)+"%");
            tvEndRemindRatio.setText(decimalFormat.format(0)+"%");
            tvNotRemindRatio.setText(decimalFormat.format(0)+"%");
        }else {
            // With endCost 3, notCost 7 and totle 10, this shows 30.0% paid and 70.0% unpaid.
            tvEndCostRatio.setText(decimalFormat.format((double)endCost/totle*100)+"%");
            tvNotCostRatio.setText(decimalFormat.format((double)notCost/totle*100)+"%");
            tvEndRemindRatio.setText(decimalFormat.format((double)endRem/totle*100)+"%");
            tvNotRemindRatio.setText(decimalFormat.format((double)notRem/totle*100)+"%");
        }
        // The two summary entries carry the same reminder counts, total and feeDate, so each
        // detail screen receives the full context for the month.
        datas.clear();
        PartyDuesSta sta=new PartyDuesSta();
        sta.setPayStatus("已缴费");
        sta.setNums(endCost);
        sta.setNotRem(notRem);
        sta.setEndRem(endRem);
        sta.setTotle(totle);
        sta.setFeeDate(feeDate);
        datas.add(sta);
        sta=new PartyDuesSta();
        sta.setPayStatus("未缴费");
        sta.setNums(notCost);
        sta.setNotRem(notRem);
        sta.setEndRem(endRem);
        sta.setTotle(totle);
        sta.setFeeDate(feeDate);
        datas.add(sta);
        // Pie entries are built in datas order, so slice 0 is paid and slice 1 is unpaid.
        setData(pieChart,datas);

    }

    /**
     * 点击事件
     */
    CustomClickListener clickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.tv_month:
                choiceTime();
                break;
                case R.id.tv_up:
                    //月份减1
                    month=month-1;
                    if (month<1){
                    month=1;
                    return;
                    }
                    tvMonth.setText(month+"月");
                    // contactTime zero-pads the month, so the string matches the "yyyy/MM" form
                    // that getTime produces.
                    feeDate=contactTime(year,month);
                    LogUtils.E(TAG,feeDate);
                    getData();
                    break;
                case R.id.tv_down:
                 //月份加1
                    month=month+1;
                    if (month>12){
                        month=12;
                        return;
                    }
                    tvMonth.setText(month+"月");
                    feeDate=contactTime(year,month);
                    LogUtils.E(TAG,feeDate);
                    getData();
                    break;
                case R.id.ll_end:
                    //已缴费党员
                    if (datas.size()<2) break;
                    PartyDuesSta dues=datas.get(0);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("obj",dues);
                    startActivity(PartyStaEndCostActivity.class,bundle);
                    break;
                case R.id.ll_not:
                    //未缴费党员
                    if (datas.size()<2) break;
                    PartyDuesSta sta=datas.get(1);
                    Bundle bund=new Bundle();
                    bund.putSerializable("obj",sta);
                    startActivity(PartyStaNotCostActivity.class,bund);
                    break;
            }
        }
    };

    /**
     * 选择时间
     */
    private void choiceTime() {
        TimePicker picker=new TimePicker(activity);
        // The chosen date arrives in onTimeSelectListener, which resets all three date fields and
        // reloads.
        picker.setOnTimeSelectListener(onTimeSelectListener);
        picker.getPickerYandM(2010,2050).show();
    }

    /**
     * 获得选择的时间回调
     */
    OnTimeSelectListener onTimeSelectListener=new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // All three fields come from one Date, so later arrow presses continue from the picked
            // year.
            feeDate=getTime(date);
            month=Integer.parseInt(getMonth(date));
            year=getYear(date);
            tvMonth.setText(month+"月");
            getData();
        }
    };

    /**
     * 获得指定日期的字符串
     * @param date
     * @return
     */
    private String getTime(Date date){
        // "MM" pads single-digit months, for example "/03".
        SimpleDateFormat format=new SimpleDateFormat("yyyy/MM");
        return format.format(date);
    }
    /**
     * 获得指定日期的字符串
     * @param date
     * @return
     */
    private String getMonth(Date date){
        // "M" does not pad, so parseInt receives a plain 1 to 12.
        SimpleDateFormat format=new SimpleDateFormat("M");
        return format.format(date);
    }
    /**
     * 获得指定日期的字符串
     * @param month
     * @return
     */
    private String contactTime(String year,int month){
        String time=null;
        // With month 3 this gives year+"/03". With month 11 it gives year+"/11".
        if (month<10){
          time=year+"/0"+month;
        }else {
            time=year+"/"+month;
        }
            return time;


    }
    /**
     * 获得指定日期的字符串
     * @param date
     * @return
     */
    private String getYear(Date date){
        SimpleDateFormat format=new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * 显示加载框
     */
    private void showDialog(String msg){
        // An empty or null message falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(msg)){
            lodingDialog=LodingDialog.getInstance(msg);
        }else {
            lodingDialog=LodingDialog.getInstance();
        }
        // The field holds only the latest dialog. dismissDialog closes that one, not earlier ones
        // still showing.
        lodingDialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * 取消加载框
     */
    private void dismissDialog(){
        // Guards the case where dismissal runs before any dialog has been shown.
        if (lodingDialog!=null){
            lodingDialog.dismiss();
        }

    }

    /**
     * 创建饼状图
     * @param data
     */
    private void setData(PieChart pieChart, List<PartyDuesSta> data) {

        List<PieEntry> entries = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            // Each entry's label is the payStatus text that showView set, "已缴费" or "未缴费".
            entries.add(new PieEntry(data.get(i).getNums(), data.get(i).getPayStatus()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        // A selected slice is pushed 10 units outward. With zero slice space there is no gap
        // between the two slices.
        dataSet.setSelectionShift(10f);
        // Colors are applied to the entries in order.
        dataSet.setColors(ChartColor.PARTY_STA_COLOR);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14f);
        pieData.setValueTextColor(getResources().getColor(R.color.white));
        pieData.setDrawValues(true);
        pieChart.setData(pieData);

        // undo all highlights
        pieChart.highlightValues(null);
        // Forces a redraw so the new data and the cleared highlight appear immediately.
        pieChart.invalidate();
    }

    /**
     * 选择的监听事件
     */
    OnChartValueSelectedListener selectedListener=new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            LogUtils.E(TAG,"X值："+(int)h.getX()+"Y值："+h.getY());
            // For a pie chart the highlight x is the entry index. 0 opens the paid detail screen
            // and any other index opens the unpaid one.
            int x=(int)h.getX();
            if (x==0){
                //已缴费 跳转
                PartyDuesSta dues=datas.get(0);
                Bundle bundle=new Bundle();
                bundle.putSerializable("obj",dues);
                startActivity(PartyStaEndCostActivity.class,bundle);
            }else {
                //未缴费跳转
                PartyDuesSta sta=datas.get(1);
                Bundle bund=new Bundle();
                bund.putSerializable("obj",sta);
                startActivity(PartyStaNotCostActivity.class,bund);
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

}
