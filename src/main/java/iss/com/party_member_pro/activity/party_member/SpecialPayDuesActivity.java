/*
 * Shows the user's special party-fee records in a paged, pull-to-refresh list, and turns an amount
 * typed by the user into an order that is then paid through the CCB payment SDK. doBusiness loads
 * page one; a refresh resets index to 1 and a load-more raises it, and listCallBack then replaces
 * or extends list before setAdapter redraws it. Submitting posts the amount, and postCallBack
 * builds a PayParameter from the returned order id, the saved amt and the device IP. payDusMoney
 * then turns that into one parameter string and passes it to an SDK entry point. Every payment
 * path reports back through resultListener.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.IPUtil;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.SpecialPayDuesAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Dues;
import iss.com.party_member_pro.broadcast.SdkMsgBroadcastReceiver;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDialogItemListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.MoneyValueFilter;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ccb_pay.PayParameter;
import iss.com.party_member_pro.util.ccb_pay.PayUrl;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.PayMethodChociceDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 特殊交党费页面
 */
public class SpecialPayDuesActivity extends MyBaseActivity {

    private static final String TAG = "SpecialPayDuesActivity";

    /**
     * Holds this activity so the anonymous listeners can pass it to toasts, dialogs and the SDK
     * builders.
     */
    private AppCompatActivity activity;

    private EditText etMoney;

    private Button btSubmit;

    private TextView noData;

    private RecyclerView rvSp;

    /**
     * Shared by listCallBack and the adapter; on page one it is replaced by a new list object,
     * which is why setAdapter builds a new adapter in that case.
     */
    private List<Dues> list;

    /**
     * Replaced on every showDialog call, so dismissDialog only acts on the latest instance and
     * needs showDialog to have run first.
     */
    private LodingDialog lodingDialog;

    /**
     * index is the 1-based page asked for next and count the page size; index above 1 also tells
     * listCallBack and setAdapter to append rather than replace.
     */
    private int index = 1, count = 15;

    //刷新控件
    private SpringView springView;

    private SpecialPayDuesAdapter adapter;

    //金额
    private String amt;

    //支付sdk相关
    private IntentFilter filter;
    /**
     * Registered in initView and unregistered in onDestroy; the null check there covers an
     * activity destroyed before initView ran.
     */
    private SdkMsgBroadcastReceiver sdkMsgBroadcastReceiver;
    private CCBProgressDialog payDialog;    //支付加载框

    /**
     * Null until postCallBack creates it from a new order; payDusMoney and payMethodListener both
     * read it.
     */
    private PayParameter payParameter;  //支付参数
    private PayMethodChociceDialog payMethodChociceDialog;  //支付方式选择弹窗

    private String UNION_PAY_GATEWAY = "UnionPay";  //银联支付参数
    private String CCB_GATEWAY = "";
    /**
     * The mark strings are matched with equals in payDusMoney to choose the SDK entry point;
     * postCallBack always passes TOTAL_MARK, and the other four are reached only through
     * payMethodListener.
     */
    private String WECHAT_MARK = "wechat_pay";  //判断使用微信支付的标志
    private String ALIPAY_MARK = "ali_pay";     //判断使用支付宝支付的标志
    private String UNION_MARK = "union_pay";    //判断使用银联支付的标志
    private String TOTAL_MARK = "total_pay";
    private String CCB_MARK = "ccb_pay";        //建行支付

    /**
     * Filled once in initData and copied into each new PayParameter.
     */
    private String phoneIp = "";    //运行手机的ip值

