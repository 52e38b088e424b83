/*
 * Lists videos in a two-column grid with pull-to-refresh and load-more paging, showing either all
 * videos or the user's own depending on the type extra. doBusiness and the refresh listener pick
 * the endpoint from type, and both share callBack. callBack replaces the list on page 1 and
 * appends on later pages, then setAdapter either rebuilds the adapter or only notifies it. Tapping
 * an item opens a web page for http(s) URLs, expecting a result, or the in-app player otherwise; a
 * returned result updates that item's favourite flag in place.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchVideoAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineVideo;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeBranchVideoActivity extends MyBaseActivity {

    private static final String TAG = "MeBranchVideoActivity";
    private RecyclerView rvVideo;
    private Activity activity;
    private MeBranchVideoAdapter adapter;
    private List<OnlineVideo> list;
    private LodingDialog lodingDialog;
    /**
     * 1-based page number. Refresh resets it to 1, load-more increments it, and a failed later
     * page rolls it back.
     */
    private int index =1;
    private int size =8;
    private TextView noData;
    private SpringView springView;
    private CustomTitleBar titleBar;
    private static final String VIDEO_TYPE = "video";
    private static final String ME_VIDEO_TYPE = "me_video";
    /**
     * Defaults to the all-videos type. initData replaces it with the extra stored under the
     * VIDEO_TYPE key whenever extras exist; a value matching neither constant sends no request.
     */
    private String type = VIDEO_TYPE;
    /**
     * Request code for WebActivity, checked in onActivityResult before reading the favourite
     * change.
     */
    private final int COLLECT_CODE =5;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_video);
        activity = this;
        rvVideo = findViewById(R.id.rv_video);
        noData =findViewById(R.id.list_nodata);
        titleBar = findViewById(R.id.title_bar);
        springView = findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));
        // Draws a 10dp gap in the f0 colour between grid cells.
        DividerGridItemDecoration mDivider=new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity,10),getResources().getColor(R.color.f0));
        rvVideo.addItemDecoration(mDivider);
    }

    @Override
    public void initListeners() {
      springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            type = bundle.getString(VIDEO_TYPE);
        }
        titleBar.setTitle(getResources().getString(R.string.me_task_video), this);
    }

    @Override
    public void doBusiness() {
        // Starts from an empty list and shows the dialog with its default text; callBack dismisses
        // it.
        list = new ArrayList<>();
        showDialog("");
        if (type.equals(VIDEO_TYPE)) {
            getData();
        } else if (type.equals(ME_VIDEO_TYPE)) {
            getMeData();
        }
    }

    /**
     * Sends the same page and size parameters as getData to the user's own-videos endpoint; both
     * requests report to callBack.
     */
    private void getMeData(){
        Param param1 = new Param("page",index);
        Param param2 = new Param("size",size);
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/video/queryMyFunVideos",TAG,callBack,token,param1,param2);
    }

    private void getData() {
        Param param1 = new Param("page",index);
        Param param2 = new Param("size",size);
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/video/queryFunVideos",TAG,callBack,token,param1,param2);

    }

    /**
     * The empty-state text shows whenever the list has no items. On page 1, or before any adapter
     * exists, a new grid and adapter are built, because callBack assigned a new list object. On
     * later pages items were appended to the same list, so notifying the adapter is enough.
     */
    private void setAdapter(){
        if (list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        if(adapter==null||index<=1) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false);
            rvVideo.setLayoutManager(layoutManager);
            adapter = new MeBranchVideoAdapter(activity, list);
            rvVideo.setAdapter(adapter);
            rvVideo.setNestedScrollingEnabled(false);
            adapter.setOnItemListener(listener);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            String url = "";
            if (!TextUtils.isEmpty(list.get(position).getWebUrl())) {
                url = list.get(position).getWebUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (url.contains("http://") || url.contains("https://")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        // If the item is not Serializable, the cast throws; the catch below turns
                        // that into a toast.
                        bundle.putSerializable("video", (Serializable) list.get(position));
                        startActivityForResult(WebActivity.class, bundle, COLLECT_CODE);
                    } else {
                        ToastUtils.showToast(activity, "视频地址有误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity,"该视频网络地址有误");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", list.get(position).getTitle());
                bundle.putInt("id", list.get(position).getId());
                startActivity(VideoDisplayActivity.class, bundle);
            }
        }
    };


    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Later pages are appended to the current list; page 1 replaces it with the parsed
            // array, so a refresh drops the earlier pages.
            if(index>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OnlineVideo.class));
            }else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), OnlineVideo.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
            // A failed load-more undoes the increment so the next try asks for the same page; e.g.
            // page 2 fails and index returns to 1.
            if(index>1){
                index--;
            }
            // Both callbacks stop the header and footer animations, so neither gesture stays
            // spinning.
            stopRefresh();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            if (requestCode == COLLECT_CODE) {
                // WebActivity returns the video id and its new collect value. Other request codes,
                // and results other than RESULT_OK, are ignored.
                Bundle bundle = data.getExtras();
                changeData(bundle.getInt("id"),bundle.getInt("collect"));
            }
        }
    }

    /**
     * Updates only the first item with a matching id, then redraws the grid. An id not in the list
     * changes nothing, but the adapter is still notified.
     */
    private void changeData(int id,int fav){
        for(int i =0;i<list.size();i++){
            if(list.get(i).getId()==id){
                list.get(i).setFav(fav);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 and load-more asks for the next page; both use the
            // endpoint matching type.
            index =1;
            if (type.equals(VIDEO_TYPE)) {
                getData();
            } else if (type.equals(ME_VIDEO_TYPE)) {
                getMeData();
            }
        }

        @Override
        public void onLoadmore() {
            index ++;
            if (type.equals(VIDEO_TYPE)) {
                getData();
            } else if (type.equals(ME_VIDEO_TYPE)) {
                getMeData();
            }
        }
    };

    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }

    private void showDialog(String name) {
        // An empty name falls back to the dialog's default text.
        if (!TextUtils.isEmpty(name)) {
            lodingDialog = LodingDialog.getInstance(name);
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
