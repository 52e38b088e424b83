/*
 * Shows the details of one finished volunteer service, identified by the id extra. doBusiness
 * shows a loading dialog and issues an authenticated GET. The callback dismisses the dialog,
 * parses the data into MeReleaseDetail, and setData fills the text views, an HTML or plain content
 * area, and two three-column grids of images and proof entries. Tapping an image opens
 * ImgShowDialog with all images, and tapping a proof entry opens MeReleasePersonActivity for that
 * entry.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeReleaseImgAdapter;
import iss.com.party_member_pro.adapter.manager.MeReleasePersonAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeReleaseDetail;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.ImgShowDialog;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的服务 详情
 */

public class MeReleaseActivity extends MyBaseActivity {

    private static final String TAG = "MeReleaseActivity";

    private CustomTitleBar titleBar;
    private TextView tvMark, tvTitle, tvDate, tvLocation, tvInititor, tvPhone, tvContent, tvStaff;
    private RecyclerView rvImg, rvSer;
    private WebView wbContent;

    private LodingDialog lodingDialog;

    private Activity activity;

    private MeReleasePersonAdapter personAdapter;
    private MeReleaseDetail releaseDetail;

    private List<String> imgList;
    private List<MeReleaseDetail.ProvesBean> proves;

    /**
     * Service id from the extras; it stays 0 when the extra is missing, since Bundle.getInt
     * defaults to 0.
     */
    private int id;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_release);

        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        tvMark = (TextView) findViewById(R.id.tv_mark);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvInititor = (TextView) findViewById(R.id.tv_initiator);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvStaff = (TextView) findViewById(R.id.tv_staff);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        rvSer = (RecyclerView) findViewById(R.id.rv_servicer);
        wbContent = (WebView) findViewById(R.id.wb_content);

        titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_volunteer_tab3), activity);


    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                id = bundle.getInt("id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //由标准的进来
                if (bundle.getBoolean("isStd")) {
                    // The isStd flag only swaps the background of ll_ac, and a missing flag reads
                    // as false.
                    findViewById(R.id.ll_ac).setBackgroundResource(R.drawable.bg_catalog);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        imgList = new ArrayList<>();
        // An empty text makes showDialog use LodingDialog's default instance; both callback
        // branches dismiss it.
        showDialog("");
        getData();
    }

    private void getData() {
        // Without a current user there is no token, so no request is sent.
        if (getCurrentUser() == null) return;

        Param param = new Param("id", id);
        // The request is tagged with TAG and carries the user's token along with the id parameter.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.20:7070/and/vol/getFinishVolInfo", TAG, resultCallBack, getCurrentUser().getToken(), param);
    }

    NetCallBack resultCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp result) {
            dismissDialog();
            // result.getData() is converted to MeReleaseDetail before setData reads it, and
            // setData expects this object to be non-null.
            releaseDetail = (MeReleaseDetail) GsonUtil.jsonToObj(MeReleaseDetail.class, result.getData());
            setData();
        }

        @Override
        public void OnFailed(String msg, int i) {
            dismissDialog();
            ToastUtils.showToast(activity, msg);
        }
    };

    private void setData() {
        tvTitle.setText(releaseDetail.getTitle());
        tvDate.setText(releaseDetail.getPartyDate());
        tvLocation.setText(releaseDetail.getAddress());
        tvInititor.setText(releaseDetail.getSendPerson());
        String content = releaseDetail.getSerContent();
        boolean isWeb = false;
        // Content counts as HTML when it contains any of the literal substrings <p>, </p>, <img>
        // or <br>. Example: "<p>Hi</p>" goes to the WebView, while "Hi" and null both go to the
        // TextView.
        if (content != null && (content.contains("<p>") || content.contains("</p>") || content.contains("<img>") || content.contains("<br>"))) {
            isWeb = true;
        }
        if (TextUtils.isEmpty(content) || !isWeb) {
            tvContent.setText(releaseDetail.getSerContent());
        } else {
            // Every relative file/ path is rewritten to an absolute URL on the file server, so the
            // WebView, loaded with an about:blank base, can fetch the images.
            String data = releaseDetail.getSerContent().replaceAll("file/", "http://203.0.113.10:8081/file/");
            wbContent.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
        }

        tvStaff.setText(releaseDetail.getPointPersion());

        // The field is replaced by the server's list, which picClickListener later copies.
        imgList = releaseDetail.getImgs();
        initImgAdapter();

        proves = releaseDetail.getProves();
        initPersonAdapter();
    }

    private void initPersonAdapter() {
        // Three columns with 10dp white dividers; nested scrolling is turned off so the grid
        // scrolls with the outer page.
        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        rvSer.setLayoutManager(manager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 10), getResources().getColor(R.color.white));
        rvSer.addItemDecoration(decoration);
        personAdapter = new MeReleasePersonAdapter(activity, proves);
        rvSer.setAdapter(personAdapter);
        rvSer.setNestedScrollingEnabled(false);
        personAdapter.setOnClickListener(itemListener);
    }

    private void initImgAdapter() {
        // Same grid setup as the proof list, but with 5dp dividers.
        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(manager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 5), getResources().getColor(R.color.white));
        rvImg.addItemDecoration(decoration);
        MeReleaseImgAdapter adapter = new MeReleaseImgAdapter(activity, imgList);
        rvImg.setAdapter(adapter);
        rvImg.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(picClickListener);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The key person matches what MeReleasePersonActivity reads, and the cast requires
            // ProvesBean to be Serializable.
            bundle.putSerializable("person", (Serializable) proves.get(position));
            startActivity(MeReleasePersonActivity.class, bundle);
        }
    };

    /**
     * 图片点击
     */
    OnRecyclerItemListener picClickListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The image list is copied into an ArrayList for ImgShowDialog.getInstance, and the
            // dialog receives every image regardless of which one was tapped.
            ArrayList<String> listStr = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                listStr.add(imgList.get(i));
            }

            ImgShowDialog dialog = ImgShowDialog.getInstance(listStr);
            dialog.show(getSupportFragmentManager(), TAG);
        }
    };

    /**
     * A non-empty text builds a dialog with that message. The instance is kept in lodingDialog so
     * dismissDialog can close it later.
     */
    private void showDialog(String data) {
        if (!TextUtils.isEmpty(data)) {
            lodingDialog = LodingDialog.getInstance(data);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
