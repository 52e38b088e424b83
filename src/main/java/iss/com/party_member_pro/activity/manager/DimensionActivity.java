/*
 * Builds a multi-dimension analysis query and hands it to DataAnalysisStaActivity as JSON. On
 * start one statistics request fills three grids (organization, user and activity), each with
 * three rows whose first entry is a header bean made locally. Tapping a row opens
 * DataAnalysisFilterActivity for a result, and onActivityResult merges the returned selection back
 * by code. Org-type and flow/login lists are fetched the first time their area is tapped, and age
 * and integral ranges come from TimePicker. The shared counter allNum, the tapped positions and
 * the filter strings are all read by createJson when submit is pressed.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DataAnalysisGridAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.DataAlyCombine;
import iss.com.party_member_pro.bean.DataAnalysis;
import iss.com.party_member_pro.bean.DataAnalysisCreate;
import iss.com.party_member_pro.bean.DataAnalysisInfo;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.listener.OnClearListener;
import iss.com.party_member_pro.listener.OnOptionSelectListener;
import iss.com.party_member_pro.listener.OnOptionSelectListener2;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DataAnalysisDialog;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.WaitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多维度分析
 */

public class DimensionActivity extends MyBaseActivity{

    /**
     * Used both as the log tag and as the request tag passed to OkHttpUtil for every request made
     * here.
     */
    private static final String TAG = "DimensionActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private RelativeLayout rlOrg;
    private RecyclerView rvOrg;
    private RelativeLayout rlUser;
    private RecyclerView rvUser;
    private RecyclerView rvAct;
    private Button submit;
    private TextView tvOrg;
    private TextView tvUser;
    private TextView noData;
    private LinearLayout llContent;
    private WaitDialog waitDialog;

    /**
     * Each holds exactly three DataAlyCombine rows once the detail response arrives, and the row
     * index carries meaning: org rows map to braType codes, user rows are age/education/integral
     * and activity rows pick pmParty/funVol/funStudy in createJson.
     */
    private List<DataAlyCombine> orgList;      //组织信息容器
    private List<DataAlyCombine> userList;     //用户信息容器
    private List<DataAlyCombine> actList;      //活动信息容器

    /**
     * Overwritten by each setXxxAdapter just before its adapter is built, so every adapter
     * receives the value set for it at construction time.
     */
    private boolean isUser = false;
    private DataAnalysisGridAdapter orgAdapter;
    private DataAnalysisGridAdapter userAdapter;
    private DataAnalysisGridAdapter actAdapter;

    /**
     * Filled lazily by the type callbacks, each with a "全部" entry of code "0" at index 0; while a
     * list is still empty, the next tap fetches it again.
     */
    private List<DataAnalysisInfo> orgInfoList;   //组织信息
    private List<DataAnalysisInfo> userInfoList;  //用户信息
    private List<DataAnalysisInfo> onlineList;    //上线信息

    /**
     * Tells onActivityResult which grid a filter result belongs to.
     */
    private static final int ORG_REQ_CODE = 256;
    private static final int USER_REQ_CODE = 512;
    private static final int ACT_REQ_CODE = 768;
    /**
     * CURRENT_NUM is both sent to the filter screen and read back from its result; ALL_MARK is
     * sent as 0 or 1 depending on allNum and the tapped row.
     */
    private static final String CURRENT_NUM = "current";
    private static final String ALL_MARK = "all_mark";
    /**
     * Upper bounds for the range pickers: integral runs 0 to 5000 in steps of 50, age runs 1 to
     * 120.
     */
    private int maxIntegral = 5000;
    private int maxAge = 120;
    /**
     * Stay -1 until a row in that grid is tapped; createJson matches only 0, 1 and 2, so -1 adds
     * no type or activity bucket.
     */
    private int orgPosition = -1;
    private int userPosition = -1;
    private int actPosition = -1;
    /**
     * Raised in onActivityResult when a row goes from one or fewer selected entries to more than
     * one (org, activity) or to every entry (user), and lowered when such a selection is cleared;
     * compared with 2 to choose ALL_MARK.
     */
    private int allNum = 0;
    /**
     * True after a custom range has been picked and passed back into the next TimePicker; reset by
     * the clear listeners and when a list result replaces that row.
     */
    private boolean isIntegralClear;
    private boolean isAgeClear;

