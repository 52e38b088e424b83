/*
 * Shows a paged list of news rows under a rotating banner and a row of selectable labels, all
 * fetched from a server and refreshed by pull gestures. Creating the view finds the widgets,
 * requests the first list page and the hot labels, then installs the refresh listener; the list
 * response fills the adapter and, when it carries banner items, rebuilds the banner pages. Two
 * page counters are kept: index for the unfiltered list and index_s for a keyword or label filter,
 * and whether searchTxt is empty decides which counter and which list apply. The banner advances
 * every five seconds through a main-looper Handler whose pending message is cleared on destroy.
 */
package iss.com.party_member_pro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import iss.com.party_member_pro.adapter.BranOrgLifeAdapter;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.BaseNews;
import iss.com.party_member_pro.bean.NewsLabel;
import iss.com.party_member_pro.bean.News_v2;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DepthPageTransformer;
import iss.com.party_member_pro.util.GlideRoundTransform;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer2;
import iss.com.party_member_pro.view.AutoFlowLayout;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request reads the id or token from getUser(), so a user must be present by the time the
 * view is created.
 */
public class BranOrgLifeFragment extends BaseFragment {

    private static final String TAG = "BranNewsDeliVeryFragment";

    private AppCompatActivity activity;

    private View orgLifeView;

    private ViewPager banner;

    private AutoFlowLayout ll_lable;

    private RecyclerView rvOrgLife;

    private SpringView springView;

    private BranOrgLifeAdapter orgLifeAdapter;

    /**
     * Items from the last banner source; a banner page's position, recovered from its view id,
     * indexes into this list.
     */
    private List<BaseNews> bannerData = new ArrayList<>();

    /**
     * Unfiltered rows, grown page by page while index is above 1 and replaced when page 1 arrives.
     */
    private List<BaseNews> list = new ArrayList<>();

    private List<NewsLabel> labels = new ArrayList<>();

    /**
     * Pages handed to the ViewPager; its size is the modulus for auto-advance.
     */
    private List<View> bannerList;

    /**
     * Page number of the unfiltered list, starting at 1 and stepped back when a load fails.
     */
    private int index = 1;

    /**
     * Page size sent with every list request.
     */
    private int count = 10;

    /**
     * Offset added to each banner page's position to form its view id, e.g. the third page gets id
     * 1002, and 1002 % 1000 gives back 2.
     */
    private final int BANNER_ID = 1000;

    private TextView noData;

    /**
     * Page number of the filtered list, reset to 1 whenever a new filter starts.
     */
    private int index_s = 1;

    /**
     * Empty means unfiltered; otherwise it holds a keyword or a label id as text.
     */
    private String searchTxt = "";

    /**
     * True when searchTxt holds a label id, so refresh and load-more call the label request
     * instead of the keyword request.
     */
    private boolean labelFilter = false;

