/*
 * Shows the user's collected items of type code "06" as a paged pull-to-refresh list and opens a
 * tapped item in a web page. onCreateView calls initView, which calls getListData. getListData
 * asks CollectBusiness for page pageNum, and the reply arrives in back, which merges it into arr,
 * reports the total to dataBack and builds or refreshes the adapter. A tap fetches the item's
 * detail by refId, and callBack starts WebActivity for a result under COLLECT_CODE.
 * onActivityResult then removes that row if the returned collect flag is 0. pageNum is shared by
 * the refresh listener and both callbacks, so it is always set before a request is made.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.WebActivity;
import iss.com.party_member_pro.adapter.party_member.CollectReadAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.Collect;
import iss.com.party_member_pro.bean.OnlineBook;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class CollectBookFrg extends BaseFragment {

    private View mainView;
    private Context context;
    private CollectBusiness business;
    private OnDataChangeBack dataBack;

    private RecyclerView list;
    private TextView nodata;
    private SpringView springView;
    private CollectReadAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private LodingDialog lodingDialog;
    private OnlineBook onlineBook;

    /**
     * Page index starting at 1. Refresh resets it, load-more increments it, and OnError rolls back
     * a failed load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Backing list handed to the adapter. It is replaced by a new list object whenever page 1
     * arrives.
     */
    private ArrayList<Collect> arr = new ArrayList<>();
    private static final String TAG = "CollectBookFrg";
    private final int COLLECT_CODE = 5;
    /**
     * Count reported by the server. changeData decrements it locally, and both values are
     * forwarded to dataBack.
     */
    private int total = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root keeps its own layout params and is not attached
        // here.
        mainView = inflater.inflate(R.layout.recycle_layout, null);
        initView(mainView);
        return mainView;
    }

    private void initView(View mainView) {
        context = getContext();
        business = new CollectBusiness(getActivity());

        list = (RecyclerView) mainView.findViewById(R.id.recyclerview_list);
        springView = (SpringView) mainView.findViewById(R.id.springview);
        nodata = (TextView) mainView.findViewById(R.id.list_nodata);

        // Setting both header and footer enables pull-down refresh and pull-up load-more, which
        // onFreshListener handles.
        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));
        springView.setListener(onFreshListener);

        decoration = new DividerListItemDecoration(context, 1, R.drawable.divider_vertical_list);
        list.addItemDecoration(decoration);
        getListData();
    }

    /**
     * 获取收藏列表
     */
    private void getListData() {
        // Requests page pageNum of pageSize rows for type code "06". Results and errors come back
        // through back, registered on the same business object.
        business.getCollect(1, "06", pageNum, pageSize, null);
        business.setBack(back);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The empty label follows arr alone, so a first page with no rows shows it.
        if (arr.size() < 1) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // For later pages arr was extended in place, so a notify is enough. On page 1 arr is a new
        // list object, so a new adapter must wrap it, or the list would keep showing the old one.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            list.setLayoutManager(layoutManager);
            adapter = new CollectReadAdapter(context, arr);
            list.setAdapter(adapter);
            list.setNestedScrollingEnabled(false);
            adapter.setOnItemListener(listener);
        }

    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {

            // The item is identified by its refId, and its detail is fetched before anything
            // opens.
            getData(arr.get(position).getRefId());


        }
    };

    /**
     * 下来刷新
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes OnList replace arr instead of appending to it.
            pageNum = 1;
            getListData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request. OnError undoes it, so a failed load-more asks for
            // the same page next time.
            pageNum++;
            getListData();
        }
    };

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * 获取数据
     */
    CollectBusiness.CollectBack back = new CollectBusiness.CollectBack() {
        @Override
        public void OnList(ArrayList<Collect> arrayList, int total) {
            stopRefresh();
            // Example: pageNum 3 appends 20 rows to 40 for 60. pageNum 1 swaps in the new list.
            CollectBookFrg.this.total = total;
            if (pageNum > 1) {
                arr.addAll(arrayList);
            } else {
                arr.clear();
                arr = arrayList;
            }

            if (dataBack != null) {
                // The second argument 1 marks this list. CollectNewsFrg reports 0.
                dataBack.CallBack(CollectBookFrg.this.total, 1);
            }

            setAdapter();
        }

        @Override
        public void OnError(String e) {
            stopRefresh();
            // Only load-more pages are rolled back, so pageNum never drops below 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(e);
        }
    };

    private void getData(int id) {

        Param p = new Param("id", id);
        // The logged-in user's token goes with the request, and TAG labels it.
        String string = getUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/book/getFunBook", TAG, callBack, string, p);
    }

    NetCallBack callBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {

            onlineBook = (OnlineBook) GsonUtil.jsonToObj(OnlineBook.class, resp.getData());
            if (!TextUtils.isEmpty(onlineBook.getWebUrl())) {
                try {
                    String urlString = onlineBook.getWebUrl();
                    // A URL containing an http or https scheme anywhere is opened. Any other
                    // non-empty URL only shows a message.
                    if (urlString.contains("http://") || urlString.contains("https://")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", onlineBook.getWebUrl());
                        // The whole parsed book travels with the URL to WebActivity.
                        bundle.putSerializable("obj", onlineBook);

                        // Started for a result, so un-collecting inside WebActivity can be
                        // reflected when it returns.
                        startActivityForResult(WebActivity.class, bundle, COLLECT_CODE);
                    } else {

                        ToastUtils.showToast("书籍地址有误");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("该书籍网络地址有误");
                }


            } else {
                ToastUtils.showToast("该书籍没有上传");
            }


        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, e);
        }
    };

    /**
     * The host gets count updates through this. OnList skips the notify when it is unset.
     */
    public void setDataBack(OnDataChangeBack dataBack) {
        this.dataBack = dataBack;
    }

    /**
     * 显示loding
     */
    private void showDialog(String msg) {

        // A null or empty msg falls back to the dialog's default text. The dialog is shown in the
        // child fragment manager under TAG.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }

        lodingDialog.show(getChildFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with COLLECT_CODE are handled. Their extras carry the item id
        // and a collect flag.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COLLECT_CODE) {

                changeData(data.getExtras().getInt("id"), data.getExtras().getInt("collect"));
            }
        }
    }

    private void changeData(int id, int collect) {
        // Nothing changes unless the returned collect flag is 0.
        if (collect == 0) {
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getRefId() == id) {
                    // Removing first and then rebinding the rows after i keeps the positions the
                    // click listener receives accurate. With 5 rows and i=1, 4 remain and rows 1
                    // to 3 are rebound.
                    arr.remove(i);
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i, arr.size() - i);
                    // total is decremented before it is reported. The break stops after the first
                    // row with that refId.
                    dataBack.CallBack(--total, 1);
                    break;
                }

            }


        }

    }

}
