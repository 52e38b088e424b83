/*
 * Shows a news screen with an auto-rotating image banner above a paged vertical list, and both are
 * filled from asynchronous GET requests. onCreateView inflates the layout and runs view setup,
 * listener registration, the banner request and the first list-page request, in that order. The
 * banner callback rebuilds the pager pages and re-arms a main-looper Handler that advances the
 * banner every 5 seconds. The list callback appends or replaces items based on the shared page
 * counter index, which pull-to-refresh resets to 1 and load-more increments. Tapping a banner page
 * or a list row opens the detail activity with a findOne URL built from that item's id and type
 * and the current user id.
 */
package iss.com.party_member_pro.fragment.ordinary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import iss.com.party_member_pro.adapter.BranNewsDvAdapter;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.BaseNews;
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
 * 党建之声
 */
public class PartyBuildVoiceFragment extends BaseFragment {
    private static final String TAG = "PartyBuildVoiceFragment";

    private TextView noData;
    /**
     * Backing list for the news adapter. A first page replaces this object, and later pages append
     * to it.
     */
    private List<BaseNews> list = new ArrayList<>();
    private BranNewsDvAdapter newsDvAdapter;
    private SpringView springView;
    private View newsView;
    private RecyclerView rvNews;
    private Activity activity;
    /**
     * Pager pages, rebuilt on every banner response; the rotation handler reads its size.
     */
    private ArrayList<View> bannerList = new ArrayList<>();//轮播视图
    private List<BaseNews> bannerData = new ArrayList<>();//轮播图数据
    private ViewPager banner;

    //网络连接请求变量
    private String bannerURL = "http://203.0.113.10:7070/and/news/partyNews/union/getBanner";//获取轮播数据
    private String dataURL = "http://203.0.113.10:7070/and/news/partyNews/union/page";//获取新闻列表数据
    /**
     * 1-based page number sent as pageNum. Refresh and load-more change it, and the list callback
     * reads it to choose between appending and replacing.
     */
    private int index = 1;//第几页
    private int count = 15;//一页几条数据

