/*
 * Lists the member's unpaid dues page by page with their total, and pays either all of them or a
 * single entry through the ccbnetpay SDK. doBusiness, pull-to-refresh, load-more and a successful
 * payment all call initListData, which fires the page request and the total request together into
 * listCallBack and CallBack. Paying takes two steps: the submit button or an item tap asks the
 * server for an order id, then the order callback builds a PayParameter and postData hands it to
 * the SDK. The SDK's verdict comes back through resultListener, and the receiver registered in
 * initView is unregistered in onDestroy.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import iss.com.party_member_pro.adapter.WaitPayDuesAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Dues;
import iss.com.party_member_pro.bean.TotalDues;
import iss.com.party_member_pro.broadcast.SdkMsgBroadcastReceiver;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDialogItemListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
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

/*
  待缴党费
 */
public class WaitPayDuesActivity extends MyBaseActivity{
	private static final String TAG="WaitPayDuesActivity";
	private AppCompatActivity activity;
	private TextView tvMoney;
	private Button btSubmit;
	private RecyclerView rvWp;
	private SpringView springView;
	private TextView noData;

	//　缴费类型
	private String WECHAT_MARK="wechat_pay";
	private String ALIPAY_MARK="ali_pay";
	private String UNION_MARK="UNION_PAY";
	private String CCB_MARK="ccb_pay";
	/**
	 * postData compares its argument against these keys. Both order callbacks pass TOTAL_MARK, so
	 * they always reach the combined CcbMorePay entry point.
	 */
	private String TOTAL_MARK="total_pay";

	private List<Dues> list;
	/**
	 * Holds the amount of the last tapped entry, so oneOrderCallBack can use it as the order
	 * price.
	 */
	private float payAmt;
	/**
	 * index is the 1-based page sent as "page", and count is the page size sent as "size". index
	 * also tells listCallBack whether to append to the list (above 1) or replace it.
	 */
	private int index=1;
	private int count=15;

	private WaitPayDuesAdapter adapter;
	private LodingDialog lodingDialog;

	private TotalDues totalDues;
	private CCBProgressDialog payDialog;
	private PayParameter payParameter;
	private PayMethodChociceDialog payMethodChociceDialog;
	private SdkMsgBroadcastReceiver sdkMsgBroadcastReceiver;
	private IntentFilter filter;

	private String UNION_PAY_GATEWAY="UnionPay";
	private String CCB_GATEWAY="";

	/**
	 * Filled once in initData and copied into every PayParameter.
	 */
	private String phoneIp="";

	@Override
	public void initView() {
		setContentView(R.layout.activity_wait_pay_dues);
		activity=this;
		tvMoney=findViewById(R.id.tv_money);
		btSubmit=findViewById(R.id.bt_submit);
		rvWp=findViewById(R.id.rv_wait_pay);
		noData=findViewById(R.id.list_nodata);
		springView=findViewById(R.id.springview);
		springView.setHeader(new CustomHeader(activity,true));
		springView.setFooter(new CustomFooter(activity,true));
		DividerListItemDecoration decoration=new DividerListItemDecoration(activity, 1,R.drawable.divider_vertical_list);
		rvWp.addItemDecoration(decoration);
		// 注册广播
		filter=new IntentFilter();
		// The receiver listens only for this action and must be unregistered in onDestroy.
		filter.addAction("sdk_cancel_finish_action");
		sdkMsgBroadcastReceiver=new SdkMsgBroadcastReceiver();
		registerReceiver(sdkMsgBroadcastReceiver,filter);
	}

	@Override
	public void initListeners() {
		CustomTitleBar titleBar=findViewById(R.id.title_bar);
		titleBar.setTitle("待缴党费",activity);
		btSubmit.setOnClickListener(clickListener);

		springView.setListener(onFreshListener);
	}

	@Override
	public void initData() {
		phoneIp= IPUtil.getIPAddress();
	}

	@Override
	public void doBusiness() {
		initListData();
	}


