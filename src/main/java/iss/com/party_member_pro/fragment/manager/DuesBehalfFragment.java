/*
 * Shows the party-fee records that still await payment, lets a manager tick several members and
 * pays all their dues in one combined payment through a payment SDK. Loading runs initData,
 * getData, listCallBack and setAdapter, while ticks gather in choiceList through onChoiceListener.
 * Paying chains three steps: setBehalfMoney asks for the total, moneyCallBack keeps totalAmt and
 * posts the order with idParams, and callBack builds the PayParameter that postData and
 * payTotalPay hand to the SDK. When getChildBranch() is non-null, inspection mode reads that
 * branch's records and blocks payment.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.util.IPUtil;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DuesBehalfAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.Dues;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ccb_pay.PayParameter;
import iss.com.party_member_pro.util.ccb_pay.PayUrl;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党费代缴
 */

public class DuesBehalfFragment extends BaseFragment {
    /**
     * Serves as the tag for requests and for the dialog fragment; the list request adds "_list" so
     * it differs from the payment requests.
     */
    private static final String TAG = "DuesBehalfFragment";
    private Activity activity;
    private View view;
    private LodingDialog lodingDialog;

    private SpringView springView;
    private TextView nodata;

    private RecyclerView rvDues;
    private DuesBehalfAdapter adapter;//需要缴纳党费人员列表
    private List<Dues> list;
    private List<Dues> choiceList;//选中待缴人员

    private Button btBehalf;
    /**
     * Set from the server's total in moneyCallBack and read as the price in callBack; if parsing
     * throws, the value from the previous payment stays.
     */
    private double totalAmt;
    /**
     * Indexed ids from setBehalfMoney, reused as the order body so the order covers the same
     * members whose total was fetched.
     */
    private ArrayList<Param> idParams;

    private PayParameter payParameter;
    private CCBProgressDialog payDialog;
    /**
     * Read once in initData and passed into every PayParameter.
     */
    private String phoneIp = "";

    public static DuesBehalfFragment getInstance() {
        DuesBehalfFragment duesBehalfFragment = new DuesBehalfFragment();
        return duesBehalfFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout params on the layout's root are not applied.
        view = inflater.inflate(R.layout.dues_behalf_fragment_layout, null);
        // Must follow inflation, since initViews looks up views inside view.
        init();
        return view;
    }

    private void init() {
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        springView = view.findViewById(R.id.springview);
        nodata = view.findViewById(R.id.list_nodata);

        rvDues = view.findViewById(R.id.rv_dues);
        btBehalf = view.findViewById(R.id.bt_behalf);
        springView.setHeader(new CustomHeader(activity, true));
    }

    private void initListener() {
        btBehalf.setOnClickListener(onClickListener);
        springView.setListener(onFreshListener);
    }

    private void initData() {
        phoneIp = IPUtil.getIPAddress();
        list = new ArrayList<>();
        choiceList = new ArrayList<>();
        showDialog("");
        getData();
    }

