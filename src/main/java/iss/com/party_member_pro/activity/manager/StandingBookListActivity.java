/*
 * Shows ledger entries of one type and year as a book of pages, each sized to fit the screen.
 * doBusiness sends a request for about seven screenfuls. Its callback stores the entries in data,
 * cuts them into pages in setData and hands those pages to a PagerBookAdapter. When the reader
 * reaches the second-to-last page and the server's total is larger than what has been received,
 * the next server page is requested and its pages are appended. Tapping an entry finds it by id
 * and opens either the ledger editor or the detail screen for the record it refers to.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.ArticleDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLifeDetailActivity;
import iss.com.party_member_pro.activity.party_member.PartyAffairsDetailActivity;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Affairs;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.bean.StandingBook;
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.pagebook.PagerBookAdapter;
import iss.com.party_member_pro.view.pagebook.PagerWiget;

import java.util.ArrayList;
import java.util.List;

/**
 * 台账
 */
public class StandingBookListActivity extends MyBaseActivity {
    /**
     * Ledger type sent as the "type" query parameter and passed on to the editor; it is replaced
     * by the "type" extra when the launching intent has extras.
     */
    private int type = 1;
    private String title = "基本责任";
    private static final String TAG = "StandingBookListActivity";
    private CustomTitleBar title_titlebar;
    private PagerWiget book_pager;//台账
    private PagerBookAdapter adapter;
    private Context context;
    /**
     * Holds only the latest response, because each success replaces it, so setDatas slices just
     * the newly received entries.
     */
    private ArrayList<StandingBook> data;//服务器返回的数据
    /**
     * One inner list per displayed page; pages from later fetches are appended and never cleared.
     */
    private ArrayList<ArrayList<StandingBook>> setData;//处理显示的数据
    private LodingDialog dialog;
    /**
     * Number of entries asked for per server page; doBusiness recomputes it from the screen height
     * before the first request.
     */
    private int size = 50;
    private int page = 1;
    /**
     * Total entry count reported by the server, compared with getCount to decide whether another
     * page exists.
     */
    private int count = 0;
    private int getCount = 0;//累计已获取的条数
    private int defaultPage = 7;//默认加载多少页
    private TextView noData;
    private String years = "2018";

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.activity_standing_book);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_customTitleBar);
        book_pager = (PagerWiget) findViewById(R.id.book_pager);
        noData = (TextView) findViewById(R.id.list_nodata);
    }

    @Override
    public void initListeners() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // Bundle.getInt yields 0 and getString yields null for a missing key, so a partial
                // bundle leaves type 0 or title null instead of the field defaults.
                type = bundle.getInt("type");
                title = bundle.getString("title");
                years = getIntent().getExtras().getString("year");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("年份异常");
                // Returning here skips the title-bar setup, so a failed read leaves the bar
                // without a title or an add button.
                return;
            }
        }
        // When getChildBranch() returns a branch only the title is shown; otherwise the bar also
        // gets a right-hand "新增" action, handled by listener, which opens the editor.
        if (getChildBranch() != null) {
            title_titlebar.setTitle(title, this);
        } else {
            title_titlebar.setTextForView("", title, "新增");
            title_titlebar.setOnClick(listener);
        }


    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        setData = new ArrayList<ArrayList<StandingBook>>();
    }

    @Override
    public void doBusiness() {
        showDialog("数据拉取中...");
        // Relies on context assigned in initView. Example: a screen that fits 9 items per page
        // gives size = 7 × 9 = 63 entries in the first request.
        size = defaultPage * getItemCount();//总共拉取多少条数据
        getDatas();
    }

    /**
     * 获取台账信息
     */
    private void getDatas() {
        List<Param> params = new ArrayList<>();
        // page starts at 1 and only the page-change listener advances it; braId is added only when
        // getChildBranch() returns a branch.
        params.add(new Param("type", type));
        params.add(new Param("date", years));
        params.add(new Param("size", size));
        params.add(new Param("page", page));
        if (getChildBranch() != null) {
            params.add(new Param("braId", getChildBranch().getId()));
        }
        String string = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/account/queryByDate", TAG, callBack, string, params);
    }

    NetCallBack callBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {
            // count is the server total, while getCount adds up the sizes of every response so
            // far; the page-change listener stops fetching once getCount reaches count.
            count = resp.getCount();
            data = GsonUtil.jsonToArrayList(resp.getData(), StandingBook.class);
            getCount = getCount + data.size();
            dismissDialog();
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context, e);
        }
    };

    private void setAdapter() {
        // A non-empty setData means an earlier response already created the adapter, so the new
        // pages are appended to setData and the existing adapter is refreshed in place.
        if (setData != null && setData.size() > 0) {
            setDatas(getItemCount());//处理数据
            adapter.updateList(setData);
            book_pager.notifyAdapter(adapter);
        } else {
            // Runs on the first response, or on any response while setData is still empty: it
            // builds the adapter, toggles the empty-state text and installs the click and
            // page-change hooks.
            setDatas(getItemCount());//处理数据
            adapter = new PagerBookAdapter(context, setData);
            if (noData != null && setData.size() > 0) {
                noData.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.VISIBLE);
            }
            book_pager.setAdapter(adapter);
            adapter.setOnItemClick(itemClick);
            adapter.setPageChange(pageChagne);
        }

    }

    PagerBookAdapter.OnItemClick itemClick = new PagerBookAdapter.OnItemClick() {
        @Override
        public void OnItemClick(int id) {
            openData(id);//开启数据详情页面的跳转
        }
    };

    //翻页监听
    PagerBookAdapter.OnPageChange pageChagne = new PagerBookAdapter.OnPageChange() {
        @Override
        public void OnPageChange(int pagePosition) {
            LogUtils.E(TAG, "pagechange=" + pagePosition);
            // Fires one page before the end so the next fetch can arrive before the reader hits
            // the last page. Example: with 7 pages built, reaching page index 5 triggers the
            // check.
            if (pagePosition == setData.size() - 2) {
                if (count <= getCount) {
                    ToastUtils.showToast("已经到底了");
                } else {
                    // Only the page number advances; size keeps the value from doBusiness, so
                    // every request asks for the same number of entries.
                    page = page + 1;
                    getDatas();
                }
            }
        }
    };

    /**
     * 处理数据
     */
    private void setDatas(int length) {
        // Cuts data into consecutive pages: each getTimeCount call starts at index, and index then
        // moves past the entries that page took. length must be at least 1, so every page takes at
        // least one entry and the loop advances.
        LogUtils.E(TAG, "最大可容纳的条目数======" + length);
        int n = 0;
        n = data.size() / length;
        int index = 0;
        for (int i = 0; i <= n; i++) {
            for (; index < data.size(); index = index + setData.get(setData.size() - 1).size()) {
                setData.add(getTimeCount(index, length));
            }
        }
    }

    /**
     * Builds one page starting at data position i. The bound index + length is re-read on each
     * pass, and index drops by one whenever the year-month prefix of createDate changes, so each
     * new month costs one row. Example: length 9 with changes at the first and sixth entries
     * lowers the bound from 9 to 8 to 7, so the page holds 7 entries. createDate needs at least
     * seven characters or substring throws.
     */
    private ArrayList<StandingBook> getTimeCount(int i, int length) {
        LogUtils.E(TAG, "当前分页的下标======" + i);
        String time = "";
        ArrayList<StandingBook> arr = new ArrayList<>();
        int index = i;
        //每出现一个新的年月，本页可容纳的条目数减一
        for (; i < (index + length) && i < data.size(); i++) {
            arr.add(data.get(i));
            if (!time.equals(data.get(i).getCreateDate().substring(0, 7))) {
                time = data.get(i).getCreateDate().substring(0, 7);
                index--;
            }
        }
        return arr;
    }

    /**
     * 获取一页可以显示的条目个数
     *
     * @return
     */
    private int getItemCount() {
        // Usable height is the screen height minus a 55dp title bar, divided by a 55dp row, minus
        // one more row. Example: 1920 px at 3 px per dp gives (1920 − 165) / 165 = 10 by integer
        // division, so 9 items per page.
        int totalHight = ScreenUtils.getScreenHeight(context);
        int titleBarHight = SizeUtils.dp2px(context, 55);
        int itemHight = SizeUtils.dp2px(context, 55);
        LogUtils.E(TAG, "total=" + totalHight + " title=" + titleBarHight + "  +item=" + itemHight);
        return ((totalHight - titleBarHight) / itemHight) - 1;
    }

    /**
     * 处理数据详情页面跳转
     *
     * @param id
     */
    private void openData(int id) {
        // Linear scan across all loaded pages for the entry whose id matches the tapped one.
        for (int i = 0; i < setData.size(); i++) {
            for (int j = 0; j < setData.get(i).size(); j++) {
                if (id == setData.get(i).get(j).getId()) {
                    startAc(setData.get(i).get(j));
                    break;
                }
            }
        }

    }

    /**
     * 进行数据详情页面的跳转
     *
     * @param standingBook
     */
    private void startAc(StandingBook standingBook) {
        Bundle bundle = new Bundle();
        // Entries without a reference are plain ledger records, so they open in the editor with
        // the record itself as "obj"; isStd marks every launch from here as coming from the
        // ledger.
        if (standingBook.getRefId() == null || standingBook.getRefType() == null) {
            bundle.putInt("type", type);
            bundle.putString("title", title);
            bundle.putSerializable("obj", standingBook);
            bundle.putBoolean("isStd", true);
            startActivity(StandingBookAddActivity.class, bundle);
        } else {
            // Each reference type gets a stub holding only the referenced id and the ledger title.
            // refId must parse as a decimal int, or Integer.parseInt throws NumberFormatException.
            if (standingBook.getRefType().equals("01")) {//进入党组织生活
                OrganizationLife organizationLife = new OrganizationLife();
                organizationLife.setId(Integer.parseInt(standingBook.getRefId()));
                organizationLife.setTitle(standingBook.getTitle());
                bundle.putSerializable("news", organizationLife);
                bundle.putBoolean("isStd", true);
                startActivity(MeBranchLifeDetailActivity.class, bundle);
            } else if (standingBook.getRefType().equals("12")) {//工作计划
                WorkPlan workPlan = new WorkPlan();
                workPlan.setId(Integer.parseInt(standingBook.getRefId()));
                workPlan.setTitle(standingBook.getTitle());
                bundle.putSerializable("work_plan", workPlan);
                bundle.putBoolean("isStd", true);//其标记来自台账
                bundle.putString("open_mark", "party_open");//从台账跳转
                startActivity(WorkPlanDetailActivity.class, bundle);
            } else if (standingBook.getRefType().equals("13")) {//党务工作
                // Party-work records are passed as a bare int under "id" and not as a serialized
                // object.
                bundle.putInt("id", Integer.parseInt(standingBook.getRefId()));
                bundle.putBoolean("isStd", true);
                startActivity(MeReleaseActivity.class, bundle);
            } else if (standingBook.getRefType().equals("24")) {//事务
                Affairs affairs = new Affairs();
                affairs.setTitle(standingBook.getTitle());
                affairs.setId(Integer.parseInt(standingBook.getRefId()));
                bundle.putSerializable("obj", affairs);
                bundle.putBoolean("isStd", true);
                startActivity(PartyAffairsDetailActivity.class, bundle);
            } else if (standingBook.getRefType().equals("25")) {//文章
                Article article = new Article();
                article.setId(Integer.parseInt(standingBook.getRefId()));
                article.setTitle(standingBook.getTitle());
                bundle.putSerializable("obj", article);
                bundle.putBoolean("isStd", true);
                startActivity(ArticleDetailActivity.class, bundle);
            } else {
                // Any other refType opens nothing and only shows a toast.
                ToastUtils.showToast("未知的数据类型");
            }
        }
    }

    private void showDialog(String msg) {
        // A null or empty message falls back to the dialog's default text.
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    CustomClickListener listener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;

                // Opens the editor in create mode: only type and title are passed, with no "obj"
                // and no isStd flag, unlike the edit path in startAc.
                case R.id.titlebar_txt_right:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putString("title", title);
                    startActivity(StandingBookAddActivity.class, bundle);
                    break;
            }
        }
    };
}
