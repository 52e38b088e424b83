/*
 * Shows a pull-to-refresh, paged list of special-report news with an auto-scrolling banner above
 * it, and lets a search text switch the list to a separately paged result set. onCreateView finds
 * the views, attaches the refresh listener and requests page 1. That request returns both the list
 * page and the banner items to listCallBack, which appends or replaces the active list, rebuilds
 * the banner and ends the refresh animation. The state shared by the callbacks is searchTxt: when
 * it is empty, index and list are used, otherwise index_s and searchList. Taps on list rows or
 * banner pages open a detail screen by URL.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.adapter.BranNewsDvAdapter;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.BaseNews;
import iss.com.party_member_pro.bean.News_v2;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.GlideRoundTransform;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer2;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BranSpecialReportFragment extends BaseFragment {

    private static final String TAG = "BranNewsDeliVeryFragment";
    private View newsView;
    private Activity activity;
    private SpringView springView;
    private ViewPager banner;
    private RecyclerView rvNews;
    private TextView noData;
    private BranNewsDvAdapter newsDvAdapter;

    /**
     * Accumulated rows for normal browsing; searchList holds the rows for the current search, so
     * leaving a search can show the browse rows again without refetching.
     */
    private List<BaseNews> list = new ArrayList<>();
    private List<BaseNews> searchList = new ArrayList<>();
    private ArrayList<View> bannerList = new ArrayList<>();
    private List<BaseNews> bannerData = new ArrayList<>();

    private String bannerURL = "http://203.0.113.10:7070/and/news/special/report/getBanner";
    private String dataURL = "http://203.0.113.10:7070/and/news/special/report/bannerAndPage";
    /**
     * One-based page counters, one for browsing and one for searching, each sent as pageNum; count
     * is the pageSize of every request.
     */
    private int index = 1;
    private int count = 10;
    private int index_s = 1;
    private String searchTxt = "";
    /**
     * Offset added to each banner page's view id so the click handler can recover the page index
     * from the id alone.
     */
    private final int BANNER_ID = 1000;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With no pages there is nothing to show, and the modulo below would divide by
                // zero.
                if (bannerList.size() < 1) return;
                // Wraps to the first page, e.g. with 3 pages and current page 2, (2+1)%3 = 0.
                banner.setCurrentItem((banner.getCurrentItem() + 1) % bannerList.size());
                handler.sendEmptyMessageDelayed(1, 5000);

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        newsView = inflater.inflate(R.layout.bran_news_delivery_fragment, null);
        activity = getActivity();
        init();
        return newsView;
    }

    private void init() {
        // Clears any search so the first request loads the unfiltered list.
        searchTxt = "";
        // Views must be found before the listener is set and before data arrives, since the
        // callbacks use springView, rvNews and noData.
        initViews();
        initListener();
        initListData(index);
    }

    private void initViews() {
        springView = newsView.findViewById(R.id.springview);
        banner = newsView.findViewById(R.id.banner);
        rvNews = newsView.findViewById(R.id.rv_news);
        noData = newsView.findViewById(R.id.list_nodata);

        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        DividerListItemDecoration decoration = new DividerListItemDecoration(activity,
                1, SizeUtils.dp2px(getContext(), 10),
                getResources().getColor(R.color.f0));
        rvNews.addItemDecoration(decoration);

    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }

    NetCallBack bannerCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e + code);
        }
    };

    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            News_v2 result = (News_v2) GsonUtil.jsonToObj(News_v2.class, resp.getData());

            // The counter that belongs to the current mode decides whether this response is a
            // follow-on page to append or a first page that replaces the list.
            int page = TextUtils.isEmpty(searchTxt) ? index : index_s;
            if (page > 1) {
                if (TextUtils.isEmpty(searchTxt)) {
                    // Appending in place keeps the same list object that setAdapter gave to the
                    // existing adapter, which is then only notified.
                    list.addAll(result.getList());
                    setAdapter(list);
                } else {
                    searchList.addAll(result.getList());
                    setAdapter(searchList);
                }
            } else {
                if (TextUtils.isEmpty(searchTxt)) {
                    list = new ArrayList<>();
                    // A first page replaces the list object, so setAdapter builds a new adapter
                    // for it.
                    list = result.getList();
                    setAdapter(list);
                } else {
                    searchList = new ArrayList<>();
                    searchList = result.getList();
                    setAdapter(searchList);
                }
            }

            // The banner is rebuilt only when the response carries banner items and the fragment
            // is still attached, because initBanner inflates views and loads images with the
            // activity.
            if (getActivity() != null && result.getBanner() != null && result.getBanner().size() > 0) {
                bannerData = result.getBanner();
                initBanner();
            }
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            if (TextUtils.isEmpty(searchTxt)) {
                // Undoes the increment from onLoadmore so the next load-more asks for the same
                // page again; the counter never goes below 1.
                if (index > 1) index--;
            } else if (index_s > 1) {
                index_s--;
            }
            stopRefresh();
            ToastUtils.showToast(e);
        }
    };

    private void initBannerData() {
        Param userParam;
        String token = "";
        if (getUser() != null) {
            userParam = new Param("userId", getUser().getUserId());
            token = getUser().getToken();
        } else {
            userParam = new Param("userId", "");
        }

        OkHttpUtil.getInstance().requestAsyncGet(bannerURL, TAG + "_banner", bannerCallBack,
                token, userParam);
    }

    /**
     * Sends pageSize, userId, pageNum and searchName with the user's token; with no logged-in
     * user, userId and token are empty strings. The response goes to listCallBack.
     */
    private void initListData(int page) {
        Param sizeParam = new Param("pageSize", count);
        Param userParam;
        String token = "";
        if (getUser() != null) {
            userParam = new Param("userId", getUser().getUserId());
            token = getUser().getToken();
        } else {
            userParam = new Param("userId", "");
        }
        Param pageParam = new Param("pageNum", page);
        Param searchParam = new Param("searchName", searchTxt);

        OkHttpUtil.getInstance().requestAsyncGet(dataURL, TAG + "_list", listCallBack,
                token, sizeParam, userParam, pageParam, searchParam);
    }

    /**
     * Builds one page per banner item from a fresh list, so pages from an earlier response are
     * dropped.
     */
    private void initBanner() {
        bannerList = new ArrayList<>();

        for (int i = 0; i < bannerData.size(); i++) {
            BaseNews news = bannerData.get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = bannerView.findViewById(R.id.tv_index);

            if (news.getImageUrl() != null) {
                Glide.with(getActivity()).load("http://203.0.113.20:8081/" + news.getImageUrl())
                        .error(R.drawable.banner_nopic_icon)
                        .override(banner.getWidth() > 0 ? banner.getWidth() : Target.SIZE_ORIGINAL,
                                banner.getHeight() > 0 ? banner.getHeight() : Target.SIZE_ORIGINAL)
                        .transform(new GlideRoundTransform(activity))
                        .into(ivImg);
            } else {
                ivImg.setImageResource(R.drawable.banner_nopic_icon);
            }
            tvTitle.setText(news.getArticleName());
            // Position label, e.g. the second of five items reads "2/5".
            tvIndex.setText((i + 1) + "/" + bannerData.size());
            // Encodes the index, e.g. i=2 gives id 1002, which pageClick turns back into 2.
            bannerView.setId(i + BANNER_ID);
            bannerView.setOnClickListener(pageClick);
            bannerList.add(bannerView);
        }
        // When there are no items, a single default image page is added so the pager still shows
        // something.
        if (bannerData.size() < 1) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.banner_default);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerList.add(imageView);
        }

        // Removes any pending scroll step before the new loop is started below, so repeated
        // rebuilds do not run several loops at once.
        handler.removeMessages(1);
        //ViewPager适配器
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);

        banner.setAdapter(adapter);
        banner.setOffscreenPageLimit(3);
        banner.setPageMargin(35);
        banner.setPageTransformer(true, new ZoomOutPageTransformer2());

        handler.sendEmptyMessageDelayed(1, 5000);
    }

    CustomClickListener pageClick = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Turns the view id back into the banner index, e.g. 1002 % 1000 = 2.
            int position = v.getId() % BANNER_ID;
            LogUtils.E(TAG, "banner_position=" + position);
            String userId = "";

            if (getUser() != null) {
                userId = getUser().getUserId() + "";
            }
            if (position > bannerData.size()) return;
            // The detail screen gets a URL with the item id and the user id; the user id is empty
            // when nobody is logged in.
            String url = "http://203.0.113.10:7070/and/news/special/report/findOne" +
                    "?id=" + bannerData.get(position).getId() + "&userId=" + userId;


            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);
        }
    };

    private void setAdapter(List<BaseNews> list) {
        // The empty-state label follows the size of the list being shown.
        if (list.size() < 1) noData.setVisibility(View.VISIBLE);
        else noData.setVisibility(View.GONE);

        int page = TextUtils.isEmpty(searchTxt) ? index : index_s;
        // An existing adapter is only notified on follow-on pages; on page 1, or when none exists,
        // a new layout manager and adapter are bound to the given list.
        if (newsDvAdapter != null && page > 1) {
            newsDvAdapter.notifyDataSetChanged();
        } else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL, false);
            rvNews.setLayoutManager(layoutManager);
            newsDvAdapter = new BranNewsDvAdapter(activity, list);
            rvNews.setAdapter(newsDvAdapter);
            // Nested scrolling is off, so the list scrolls together with the surrounding container
            // instead of on its own.
            rvNews.setNestedScrollingEnabled(false);
            newsDvAdapter.setOnRecyclerItemListener(listener);
        }
    }


    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            String userId = "";
            if (getUser() != null) {
                userId = getUser().getUserId() + "";
            }

            int id;
            // Reads from the same list that setAdapter last bound for the current mode, so the
            // position matches the row that was tapped.
            if (TextUtils.isEmpty(searchTxt)) {
                id = list.get(position).getId();
            } else {
                id = searchList.get(position).getId();
            }
            String url = "http://203.0.113.10:7070/and/news/special/report/findOne" +
                    "?id=" + id + "&userId=" + userId;

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);

        }
    };


    private void initLabelList(int page) {
    }

    public void setSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            searchTxt = "";
            // Dropping the adapter makes setAdapter build a new one over the browse list.
            // Otherwise, with index above 1, it would only notify the adapter that is still bound
            // to searchList.
            newsDvAdapter = null;
            setAdapter(list);
        } else {
            // A new search always starts at page 1, so the response replaces searchList instead of
            // appending to it.
            index_s = 1;
            searchTxt = text;
            initListData(index_s);
        }
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setLabelSearch(int lableId) {
        // A negative label id shows the browse list again.
        if (lableId < 0) {
            setAdapter(list);
        } else {
            index_s = 1;
            searchTxt = lableId + "";
            initLabelList(index_s);
        }

    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh resets the active mode's counter to 1, so the response replaces that
            // mode's list.
            if (TextUtils.isEmpty(searchTxt)) {
                index = 1;
                initListData(index);
            } else {
                index_s = 1;
                initListData(index_s);
            }
        }

        @Override
        public void onLoadmore() {
            if (TextUtils.isEmpty(searchTxt)) {
                // The counter is raised before the request; listCallBack.OnFailed lowers it again
                // if the request fails.
                index++;
                initListData(index);
            } else {
                index_s++;
                initListData(index_s);
            }
        }
    };

    private void stopRefresh() {
        // Ends both the header and footer animations, so it is called on success and on failure.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued auto-scroll step, so the handler no longer moves the banner after the
        // fragment is destroyed.
        handler.removeMessages(1);
    }
}
