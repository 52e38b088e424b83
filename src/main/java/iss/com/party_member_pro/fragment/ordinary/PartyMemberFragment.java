/*
 * Shows a paged list of PartyMember entries under an auto-rotating banner of BaseNews items, with
 * both loaded by asynchronous GET requests that carry the user's token and id. onAttach stores the
 * activity. onCreateView inflates the layout and runs view setup, listener registration, the
 * banner request and initData, which creates the empty collections and requests page 1. The list
 * callback appends or replaces entries according to the page counter index, which refresh resets
 * and load-more advances. The banner callback rebuilds the pager and re-arms a main-looper Handler
 * that rotates pages every 5 seconds until onDestroyView cancels it. Taps on a row or banner page
 * open the detail activity with a findOne URL.
 */
package iss.com.party_member_pro.fragment.ordinary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.adapter.manager.PartyMemberAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.BaseNews;
import iss.com.party_member_pro.bean.PartyMember;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 党员风采
 */

public class PartyMemberFragment extends BaseFragment {
    private static final String TAG = "PartyMemberFragment";

    private TextView noData;
    /**
     * Null until initData creates it. The list callback then replaces it on page 1 or appends to
     * it on later pages.
     */
    private List<PartyMember> list;
    private PartyMemberAdapter adapter;
    private SpringView springView;
    private View newsView;
    private RecyclerView rvNews;
    private Activity activity;
    private int[] imgs;
    private ViewPager banner;
    private List<BaseNews> bannerData;

    private String bannerURL = "";
    private String dataURL = "";
    /**
     * 1-based page number sent as pageNum; the callback reads it to choose between appending and
     * replacing.
     */
    private int index = 1;
    private int count = 15;

