/*
 * Shows the user's collected videos in a two-column grid with pull-to-refresh and load-more
 * paging, and opens the video that is tapped. CollectBusiness fetches each page into arr through
 * the back callback, which also passes the server's total to dataBack when one is set. Tapping an
 * item requests that video's details by its refId; callBack then opens WebActivity for a result
 * when the video has an http or https web address, or VideoDisplayActivity otherwise. When
 * WebActivity returns saying the video is no longer collected, the item is removed locally and the
 * total is lowered without reloading. pageNum is shared by all of these paths and is the only
 * record of which page the list has reached.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.VideoDisplayActivity;
import iss.com.party_member_pro.activity.party_member.WebActivity;
import iss.com.party_member_pro.adapter.party_member.CollectVideoAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.Collect;
import iss.com.party_member_pro.bean.OnlineVideo;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class CollectVideoFrg extends BaseFragment {
    private static final String TAG = "CollectVideoFrg";
    private View mainView;
    private Context context;
    private RecyclerView list;
    private SpringView springView;
    private CustomTitleBar titleBar;
    private TextView nodata;
    /**
     * Page 1 replaces the list and later pages append to it; a failed load-more steps this back by
     * one.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private ArrayList<Collect> arr = new ArrayList<>();
    private CollectVideoAdapter adapter;
    private CollectBusiness business;
    /**
     * Count reported by the server, not the size of arr; changeData lowers it by one when an item
     * is uncollected.
     */
    private int total = 0;
    private OnDataChangeBack dataBack;
    private LodingDialog lodingDialog;
    /**
     * Request code that lets onActivityResult recognise results coming back from WebActivity.
     */
    private final int COLLECT_CODE = 5;
    private OnlineVideo onlineVideo;
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int i) {
            // The position i indexes arr directly, which holds because the adapter is built on
            // this same list object.
            getData(arr.get(i).getRefId());
        }
    };
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes back.OnList replace the list rather than append to it.
            pageNum = 1;
            getListData();
        }

        @Override
        public void onLoadmore() {
            // The page is advanced before the request, and OnError undoes it so the next load-more
            // asks for the same page again.
            pageNum++;
            getListData();
        }
    };
    CollectBusiness.CollectBack back = new CollectBusiness.CollectBack() {
        @Override
        public void OnList(ArrayList<Collect> arr, int total) {
            stopRefresh();
            CollectVideoFrg.this.total = total;
            if (pageNum > 1) {
                // With pageSize 20, after page 2 arrives arr holds up to 40 items.
                CollectVideoFrg.this.arr.addAll(arr);
            } else {
                CollectVideoFrg.this.arr.clear();
                // The field now points at the new list, and setAdapter builds a fresh adapter
                // around it because pageNum is 1.
                CollectVideoFrg.this.arr = arr;
            }
            if (dataBack != null) {
                dataBack.CallBack(CollectVideoFrg.this.total, 2);
            }
            setAdapter();
        }

        @Override
        public void OnError(String msg) {
            stopRefresh();
            if (pageNum > 1) {
                // Only a load-more failure is rolled back; a failed refresh leaves pageNum at 1.
                pageNum--;
            }
            ToastUtils.showToast(msg);
        }
    };
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            onlineVideo = (OnlineVideo) GsonUtil.jsonToObj(OnlineVideo.class, resp.getData());
            String url = "";
            if (!TextUtils.isEmpty(onlineVideo.getWebUrl())) {
                url = onlineVideo.getWebUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (url.contains("http://") || url.contains("https://")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putSerializable("video", onlineVideo);
                        // Started for a result so onActivityResult can learn whether the video is
                        // still collected.
                        startActivityForResult(WebActivity.class, bundle, COLLECT_CODE);
                    } else {
                        ToastUtils.showToast("视频地址有误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("该视频网络地址有误");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", onlineVideo.getTitle());
                bundle.putInt("id", onlineVideo.getId());
                // Started without a result, so collect changes made on this screen do not update
                // the list here.
                startActivity(VideoDisplayActivity.class, bundle);
            }
        }

        @Override
        public void OnFailed(String msg, int code) {
            dismissDialog();
            ToastUtils.showToast("视频解析失败" + msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_me_branch_video, null);
        initView(mainView);
        return mainView;
    }

    private void initView(View mainView) {
        this.context = getContext();
        business = new CollectBusiness(getActivity());
        list = (RecyclerView) mainView.findViewById(R.id.rv_video);
        springView = (SpringView) mainView.findViewById(R.id.springview);
        nodata = (TextView) mainView.findViewById(R.id.list_nodata);
        titleBar = (CustomTitleBar) mainView.findViewById(R.id.title_bar);
        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));
        springView.setListener(onFreshListener);
        titleBar.setVisibility(View.GONE);
        // Adds a 10dp divider between grid cells in the f0 colour.
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(context, SizeUtils.dp2px(context, 10.0F), getResources().getColor(R.color.f0));
        list.addItemDecoration(decoration);
        // The first page is requested as soon as the view is built, so business must already
        // exist.
        getListData();
    }

    private void getListData() {
        // Asks for the current page with the fixed arguments 1 and "05", then registers back to
        // receive the reply.
        business.getCollect(1, "05", pageNum, pageSize, null);
        business.setBack(back);
    }

    private void setAdapter() {
        // The empty-state label shows whenever no items remain, including after a refresh returns
        // nothing.
        if (arr.size() < 1) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // On later pages the existing adapter already holds arr, which addAll grew, so a notify is
        // enough; page 1 rebuilds the layout manager and adapter to pick up the replaced list.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        list.setLayoutManager(manager);
        adapter = new CollectVideoAdapter(context, arr);
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
        adapter.setOnItemListener(listener);
    }

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    private void getData(int refId) {
        showDialog("开始解析视频地址...");
        Param param1 = new Param("id", refId);
        // The current user's token is sent with the detail request.
        String token = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/video/getFunVideo", TAG, callBack, token, param1);
    }

    public void setDataBack(OnDataChangeBack dataBack) {
        this.dataBack = dataBack;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == COLLECT_CODE) {
            // The returned extras carry the video id as "id" and its collect state as "collect".
            changeData(data.getExtras().getInt("id"), data.getExtras().getInt("collect"));
        }
    }

    private void changeData(int refId, int isCollect) {
        // Only a collect value of 0 removes an item; any other value leaves the list unchanged.
        if (isCollect == 0) {
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getRefId() == refId) {
                    arr.remove(i);
                    adapter.notifyItemRemoved(i);
                    // Rebinds the items that moved up. Removing index 3 of 10 leaves 9 items, so
                    // positions 3 to 8 (count 6) are refreshed and their click positions stay
                    // correct.
                    adapter.notifyItemRangeChanged(i, arr.size() - i);
                    // The pre-decrement sends the already lowered total.
                    dataBack.CallBack(--total, 2);
                    // Only the first item with a matching refId is removed.
                    return;
                }
            }
        }
    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The dialog is kept in a field so dismissDialog can close it when the detail request
            // ends.
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getChildFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // The null check covers a response arriving before any dialog was created.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