    /**
     * Custom range bounds as picker strings; createJson writes a limit only when both bounds of a
     * pair are non-empty.
     */
    private String intStart,intEnd,ageStart,ageEnd;
    /**
     * Code "0" means no filter here, matching the code of the "全部" entry prepended to every type
     * list, so createJson leaves these fields out while they are "0".
     */
    private String orgType="0";
    private String isFlow="0";
    private String loginStatus="0";
    /**
     * Records the last row tapped for a custom range.
     */
    private int customPos = -1;

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_dimension);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        submit = (Button) findViewById(R.id.btn_submit);
        rlOrg = (RelativeLayout) findViewById(R.id.rl_org);
        rvOrg = (RecyclerView) findViewById(R.id.rv_org);
        rlUser = (RelativeLayout) findViewById(R.id.rl_user);
        rvUser = (RecyclerView) findViewById(R.id.rv_user);
        rvAct = (RecyclerView) findViewById(R.id.rv_activity);
        tvOrg = (TextView) findViewById(R.id.tv_org);
        tvUser = (TextView) findViewById(R.id.tv_user);
        noData = (TextView) findViewById(R.id.list_nodata);
        llContent = (LinearLayout) findViewById(R.id.ll_content);

        // The grid divider is 5dp wide and is added to the organization grid only.
        DividerGridItemDecoration decoration =
                new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity,5f), Color.parseColor("#f1f3f5"));
        rvOrg.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setTextForView("",
                getString(R.string.supervise_manager_remind_other),
                getString(R.string.analysis_regist_ratio));
        // One listener serves every clickable view and dispatches on the view id, including the
        // title bar's right text and left image.
        submit.setOnClickListener(clickListener);
        rlOrg.setOnClickListener(clickListener);
        rlUser.setOnClickListener(clickListener);
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        // All containers exist before the request starts, so the callbacks and click handlers
        // never meet a null list.
        orgList = new ArrayList<>();
        userList = new ArrayList<>();
        actList = new ArrayList<>();
        orgInfoList = new ArrayList<>();
        userInfoList = new ArrayList<>();
        onlineList = new ArrayList<>();
        // The wait dialog is opened first because the detail callback dismisses it on success and
        // on failure.
        showDialog("数据分析...");
        getData();
    }

    private void getData(){
        // Without a logged-in user no request is sent; the dialog opened by the caller is closed
        // here so it does not stay on screen.
        if (getCurrentUser() == null){
            disDialog();
            return;
        }
        // Asynchronous GET carrying the user's token; the result arrives in callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/fun/statistics/detail",
                TAG,callBack,getCurrentUser().getToken());
    }

    /**
     * Appends three rows to orgList, each starting with an unselected header bean followed by the
     * server entries. The header codes "02", "07" and "03" are the same braType codes createJson
     * writes for rows 0, 1 and 2. For example, info1 with four entries gives row 0 five beans,
     * header first.
     */
    private void initOrgData(List<DataAnalysis.InfoBean> info1,
                             List<DataAnalysis.InfoBean> info2,
                             List<DataAnalysis.InfoBean> info3){
        List<DataAnalysis.InfoBean> list1 = new ArrayList<>();
        DataAlyCombine combine1 = new DataAlyCombine();

        DataAnalysis.InfoBean analysis1 = new DataAnalysis.InfoBean();
        analysis1.setTypeDesc("党（工）委");
        analysis1.setSelect(false);
        analysis1.setCode("02");
        list1.add(analysis1);
        list1.addAll(info1);

        combine1.setLimit(getString(R.string.analysis_limit));
        combine1.setList(list1);
        orgList.add(combine1);

        List<DataAnalysis.InfoBean> list2 = new ArrayList<>();
        DataAlyCombine combine2 = new DataAlyCombine();

        DataAnalysis.InfoBean analysis2 = new DataAnalysis.InfoBean();
        analysis2.setTypeDesc("党总支");
        analysis2.setSelect(false);
        analysis2.setCode("07");
        list2.add(analysis2);
        list2.addAll(info2);

        combine2.setLimit(getString(R.string.analysis_limit));
        combine2.setList(list2);
        orgList.add(combine2);

        List<DataAnalysis.InfoBean> list3 = new ArrayList<>();
        DataAlyCombine combine3 = new DataAlyCombine();

        DataAnalysis.InfoBean analysis3 = new DataAnalysis.InfoBean();
        analysis3.setTypeDesc("党支部");
        analysis3.setSelect(false);
        analysis3.setCode("03");
        list3.add(analysis3);
        list3.addAll(info3);

        combine3.setLimit(getString(R.string.analysis_limit));
        combine3.setList(list3);
        orgList.add(combine3);

        // The adapter is built only after the rows exist, so the grid shows them on first layout.
        setOrgAdapter();
    }

    /**
     * Appends the user rows in the order age, education, integral, all with header code "0";
     * limitListener and createJson rely on index 0 being age and index 2 being integral.
     */
    private void initUserData(List<DataAnalysis.InfoBean> info4,
                              List<DataAnalysis.InfoBean> info5,
                              List<DataAnalysis.InfoBean> info6){
        List<DataAnalysis.InfoBean> list = new ArrayList<>();
        DataAlyCombine combine = new DataAlyCombine();
        DataAnalysis.InfoBean analysis = new DataAnalysis.InfoBean();
        analysis.setTypeDesc("年龄");
        analysis.setSelect(false);
        analysis.setCode("0");
        list.add(analysis);
        list.addAll(info4);

        combine.setLimit(getString(R.string.analysis_limit));
        combine.setList(list);
        userList.add(combine);

        List<DataAnalysis.InfoBean> list2 = new ArrayList<>();
        DataAlyCombine combine2 = new DataAlyCombine();
        DataAnalysis.InfoBean analysis2 = new DataAnalysis.InfoBean();
        analysis2.setTypeDesc("学历");
        analysis2.setSelect(false);
        analysis2.setCode("0");
        list2.add(analysis2);
        list2.addAll(info5);

        combine2.setLimit(getString(R.string.analysis_limit));
        combine2.setList(list2);
        userList.add(combine2);

        List<DataAnalysis.InfoBean> list3 = new ArrayList<>();
        DataAlyCombine combine3 = new DataAlyCombine();
        DataAnalysis.InfoBean analysis3 = new DataAnalysis.InfoBean();
        analysis3.setTypeDesc("积分");
        analysis3.setSelect(false);
        analysis3.setCode("0");
        list3.add(analysis3);
        list3.addAll(info6);

        combine3.setLimit(getString(R.string.analysis_limit));
        combine3.setList(list3);
        userList.add(combine3);

        setUserAdapter();
    }

    /**
     * Appends the activity rows in the order that createJson maps through actPosition: 0 goes to
     * pmParty, 1 to funVol and 2 to funStudy.
     */
    private void initActData(List<DataAnalysis.InfoBean> info7,
                             List<DataAnalysis.InfoBean> info8,
                             List<DataAnalysis.InfoBean> info9){
        List<DataAnalysis.InfoBean> list = new ArrayList<>();
        DataAlyCombine combine = new DataAlyCombine();
        DataAnalysis.InfoBean analysis = new DataAnalysis.InfoBean();
        analysis.setTypeDesc("组织生活");
        analysis.setSelect(false);
        analysis.setCode("0");
        list.add(analysis);
        list.addAll(info7);

        combine.setLimit(getString(R.string.analysis_limit));
        combine.setList(list);
        actList.add(combine);

        List<DataAnalysis.InfoBean> list2 = new ArrayList<>();
        DataAlyCombine combine2 = new DataAlyCombine();
        DataAnalysis.InfoBean analysis2 = new DataAnalysis.InfoBean();
        analysis2.setTypeDesc("志愿者活动");
        analysis2.setSelect(false);
        analysis2.setCode("0");
        list2.add(analysis2);
        list2.addAll(info8);

        combine2.setLimit(getString(R.string.analysis_limit));
        combine2.setList(list2);
        actList.add(combine2);

        List<DataAnalysis.InfoBean> list3 = new ArrayList<>();
        DataAlyCombine combine3 = new DataAlyCombine();
        DataAnalysis.InfoBean analysis3 = new DataAnalysis.InfoBean();
        analysis3.setTypeDesc("学习交流");
        analysis3.setSelect(false);
        analysis3.setCode("0");
        list3.add(analysis3);
        list3.addAll(info9);

        combine3.setLimit(getString(R.string.analysis_limit));
        combine3.setList(list3);
        actList.add(combine3);

        setActAdapter();
    }

    @Override
    public void doBusiness() {

    }

    private void setOrgAdapter(){
        isUser = false;

        // Three columns, so the three rows of a grid sit side by side in one line.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity,3);
        rvOrg.setLayoutManager(layoutManager);
        orgAdapter = new DataAnalysisGridAdapter(activity,orgList,isUser);
        rvOrg.setAdapter(orgAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page.
        rvOrg.setNestedScrollingEnabled(false);
        orgAdapter.setOnItemClickListener(orgItemListener);
    }

    private void setUserAdapter(){
        isUser = true;

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity,3);
        rvUser.setLayoutManager(layoutManager);
        userAdapter = new DataAnalysisGridAdapter(activity,userList,isUser);
        rvUser.setAdapter(userAdapter);
        rvUser.setNestedScrollingEnabled(false);
        userAdapter.setOnItemClickListener(userItemListener);
        // Only the user grid gets a limit listener, because only user rows accept a custom range.
        userAdapter.setOnLimitListener(limitListener);
    }

    private void setActAdapter(){
        isUser = false;

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity,3);
        rvAct.setLayoutManager(layoutManager);
        actAdapter = new DataAnalysisGridAdapter(activity,actList,isUser);
        rvAct.setAdapter(actAdapter);
        rvAct.setNestedScrollingEnabled(false);
        actAdapter.setOnItemClickListener(actItemListener);
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.btn_submit:  //跳转到数据分析统计
                    // Gson leaves null fields out by default, so "{}" means createJson set no
                    // condition at all.
                    String data = createJson();
                    LogUtils.E(TAG,"json数据:"+data);
                    if ("{}".equals(data)){
                        //未选择任何条件
                        ToastUtils.showToastBg(activity,"请先选择数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("json",data);
                        startActivity(DataAnalysisStaActivity.class,bundle);
                    }
                    break;
                case R.id.rl_org:  //组织
                    // The org-type list is fetched only while empty; later taps reuse it, and the
                    // selection dialog opens with mark 0.
                    if (orgInfoList.isEmpty()){
                        showDialog("获取组织信息...");
                        getOrgInfo();
                    }else {
                        showChgDialog(0);
                    }
                    break;
                case R.id.rl_user:  //用户
                    // Both the flow list and the login list are needed; getUserInfo chains the two
                    // requests and opens the picker when the second one finishes.
                    if (userInfoList.isEmpty() || onlineList.isEmpty()){
                        showDialog("获取用户信息...");
                        getUserInfo();
                    }else {
                        showUser();
                    }
                    break;
                case R.id.titlebar_txt_right:
                    startActivity(RegisterRatioActivity.class);
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 组织信息
     */
    private void getOrgInfo(){
        // Same guard as getData: no user means no request, and the open wait dialog is closed.
        if (getCurrentUser() == null){
            disDialog();
            return;
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/fun/statistics/orgType",
                TAG,orgCallBack,getCurrentUser().getToken());
    }

    /**
     * 用户信息
     */
    private void getUserInfo(){
        if (getCurrentUser() == null){
            disDialog();
            return;
        }
        // Its callback sends the login-type request next.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/fun/statistics/isFlow",
                TAG,userCallBack,getCurrentUser().getToken());
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            // A null parse result switches to the no-data view instead of building grids.
            DataAnalysis analysis = (DataAnalysis)
                    GsonUtil.jsonToObj(DataAnalysis.class,resp.getData());
            if (analysis != null){
                llContent.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                // Builds the three grids in turn; each init method appends its rows and then
                // creates that grid's adapter.
                initOrgData(analysis.getInfo1(),analysis.getInfo2(),analysis.getInfo3());
                initUserData(analysis.getInfo4(),analysis.getInfo5(),analysis.getInfo6());
                initActData(analysis.getInfo7(),analysis.getInfo8(),analysis.getInfo9());
            }else {
                llContent.setVisibility(View.INVISIBLE);
                noData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            // On failure only the message is shown; visibility of the content and no-data views is
            // left as it was.
            disDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    NetCallBack orgCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            // Replaces the cached list, clears every select flag and puts "全部" with code "0" at
            // index 0, so picking it sets orgType back to "0", which createJson ignores.
            orgInfoList = GsonUtil.jsonToArrayList(resp.getData(),DataAnalysisInfo.class);
            for (int i = 0; i < orgInfoList.size(); i++) {
                orgInfoList.get(i).setSelect(false);
            }
            DataAnalysisInfo info = new DataAnalysisInfo();
            info.setSelect(false);
            info.setTypeDesc("全部");
            info.setCode("0");
            orgInfoList.add(0,info);
            // The dialog opens only after the list is ready.
            showChgDialog(0);
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToastBg(activity,e);
        }
    };

    NetCallBack userCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            userInfoList = GsonUtil.jsonToArrayList(resp.getData(),DataAnalysisInfo.class);
            for (int i = 0; i < userInfoList.size(); i++) {
                userInfoList.get(i).setSelect(false);
            }
            DataAnalysisInfo info = new DataAnalysisInfo();
            info.setSelect(false);
            info.setTypeDesc("全部");
            info.setCode("0");
            userInfoList.add(0,info);

            // The first wait dialog was dismissed above, so a new one covers the chained
            // login-type request.
            showDialog("获取用户信息...");
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/fun/statistics/loginType",
                    TAG,onlineCallBack,getCurrentUser().getToken());
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToastBg(activity,e);
        }
    };

    NetCallBack onlineCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            // Same preparation as the other type lists, then the two-column picker opens.
            onlineList = GsonUtil.jsonToArrayList(resp.getData(),DataAnalysisInfo.class);
            for (int i = 0; i < onlineList.size(); i++) {
                onlineList.get(i).setSelect(false);
            }
            DataAnalysisInfo info = new DataAnalysisInfo();
            info.setSelect(false);
            info.setTypeDesc("全部");
            info.setCode("0");
            onlineList.add(0,info);

            showUser();
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * Mark 0 shows the org-type list and mark 1 the user-type list; the mark comes back in
     * onChoice, and any other value shows nothing.
     */
    private void showChgDialog(int mark){
        if (mark == 0){
            DataAnalysisDialog dialog = new DataAnalysisDialog(activity,
                    "组织类型",orgInfoList,mark);
            dialog.show();
            dialog.setOnChoiceListener(choiceListener);
        }else if (mark == 1){
            DataAnalysisDialog dialog = new DataAnalysisDialog(activity,
                    "用户类型",userInfoList,mark);
            dialog.show();
            dialog.setOnChoiceListener(choiceListener);
        }
    }

    private void showUser(){
        List<List<DataAnalysisInfo>> lists = new ArrayList<>();
        for (int i = 0; i < userInfoList.size(); i++) {
            lists.add(onlineList);
        }

        // The first column is the flow list and the second the login list; the chosen pair goes to
        // userSelectListener.
        TimePicker timePicker = new TimePicker(activity,userInfoList,onlineList);
        timePicker.getOptionPicker2().show();
        timePicker.setOnOptionSelectListener2(userSelectListener);
    }

    DataAnalysisDialog.OnChoiceListener choiceListener = new DataAnalysisDialog.OnChoiceListener() {
        @Override
        public void onChoice(DataAnalysisInfo info, int mark) {
            // Stores the chosen code and labels the filter with it. For example, choosing an entry
            // described as A shows "组织筛选(A)", while choosing "全部" (code "0") restores the plain
            // label.
            if (mark == 0){
                orgType = info.getCode();
                if (!"0".equals(orgType)){
                    tvOrg.setText("组织筛选"+"("+info.getTypeDesc()+")");
                }else {
                    tvOrg.setText("组织筛选");
                }
            }else if (mark == 1){
                isFlow = info.getCode();
                if (!"0".equals(isFlow)){
                    tvUser.setText("用户筛选"+"("+info.getTypeDesc()+")");
                }else {
                    tvUser.setText("用户筛选");
                }
            }
        }
    };

    private OnOptionSelectListener2 userSelectListener = new OnOptionSelectListener2() {
        @Override
        public void onSelect(DataAnalysisInfo start, DataAnalysisInfo end) {
            // Sets both codes at once; the label stays plain only when both are "0", otherwise it
            // shows both descriptions joined by a dot.
            isFlow = start.getCode();
            loginStatus = end.getCode();
            if ("0".equals(isFlow) && "0".equals(loginStatus)){
                tvUser.setText("用户筛选");
            }else {
                tvUser.setText("用户筛选"+"("+start.getTypeDesc()+"."+end.getTypeDesc()+")");
            }
        }
    };

    /**
     * Only one org row may hold a selection, so every other row is deselected and redrawn. allNum
     * drops by one for each such row whose adapter list had more than one entry.
     */
    OnRecyclerItemListener orgItemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            orgPosition = position;
            for (int i = 0; i < orgList.size(); i++) {
                if (i!=position){
                    if (orgAdapter.getAllList().get(i).getList().size() > 1){
                        allNum--;
                    }
                    for (DataAnalysis.InfoBean info:orgList.get(i).getList()){
                        info.setSelect(false);
                    }
                    orgAdapter.notifyItemChanged(i);
                }
            }

            Bundle bundle = new Bundle();
            int allSize = orgAdapter.getAllList().get(position).getList().size();//全部选中时数量
            // ALL_MARK is 0 while fewer than two rows count in allNum. Otherwise it is 0 if this
            // row already has more than one entry and 1 if not; for example, allNum 2 and an
            // adapter list of size 1 sends 1.
            if (allNum < 2){
                bundle.putInt(ALL_MARK,0);
            }else {
                if (allSize > 1){
                    bundle.putInt(ALL_MARK,0);
                }else {
                    bundle.putInt(ALL_MARK,1);
                }
            }
            bundle.putInt(CURRENT_NUM,allSize);
            bundle.putBoolean("isUser",false);
            // The row's own bean list is sent; it was built as an ArrayList in initOrgData, which
            // is Serializable.
            bundle.putSerializable("list",(Serializable) orgList.get(position).getList());
            startActivityForResult(DataAnalysisFilterActivity.class,bundle,ORG_REQ_CODE);
        }
    };

    /**
     * User rows combine, so unlike org and activity no other row is cleared. ALL_MARK is 0 when
     * allNum is below 2 or when the adapter entry count for this row equals the full row size
     * (every entry selected), and 1 otherwise.
     */
    OnRecyclerItemListener userItemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            userPosition = position;
            Bundle bundle = new Bundle();
            int allSize = userAdapter.getAllList().get(position).getList().size();//全部选中时数量
            if (allNum < 2){
                bundle.putInt(ALL_MARK,0);
            }else {
                if (allSize == userList.get(position).getList().size()){
                    bundle.putInt(ALL_MARK,0);
                }else {
                    bundle.putInt(ALL_MARK,1);
                }
            }
            bundle.putInt(CURRENT_NUM,allSize);
            bundle.putBoolean("isUser",true);
            bundle.putSerializable("list",(Serializable) userList.get(position).getList());
            startActivityForResult(DataAnalysisFilterActivity.class,bundle,USER_REQ_CODE);
        }
    };

    OnRecyclerItemListener limitListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            customPos = position;
            // Row 0 opens the age range picker and row 2 the integral picker; education (row 1)
            // has no custom range.
            if (position == 0){
                showAge();
            }else if (position == 2){
                showIntegral();
            }
        }
    };

    OnOptionSelectListener integralListener = new OnOptionSelectListener() {
        @Override
        public void onSelect(String start, String end) {
            // A custom range and a list selection on the same row exclude each other: if the
            // adapter reports any selection on row 2, its beans are deselected and allNum drops
            // when that selection covered the whole row.
            isIntegralClear = true;
            intStart = start;
            intEnd = end;
            LogUtils.E(TAG,intStart+"==>"+intEnd);

            //先判断是否有数据,有全选,自定义清除
            List<DataAnalysis.InfoBean> allList = userAdapter.getAllList().get(2).getList();
            List<DataAnalysis.InfoBean> beans = userList.get(2).getList();
            if (!allList.isEmpty()){
                if (allList.size() == beans.size()){
                    allNum--;
                }
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setSelect(false);
                }
            }

            // The row label shows the range, for example "100 - 500分".
            userList.get(2).setLimit(start+" - "+end+"分");
            userAdapter.notifyItemChanged(2);
        }
    };

    OnClearListener integralClearListener = new OnClearListener() {
        @Override
        public void onClear() {
            // Empty bounds make createJson skip the integral range, and the row returns to the
            // default limit text.
            isIntegralClear = false;
            intStart = "";
            intEnd = "";
            LogUtils.E(TAG,intStart+"==>"+intEnd);
            userList.get(2).setLimit(getString(R.string.analysis_limit));
            userAdapter.notifyItemChanged(2);
        }
    };

    OnOptionSelectListener ageListener = new OnOptionSelectListener() {
        @Override
        public void onSelect(String start, String end) {
            // Same handling as the integral range, applied to row 0.
            isAgeClear = true;
            ageStart = start;
            ageEnd = end;
            LogUtils.E(TAG,ageStart+"==>"+ageEnd);

            //先判断是否有数据,有全选,自定义清除
            List<DataAnalysis.InfoBean> allList = userAdapter.getAllList().get(0).getList();
            List<DataAnalysis.InfoBean> beans = userList.get(0).getList();
            if (!allList.isEmpty()){
                if (allList.size() == beans.size()){
                    allNum--;
                }
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setSelect(false);
                }
            }

            // For example, the label reads "18 - 35周岁".
            userList.get(0).setLimit(start+" - "+end+"周岁");
            userAdapter.notifyItemChanged(0);
        }
    };

    OnClearListener ageClearListener = new OnClearListener() {
        @Override
        public void onClear() {
            // Clears the age bounds so createJson no longer writes them, and restores the default
            // text of row 0.
            isAgeClear = false;
            ageStart = "";
            ageEnd = "";
            LogUtils.E(TAG,ageStart+"==>"+ageEnd);
            userList.get(0).setLimit(getString(R.string.analysis_limit));
            userAdapter.notifyItemChanged(0);
        }
    };

    OnRecyclerItemListener actItemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Mirrors the org handler: other activity rows are deselected with the same allNum
            // bookkeeping, the ALL_MARK rule is the same and the result comes back with
            // ACT_REQ_CODE.
            actPosition = position;
            for (int i = 0; i < actList.size(); i++) {
                if (i!=position){
                    if (actAdapter.getAllList().get(i).getList().size() > 1){
                        allNum--;
                    }
                    for (DataAnalysis.InfoBean info:actList.get(i).getList()){
                        info.setSelect(false);
                    }
                    actAdapter.notifyItemChanged(i);
                }
            }

            Bundle bundle = new Bundle();
            int allSize = actAdapter.getAllList().get(position).getList().size();//全部选中时数量
            if (allNum < 2){
                bundle.putInt(ALL_MARK,0);
            }else {
                if (allSize > 1){
                    bundle.putInt(ALL_MARK,0);
                }else {
                    bundle.putInt(ALL_MARK,1);
                }
            }
            bundle.putInt(CURRENT_NUM,allSize);
            bundle.putBoolean("isUser",false);
            bundle.putSerializable("list",(Serializable) actList.get(position).getList());
            startActivityForResult(DataAnalysisFilterActivity.class,bundle,ACT_REQ_CODE);
        }
    };

    /**
     * 创建分析条件json
     */
    private String createJson(){
        List<DataAlyCombine> orgChgList = new ArrayList<>();
        // Adapters are null until the detail response arrives, and then each list stays empty. Org
        // and activity use getLists while user uses getAllList.
        if (orgAdapter != null){
            orgChgList = orgAdapter.getLists();
        }

        List<DataAlyCombine> userChgList = new ArrayList<>();
        if (userAdapter != null){
            userChgList = userAdapter.getAllList();
        }

        List<DataAlyCombine> actChgList = new ArrayList<>();
        if (actAdapter != null){
            actChgList = actAdapter.getLists();
        }

        //生产创建数据分析的条件对象
        DataAnalysisCreate create = new DataAnalysisCreate();

        DataAnalysisCreate.BraPartyBean partyBean = new DataAnalysisCreate.BraPartyBean();

        //组织筛选
        if (orgChgList != null && !orgChgList.isEmpty()){

            // The tapped row picks the braType, using the same codes as the row headers in
            // initOrgData.
            if (orgPosition == 0){
                //党工委
                partyBean.setBraType("02");
            }else if (orgPosition == 1){
                //党总支
                partyBean.setBraType("07");
            }else if (orgPosition == 2){
                //党支部
                partyBean.setBraType("03");
            }
            List<String> datas = new ArrayList<>();
            List<DataAnalysis.InfoBean> beans = orgChgList.get(0).getList();
            // With more than one bean, index 0 (the header) is dropped and the remaining codes are
            // kept; a single bean's code is used as is. For example, [header, a, b] gives [a, b].
            if (beans.size() > 1){//有二级筛选
                for (int i = 0; i < beans.size(); i++) {
                    if (i>0){
                        datas.add(beans.get(i).getCode());
                    }
                }
            }else {
                //不含二级或只选其一时
                datas.add(beans.get(0).getCode());
            }
            partyBean.setOrgAffiliation(datas);
            // The org type is added on top of the org selection only when a specific type was
            // chosen.
            if (!"0".equals(orgType)){
                partyBean.setOrgType(orgType);
            }
            create.setBraParty(partyBean);
        }else {
            //未选组织时,只考虑组织类型
            if (!"0".equals(orgType)){
                partyBean.setOrgType(orgType);
                create.setBraParty(partyBean);
            }
        }

        //用户筛选
        DataAnalysisCreate.SysUserBean userBean = new DataAnalysisCreate.SysUserBean();
        if (userChgList != null && !userChgList.isEmpty()){

            // Walks the rows by index, comparing the adapter's selection for row i with the full
            // bean list of the same row.
            for (int i = 0; i < userChgList.size(); i++) {

                List<DataAnalysis.InfoBean> list = userChgList.get(i).getList();
                List<DataAnalysis.InfoBean> beans = userList.get(i).getList();

                if (list != null && !list.isEmpty()){

                    List<String> datas = new ArrayList<>();
                    if (list.size() > 1){//有二级筛选
                        for (int j = 0; j < list.size(); j++) {
                            // When every entry of the row is selected, the header code "0" at
                            // index 0 is skipped; for a partial pick every selected code is kept.
                            // For example, a row of four with all four picked gives three codes,
                            // while two picks give two codes.
                            if (list.size() == beans.size()){//全部不计算在内
                                if (j > 0){
                                    datas.add(list.get(j).getCode());
                                }
                            }else {
                                datas.add(list.get(j).getCode());
                            }
                        }
                    }else {
                        //不含二级或只选其一时
                        datas.add(list.get(0).getCode());
                    }

                    // The row index picks the target: age and scores are wrapped in their own
                    // beans with a value list, and education takes the list directly.
                    if (i == 0){//年龄
                        DataAnalysisCreate.SysUserBean.AgeBean age = new DataAnalysisCreate.SysUserBean.AgeBean();
                        age.setAgeValue(datas);
                        userBean.setAge(age);
                    }else if (i == 1){//学历
                        userBean.setEducation(datas);
                    }else if (i == 2){//积分
                        DataAnalysisCreate.SysUserBean.ScoresBean scores = new DataAnalysisCreate.SysUserBean.ScoresBean();
                        scores.setScoreValue(datas);
                        userBean.setScores(scores);
                    }

                    // Flow and login codes are written again for each row with a selection; the
                    // values are the same each time and go into the shared userBean.
                    if (!"0".equals(isFlow)){
                        userBean.setIsFlow(isFlow);
                    }

                    if (!"0".equals(loginStatus)){
                        userBean.setLoginStatus(loginStatus);
                    }

                    create.setSysUser(userBean);
                }else {
                    // A row with no list selection still carries flow and login filters, and for
                    // rows 0 and 2 any custom range goes into limitStart and limitEnd. Ranges are
                    // read only on this path, which fits the pickers clearing list selections.
                    if (!"0".equals(isFlow)){
                        userBean.setIsFlow(isFlow);
                        create.setSysUser(userBean);
                    }

                    if (!"0".equals(loginStatus)){
                        userBean.setLoginStatus(loginStatus);
                        create.setSysUser(userBean);
                    }

                    if (i == 0){
                        if (!TextUtils.isEmpty(ageStart) && !TextUtils.isEmpty(ageEnd)){
                            DataAnalysisCreate.SysUserBean.AgeBean age = new DataAnalysisCreate.SysUserBean.AgeBean();
                            age.setLimitStart(ageStart);
                            age.setLimitEnd(ageEnd);
                            userBean.setAge(age);
                            create.setSysUser(userBean);
                        }
                    }else if (i == 2){
                        if (!TextUtils.isEmpty(intStart) && !TextUtils.isEmpty(intEnd)){
                            DataAnalysisCreate.SysUserBean.ScoresBean scores = new DataAnalysisCreate.SysUserBean.ScoresBean();
                            scores.setLimitStart(intStart);
                            scores.setLimitEnd(intEnd);
                            userBean.setScores(scores);
                            create.setSysUser(userBean);
                        }
                    }
                }
            }
        }

        //活动筛选
        if (actChgList != null && !actChgList.isEmpty()){

            List<String> datas = new ArrayList<>();
            // Uses the same extraction as the org grid; actPosition then decides which of the
            // three activity fields receives the codes.
            List<DataAnalysis.InfoBean> beans = actChgList.get(0).getList();
            if (beans.size() > 1){//有二级筛选
                for (int i = 0; i < beans.size(); i++) {
                    if (i>0){
                        datas.add(beans.get(i).getCode());
                    }
                }
            }else {
                //不含二级或只选其一时
                datas.add(beans.get(0).getCode());
            }

            if (actPosition == 0){
                create.setPmParty(datas);
            }else if (actPosition == 1){
                create.setFunVol(datas);
            }else if (actPosition == 2){
                create.setFunStudy(datas);
            }
        }

        return new Gson().toJson(create);
    }

    private void showIntegral(){
        List<String> options1 = new ArrayList<>();
        // Start options 0, 50, …, 5000 give 101 values.
        for (int i = 0; i <= maxIntegral; i += 50) {
            options1.add(""+i);
        }
        List<List<String>> options2 = new ArrayList<>();
        // Each end list starts at the matching start value, so the end can never be below the
        // start; for example, start 4950 allows only 4950 and 5000.
        for (int i = 0; i <= maxIntegral; i += 50) {
            List<String> list = new ArrayList<>();
            for (int j = i; j <= maxIntegral; j += 50) {
                list.add(""+j);
            }
            options2.add(list);
        }
        // The current range flag is passed in together with the unit text for both columns.
        TimePicker timePicker = new TimePicker(activity,options1,options2,"分","分",isIntegralClear);
        timePicker.getOptionPicker().show();
        timePicker.setOnOptionSelectListener(integralListener);
        timePicker.setOnClearListener(integralClearListener);
    }

    private void showAge(){
        List<String> options1 = new ArrayList<>();
        // Ages 1 to 120 give 120 start values, and each end list again begins at its start, so
        // start 119 allows 119 and 120.
        for (int i = 1; i <= maxAge; i++) {
            options1.add(""+i);
        }
        List<List<String>> options2 = new ArrayList<>();
        for (int i = 1; i <= maxAge; i++) {
            List<String> list = new ArrayList<>();
            for (int j = i; j <= maxAge; j++) {
                list.add(""+j);
            }
            options2.add(list);
        }
        TimePicker timePicker = new TimePicker(activity,options1,options2,"岁","岁",isAgeClear);
        timePicker.getOptionPicker().show();
        timePicker.setOnOptionSelectListener(ageListener);
        timePicker.setOnClearListener(ageClearListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (resultCode != RESULT_OK){
            return;
        }
        if (data == null){
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null){
            List<DataAnalysis.InfoBean> valueList =
                    (List<DataAnalysis.InfoBean>)bundle.getSerializable("list");
            // The filter screen returns the new selected count and the previous count under
            // "pre_num"; both default to 0.
            int currentNum = bundle.getInt(CURRENT_NUM,0); //当前选择的数量
            int preNum = bundle.getInt("pre_num",0); //上次用户选择的数量
            if (valueList == null){
                return;
            }

            if (requestCode == ORG_REQ_CODE){
                // allNum counts a row once while it has more than one selected entry: preNum 1 to
                // currentNum 3 adds one, 3 to 1 removes one, and 2 to 4 leaves it unchanged.
                if (currentNum > 1){
                    if (preNum <= 1){
                        allNum++;
                    }
                }else {
                    //=1,上次已全选
                    if (preNum > 1){
                        allNum--;
                    }
                }
                // The merge is by code. Every bean in the row tapped at orgPosition is first
                // deselected, then takes the select flag of the returned bean with the same code,
                // so codes missing from the result stay unselected.
                List<DataAnalysis.InfoBean> list = orgList.get(orgPosition).getList();
                for (int i = 0; i < list.size(); i++) {
                    DataAnalysis.InfoBean dataAnalysis = list.get(i);
                    dataAnalysis.setSelect(false);
                    list.set(i,dataAnalysis);
                    for (int j = 0; j < valueList.size(); j++) {
                        if (list.get(i).getCode().equals(valueList.get(j).getCode())){
                            DataAnalysis.InfoBean analysis = list.get(i);
                            analysis.setSelect(valueList.get(j).isSelect());
                            list.set(i,analysis);
                            break;
                        }
                    }
                }
                orgAdapter.notifyItemChanged(orgPosition);
            }else if (requestCode == USER_REQ_CODE){
                // For user rows the threshold is the full row size instead of 1: allNum goes up
                // when the row becomes fully selected and down when a full selection is reduced.
                if (currentNum == userList.get(userPosition).getList().size()){
                    if (preNum < userList.get(userPosition).getList().size()){
                        allNum++;
                    }
                }else {
                    if (preNum == userList.get(userPosition).getList().size()){
                        allNum--;
                    }
                }
                List<DataAnalysis.InfoBean> list = userList.get(userPosition).getList();
                for (int i = 0; i < list.size(); i++) {
                    DataAnalysis.InfoBean dataAnalysis = list.get(i);
                    dataAnalysis.setSelect(false);
                    list.set(i,dataAnalysis);
                    for (int j = 0; j < valueList.size(); j++) {
                        if (list.get(i).getCode().equals(valueList.get(j).getCode())){
                            DataAnalysis.InfoBean analysis = list.get(i);
                            analysis.setSelect(valueList.get(j).isSelect());
                            list.set(i,analysis);
                            break;
                        }
                    }
                }
                // A list result replaces any custom range on that row; the label goes back to
                // default and the age (row 0) or integral (row 2) bounds and flag are cleared.
                userList.get(userPosition).setLimit(getString(R.string.analysis_limit));
                userAdapter.notifyItemChanged(userPosition);
                if (userPosition == 0){
                    isAgeClear = false;
                    ageStart = "";
                    ageEnd = "";
                }else if (userPosition == 2){
                    isIntegralClear = false;
                    intStart = "";
                    intEnd = "";
                }
            }else if (requestCode == ACT_REQ_CODE){
                // Same counting and merge as the org branch, applied to the activity row at
                // actPosition.
                if (currentNum > 1){
                    if (preNum <= 1){
                        allNum++;
                    }
                }else {
                    //=1,上次已全选
                    if (preNum > 1){
                        allNum--;
                    }
                }
                List<DataAnalysis.InfoBean> list = actList.get(actPosition).getList();
                for (int i = 0; i < list.size(); i++) {
                    DataAnalysis.InfoBean dataAnalysis = list.get(i);
                    dataAnalysis.setSelect(false);
                    list.set(i,dataAnalysis);
                    for (int j = 0; j < valueList.size(); j++) {
                        if (list.get(i).getCode().equals(valueList.get(j).getCode())){
                            DataAnalysis.InfoBean analysis = list.get(i);
                            analysis.setSelect(valueList.get(j).isSelect());
                            list.set(i,analysis);
                            break;
                        }
                    }
                }
                actAdapter.notifyItemChanged(actPosition);
            }
        }
    }

    private void showDialog(String msg){
        // A new dialog is made on every call and only the latest is kept in waitDialog, which
        // disDialog later dismisses.
        waitDialog = new WaitDialog(activity,msg);
        waitDialog.show();
    }

    private void disDialog(){
        waitDialog.dismiss();
    }
}