	// ---------------------- adapter --------------------
    NetCallBack listCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The refresh and load-more spinners stop on either outcome.
            stopRefresh();
            // Page 1 replaces the list and later pages append to it. For example, a load-more at
            // index 2 with count 15 fetches entries 16 to 30 and adds them after the first 15.
            if(index>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),Dues.class));
            }else {
                list=new ArrayList<Dues>();
                list=GsonUtil.jsonToArrayList(resp.getData(),Dues.class);
            }

            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // A failed load-more steps index back, so the next load-more asks for the same page
            // again; from 3 it returns to 2.
            if(index>1){
                index--;
            }
            ToastUtils.showToast( e);
        }
    };

    NetCallBack CallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
           // totalDues gates the submit button and supplies the price when paying everything.
           totalDues= (TotalDues) GsonUtil.jsonToObj(TotalDues.class,resp.getData());
           tvMoney.setText(""+totalDues.getTotalAmt());
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast( e);
        }
    };

	private void setAdapter(){
		// An empty page shows the no-data view but still goes on to set the adapter.
		if(list.size()<1){
			noData.setVisibility(View.VISIBLE);
		}else {
			noData.setVisibility(View.GONE);
		}

		// A load-more kept the same list object and only added rows, so a notify is enough. Page 1
		// brought a new list object, so the layout manager and adapter are rebuilt around it and
		// the item listener is attached again.
		if(adapter!=null&&index>1){
			adapter.notifyDataSetChanged();
			return;
		}
		RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
		rvWp.setLayoutManager(layoutManager);
		adapter=new WaitPayDuesAdapter(activity,list);
		rvWp.setAdapter(adapter);
		adapter.setOnRecyclerItemListener(listener);
	}

	private void initListData(){
        // Both requests share the payStatus and feeType filters, but only the list request is
        // paged; the distinct tags keep the two calls apart.
        Param param1=new Param("size",count);
        Param param2=new Param("page",index);
        Param param3=new Param("payStatus","01");
        Param param4=new Param("feeType","YB");
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/partyFee/queryBraPartyFeeForAnd",TAG+"_list",
                listCallBack,getCurrentUser().getToken(),param1,param2,param3,param4);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/partyFee/getTotalPartyFeeAmt",TAG+"_all",
                CallBack,getCurrentUser().getToken(),param3,param4);
    }

	private void postData(String payMark){
		// A new progress dialog is created on every call.
		payDialog=new CCBProgressDialog(activity);
		if(!payDialog.isShowing())
			payDialog.showDialog();

		if(payParameter==null){
			ToastUtils.showToast(activity, "支付参数为空");
			return;
		}

		// Every SDK call receives the string that PayUrl.make builds from payParameter; an empty
		// string stops here with a toast.
		PayUrl payUrl=new PayUrl();
		String params=payUrl.make(payParameter);

		if(TextUtils.isEmpty(params)){
			ToastUtils.showToast(activity, "支付参数为空");
			return;
		}

		// Each branch closes the progress dialog before starting its SDK call, which then reports
		// to resultListener.
		if(payMark.equals(WECHAT_MARK)){
			payDialog.disDialog();
			payWechat(params);
		}else if(payMark.equals(ALIPAY_MARK)){
			payDialog.disDialog();
			payAliPay(params);
		}else if(payMark.equals(UNION_MARK)){
			payDialog.disDialog();
			payUnionPay(params);
		}else if(payMark.equals(TOTAL_MARK)){
			payDialog.disDialog();
			payTotalPay(params);
		}else if(payMark.equals(CCB_MARK)){
			payDialog.disDialog();
			payCcbPay(params);
		}
	}

	// 融合支付
	private void payTotalPay(String params){
		// All entry points share resultListener, so the outcome is handled in one place whichever
		// one ran.
		CcbMorePay.getInstance().pay(activity, params,resultListener);
	}

	// 银联支付
	private void payUnionPay(String params){
		Platform ccbPayPlatform = new CcbPayUnionPlatform.Builder()
				.setActivity(activity)
				.setListener(resultListener)
				.setParams(params)
				.build();
		ccbPayPlatform.pay();
	}

	// 支付宝支付
	private void payAliPay(String params){
		Platform ccbPayAliPlatform = new CcbPayAliPlatform.Builder()
				.setActivity(activity)
				.setListener(resultListener)
				.setParams(params)
				.build();
		ccbPayAliPlatform.pay();
	}

	// 微信支付
	private void payWechat(String params){
		Platform ccbPayWechatPlatform = new CcbPayWechatPlatform.Builder()
				.setActivity(activity)
				.setListener(resultListener)
				.setParams(params)
				.build();
		ccbPayWechatPlatform.pay();
	}

	// 建设银行一体化支付
	private void payCcbPay(String params){
		// Unlike the other builders, this one sets APP_OR_H5_PAY as the pay style.
		Platform ccbPayPlatform = new CcbPayPlatform.Builder()
				.setActivity(activity)
				.setListener(resultListener)
				.setParams(params)
				.setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
				.build();
		ccbPayPlatform.pay();
	}

	private void stopRefresh(){
	   springView.onFinishFreshAndLoad();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		if(sdkMsgBroadcastReceiver!=null)
			unregisterReceiver(sdkMsgBroadcastReceiver);
	}

	// ---------------------- listener --------------------------------------

    CustomClickListener clickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.bt_submit:
					// Submitting needs the total to have loaded and to be above zero; otherwise
					// only a toast is shown.
					if(totalDues!=null&&totalDues.getTotalAmt()>0) {
						showDialog("正在下单...");
						// This order request sends only the token and no ids; the reply's data is
						// taken as the order id.
						OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/partyFee/getAllOrder",TAG,
								allOrderCallBack,getCurrentUser().getToken());
					}else {
						ToastUtils.showToast(activity,"无未缴党费");
					}

                    break;
            }
        }
    };

	NetCallBack allOrderCallBack=new NetCallBack() {
		@Override
		public void OnSuccess(BaseResp resp) {
			dismissDialog();
			payParameter=new PayParameter();
			payParameter.setOrderId(resp.getData());
			// The whole total becomes the price, read from totalDues when the reply arrives.
			payParameter.setPrice(""+totalDues.getTotalAmt());
			payParameter.setPhoneIp(phoneIp);
			payParameter.setGateWay(CCB_GATEWAY);
			postData(TOTAL_MARK);
		}

		@Override
		public void OnFailed(String e, int code) {
			dismissDialog();
		}
	};

    // 单个条目点击
    OnRecyclerItemListener listener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // payAmt is saved before the request so the reply can use it as the price. The entry
            // is ordered alone, under the key "ids[0]".
            payAmt=list.get(position).getPayAmt();
            if(getCurrentUser()==null)
                return;
            showDialog("正在下单...");
            ArrayList<Param> params=new ArrayList<>();
            params.add(new Param("ids[0]",""+list.get(position).getId()));
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/partyFee/getOrder", TAG,
                    oneOrderCallBack,getCurrentUser().getToken(),params);
        }
    };

    NetCallBack oneOrderCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();

            payParameter=new PayParameter();
            // The saved payAmt, not the total, is the price for a single entry.
            payParameter.setOrderId(resp.getData());
            payParameter.setPrice(""+payAmt);
            payParameter.setPhoneIp(phoneIp);
            payParameter.setGateWay(CCB_GATEWAY);
            postData(TOTAL_MARK);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

	// 支付方式点击
	OnDialogItemListener payMethodListener=new OnDialogItemListener() {
		@Override
		public void onItemClick(View view, int position) {
			switch (position){
				case 0x100:
					payParameter.setGateWay(CCB_GATEWAY);
					postData(WECHAT_MARK);
					if(payMethodChociceDialog.isShow()) {
						payMethodChociceDialog.dismiss();
					}
					break;
				case 0x200:
					payParameter.setGateWay(CCB_GATEWAY);
					postData(ALIPAY_MARK);
					if(payMethodChociceDialog.isShow()) {
						payMethodChociceDialog.dismiss();
					}
					break;
				case 0x300:
					payParameter.setGateWay(CCB_GATEWAY);
					postData(UNION_MARK);
					if(payMethodChociceDialog.isShow()) {
						payMethodChociceDialog.dismiss();
					}
					break;
				case 0x400:
					payParameter.setGateWay(CCB_GATEWAY);
					postData(CCB_MARK);
					if(payMethodChociceDialog.isShow()) {
						payMethodChociceDialog.dismiss();
					}
					break;
			}
		}
	};

	SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			// Refresh returns to page 1, whose reply replaces the list; load-more moves to the
			// next page, whose reply is appended.
			index=1;
			initListData();
		}

		@Override
		public void onLoadmore() {
			index++;
			initListData();
		}
	};

	CcbPayResultListener resultListener=new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {
            // STATUS "Y" reruns both list and total requests, and "N" only tells the user nothing
            // was paid; any other value is ignored.
            if(map.get("STATUS").equals("Y")){
                ToastUtils.showToast(activity, "支付成功");
                initListData();
            }else if(map.get("STATUS").equals("N")){
                ToastUtils.showToast(activity, "未支付");
            }
        }

        @Override
        public void onFailed(String s) {
            // SDK failures are logged under TAG and shown to the user as given.
            LogUtils.E(TAG,s);
            ToastUtils.showToast(activity, s);
        }
    };

	private void showDialog(String title){
		// An empty title falls back to the default instance. Each call replaces lodingDialog, so
		// dismissDialog closes whichever dialog was shown last.
		if(!TextUtils.isEmpty(title)) {
			lodingDialog = LodingDialog.getInstance(title);
		}else {
			lodingDialog = LodingDialog.getInstance();
		}
		lodingDialog.show(getSupportFragmentManager(),TAG);
	}

	private void dismissDialog(){
		if(lodingDialog.isShow()) {
			lodingDialog.dismiss();
		}
	}
}