    private void getData() {
        List<Param> params = new ArrayList<>();
        params.add(new Param("payStatus", "01"));
        params.add(new Param("feeType", "YB"));
        String url = "http://203.0.113.1:7070/and/partyFee/queryWebBraPartyFee";
        // Inspection mode switches to the endpoint that takes a branch id and adds braId to the
        // query.
        if (getChildBranch() != null) {
            //视察模式
            url = "http://203.0.113.1:7070/and/partyFee/queryWebBraPartyFeeWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }
        // The current user's token goes with the request; the result arrives in listCallBack.
        OkHttpUtil.getInstance().requestAsyncGet(url, TAG + "_list", listCallBack, getUser().getToken(), params);
    }

    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            stopRefresh();
            // Replaces the list outright, and setAdapter then builds a fresh adapter, so earlier
            // ticks are lost; that is why refresh and successful payment also reset choiceList.
            list = GsonUtil.jsonToArrayList(resp.getData(), Dues.class);
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            ToastUtils.showToast(e);
        }
    };

    //适配器
    private void setAdapter() {
        if (list.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager
                .VERTICAL, false);
        rvDues.setLayoutManager(linearLayoutManager);
        // A new adapter is made on every load instead of updating the old one, so the choice
        // listener is set again each time.
        adapter = new DuesBehalfAdapter(activity, list);
        rvDues.setAdapter(adapter);
        rvDues.setNestedScrollingEnabled(false);
        adapter.setOnChoiceListener(onChoiceListener);
    }

    DuesBehalfAdapter.OnChoiceListener onChoiceListener = new DuesBehalfAdapter.OnChoiceListener() {

        @Override
        public void onChoice(Dues dues, boolean state) {
            // On untick, only the first entry with the same id is removed, then the method
            // returns.
            if (!state) {
                //非选中，移除在选择列表的dues
                for (int i = 0; i < choiceList.size(); i++) {
                    if (dues.getId() == choiceList.get(i).getId()) {
                        choiceList.remove(i);
                        return;
                    }
                }
                return;
            }
            choiceList.add(dues);
        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (v.getId() == R.id.bt_behalf) {
                // Inspection mode refuses to pay and shows a notice.
                if (getChildBranch() != null) {
                    ToastUtils.showToast("视察模式下无法增删改数据");
                    return;
                }
                //确定缴纳党费金额
                if (choiceList.isEmpty()) {
                    ToastUtils.showToast("请先选择待缴人员");
                    return;
                }
                showDialog("代缴党费...");
                //调用接口，需提交，dues.getId()
                setBehalfMoney();
            }
        }
    };

    /**
     * Builds two forms of the ticked ids: indexed params for the order post and a comma-joined
     * string for the total query. Example: ids 5, 9, 12 give ids[0]=5, ids[1]=9, ids[2]=12 and
     * "5,9,12".
     */
    private void setBehalfMoney() {
        idParams = new ArrayList<>();

        StringBuilder idsBuilder=new StringBuilder();
        for (int i = 0; i < choiceList.size(); i++) {
            idParams.add(new Param("ids[" + i + "]", choiceList.get(i).getId()));
            // The last id gets no trailing comma.
            if (i==choiceList.size()-1){
                idsBuilder.append(choiceList.get(i).getId());
            }else {
                idsBuilder.append(choiceList.get(i).getId());
                idsBuilder.append(",");
            }
        }

        Param param = new Param("ids", idsBuilder.toString());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/partyFee/getTotalPartyFeeAmtAll", TAG, moneyCallBack,
                getUser().getToken(), param);
    }

    NetCallBack moneyCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            //跳转支付界面
            if (getActivity() == null) {
                return;
            }
            dismissDialog();
            try {
                JSONObject object = new JSONObject(resp.getData());
                // optDouble yields NaN when the key is absent.
                totalAmt = object.optDouble("totalAmt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Second step: the order post sends idParams and its reply goes to callBack.
            showDialog("下单中...");
            //下单签名
            OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/partyFee/getOrder", TAG, callBack, getUser().getToken(),
                    idParams);
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e);
            dismissDialog();
        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            //下单签名 orderId
            if (getActivity() == null) {
                return;
            }
            dismissDialog();
            payParameter = new PayParameter();
            // The response data is taken as the order id; the price is totalAmt as text, so 36.5
            // becomes "36.5".
            payParameter.setOrderId(resp.getData());
            payParameter.setPrice(totalAmt + "");
            payParameter.setPhoneIp(phoneIp);
            payParameter.setGateWay("");
            postData();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
        }
    };

    private void postData() {
        // A progress dialog is shown while the parameters are built and closed just before the SDK
        // takes over.
        payDialog = new CCBProgressDialog(activity);
        if (!payDialog.isShowing())
            payDialog.showDialog();

        if (payParameter == null) {
            ToastUtils.showToast(activity, "支付参数为空");
            return;
        }

        PayUrl payUrl = new PayUrl();
        // PayUrl turns the parameters into the SDK's string; an empty result stops the payment.
        String params = payUrl.make(payParameter);
        if (TextUtils.isEmpty(params)) {
            ToastUtils.showToast(activity, "支付参数为空");
            return;
        }

        payDialog.disDialog();
        payTotalPay(params);
    }


    private void payTotalPay(String params) {
        // The SDK starts the payment on the activity and reports to resultListener.
        CcbMorePay.getInstance().pay(activity, params, resultListener);
    }

    CcbPayResultListener resultListener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {
            // "Y" clears the ticks and reloads the list from the server; "N" shows a not-paid
            // notice; any other STATUS is ignored.
            if (map.get("STATUS").equals("Y")) {
                //支付成功
                ToastUtils.showToast(activity, "支付成功");
                choiceList = new ArrayList<>();
                getData();
            } else if (map.get("STATUS").equals("N")) {
                ToastUtils.showToast(activity, "未支付");
            }
        }

        @Override
        public void onFailed(String s) {
            // SDK failures are logged and shown to the user.
            LogUtils.E(TAG, s);
            ToastUtils.showToast(activity, s);
        }
    };

    //刷新
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Clears the ticks first, since the reload rebuilds the adapter with nothing ticked.
            choiceList = new ArrayList<>();
            getData();
        }

        @Override
        public void onLoadmore() {

        }
    };
    private void stopRefresh() {
        // Ends the pull-to-refresh animation; both outcomes of listCallBack call it.
        springView.onFinishFreshAndLoad();
    }

    private void showDialog(String msg) {
        // An empty message gives the dialog's default text.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.setCancel(true);
        // Each call makes a new dialog and overwrites lodingDialog, so dismissDialog closes only
        // the most recent one.
        lodingDialog.show(getFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards against a dismiss before any dialog was shown.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
