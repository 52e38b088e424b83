/*
 * Shows one member's point records, paged and pull-to-refresh, with an optional filter by point
 * type chosen from a popup. The member arrives as the UserIntegral passed under "obj". Every
 * getData request carries its user and branch ids, the current type code and the paging values.
 * The callback replaces the list on page 1 or appends on later pages before setAdapter redraws.
 * Tapping the title bar's right text first loads the type dictionary and builds typeList with an
 * "all" entry ahead of the server's types, then shows the popup; picking an entry stores its code
 * in type and reloads from page 1.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.IntegralStatisticPersonalAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.bean.UserIntegral;
import iss.com.party_member_pro.bean.UserIntegralDetail;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnPopupwindowSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.ChoicePopupWindow;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.HeaderAndFooterWrapper;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**积分统计列表
 */

public class IntegralStatisticPersonalActivity extends MyBaseActivity{
    private static final String TAG = "IntegralStatisticPersonalActivity";
    /**
     * Dictionary type sent to the type lookup; the answer fills the popup's choices.
     */
    private static final String ACTIVITY_TYPE = "POINT_TYPE";
    private Activity activity;
    private CustomTitleBar titleBar;
    private SpringView springView;
    private RecyclerView rvPersonal;
    private TextView noData,tvIntegral;
    private IntegralStatisticPersonalAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    /**
     * Member whose records are listed; both getData and the title read it, so initData must set it
     * before any request.
     */
    private UserIntegral userIntegral;
    private List<UserIntegralDetail> list;
    private LodingDialog lodingDialog;

