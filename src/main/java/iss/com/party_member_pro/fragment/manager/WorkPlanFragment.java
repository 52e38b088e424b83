/*
 * Shows one category of branch work plans as a paged list that can be filtered by a date range,
 * refreshed, extended with more pages, and trimmed by swipe-to-delete. onCreateView runs init,
 * which finds the views, wires the listeners and then calls getData for the first page. getData
 * sends an async GET, and callBack either replaces or extends the list before setAdapter rebinds
 * it. The fields num, startDate, endDate, deletePos and list are shared by all the listeners. When
 * getChildBranch() is non-null, a different endpoint is queried, the adapter is built with a false
 * flag, and deletion is refused.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.WorkPlanDetailActivity;
import iss.com.party_member_pro.adapter.manager.WorkPlanAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *@Description: 支部工作计划的分类fragment
 */
public class WorkPlanFragment extends BaseFragment {

    private static final String TAG = "WorkPlanFragment";
    /**
     * Request code for opening WorkPlanDetailActivity; onActivityResult only handles results
     * carrying this code.
     */
    private static final int REQ_CODE = 512;
    private View view;
    private SpringView springView;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private RecyclerView rvPlan;
    private TextView noData;
    private TimePickerView startTimePicker;//时间选择器
    private TimePickerView endTimePicker;//时间选择器
    private TimePicker startPicker;
    private TimePicker endPicker;
    private List<WorkPlan> list;
    private LodingDialog dialog;
    private Activity activity;
    private WorkPlanAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;

    private int type;
    /**
     * size is the fixed page size sent with each query. num is the 1-based page number: load-more
     * increments it, while refresh, a date change and setData reset it to 1, and a failed
     * load-more rolls it back.
     */
    private int size = 15;
    private int num = 1;
    /**
     * Both dates stay empty until a picker is used; they are still sent as parameters, and a date
     * change reloads only once both are set.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * The delete callback gets no position, so the row to remove is held here between the delete
     * request and its response.
     */
    private int deletePos = -1;//删除的位置,-1表示没有删除数据
    /**
     * fragment实例化
     * @param type 计划类型
     */
    public static WorkPlanFragment getInstance(int type){
        WorkPlanFragment workPlanFragment = new WorkPlanFragment();
        Bundle bundle = new Bundle();
        //传递类型参数
        bundle.putInt("type",type);
        workPlanFragment.setArguments(bundle);
        return workPlanFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; it is kept for building views, pickers,
        // adapters and toasts.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_plan_fragment_layout,null);

        init();
        return view;
    }

    /**
     * The order matters: listeners need the views found first, and the first request is sent only
     * after both are ready.
     */
    private void init(){
        initViews();
        initListener();
        initData();
    }

    private void initViews(){
        springView = (SpringView) view.findViewById(R.id.springview);
        tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        rvPlan = (RecyclerView) view.findViewById(R.id.rv_plan);
        noData = (TextView) view.findViewById(R.id.list_nodata);
        //设置头部和底部
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        // Two separate TimePicker instances are used so the start and end selections each have
        // their own listener.
        startPicker = new TimePicker(activity);
        startTimePicker = startPicker.getTimePicker();
        endPicker = new TimePicker(activity);
        endTimePicker = endPicker.getTimePicker();
        decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvPlan.addItemDecoration(decoration);
    }

    private void initListener(){
        //点击监听
        tvStartDate.setOnClickListener(onClickListener);
        tvEndDate.setOnClickListener(onClickListener);
        //刷新加载监听
        springView.setListener(onFreshListener);
        //时间选择
        startPicker.setOnTimeSelectListener(onTimeSelectListener);
        //结束时间
        endPicker.setOnTimeSelectListener(endTimeSelectListener);
        //左滑处理
        rvPlan.setOnTouchListener(onTouchListener);
    }