    /**
     * Offset added to each banner page's view id so the click handler can recover the page index
     * with a modulo.
     */
    private final int BANNER_ID = 1000;
    /**
     * Set in onDestroy so a banner response that arrives later is ignored instead of touching
     * views.
     */
    private boolean destroyed = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        newsView = inflater.inflate(R.layout.bran_news_delivery_fragment, null);
        // Stored before init() because view setup and the banner build use it as their context.
        activity = getActivity();
        init();
        return newsView;
    }

    private void init() {
        initViews();
        initListener();
        // Both requests are asynchronous, so the banner and list responses can arrive in either
        // order.
        initBannerData();
        initListData();

    }


    private void initViews() {
        banner = newsView.findViewById(R.id.banner);
        rvNews = newsView.findViewById(R.id.rv_news);
        noData = newsView.findViewById(R.id.list_nodata);
        springView = newsView.findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        //设置轮播图大小
        int width = ScreenUtils.getScreenWidth(activity);
        // Integer math divides first: a 1080 px wide screen gives 1080/16 = 67, times 9 = 603 px,
        // about a 16:9 banner.
        int height = width / 16 * 9;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        banner.setLayoutParams(params);

        // The divider is added once here, not in setAdapter, so rebuilding the adapter on refresh
        // does not add another decoration each time.
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvNews.addItemDecoration(decoration);
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }


    private void initBannerData() {
        // Without a logged-in user the token stays empty and userId is sent as an empty string.
        String token = "";
        Param param;
        if (getUser() != null) {
            param = new Param("userId", getUser().getUserId());
            token = getUser().getToken();
        } else {
            param = new Param("userId", "");
        }
        OkHttpUtil.getInstance().requestAsyncGet(bannerURL, "PartyBuildVoiceFragment_banner", bannerCallBack, token, param);
    }


    private void initListData() {
        Param param1 = new Param("pageSize", count);
        Param param2;
        String token = "";
        if (getUser() != null) {
            param2 = new Param("userId", getUser().getUserId());
            token = getUser().getToken();
        } else {
            param2 = new Param("userId", "");
        }
        // pageNum is read from index when the request is built, so onLoadmore must increment index
        // before calling this.
        Param param3 = new Param("pageNum", index);
        OkHttpUtil.getInstance().requestAsyncGet(dataURL, "PartyBuildVoiceFragment_list", listCallBack, token, param1, param2, param3);
    }


    private void initBanner() {
        String imageURL = "http://203.0.113.20:8081/";
        // A fresh list per response, so pages from an earlier banner response are not kept.
        bannerList = new ArrayList<>();
        for (int i = 0; i < bannerData.size(); i++) {
            BaseNews news = bannerData.get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = bannerView.findViewById(R.id.tv_index);
            if (news.getImageUrl() != null) {
                // The remote image is requested at the pager's current size, and the no-picture
                // drawable is shown if loading fails.
                Glide.with(getActivity())
                        .load(imageURL + news.getImageUrl())
                        .error(R.drawable.banner_nopic_icon)
                        .override(banner.getWidth(), banner.getHeight())
                        .into(ivImg);
            } else {
                // A null image path shows the placeholder directly, without a network load.
                ivImg.setImageResource(R.drawable.banner_nopic_icon);
            }
            tvTitle.setText(news.getArticleName());
            tvTitle.setVisibility(View.VISIBLE);
            // Position label, e.g. the second of five items shows "2/5".
            tvIndex.setText((i + 1 + "/" + bannerData.size()));
            //id减去BANNER_ID即为轮播图位置
            bannerView.setId(i + BANNER_ID);
            bannerView.setOnClickListener(pageClick);
            bannerList.add(bannerView);
        }

        // An empty response still gets one default image page so the pager is not blank; with a
        // single page the handler does not rotate.
        if(bannerData.size()<1){
            ImageView imageView=new ImageView(activity);
            imageView.setImageResource(R.drawable.banner_default);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片的填充模式，没有留白直接将图片扩大来填充布局
            bannerList.add(imageView);
        }
        // Any pending rotate message is dropped before re-arming, so repeated banner responses
        // (one per refresh) do not stack several 5-second timers.
        handler.removeMessages(1);
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setAdapter(adapter);
        banner.setPageTransformer(true, new ZoomOutPageTransformer());
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    //刷新和加载更多
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes listCallBack replace the list and setAdapter build a new
            // adapter.
            index = 1;
            initBannerData();
            initListData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request; listCallBack.OnFailed steps it back if the page
            // fails.
            index++;
            initListData();
        }
    };


    private void setAdapter() {
        // The empty-state label shows whenever the list has no items, including an empty first
        // page.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        // For later pages a notify is enough, because addAll grew the same list object this
        // adapter holds. On page 1 the callback replaced the list object, so a new adapter is
        // bound to it.
        if (newsDvAdapter != null && index > 1) {
            newsDvAdapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvNews.setLayoutManager(layoutManager);
            newsDvAdapter = new BranNewsDvAdapter(activity, list);
            rvNews.setAdapter(newsDvAdapter);
            rvNews.setNestedScrollingEnabled(false);//设置recylerview不滑动
            newsDvAdapter.setOnRecyclerItemListener(listener);
        }
    }


    /**
     * Ends both the header refresh and footer load animations; called after success and failure
     * alike.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * 获取banner网络访问
     */
    NetCallBack bannerCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // A response arriving after destroy or detach is dropped, since initBanner needs the
            // activity and the views.
            if (destroyed || getActivity() == null) {
                return;
            }
            // Replaced wholesale; initBanner builds pages from it and pageClick indexes into it.
            bannerData = GsonUtil.jsonToArrayList(resp.getData(), BaseNews.class);
            initBanner();
        }

        @Override
        public void OnFailed(String e, int s) {
            // The toast shows the error message with the status number appended.
            ToastUtils.showToast(e + s);
        }
    };


    /**
     * 获取数据网络访问
     */
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), BaseNews.class));
            } else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), BaseNews.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int s) {
            // A failed load-more steps back one page so the next load-more asks for the same page
            // again: page 3 fails, index returns to 2, and the next load-more requests 3.
            if (index > 1) {
                index--;
            }
            stopRefresh();
            ToastUtils.showToast(e);
        }
    };

    /**
     * 轮播图监听事件
     */
    CustomClickListener pageClick = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // E.g. the third banner page has id 1002, and 1002 % 1000 = 2.
            int position = v.getId() % BANNER_ID;
            LogUtils.E(TAG, "banner_position=" + position);
            String userId = "";
            if (getUser() != null) {
                userId = getUser().getUserId() + "";
            }

            if(position>bannerData.size()){
                return;
            }

            String url = "http://203.0.113.10:7070/and/news/partyNews/union/findOne";
            // The query carries the item id, the user id (empty when logged out) and the item
            // type. The news extra is put as null, so only the url identifies the item.
            url = url + "?id=" + bannerData.get(position).getId() + "&userId=" + userId +
                    "&type=" + bannerData.get(position).getType();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);

        }
    };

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
            String url = "http://203.0.113.10:7070/and/news/partyNews/union/findOne";
            // position indexes list directly, which matches the rows because the adapter is built
            // on this same list.
            url = url + "?id=" + list.get(position).getId() + "&userId=" + userId +
                    "&type=" + list.get(position).getType();

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);
        }
    };

    /**
     * Bound to the main looper so setCurrentItem runs on the UI thread; message what 1 means
     * "advance the banner".
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With fewer than 2 pages it returns without rescheduling, so rotation stays
                // stopped until initBanner re-arms it.
                if (bannerList.size() < 2) {
                    return;
                }
                // E.g. with 3 pages on page 2, (2 + 1) % 3 = 0 wraps back to the first page.
                banner.setCurrentItem((banner.getCurrentItem() + 1) % bannerList.size());
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag and the message removal keep the banner callback and the rotation timer from
        // touching views after destroy.
        destroyed = true;
        handler.removeMessages(1);
    }
}
