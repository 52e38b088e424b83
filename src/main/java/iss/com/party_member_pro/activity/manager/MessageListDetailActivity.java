/*
 * Loads one message by the id passed in its intent and fills the detail view and an image banner
 * from it. It also lets the user delete the message, reply to it, or pass it on to
 * CreateServiceActivity. doBusiness shows a loading dialog and calls the findOne endpoint; the
 * shared callBack closes the dialog, stores messageDetail, then calls showData and initBanner.
 * Delete, reply and release all read messageDetail, so they depend on that load having succeeded.
 * A reply is typed in ServiceAuditOpposeActivity, returned through onActivityResult and posted by
 * deal.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MessageDetail;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.BannerView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageListDetailActivity extends MyBaseActivity {

    private static final String TAG = "MessageListDetailActivity";

    //标题栏
    private CustomTitleBar titleBar;

    private TextView tvTitle, tvName, tvDate, tvContent, tvReplay;

    private LinearLayout llReplay, llReplayRelease;

    private Button btReplay, btRelease;

    private BannerView banner;

    //轮播图视图列表
    private List<View> bannerList;

    //消息id
    private int id;

    //加载等待显示控件
    private LodingDialog lodingDialog;

    //活动对象
    private Activity activity;

    //消息对象
    private MessageDetail messageDetail;

    @Override
    public void initView() {
        setContentView(R.layout.activity_message_list_detail);
        //初始化activity
        activity = (Activity) MessageListDetailActivity.this;
        //初始化titleBar
        titleBar = findViewById(R.id.title_titlebar);
        //标题
        tvTitle = findViewById(R.id.tv_title);
        //发送者
        tvName = findViewById(R.id.tv_name);
        //发送时间
        tvDate = findViewById(R.id.tv_date);
        //轮播图
        banner = findViewById(R.id.banner);
        //消息内容
        tvContent = findViewById(R.id.tv_content);
        //回复信息
        tvReplay = findViewById(R.id.tv_replay);
        //回复
        llReplay = findViewById(R.id.ll_replay);
        //发表回复
        llReplayRelease = findViewById(R.id.ll_replay_release);
        btReplay = findViewById(R.id.bt_replay);
        btRelease = findViewById(R.id.bt_release);
    }

    @Override
    public void initListeners() {
        btReplay.setOnClickListener(onClickListener);
        btRelease.setOnClickListener(onClickListener);
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        //对titleBar设置
        titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_say_detail),activity);
        titleBar.setRightImg(R.drawable.delete_icon);
        //获取数据
        Bundle bundle = getIntent().getExtras();
        // Without extras, id keeps its default 0, and that value is still sent to findOne.
        if (bundle != null) {
            //获取消息id
            id = bundle.getInt("id");
        }
    }

    @Override
    public void doBusiness() {
        // An empty message makes showDialog fall back to the dialog's default instance.
        showDialog("");
        getData();
    }

    private void getData(){
        String token = "";
        String userid = "";
        if (getCurrentUser()!=null){
            //获取user
            token = getCurrentUser().getToken();
            userid = ""+getCurrentUser().getUserId();
        }

        Param user_param = new Param("userId",userid);
        Param id_param = new Param("id",id);

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/masses/findOne",TAG,callBack,token,user_param,id_param);
    }

    /**
     * 网络请求回调
     */
    NetCallBack callBack = new NetCallBack() {
        // Parsing must come before both display steps because showData and initBanner read
        // messageDetail rather than the response.
        @Override
        public void OnSuccess(BaseResp resp) {
            //消失等待dialog
            dismissDialog();

            //解析返回值
            messageDetail = GsonUtil.jsonToObj(MessageDetail.class,resp.getData());
            //显示信息
            showData();
            //初始化banner
            initBanner();
        }

        @Override
        public void OnFailed(String e, int code) {
            //消失等待dialog
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 点击事件
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.titlebar_img_right:
                    delete();
                    break;
                case R.id.bt_replay:
                    // Any non-null child branch blocks replying and shows a notice, before
                    // messageDetail is even read.
                    if (getChildBranch()!=null){
                        ToastUtils.showToast(getString(R.string.inspect_notice));
                        return;
                    }
                    // The reply screen opens only while the message has no reply yet; if a reply
                    // exists, the click does nothing. Request code 100 matches RESULT_CODE, which
                    // onActivityResult checks.
                    if (TextUtils.isEmpty(messageDetail.getReplyContent())) {
                        startActivityForResult(ServiceAuditOpposeActivity.class, 100);
                    }
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.bt_release:
                    if (getChildBranch()!=null){
                        ToastUtils.showToast(getString(R.string.inspect_notice));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The whole loaded MessageDetail is handed over as a Serializable under the
                    // key obj.
                    bundle.putSerializable("obj", messageDetail);
                    startActivity(CreateServiceActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * 删除
     */
    private void delete(){
        // The id comes from the loaded detail, not from the id field taken from the intent.
        Param id_param = new Param("id",messageDetail.getId());

        String token = getCurrentUser().getToken();

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/masses/delete",TAG,deleteCallBack,token,id_param);
    }

    NetCallBack deleteCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity,"处理完成");
            // The screen closes only after the server confirms the delete; on failure it stays
            // open and shows the error toast.
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 回复请求码
     */
    private final int RESULT_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled reply screen sends
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE) {
            //获取data
            String cause = data.getExtras().getString("cause");
            //提交回复
            deal(cause);
        }
    }

    private void deal(String cause) {
        Param id_param = new Param("id",messageDetail.getId());
        Param content_param = new Param("replyContent",cause);

        String token = getCurrentUser().getToken();
        // Unlike the other calls, this one uses requestPost, carrying the message id and the reply
        // text as replyContent.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/masses/reply",TAG,dealcallBack,token,id_param,content_param);
    }

    NetCallBack dealcallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // On success only a toast is shown and the view is not reloaded, so tvReplay keeps its
            // earlier content until the screen is opened again.
            ToastUtils.showToast(activity,"处理完成");
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * 显示信息
     */
    private void showData(){
        tvTitle.setText(messageDetail.getSendTitle());
        tvName.setText(messageDetail.getSenderName());
        tvDate.setText(messageDetail.getCreateDate());
        tvContent.setText(messageDetail.getSendContent());

        String replayContent = messageDetail.getReplyContent();

        //显示信息
        if (!"".equals(replayContent) && !TextUtils.isEmpty(replayContent)){
            llReplay.setVisibility(View.VISIBLE);
            tvReplay.setText(replayContent);
        }

        //判断权限
        if (MyApplication.getInstance().getRoleState()>2){
            llReplayRelease.setVisibility(View.VISIBLE);
        }else {
            llReplayRelease.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        LinearLayout.LayoutParams params;
        //banner布局样式
        if (messageDetail!=null && messageDetail.getFileList()!=null && messageDetail.getFileList().size() > 0){
            // Height keeps a 16:9 ratio, but the integer division runs first: a 1080 px wide
            // screen gives 1080 / 16 = 67, times 9 = 603, not 607.5.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(activity) / 16 * 9);
            banner.setLayoutParams(params);
            banner.setVisibility(View.VISIBLE);
        }

        //轮播图视图列表
        bannerList = new ArrayList<>();

        // A null file list is swapped for an empty one, so the loop runs zero times and an empty
        // view list is still set on the banner.
        for (String url : messageDetail.getFileList() != null ? messageDetail.getFileList() : new ArrayList<String>()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            //view布局控件
            ImageView ivImg = view.findViewById(R.id.iv_img);
            TextView tvTitle = view.findViewById(R.id.tv_title);

            // A null entry still adds a page, just without loading an image into ivImg. Non-null
            // entries are treated as paths relative to the image server base.
            if (url != null){
                //设置图片url给图片控件
                Glide.with(activity)
                        .load("http://203.0.113.2:8081/"+url)
                        .placeholder(R.drawable.upload_icon)
                        .into(ivImg);
            }

            // Every page shows the message title, not a caption of its own.
            tvTitle.setText(messageDetail.getSendTitle());
            //把view加入banner
            bannerList.add(view);
        }

        //设置切换动画
        banner.setTransformAnim(true);
        //设置bannerView
        banner.setViewList(bannerList);
    }

    /**
     * 显示加载等待控件
     */
    private void showDialog(String msg) {
        // An empty or null message picks the no-argument instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 消失加载等待控件
     */
    private void dismissDialog() {
        // The null check covers a dismiss that comes before any dialog was shown.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