    /**
     * Created in initData and rebuilt by initBanner; the rotation handler reads its size.
     */
    private ArrayList<View> bannerList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved on attach so it is already set when onCreateView runs init() and the views use it
        // as their context.
        activity = (Activity) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        newsView = inflater.inflate(R.layout.bran_news_delivery_fragment, null);
        init();
        return newsView;
    }

    private void init() {
        initViews();
        initListener();
        // The banner request goes out before initData creates the list and banner collections;
        // both requests are asynchronous.
        initBannerData();
        initData();
    }

    private void initViews() {
        springView = newsView.findViewById(R.id.springview);
        banner = newsView.findViewById(R.id.banner);
        rvNews = newsView.findViewById(R.id.rv_news);
        noData = newsView.findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        //设置轮播图大小
        int width = ScreenUtils.getScreenWidth(activity);
        // Integer math divides first: 1080 px wide gives 1080/16 = 67, times 9 = 603 px tall.
        int height = width / 16 * 9;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        banner.setLayoutParams(params);

    }


    private void initListener() {
        springView.setListener(onFreshListener);
    }

    //刷新和加载更多
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Page 1 makes the callback replace the list and rebuild the adapter; the banner is
            // reloaded too.
            index = 1;
            getData();
            initBannerData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request; OnFailed steps it back when the page fails.
            index++;
            getData();
        }
    };


    private void initData() {
        // Empty collections must exist before getData, because the callback appends to list on
        // later pages.
        list = new ArrayList<>();
        bannerData = new ArrayList<>();
        bannerList = new ArrayList<>();
        getData();
    }

    private void getData() {
        String token = "";
        String userId = "";
        // Without a user, the token and userId stay empty strings; the user id is concatenated
        // with "" to send it as text.
        if (getUser() != null) {
            token = getUser().getToken();
            userId = getUser().getUserId() + "";
        }
        // pageNum, pageSize and userId are sent as query parameters for this page.
        Param param1 = new Param("pageNum", index);
        Param param2 = new Param("pageSize", count);
        Param param3 = new Param("userId", userId);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/partyerNews/page",
                "PartyMemberFragment", callBack, token, param1, param2, param3);
    }

    /**
     * 加载数据完成触发
     */
    NetCallBack callBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), PartyMember.class));
            } else {
                // The old list is emptied, then the field is pointed at the newly parsed list,
                // which setAdapter binds to a new adapter.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), PartyMember.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int s) {
            if (index > 1) {
                // A failed load-more returns to the last loaded page, so the next load-more
                // retries the same page number.
                index--;
            }
            stopRefresh();
            // Failure shows a fixed message rather than the server's error text.
            ToastUtils.showToast(activity, "\u515a\u5458\u98ce\u91c7\u83b7\u53d6\u5931\u8d25");
        }
    };


    private void setAdapter() {
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // Later pages only notify, since addAll grew the list this adapter already holds.
        // Otherwise a fresh layout manager and adapter are bound to the current list object.
        if (adapter != null && index > 1) {
            adapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

            rvNews.setLayoutManager(layoutManager);
            DividerListItemDecoration decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
            rvNews.addItemDecoration(decoration);
            adapter = new PartyMemberAdapter(activity, list);
            rvNews.setAdapter(adapter);
            rvNews.setNestedScrollingEnabled(false);//设置recylerview不滑动
            adapter.setOnRecyclerItemListener(listener);
        }
    }


    /**
     * 条目点击事件
     */
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {

            String userId = "";
            if (getUser() != null) {
                userId = getUser().getUserId() + "";
            }
            String url = "http://203.0.113.10:7070/and/news/partyerNews/findOne";
            // The detail URL carries the entry id and the user id (empty when logged out) as query
            // parameters.
            url = url + "?id=" + list.get(position).getId() + "&userId=" + userId;

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);
        }
    };


    private void initBannerData() {
        String token = "";
        String userId = "";
        if (getUser() != null) {
            token = getUser().getToken();
            userId = getUser().getUserId() + "";
        }
        Param param = new Param("userId", userId);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/partyerNews/getBanner", "PartyMemberFragment", bannerCallBack, token, param);
    }

    /**
     * 获取banner网络访问
     */
    NetCallBack bannerCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // No view means it was destroyed or never created, so the response is dropped before
            // initBanner touches the pager.
            if (getView() == null) {
                return;
            }
            // Replaces the banner items that initBanner builds pages from and pageClick indexes
            // into.
            bannerData = GsonUtil.jsonToArrayList(resp.getData(), BaseNews.class);
            initBanner();
        }

        @Override
        public void OnFailed(String e, int s) {
            ToastUtils.showToast(e + s);
        }
    };


    private void initBanner() {
        bannerList = new ArrayList<>();
        for (int i = 0; i < bannerData.size(); i++) {
            BaseNews news = bannerData.get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = bannerView.findViewById(R.id.tv_index);
            if (news.getImageUrl() != null) {
                // A non-null but empty path loads the placeholder through Glide at the pager's
                // size. A non-empty path loads the remote image and falls back to the placeholder
                // on error.
                if (!TextUtils.isEmpty(news.getImageUrl())) {
                    Glide.with(activity)
                            .load("http://203.0.113.20:8081/" + news.getImageUrl())
                            .error(R.drawable.banner_nopic_icon)
                            .override(banner.getWidth(), banner.getHeight())
                            .into(ivImg);
                } else {
                    Glide.with(activity)
                            .load(R.drawable.banner_nopic_icon)
                            .override(banner.getWidth(), banner.getHeight())
                            .into(ivImg);
                }
            } else {
                // A null path sets the placeholder directly, without Glide.
                ivImg.setImageResource(R.drawable.banner_nopic_icon);
            }
            tvTitle.setText(news.getArticleName());
            tvTitle.setVisibility(View.VISIBLE);
            // Position label, e.g. the third of four items shows "3/4".
            tvIndex.setText((i + 1 + "/" + bannerData.size()));
            //id减去BANNER_ID即为轮播图位置
            bannerView.setId(i + BANNER_ID);
            bannerView.setOnClickListener(pageClick);
            bannerList.add(bannerView);
        }
        // An empty response still gets one default full-bleed image so the pager is not blank; a
        // single page does not rotate.
        if (bannerData.isEmpty()) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.banner_default);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片的填充模式，没有留白直接将图片扩大来填充布局
            bannerList.add(imageView);
        }
        // Clears a pending rotate message before re-arming, so each refresh leaves only one
        // 5-second timer.
        handler.removeMessages(1);
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setAdapter(adapter);
        banner.setPageTransformer(true, new ZoomOutPageTransformer());
        handler.sendEmptyMessageDelayed(1, 5000);
    }


    /**
     * An instance field initialised at construction, so its value is set before initBanner and
     * pageClick use it despite being declared below them.
     */
    private final int BANNER_ID = 1000;
    /**
     * 轮播图监听事件
     */
    CustomClickListener pageClick = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // E.g. the second page has id 1001, and 1001 % 1000 = 1.
            int position = v.getId() % BANNER_ID;
            LogUtils.E(TAG, "banner_position=" + position);
            String userId = "";
            if (getUser() != null) {
                userId = getUser().getUserId() + "";
            }

            if (position > bannerData.size()) {
                return;
            }

            String url = "http://203.0.113.10:7070/and/news/partyerNews/findOne";
            // The URL carries the banner item's id and the user id; the news extra is put as null
            // below.
            url = url + "?id=" + bannerData.get(position).getId() + "&userId=" + userId;

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);

        }
    };

    /**
     * Runs on the main looper so the pager is changed on the UI thread; what 1 is the "advance"
     * message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With fewer than 2 pages it returns without rescheduling, which stops rotation
                // until initBanner re-arms it.
                if (bannerList.size() < 2) {
                    return;
                }
                // Wraps around: on page 3 of 4, (3 + 1) % 4 = 0 returns to the first page.
                banner.setCurrentItem((banner.getCurrentItem() + 1) % bannerList.size());
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };


    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending message stops the rotation loop, which would otherwise keep calling
        // setCurrentItem on the torn-down pager.
        handler.removeMessages(1);
        super.onDestroyView();
    }


}