    /**
     * Registering the receiver here pairs with the unregister in onDestroy; moving one without the
     * other either leaks the receiver or makes unregisterReceiver throw IllegalArgumentException.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_special_pay_dues);
        activity = this;
        etMoney = findViewById(R.id.et_money);
        btSubmit = findViewById(R.id.bt_submit);
        noData = findViewById(R.id.list_nodata);
        rvSp = findViewById(R.id.rv_special_pay);

        CustomTitleBar ctSp = findViewById(R.id.ct_special_pay);
        ctSp.setTitle("特殊党费", activity);

        springView = findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        DividerListItemDecoration divider = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvSp.addItemDecoration(divider);

        /**监听支付回调广播接收器*/
        filter = new IntentFilter();
        filter.addAction("sdk_cancel_finish_action");
        sdkMsgBroadcastReceiver = new SdkMsgBroadcastReceiver();
        this.registerReceiver(sdkMsgBroadcastReceiver, filter);
    }

    /**
     * The length filter caps input at 8 characters and MoneyValueFilter applies its own rules, so
     * postData only ever sees text both filters let through.
     */
    @Override
    public void initListeners() {
        btSubmit.setOnClickListener(clickListener);
        springView.setListener(onFreshListener);
        /**限制输入金额的长度，与过滤输入的金额符合规则*/
        etMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), new MoneyValueFilter()});
    }

    @Override
    public void initData() {
        /**获取运行手机的ip值*/
        phoneIp = IPUtil.getIPAddress();
    }

    @Override
    public void doBusiness() {
        // The list must exist before the first request, because listCallBack appends to it and
        // setAdapter reads its size.
        list = new ArrayList<>();
        initListData();
    }

    /**
     * 获取列表数据
     */
    private void initListData() {
        // Shows the blocking loader, then sends an async GET with page, size, fixed payStatus and
        // feeType filters and the user token; listCallBack closes the loader on both outcomes.
        showDialog("");
        Param pageSize = new Param("size", count);
        Param pageNum = new Param("page", index);
        Param payStatus = new Param("payStatus", "02");
        Param feeType = new Param("feeType", "TS");
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/partyFee/queryBraPartyFeeForAnd", "SpecialPayDuesActivity_list", listCallBack, getCurrentUser().getToken(), pageSize, pageNum, payStatus, feeType);
    }

    /**
     * post特殊党费数据
     */
    private void postData() {
        // Checks run in order: empty, then parse, then positive. "0.00" parses to 0 and is
        // rejected; text that is not a number throws and hits the catch. The loader appears only
        // after all checks pass, so early returns leave no dialog open.
        amt = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(amt)) {
            ToastUtils.showToast("请输入金额");
            return;
        }
        try {
            float m = Float.parseFloat(amt);
            if (m <= 0) {
                ToastUtils.showToast("请输入大约0的金额");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("请输入正确的金额");
            return;
        }
        showDialog("正在下单...");
        // The trimmed string is sent as typed; amt keeps it because postCallBack uses the same
        // value as the price.
        Param payAmt = new Param("payAmt", amt);
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/partyFee/paySpecialPartyFee", "SpecialPayDuesActivity_pay", postCallBack, getCurrentUser().getToken(), payAmt);
    }

    /**
     * 支付交党费选择
     */
    private void payDusMoney(String mark) {
        // A new progress dialog is built and shown on each call; each mark branch closes it before
        // handing the string to the SDK.
        payDialog = new CCBProgressDialog(activity); //支付加载框
        if (!payDialog.isShowing()) {
            payDialog.showDialog();
        }
        if (payParameter == null) {
            ToastUtils.showToast(activity, "支付参数为空");
            return;
        }
        PayUrl payUrl = new PayUrl();   //支付URL类
        // PayUrl.make turns the parameters into the single string every entry point receives; an
        // empty result stops the payment.
        String params = payUrl.make(payParameter);
        if (TextUtils.isEmpty(params)) {
            ToastUtils.showToast(activity, "支付参数为空");
            return;
        }
        if (mark.equals(WECHAT_MARK)) {
            payDialog.disDialog();
            payWechat(params);
        } else if (mark.equals(ALIPAY_MARK)) {
            payDialog.disDialog();
            payAliPay(params);
        } else if (mark.equals(UNION_MARK)) {
            payDialog.disDialog();
            payUnionPay(params);
        } else if (mark.equals(TOTAL_MARK)) {
            payDialog.disDialog();
            payTotalPay(params);
        } else if (mark.equals(CCB_MARK)) {
            payDialog.disDialog();
            payCcbPay(params);
        }
    }

    /**
     * 统一支付
     */
    private void payTotalPay(String params) {
        LogUtils.E(TAG, params);
        // Unlike the other four methods this goes through CcbMorePay rather than a Platform
        // builder; it is the path taken right after an order is created.
        CcbMorePay.getInstance().pay(activity, params, resultListener);
    }

    /**
     * 银联支付
     */
    private void payUnionPay(String json) {
        // Each platform method builds a one-shot Platform with this activity, the shared
        // resultListener and the parameter string, then calls pay().
        Platform platform = new CcbPayUnionPlatform
                .Builder()
                .setActivity(activity)
                .setListener(resultListener)
                .setParams(json)
                .build();
        platform.pay();
    }


    /**
     * 支付宝支付
     */
    private void payAliPay(String url) {
        Platform platform = new CcbPayAliPlatform
                .Builder()
                .setActivity(activity)
                .setListener(resultListener)
                .setParams(url)
                .build();
        platform.pay();
    }


    /**
     * 微信支付
     */
    private void payWechat(String paramsJson) {
        Platform platform = new CcbPayWechatPlatform
                .Builder()
                .setActivity(activity)
                .setListener(resultListener)
                .setParams(paramsJson)
                .build();
        platform.pay();
    }


    /**
     * 建行支付
     */
    private void payCcbPay(String url) {
        // Only the CCB platform sets a pay style, APP_OR_H5_PAY.
        Platform platform = new CcbPayPlatform
                .Builder()
                .setActivity(activity)
                .setListener(resultListener)
                .setParams(url)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build();

        platform.pay();
    }

    /**
     * 设置列表的适配器
     */
    private void setAdapter() {
        // The empty-state text is shown whenever the list has no rows, including after a refresh
        // that returns nothing.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        // The adapter is reused only for later pages. After a refresh index is 1 and listCallBack
        // has put a new object in list, so notifying the old adapter would keep the old rows; a
        // new layout manager and adapter are attached instead.
        if (adapter != null && index > 1) {
            adapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvSp.setLayoutManager(manager);
            adapter = new SpecialPayDuesAdapter(activity, list);
            rvSp.setAdapter(adapter);
            adapter.setOnRecyclerItemListener(listener);
        }
    }

    /**
     * 加载列表数据
     */
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Later pages append their parsed rows; page one clears the old list and replaces the
            // field with the parsed one.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), Dues.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), Dues.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // A failed later page rolls index back so the next load-more asks for the same page;
            // e.g. loading page 3 fails, index goes back to 2, and the next load-more asks for 3
            // again.
            if (index > 1) {
                index--;
            }
            ToastUtils.showToast(e);
        }
    };

    /**
     * 提交特殊党费数据
     */
    NetCallBack postCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The response data is used as the order id, and the price is the amt saved in
            // postData, not re-read from the field, which is cleared afterwards.
            payParameter = new PayParameter();
            payParameter.setOrderId(resp.getData());
            payParameter.setPrice(amt);
            payParameter.setPhoneIp(phoneIp);
            payParameter.setGateWay(CCB_GATEWAY);
            // Payment starts at once with TOTAL_MARK, so the method-choice dialog plays no part on
            // this path.
            payDusMoney(TOTAL_MARK);
            etMoney.setText("");
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(e);
        }
    };

    /**
     * 选择支付方式回调
     */
    OnDialogItemListener payMethodListener = new OnDialogItemListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Dialog positions map to payment paths: 256 to WeChat, 512 to Alipay, 768 to
            // UnionPay, 1024 to CCB; others are ignored. setGateWay runs before payDusMoney's null
            // check, so this listener needs payParameter to have been created by postCallBack.
            switch (position) {
                case 256:
                    payParameter.setGateWay(CCB_GATEWAY);
                    payDusMoney(WECHAT_MARK);
                    if (payMethodChociceDialog.isShow()) {
                        payMethodChociceDialog.dismiss();
                    }
                    etMoney.setText("");
                    break;
                case 512:
                    payParameter.setGateWay(CCB_GATEWAY);
                    payDusMoney(ALIPAY_MARK);
                    if (payMethodChociceDialog.isShow()) {
                        payMethodChociceDialog.dismiss();
                    }
                    etMoney.setText("");
                    break;
                case 768:
                    payParameter.setGateWay(CCB_GATEWAY);
                    payDusMoney(UNION_MARK);
                    if (payMethodChociceDialog.isShow()) {
                        payMethodChociceDialog.dismiss();
                    }
                    etMoney.setText("");    //清空输入的金额，以免多次点击
                    break;
                case 1024:
                    payParameter.setGateWay(CCB_GATEWAY);
                    payDusMoney(CCB_MARK);
                    if (payMethodChociceDialog.isShow()) {
                        payMethodChociceDialog.dismiss();
                    }
                    etMoney.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 列表项回调（不做处理）
     */
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int position) {

        }
    };

    /**
     * 点击事件回调
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // The submit button is the only view id handled; it starts validation and the order
            // request.
            switch (v.getId()) {
                case R.id.bt_submit:
                    postData();
                    break;
            }
        }
    };

    /**
     * 刷新回调事件
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh goes back to page one, so the list is replaced rather than extended.
            index = 1;
            initListData();
        }

        @Override
        public void onLoadmore() {
            // index is raised before the request; OnFailed lowers it again if that page fails.
            index++;
            initListData();
        }
    };


    /**
     * 获取sdk回调信息
     */
    CcbPayResultListener resultListener = new CcbPayResultListener() {

        @Override
        public void onSuccess(Map<String, String> resultMap) {
            // STATUS wins over ERRMSG when both are present; a STATUS other than Y or N shows
            // nothing.
            String statusKey = "STATUS";
            String errMsgKey = "ERRMSG";
            if (resultMap.containsKey(statusKey)) {
                if ("Y".equals(resultMap.get(statusKey))) {
                    ToastUtils.showToast(activity, "支付成功");
                } else if ("N".equals(resultMap.get(statusKey))) {
                    ToastUtils.showToast(activity, "未支付");
                }
            } else if (resultMap.containsKey(errMsgKey)) {
                ToastUtils.showToast(resultMap.get(errMsgKey));
            }
        }

        @Override
        public void onFailed(String errMsg) {
            // SDK failures are logged under TAG and shown to the user as received.
            LogUtils.E(TAG, errMsg);
            ToastUtils.showToast(activity, errMsg);
        }
    };

    /**
     * Ends both the header and footer animations; listCallBack calls it on success and failure so
     * the spring view never stays loading.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * An empty message falls back to the default LodingDialog instance; each call creates and
     * shows a new one.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Hides the loader only if it is showing, so the list and order callbacks can call it safely
     * on any outcome.
     */
    private void dismissDialog() {
        if (lodingDialog.isShow()) {
            lodingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdkMsgBroadcastReceiver != null) {
            this.unregisterReceiver(sdkMsgBroadcastReceiver);
        }
    }

}