    private void initData(){
        // An absent bundle leaves type at its default of 0.
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getInt("type");
        }
        //初始化list
        list = new ArrayList<>();
        //获取数据
        showDialog("");
        getData();
    }

    private void getData(){
        // Without a logged-in user no request is made.
        if (getUser() == null){
            return;
        }
        List<Param> params = new ArrayList<>();
        params.add(new Param("userId",getUser().getUserId()));
        params.add(new Param("pageSize",size));
        params.add(new Param("pageNum",num));
        params.add(new Param("type",type));
        // The end date is sent under the key closingDate.
        params.add(new Param("closingDate",endDate));
        params.add(new Param("startDate",startDate));
        String url = "http://203.0.113.1:7070/and/workPlan/queryPage";
        //支书查看下面支部的计划
        if (getChildBranch() != null){
            url = "http://203.0.113.1:7070/and/workPlan/queryPageWithBraId";
            params.add(new Param("braId",getChildBranch().getId()));
        }
        OkHttpUtil.getInstance().requestAsyncGet(url,TAG,callBack,getUser().getToken(),params);
    }

    private void setAdapter(){
        // The empty-state view is shown whenever the current list has no items, including after a
        // filtered page-1 load.
        if (list.size() < 1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        // Only later pages can reuse the adapter, because they append to the same list object. A
        // page-1 load assigns a new list object, so a new adapter is built over it; otherwise the
        // old adapter would keep showing the replaced list.
        if (adapter != null && num > 1){
            adapter.notifyDataSetChanged();
        }else {
            layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            rvPlan.setLayoutManager(layoutManager);
            // A child-branch list gets the adapter built with a false flag; deletion is also
            // refused separately in deleteListener.
            if (getChildBranch() != null){
                adapter = new WorkPlanAdapter(activity,list,false);
            }else {
                adapter = new WorkPlanAdapter(activity,list);
            }
            rvPlan.setAdapter(adapter);
            rvPlan.setNestedScrollingEnabled(false);//禁止嵌套滑动
            adapter.setItemClickListener(itemListener);
            adapter.setOnMarkClickListener(deleteListener);
        }

    }

    //请求回调
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Example: after page 1 has 15 items, load-more sets num to 2, and its items are
            // appended, giving up to 30 rows. A page-1 result instead empties the old list and
            // replaces it with the parsed page.
            if (num > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),WorkPlan.class));
            }else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), WorkPlan.class);
            }
            setAdapter();
            stopRefersh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefersh();
            // Rolling back the page keeps the next load-more on the same page. For example, a
            // failed page 3 returns num to 2, and the next load-more asks for page 3 again.
            if (num > 1){
                num--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The clicked position travels to the detail screen as updatePos and comes back in
            // onActivityResult, so the right row can be removed.
            Bundle bundle = new Bundle();
            bundle.putInt("updatePos",position);
            bundle.putSerializable("work_plan",(Serializable) list.get(position));
            startActivityForResult(WorkPlanDetailActivity.class,bundle,REQ_CODE);
        }
    };

    OnMarkClickListener deleteListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int id, int position) {
            // While viewing a child branch, deletion is refused with a notice and no request is
            // sent.
            if (getChildBranch() != null){
                ToastUtils.showToast(getString(R.string.inspect_notice));
                return;
            }

            // The bounds check drops stale positions; the item id, not the position, is what the
            // server deletes.
            if (position >= 0 && position < list.size()){
                if (getUser() == null){
                    return;
                }
                deletePos = position;
                Param param = new Param("userId",getUser().getUserId());
                Param param1 = new Param("id",list.get(position).getId());
                OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/workPlan/delete",TAG,deleteCallBack,getUser().getToken(),param,param1);
            }
        }
    };

    NetCallBack deleteCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The row is removed only when the response status is 200. The range change rebinds
            // the rows after it so their positions stay correct. For example, deleting position 1
            // from 5 items leaves 4 items, and rows 1 to 3 are refreshed.
            if (resp.getStatus() == 200){
                list.remove(deletePos);
                adapter.notifyItemRemoved(deletePos);
                adapter.notifyItemRangeChanged(deletePos,list.size() - deletePos);
                ToastUtils.showToast(activity,resp.getMsg());
                deletePos = -1;
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * Each date label opens its own picker; choosing a date triggers the matching select listener
     * below.
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.tv_start_date://开始时间
                    startTimePicker.show();
                    break;
                case R.id.tv_end_date://结束时间
                    endTimePicker.show();
                    break;
            }
        }
    };
    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // The label shows the picker's text, while startDate gets the midnight form used by
            // the query.
            tvStartDate.setText(data);
            startDate = getStartTime(date);
            // The list reloads from page 1 only when an end date already exists, so choosing just
            // one bound does not trigger a request.
            if (!TextUtils.isEmpty(endDate)){
                num = 1;
                getData();
            }
        }
    };
    OnTimeSelectListener endTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvEndDate.setText(data);
            endDate = getEndTime(date);
            // The end-date change mirrors the start-date one: it reloads from page 1 only once a
            // start date is also set.
            if (!TextUtils.isEmpty(startDate)){
                num = 1;
                getData();
            }
        }
    };
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A pull-to-refresh always reloads page 1, which makes callBack replace the list.
            num = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // The page number is raised before the request; OnFailed lowers it again if the
            // request fails.
            num ++;
            getData();
        }
    };

    View.OnTouchListener onTouchListener= new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the finger lifts anywhere on the list, the swipe menu held in SwipeMenuLayout's
            // cache is closed. Returning false lets the RecyclerView still handle the touch
            // itself.
            if(event.getAction()==MotionEvent.ACTION_UP){
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (viewCache != null){
                    viewCache.smoothClose();
                }
            }
            return false;
        }
    };

    private void stopRefersh(){
        if(springView != null){
            // This ends both the header refresh and the footer load animations, whichever is
            // running; both callbacks call it.
            springView.onFinishFreshAndLoad();
        }
    }

    /**
     * The start bound is the chosen day at 00:00:00 and the end bound is the day at 23:59:59, so
     * both chosen days are fully included.
     */
    private String getStartTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date) + " 00:00:00";
    }

    private String getEndTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date) + " 23:59:59";
    }

    private void showDialog(String msg){
        // An empty message falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getFragmentManager(), TAG);
    }

    private void dismissDialog(){
        if (dialog != null ){
            dialog.dismiss();
        }
    }

    /**
     * This lets the host switch the plan type and reload page 1 from outside the fragment.
     */
    public void setData(int type){
        this.type = type;
        num = 1;
        getData();
    }

    /**
     * The host sets this listener, and onActivityResult calls it with the plan type the detail
     * screen returns.
     */
    private OnRefreshListrener listrener = null;
    public interface OnRefreshListrener{
        void onRefresh(int type);
    }

    public void setOnRefreshListener(OnRefreshListrener listener){
        this.listrener = listener;
    }

    /**
     * 接收页面的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with extras for REQ_CODE is handled, and only when its "update"
        // value equals 5.
        if (requestCode == REQ_CODE){
            if (resultCode != Activity.RESULT_OK){
                return;
            }
            if (data == null){
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null){
                int update = bundle.getInt("update",-1);
                int planType = bundle.getInt("type",-1);
                // updatePos defaults to 0 when the extra is missing.
                int updatePos = bundle.getInt("updatePos");
                if (update == 5){
                    LogUtils.E(TAG,"计划type:"+planType);
                    // If the returned type differs from this fragment's type, the row at updatePos
                    // is removed here. In both branches, the listener is then told the returned
                    // type so that list can be refreshed.
                    if (planType != type){
                        if (updatePos > -1){
                            list.remove(updatePos);
                            adapter.notifyItemRemoved(updatePos);
                            adapter.notifyItemRangeChanged(updatePos,list.size() - updatePos);
                        }
                        listrener.onRefresh(planType);
                    }else {
                        listrener.onRefresh(planType);
                    }
                }
            }
        }
    }
}
