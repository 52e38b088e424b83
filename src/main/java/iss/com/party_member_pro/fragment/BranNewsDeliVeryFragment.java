/*
 * Shows a paged news list from the server with an auto-rotating image banner above it, and a
 * separate keyword-search mode. onCreateView finds the views, hooks up pull-to-refresh, and
 * requests page 1. listCallBack then fills the RecyclerView through setAdapter and, if the
 * response carries banner items, rebuilds the banner pages. The handler then moves the banner
 * forward every 5 seconds. Whether searchTxt is empty decides which list (list or searchList) and
 * which page counter (index or index_s) each request, callback, refresh and item click uses.
 */
package iss.com.party_member_pro.fragment;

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

public class BranNewsDeliVeryFragment extends BaseFragment {
    private static final String TAG = "BranNewsDeliVeryFragment";
    private Activity activity;
    private View newsView;
    private ViewPager banner;
    private RecyclerView rvNews;
    private TextView noData;
    /**
     * Unfiltered news from every page loaded so far: page 1 replaces it with the response's list
     * instance and later pages are appended to it.
     */
    private List<BaseNews> list = new ArrayList<>();
    private BranNewsDvAdapter newsDvAdapter;
    /**
     * The exact list instance the current adapter was built on; setAdapter compares by reference
     * to choose between notifyDataSetChanged and building a new adapter.
     */
    private List<BaseNews> adapterList;
    /**
     * One view per banner page; its size drives the wrap-around in the handler and stops autoplay
     * when there are fewer than two pages.
     */
    private ArrayList<View> bannerList = new ArrayList<>();
    private List<BaseNews> bannerData = new ArrayList<>();
    private String bannerURL = "http://203.0.113.1:7070/and/news/partyNews/getBanner";//请求banner数据
    private String dataURL = "http://203.0.113.1:7070/and/news/partyNews/bannerAndPage";//请求列表数据
    /**
     * 1-based page number of the unfiltered list; count is the page size sent as pageSize.
     */
    private int index = 1;
    private int count = 10;
    private SpringView springView;
    /**
     * Added to the banner position to form each banner view's id, so pageClick can recover the
     * position with a modulo: the third banner gets id 1002, and 1002 % 1000 = 2.
     */
    private final int BANNER_ID = 1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        newsView = inflater.inflate(R.layout.bran_news_delivery_fragment, null);
        activity = getActivity();
        init();
        return newsView;
    }

    private void init() {
        // Cleared before the first request so the initial load is the unfiltered list and its
        // result goes into list.
        searchTxt = "";
        // Views must be found before initListener, because initListener dereferences springView.
        initViews();
        initListener();
        initListData(index);
    }

    private void initViews() {
        banner = (ViewPager) newsView.findViewById(R.id.banner);
        rvNews = (RecyclerView) newsView.findViewById(R.id.rv_news);
        noData = (TextView) newsView.findViewById(R.id.list_nodata);
        springView = (SpringView) newsView.findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        //绘制分割线
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, SizeUtils.dp2px(getContext(), 10), getResources().getColor(R.color.f0));
        rvNews.addItemDecoration(decoration);
    }

    private void initListener() {

        springView.setListener(onFreshListener);
    }

    /**
     * Asks for banner items only; with no logged-in user it sends an empty userId and an empty
     * token.
     */
    private void initBannerData() {
        Param param1 = new Param("userId", "");
        String token = "";
        if (null != getUser()) {
            param1 = new Param("userId", getUser().getUserId());
            token = getUser().getToken();
        }

        OkHttpUtil.getInstance().requestAsyncGet(bannerURL, "BranNewsDeliVeryFragment_banner", bannerCallBack, token, param1);
    }

    /**
     * The caller passes the page of the active mode; searchName carries searchTxt, which is empty
     * for the unfiltered list.
     */
    private void initListData(int page) {
        Param param1 = new Param("pageSize", count);
        Param param2 = new Param("userId", "");
        String token = "";
        if (null != getUser()) {
            param2 = new Param("userId", getUser().getUserId());
            token = getUser().getToken();
        }
        Param param3 = new Param("pageNum", page);
        Param param4 = new Param("searchName", searchTxt);
        OkHttpUtil.getInstance().requestAsyncGet(dataURL, "BranNewsDeliVeryFragment_list", listCallBack, token, param1, param2, param3, param4);
    }

    NetCallBack bannerCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Replaces bannerData with the parsed array and rebuilds the pages only when parsing
            // yields a non-null list.
            bannerData = GsonUtil.jsonToArrayList(resp.getData(), BaseNews.class);
            if (null!=bannerData)
                initBanner();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e + code);
        }
    };
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            News_v2 v2 = (News_v2) GsonUtil.jsonToObj(News_v2.class, resp.getData());
            // Compares the page of the active mode: above 1 means load-more, so the page is
            // appended. For example, after two load-mores index is 3, v2's items are added to
            // list, and because adapterList is still list, setAdapter only notifies.
            if ((TextUtils.isEmpty(searchTxt) ? index : index_s) > 1) {//第二页以后追加
                if (TextUtils.isEmpty(searchTxt)) {
                    list.addAll(v2.getList());
                    setAdapter(list);
                } else {
                    searchList.addAll(v2.getList());
                    setAdapter(searchList);
                }
            } else {
                // Page 1 takes the response's list instance, so setAdapter sees a new reference
                // and builds a fresh adapter.
                if (TextUtils.isEmpty(searchTxt)) {
                    list = new ArrayList<>();
                    list = v2.getList();
                    setAdapter(list);
                } else {
                    searchList = new ArrayList<>();
                    searchList = v2.getList();
                    setAdapter(searchList);
                }
            }
            // The banner is rebuilt only while the fragment is attached and the response carries a
            // non-empty banner, because initBanner inflates views with the activity.
            if (null!=getActivity()&&null!=v2.getBanner()&&v2.getBanner().size()>0){
                bannerData = v2.getBanner();
                initBanner();
            }
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            // Undoes the increment made by onLoadmore so the same page is requested again next
            // time; page 1 is never decremented.
            if (TextUtils.isEmpty(searchTxt)) {
                if (index > 1) index--;
            } else if (index_s > 1) {
                index_s--;
            }
            stopRefresh();
            ToastUtils.showToast(e);
        }
    };

    /**
     * banner图
     */
    private void initBanner() {
        // A new list each time so the new MyPagerAdapter gets its own set of views.
        bannerList = new ArrayList<>();


        for (int i = 0; i < bannerData.size(); i++) {
            BaseNews news = bannerData.get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = (ImageView) bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = (TextView) bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = (TextView) bannerView.findViewById(R.id.tv_index);
            // The image is requested at the pager's current size with rounded corners; an item
            // with no image URL gets the placeholder instead.
            if (null!=news.getImageUrl())
            Glide.with(getActivity()).load("http://203.0.113.2:8081/" + news.getImageUrl())
                    .error(R.drawable.banner_nopic_icon)
                    .override(banner.getWidth(),banner.getHeight())
                    .transform(new GlideRoundTransform(activity))
                    .into(ivImg);
            else
                ivImg.setImageResource(R.drawable.banner_nopic_icon);

            tvTitle.setText(news.getArticleName());
            tvTitle.setVisibility(View.VISIBLE);
            // Position label, e.g. "2/5" for i = 1 of five items.
            tvIndex.setText(i + 1 + "/" + bannerData.size());
            bannerView.setId(i + 1000);
            bannerView.setOnClickListener(pageClick);//设置banner的点击事件
            bannerList.add(bannerView);
        }
        // With no banner data, a single default image fills the pager; it has no id or click
        // listener, and with one page the handler never advances.
        if (bannerData.size() < 1) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.banner_default);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          bannerList.add(imageView);
        }


        // Every successful list page can call initBanner, so a pending advance is dropped first;
        // otherwise each call would add another 5-second chain and speed up rotation.
        handler.removeMessages(1);//避免重复添加message
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setAdapter(adapter);
        banner.setOffscreenPageLimit(3);
        banner.setPageMargin(35);

        banner.setPageTransformer(true,new ZoomOutPageTransformer2());
        handler.sendEmptyMessageDelayed(1, 5000);//启动message,5s跳转下一个图片
    }
    CustomClickListener pageClick = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Undoes the id offset set in initBanner to get the index into bannerData.
            int banner_position = v.getId() % BANNER_ID;

            LogUtils.E(TAG, "banner_position=" + banner_position);
            String userId = "";
            if (null!=getUser()){
                userId = ""+getUser().getUserId();
            }

            if (banner_position>bannerData.size())
                return;
            // The detail screen gets the findOne URL with the item id and userId; the "news" extra
            // is explicitly null.
            String uriString = "http://203.0.113.1:7070/and/news/partyNews/findOne?id="+bannerData.get(banner_position).getId()+"&userId="+userId;
            Bundle bundle = new Bundle();
            bundle.putString("url",uriString);
            bundle.putSerializable("news",null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);


        }
    };

    //recyclerview的item点击监听
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            String userId = "";
            if (null!=getUser()){
                userId = ""+getUser().getUserId();
            }
            int id = -1;
            // position indexes the list of the active mode, the same list that was last passed to
            // setAdapter.
            if (TextUtils.isEmpty(searchTxt)){
                id = list.get(position).getId();
            }else {
                id = searchList.get(position).getId();
            }

            String uriString = "http://203.0.113.1:7070/and/news/partyNews/findOne?id="+id+"&userId="+userId;
            Bundle bundle = new Bundle();
            bundle.putString("url",uriString);
            bundle.putSerializable("news",null);
            startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);
        }
    };

    /**
     * Shows the no-data text for an empty list; when the adapter was not built on this instance,
     * the layout manager, adapter and item listener are all recreated.
     */
    private void setAdapter(List<BaseNews> list) {
        if (list.size() < 1)
            noData.setVisibility(View.VISIBLE);
        else
            noData.setVisibility(View.GONE);
        if (null != newsDvAdapter && adapterList == list) {
            newsDvAdapter.notifyDataSetChanged();
        } else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvNews.setLayoutManager(layoutManager);
            newsDvAdapter = new BranNewsDvAdapter(activity, list);
            adapterList = list;
            rvNews.setAdapter(newsDvAdapter);
            rvNews.setNestedScrollingEnabled(false);
            newsDvAdapter.setOnRecyclerItemListener(listener);
        }
    }

    /**
     * 下拉刷新、上拉加载
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            if (TextUtils.isEmpty(searchTxt)){
                index = 1;
                initListData(index);
            }else {
                index_s = 1;
                initListData(index_s);
            }
        }

        @Override
        public void onLoadmore() {
            // The counter is incremented before the request; OnFailed rolls it back if the request
            // fails.
            if (TextUtils.isEmpty(searchTxt)){
                index++;
                initListData(index);
            }else {
                index_s++;
                initListData(index_s);
            }
        }
    };


    /**
     * Runs on the main looper so it can touch the pager. Message 1 advances one page with
     * wrap-around: with 4 pages and current page 3, (3 + 1) % 4 = 0. It then schedules itself
     * again, so the chain continues until message 1 is removed.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (bannerList.size() < 2)
                    return;
                banner.setCurrentItem((banner.getCurrentItem() + 1) % bannerList.size());
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };
    /**
     * Search mode has its own page counter and result list, so searching does not disturb the
     * pages already loaded into list.
     */
    private int index_s = 1;
    private String searchTxt = "";
    private List<BaseNews> searchList = new ArrayList<>();
    /**
     * Empty text returns to the unfiltered list already in memory without a request. Other text
     * resets the search page to 1 and fetches; searchList is replaced only when that response
     * arrives.
     */
    public void setSearch(String txt){
        if (TextUtils.isEmpty(txt)){
            searchTxt = "";
            setAdapter(list);
        }else {
            index_s=1;
            searchTxt = txt;
            initListData(index_s);
        }
    }
    public String getSearchTxt() {
        return searchTxt;
    }

    private void stopRefresh() {
        // Ends both the pull-down and the load-more animation; it is called on success and on
        // failure.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling banner message so it no longer posts page changes after the
        // fragment is destroyed.
        handler.removeMessages(1);
    }
}
