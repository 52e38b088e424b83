/*
 * A service menu of five entries, each wired to one shared click listener that switches on view id
 * to open a screen. The third entry does not navigate directly. It shows a loading dialog and asks
 * the server for the current user's relationship-change data. The reply decides between opening
 * ChangeRelationShipActivity with the parsed record and opening ChangeRecordActivity. Both request
 * callbacks close the dialog, and a failure shows the server's message as a toast.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ChangeRecordActivity;
import iss.com.party_member_pro.activity.manager.MessageListActivity;
import iss.com.party_member_pro.activity.manager.SnapPushActivity;
import iss.com.party_member_pro.activity.party_member.ChangeRelationShipActivity;
import iss.com.party_member_pro.activity.party_member.MapActivity;
import iss.com.party_member_pro.activity.party_member.PayDuesActivity;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class ServiceCenterFragment extends BaseFragment {
    private static final String TAG = "ServiceCenterFragment";

    private View rootView;
    private ImageView serv_center_img1;
    private ImageView serv_center_img2;
    private ImageView serv_center_img3;
    private ImageView serv_center_img4;
    private TextView serv_center_txt1;
    private TextView serv_center_txt2;
    private TextView serv_center_txt3;
    private TextView serv_center_txt4;
    private TextView serv_center_txt5;
    private LinearLayout serv_center_btn1;
    private LinearLayout serv_center_btn2;
    private LinearLayout serv_center_btn3;
    private LinearLayout serv_center_btn4;
    private LinearLayout serv_center_btn5;

    /**
     * Captured from getActivity in initView; the failure toast uses it.
     */
    private Context context;

    /**
     * Created only by showDialog, so it stays null until the first query.
     */
    private LodingDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView must run before return because it reads views from
        // rootView.
        rootView = inflater.inflate(R.layout.serv_center_layout,null);
        initView();
        return rootView;
    }

    private void initView(){
        // Taken at view creation, so later callbacks reuse this reference instead of calling
        // getActivity again.
        context = getActivity();
        serv_center_img1 = (ImageView) rootView.findViewById(R.id.serv_center_img1);
        serv_center_txt1 = (TextView) rootView.findViewById(R.id.serv_center_txt1);
        serv_center_btn1 = (LinearLayout) rootView.findViewById(R.id.serv_center_btn1);
        serv_center_img2 = (ImageView) rootView.findViewById(R.id.serv_center_img2);
        serv_center_txt2 = (TextView) rootView.findViewById(R.id.serv_center_txt2);
        serv_center_btn2 = (LinearLayout) rootView.findViewById(R.id.serv_center_btn2);

        serv_center_img3 = (ImageView) rootView.findViewById(R.id.serv_center_img3);
        serv_center_txt3 = (TextView) rootView.findViewById(R.id.serv_center_txt3);
        serv_center_btn3 = (LinearLayout) rootView.findViewById(R.id.serv_center_btn3);
        serv_center_img4 = (ImageView) rootView.findViewById(R.id.serv_center_img4);
        serv_center_txt4 = (TextView) rootView.findViewById(R.id.serv_center_txt4);
        serv_center_btn4 = (LinearLayout) rootView.findViewById(R.id.serv_center_btn4);
        serv_center_btn5 = (LinearLayout) rootView.findViewById(R.id.serv_center_btn5);
        // All five entries share one listener that decides by view id, so a new entry needs both a
        // listener here and a case below.
        serv_center_btn1.setOnClickListener(onClickListener);
        serv_center_btn2.setOnClickListener(onClickListener);
        serv_center_btn3.setOnClickListener(onClickListener);
        serv_center_btn4.setOnClickListener(onClickListener);
        serv_center_btn5.setOnClickListener(onClickListener);
    }

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.serv_center_btn1:
                    startActivity(MapActivity.class);
                    break;
                case R.id.serv_center_btn2:
                    startActivity(PayDuesActivity.class);
                    break;
                // The destination depends on the server reply, so this case only starts the query;
                // navigation happens later in callBack.
                case R.id.serv_center_btn3:

                        //跳转到变更关系的页面
                        queryApply();

                    break;
                case R.id.serv_center_btn4:
                    //跳转到消息列表
                    startActivityOnly(MessageListActivity.class);
                    break;
                case R.id.serv_center_btn5:
                    //拍照推送事件
                    startActivity(SnapPushActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private void queryApply(){
        // The dialog is shown before the request and is closed in both OnSuccess and OnFailed.
        showDialog("努力查询中...");
        // Sends the logged-in user's id and token, with TAG as the request tag.
        Param param = new Param("userId",getUser().getUserId());
        String token = getUser().getToken();
        OkHttpUtil. getInstance().requestAsyncGet("http://203.0.113.10:7070/and/changeRel/findMyChangeRel", TAG,callBack,token, param);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The choice rests only on the length of the data string. A payload of 7 or more
            // characters is parsed as a ChangeRelationRecord, and 6 or fewer opens
            // ChangeRecordActivity with no extras.
            if(resp.getData().length() > 6){
                ChangeRelationRecord record = GsonUtil.jsonToObj(ChangeRelationRecord.class,resp.getData());
                Bundle bundle = new Bundle();
                // The parsed record is passed to the next screen under the key "record".
                bundle.putSerializable("record",record);
                startActivity(ChangeRelationShipActivity.class,bundle);
            }else{
                startActivity(ChangeRecordActivity.class);
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // Shows the failure text from the callback as it is; no screen is opened.
            ToastUtils.showToast(context,e);
        }
    };

    /**
     * An empty or null msg falls back to the dialog's default text. The only caller passes a fixed
     * message.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getChildFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // The null check covers a dismiss before any dialog has been created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