    private List<BaseNews> searchList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        orgLifeView = inflater.inflate(R.layout.bran_news_delivery_fragment, null);
        // Views are found and requests are started before the view is returned.
        init();
        return orgLifeView;
    }


    private void init() {
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        ll_lable = orgLifeView.findViewById(R.id.ll_label);
        banner = orgLifeView.findViewById(R.id.banner);
        rvOrgLife = orgLifeView.findViewById(R.id.rv_news);
        springView = orgLifeView.findViewById(R.id.springview);
        noData = orgLifeView.findViewById(R.id.list_nodata);


        // Header and footer give the pull-to-refresh and load-more gestures that onFreshListener
        // handles.
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        // Ten dp are converted to pixels for the gap between rows.
        DividerListItemDecoration dividerItemDecoration = new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(getContext(), 10), getResources().getColor(R.color.f0));
        rvOrgLife.addItemDecoration(dividerItemDecoration);
    }

    private void initData() {
        list = new ArrayList<>();
        bannerList = new ArrayList<>();
        searchTxt = "";
        // The list response also carries banner items, so the banner is built from it.
        initListData(index);
        initLabelData();
    }

    private void initListener() {
        springView.setListener(onFreshListener);
    }


    private void initBanner() {
        bannerList = new ArrayList<>();
        for (int i = 0; i < bannerData.size(); i++) {
            BaseNews baseNews = bannerData.get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView iv_img = (ImageView) bannerView.findViewById(R.id.iv_img);
            TextView tv_title = (TextView) bannerView.findViewById(R.id.tv_title);
            TextView tv_index = (TextView) bannerView.findViewById(R.id.tv_index);
            // A picture is requested only when the item has an image path; otherwise a fixed
            // placeholder is shown.
            if (baseNews.getImageUrl() != null) {

                Glide.with(getActivity())
                        .load("http://203.0.113.11:8081/" + baseNews.getImageUrl())
                        .error(R.drawable.banner_nopic_icon)
                        .override(banner.getWidth(), banner.getHeight())
                        .transform(new GlideRoundTransform(activity))
                        .into(iv_img);

            } else {
                iv_img.setImageResource(R.drawable.nopic_icon);
            }

            tv_title.setText(baseNews.getArticleName());
            // Position counter, e.g. the second of five items reads "2/5".
            tv_index.setText((i + 1) + "/" + bannerData.size());
            bannerView.setId(i + BANNER_ID);
            bannerView.setOnClickListener(pageClick);
            bannerList.add(bannerView);
        }

        // With no banner items a single default image keeps the pager from being empty; the
        // handler then stops advancing because there are fewer than two pages.
        if (bannerData.size() < 1) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.banner_default);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerList.add(imageView);
        }
        // A pending advance is cleared before the new adapter is set, so repeated rebuilds leave
        // only the one timer posted below.
        handler.removeMessages(1);
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setPageTransformer(true, new DepthPageTransformer());
        banner.setAdapter(adapter);
        banner.setOffscreenPageLimit(3);
        banner.setPageMargin(35);
        // This call replaces the transformer set above, so ZoomOutPageTransformer2 is the one in
        // effect.
        banner.setPageTransformer(true, new ZoomOutPageTransformer2());
        handler.sendEmptyMessageDelayed(1, 5000);
    }


    /**
     * handle message
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Returning without re-posting ends the rotation until initBanner posts again.
                if (bannerList.size() < 2) {
                    return;
                }
                // Wraps to the start, e.g. on page 3 of 4 the next item is (3 + 1) % 4 = 0.
                banner.setCurrentItem((banner.getCurrentItem() + 1) % bannerList.size());
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };


    /**
     * banner click listener
     */
    CustomClickListener pageClick = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            int position = v.getId() % BANNER_ID;
            LogUtils.E(TAG, "banner_position=" + position);
            // Clicks are ignored when there is no user, since the detail address needs the user
            // id.
            if (getUser() != null) {
                String userId = getUser().getUserId() + "";
                if (position > bannerData.size()){
                    return;
                }
                String url = "http://203.0.113.10:7070/and/news/Organize/Work/Dynamic/findOne?id=" + bannerData.get(position).getId() + "&userId=" + userId;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // The detail screen gets a null news object, so it relies on the address alone.
                bundle.putSerializable("news", null);
                startActivityMem(BranNewsAndOrgDetailActivity.class, bundle);
            }

        }
    };


    NetCallBack bannerCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // A banner response replaces bannerData wholesale before the pages are rebuilt.
            bannerData = GsonUtil.jsonToArrayList(resp.getData(), BaseNews.class);
            initBanner();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e + code);
        }
    };

    private void initBannerData() {
        Param param = new Param("userId", getUser().getUserId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/Organize/Work/Dynamic/getBanner", TAG + "_banner", bannerCallBack, getUser().getToken(), param);
    }


    NetCallBack labelCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The refresh indicator is stopped first so it ends whether or not labels arrive.
            stopRefresh();
            labels = GsonUtil.jsonToArrayList(resp.getData(), NewsLabel.class);
            // Rebuilds the row with the "all" chip selected.
            setLabel();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
        }
    };

    private void initLabelData() {
        // Asks for the first page of up to 100 hot labels with an empty name filter.
        Param size = new Param("pageSize", 100);
        Param searchName = new Param("searchName", "");
        Param page = new Param("pageNum", 1);

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/lable/findHot", TAG + "_banner", labelCallBack, getUser().getToken(), size, searchName, page);
    }

    /**
     * Serves both the unfiltered list and keyword search: the caller passes index or index_s, and
     * an empty searchTxt yields the unfiltered list.
     */
    private void initListData(int page) {
        Param size = new Param("pageSize", count);
        Param user = new Param("userId", getUser().getUserId());
        Param nage = new Param("pageNum", page);
        Param searchName = new Param("searchName", searchTxt);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/Organize/Work/Dynamic/bannerAndPage", TAG + "_list", listCallBack, getUser().getToken(), size, user, nage, searchName);
    }

    private void initLabelList(int page) {
        Param size = new Param("pageSize", count);
        // The label id held in searchTxt is sent as the filter.
        Param user = new Param("lableId", searchTxt);
        Param nage = new Param("pageNum", page);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/Organize/Work/Dynamic/getPageByLable", TAG + "_list", listCallBack, getUser().getToken(), size, user, nage);
    }


    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            News_v2 news_v2 = (News_v2) GsonUtil.jsonToObj(News_v2.class, resp.getData());
            // The active counter picks append or replace: a page above 1 is appended to the
            // current list, page 1 replaces it.
            if ((TextUtils.isEmpty(searchTxt) ? index : index_s) > 1) {
                if (TextUtils.isEmpty(searchTxt)) {
                    list.addAll(news_v2.getList());
                    setAdapter(list);
                } else {
                    searchList.addAll(news_v2.getList());
                    setAdapter(searchList);
                }
            } else {
                // The list fields are reassigned below, so the adapter is dropped to make
                // setAdapter bind a new one to the new list object.
                orgLifeAdapter = null;
                if (TextUtils.isEmpty(searchTxt)) {
                    list = new ArrayList<>();
                    list = news_v2.getList();
                    setAdapter(list);
                } else {
                    searchList = new ArrayList<>();
                    searchList = news_v2.getList();
                    setAdapter(searchList);
                }
            }


            // The banner is rebuilt only when the response carries items and the fragment is still
            // attached; otherwise the previous banner stays.
            if (getActivity() != null && news_v2.getBanner() != null && news_v2.getBanner().size() > 0) {
                bannerData = news_v2.getBanner();
                initBanner();
            }


        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Steps the counter back so the next load-more asks for the same page again, e.g. a
            // failed page 3 returns index to 2 and the next load-more requests 3.
            if (TextUtils.isEmpty(searchTxt)) {
                if (index > 1) index--;
            } else if (index_s > 1) {
                index_s--;
            }
            ToastUtils.showToast(e);
        }
    };

    private void setLabel() {
        setLabel(-1);
    }

    /**
     * Rebuilds the whole label row: the "all" chip is selected only when selectId is -1, and every
     * other chip takes its selection from its label's flag and its view id from the label id,
     * which labelClick reads.
     */
    private void setLabel(int selectId) {

        if (labels != null && labels.size() > 0) {

            ll_lable.setVisibility(View.VISIBLE);
            ll_lable.removeAllViews();

            View v1 = getActivity().getLayoutInflater().inflate(R.layout.label_txtz_item, null);
            TextView label_txt = (TextView) v1.findViewById(R.id.label_txt);
            // One layout-params object is shared by every chip in the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 10, 5, 10);
            label_txt.setLayoutParams(layoutParams);
            label_txt.setText("  全部  ");
            // Id -1 marks the "all" chip.
            label_txt.setId(-1);

            if (selectId == -1) {
                label_txt.setSelected(true);
            } else {
                label_txt.setSelected(false);
            }

            label_txt.setOnClickListener(labelClick);

            ll_lable.addView(label_txt);

            for (NewsLabel l : labels) {

                View view = getActivity().getLayoutInflater().inflate(R.layout.label_txtz_item, null);
                TextView tv = (TextView) view.findViewById(R.id.label_txt);
                tv.setText("  " + l.getLable() + "  ");
                tv.setId(l.getLableId());
                tv.setSelected(l.isSelect());
                tv.setLayoutParams(layoutParams);
                tv.setOnClickListener(labelClick);
                ll_lable.addView(tv);
            }
        }
    }

    /**
     * label click
     */
    View.OnClickListener labelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            labelFilter = v.getId() != -1;
            if (v.getId() == -1) {
                searchTxt = "";
                // The cached unfiltered list is shown again without a request; dropping the
                // adapter makes setAdapter rebind to list rather than the search list.
                orgLifeAdapter = null;
                setAdapter(list);
            } else {
                searchTxt = v.getId() + "";
                // A new label filter always starts from page 1.
                index_s = 1;
                initLabelList(index_s);
            }
            // Chip selection is redrawn at once, before the filtered page arrives.
            setSelectForLabel(v.getId());
        }
    };


    /**
     * Only the label whose id matches is marked selected; -1 clears every label so the "all" chip
     * is selected.
     */
    private void setSelectForLabel(int labelId) {

        if (labelId == -1) {
            for (NewsLabel l : labels) {
                l.setSelect(false);
            }
            setLabel();
        } else {
            for (NewsLabel l : labels) {
                if (labelId == l.getLableId()) {
                    l.setSelect(true);
                } else {
                    l.setSelect(false);
                }
            }
            setLabel(labelId);
        }
    }


    /**
     * Shows the empty-list text when the list is empty; builds a new adapter when none exists or
     * index is at most 1, otherwise only notifies, which works because appended rows go into the
     * same list object the adapter already holds.
     */
    private void setAdapter(List<BaseNews> list) {

        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        if (orgLifeAdapter == null || index <= 1) {
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvOrgLife.setLayoutManager(linearLayoutManager);
            orgLifeAdapter = new BranOrgLifeAdapter(activity, list);
            rvOrgLife.setAdapter(orgLifeAdapter);
            rvOrgLife.setNestedScrollingEnabled(false);
            orgLifeAdapter.setOnRecyclerItemListener(listener);
        } else {
            orgLifeAdapter.notifyDataSetChanged();
        }
    }


    //    针对于item的点击事件
    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The row position indexes into whichever list the current mode shows: list when
            // searchTxt is empty, else searchList.
            int id = 0;
            if (TextUtils.isEmpty(searchTxt)) {
                id = list.get(position).getId();
            } else {
                id = searchList.get(position).getId();
            }
            String url = "http://203.0.113.10:7070/and/news/Organize/Work/Dynamic/findOne?id=" + id + "&userId=" + getUser().getUserId();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("news", null);
            startActivity(BranNewsAndOrgDetailActivity.class, bundle);
        }
    };

    /**
     * An empty keyword redisplays the cached unfiltered list without a request; any other keyword
     * starts a keyword search from page 1 and turns the label filter off.
     */
    public void setSearch(String searchTxt) {

        if (TextUtils.isEmpty(searchTxt)) {
            this.searchTxt = "";
            orgLifeAdapter = null;
            setAdapter(list);

        } else {
            index_s = 1;
            labelFilter = false;
            this.searchTxt = searchTxt;
            initListData(index_s);

        }
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    /**
     * Behaves like a keyword search; empty input only redisplays the unfiltered list and leaves
     * searchTxt and the adapter as they are.
     */
    public void setLabelSearch(String labelSearch) {

        if (TextUtils.isEmpty(labelSearch)) {
            setAdapter(list);
        } else {
            index_s = 1;
            labelFilter = false;
            searchTxt = labelSearch;
            initListData(index_s);
        }
    }

    /**
     * Refresh reloads the labels and page 1 of whichever mode is active; load-more raises that
     * mode's counter before requesting, and listCallBack lowers it again on failure.
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initLabelData();
            if (TextUtils.isEmpty(searchTxt)) {
                index = 1;
                initListData(index);
            } else {
                index_s = 1;
                if (labelFilter) {
                    initLabelList(index_s);
                } else {
                    initListData(index_s);
                }
            }
        }

        @Override
        public void onLoadmore() {
            if (TextUtils.isEmpty(searchTxt)) {
                index++;
                initListData(index);
            } else {
                index_s++;
                if (labelFilter) {
                    initLabelList(index_s);
                } else {
                    initListData(index_s);
                }
            }
        }
    };

    /**
     * Ends both the refresh and the load-more indicators; every list and label callback calls it.
     */
    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending advance so the handler does not move the pager after the fragment is
        // destroyed.
        handler.removeMessages(1);
    }
}