    private ChoicePopupWindow choiceWindow;
    private ArrayList<NationAndEducation> obtainTypeList;
    /**
     * Popup rows as maps with "name" (text shown) and "code" (value sent as type); index 0 is
     * always the "all" entry with an empty code.
     */
    private List<HashMap<String, Object>> typeList;//数据源
    /**
     * Index of the last picked popup row, given back to the popup on each open; -1 until the user
     * picks one.
     */
    private int select = -1;
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * Point type filter sent with every request; the first load sends the empty string, the same
     * code the "all" entry carries.
     */
    private String type = "";//类型



    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_statistic_personal);
        activity = this;
        titleBar = findViewById(R.id.titlebar);
        springView = findViewById(R.id.springview);
        rvPersonal = findViewById(R.id.rv_personal);
        noData = findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // getData reads this member's ids, so the screen relies on this extra being present.
            userIntegral = (UserIntegral) bundle.getSerializable("obj");
            // The title shows the member's name, and the right text opens the type popup.
            titleBar.setTextForView("",userIntegral.getRealname(),"活动选择");
        }
    }

    @Override
    public void doBusiness() {
        // All three lists must exist before any callback, since later pages and the type callback
        // write into them.
        list = new ArrayList<>();
        obtainTypeList = new ArrayList<>();
        typeList = new ArrayList<>();
        showDialog("");
        getData();
    }

    /**
     * 获得数据
     */
    private void getData(){
        if(getCurrentUser() == null){
            return;
        }
        // Member, branch, type filter and paging travel together, so changing type and resetting
        // pageNum to 1 restarts this member's list under the new filter.
        Param user = new Param("userId",userIntegral.getUserId());
        Param brcaId = new Param("braId",userIntegral.getBraId());
        Param typ = new Param("type",type);
        Param size = new Param("pageSize",pageSize);
        Param num = new Param("pageNum",pageNum);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/point/findOnePointYear",TAG,callBack,getCurrentUser().getToken(),user,brcaId,typ,size,num);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Later pages are appended. Page 1 replaces the list with the server's rows, so
            // setAdapter rebuilds the adapter over the new list object.
            if(pageNum > 1){
                // The response data is parsed as a JSON array of UserIntegralDetail.
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),UserIntegralDetail.class));
            }else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),UserIntegralDetail.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // A failed later page undoes onLoadmore's increment, e.g. a failure on page 2 puts
            // pageNum back to 1, so the next pull up retries page 2.
            if(pageNum > 1){
                pageNum--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 设置适配器
     */
    private void setAdapter(){
        if(list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        // On later pages the existing adapter already holds the grown list object, so a notify
        // suffices.
        if(adapter != null && pageNum>1){
            adapter.notifyDataSetChanged();
            return;
        }
        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvPersonal.setLayoutManager(layoutManager);
        decoration = new DividerListItemDecoration(activity,LinearLayoutManager.VERTICAL,R.drawable.divider_vertical_list);
        rvPersonal.addItemDecoration(decoration);
        adapter = new IntegralStatisticPersonalAdapter(activity,list);
        // The RecyclerView gets the header wrapper around the adapter, not the adapter directly.
        rvPersonal.setAdapter(addHeader());
        rvPersonal.setNestedScrollingEnabled(false);
    }

    private HeaderAndFooterWrapper addHeader(){
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        // Inflated with a null parent, so the header view gets no layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.integral_statistic_personal_header,null);
        // Looked up again on every rebuild, so it points at the header currently shown.
        tvIntegral = view.findViewById(R.id.tv_integral);
        wrapper.addHeaderView(view);
        return wrapper;
    }

    /**
     * 停止刷新
     */
    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }

    /**
     * 刷新与加载
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Raised before the request; OnFailed lowers it again if that page fails.
            pageNum++;
            getData();
        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch(v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    //展示类型选择
                    showDialog("");
                    obtainType();
                    break;
                default:break;
            }
        }
    };

    NetCallBack typeCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Cleared first so that opening the popup again does not duplicate entries.
            typeList.clear();
            obtainTypeList = GsonUtil.jsonToArrayList(resp.getData(),NationAndEducation.class);
            HashMap<String,Object> hashMaps = new HashMap<>();
            // Entry 0, "all", carries an empty code; picking it puts type back to its initial
            // empty value.
            hashMaps.put("name","全部");//显示内容
            hashMaps.put("code","");
            typeList.add(hashMaps);
            for(NationAndEducation all:obtainTypeList){
                HashMap<String,Object> map = new HashMap<>();
                map.put("name",all.getTypeDesc());//显示的内容
                map.put("code",all.getCode());
                typeList.add(map);
            }
            // The popup opens only after the types arrive; a failed lookup shows a toast and no
            // popup.
            showPop();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };
    /**
     * 请求网络 获得积分类型
     */
    private void obtainType(){
        if(getCurrentUser() == null){
            return;
        }
        Param param = new Param("dictType",ACTIVITY_TYPE);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/dicType/types",TAG,typeCallBack,getCurrentUser().getToken(),param);
    }

    /**
     * 展示popupWindow
     */
    private void showPop(){
        // A new window is built on every open, over the freshly loaded typeList.
        choiceWindow = new ChoicePopupWindow(activity,typeList);
        choiceWindow.show(titleBar);
        // Marks the previous pick; select is still -1 before the first one.
        choiceWindow.updatePosition(select);
        choiceWindow.setOnSelectListener(new OnPopupwindowSelectListener() {
            @Override
            public void onSelectValue(int position) {
                // E.g. picking row 2 stores select = 2, shows that row's name as the title bar's
                // right text and sets type to its code before reloading.
                select = position;
                titleBar.setTextForView("",userIntegral.getRealname(),typeList.get(position).get("name").toString());
                type = typeList.get(position).get("code").toString();
                choiceWindow.dismiss();
                // Resetting to page 1 makes the callback replace the list instead of appending
                // records of the previous type.
                pageNum = 1;
                getData();
            }
        });
    }
    /**
     * 展示等待弹窗
     */
    private void showDialog(String msg){
        if(!TextUtils.isEmpty(msg)){
            lodingDialog = LodingDialog.getInstance(msg);
        }else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * 消除等待弹窗
     */
    private void dismissDialog(){
        if(lodingDialog != null){
            lodingDialog.dismiss();
        }
    }
}
