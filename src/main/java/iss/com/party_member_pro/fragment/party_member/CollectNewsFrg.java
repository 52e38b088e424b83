/*
 * Shows the user's collected items of type code "08" in the same paged pull-to-refresh list
 * pattern as CollectBookFrg. A tap opens BranNewsAndOrgDetailActivity at once with a URL built
 * from the row's refType and refId, with no server round trip. initView starts the first load, and
 * getListData asks CollectBusiness for page pageNum. back replaces or appends arr, reports the
 * total to dataBack with flag 0 and refreshes the adapter. When the detail screen returns with
 * collect 0, changeData removes that row and lowers the count.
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
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.adapter.party_member.CollectNewsAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.bean.Collect;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class CollectNewsFrg extends BaseFragment {

    private View mainView;
    private Context context;
    private CollectBusiness business;
    private OnDataChangeBack dataBack;

    private RecyclerView list;
    private TextView nodata;
    private SpringView springView;
    private CollectNewsAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private LodingDialog lodingDialog;

    /**
     * Page index starting at 1. Refresh resets it, load-more increments it, and OnError rolls back
     * a failed load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Shared with the adapter. Page 1 replaces it with a new list object.
     */
    private ArrayList<Collect> arr = new ArrayList<>();
    private static final String TAG = "CollectNewsFrg";
    private final int COLLECT_CODE = 5;
    /**
     * Count reported by the server, decremented locally when an item is un-collected.
     */
    private int total = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));
        springView.setListener(onFreshListener);

        // Divider is 10dp, converted to pixels, in colour f0.
        decoration = new DividerListItemDecoration(context, 1,
                SizeUtils.dp2px(context, 10.0F), getResources().getColor(R.color.f0));
        list.addItemDecoration(decoration);
        // Initial load with pageNum 1.
        getListData();
    }

    /**
     * 获取收藏列表
     */
    private void getListData() {
        // Type code "08" selects this list. The reply is delivered to back.
        business.getCollect(1, "08", pageNum, pageSize, null);
        business.setBack(back);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        if (arr.size() < 1) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // Page 1 brings a new arr object, so a fresh adapter is built around it. Later pages only
        // notify, because arr grew in place.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            list.setLayoutManager(layoutManager);
            adapter = new CollectNewsAdapter(context, arr);
            list.setAdapter(adapter);
            list.setNestedScrollingEnabled(false);
            adapter.setOnRecyclerItemListener(listener);
        }

    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            String Url = "";
            // refType picks one of three detail paths, and any other type ignores the tap.
            // Example: refType "09" with refId 42 gets the second path with id=42 and the user's
            // id appended.
            if (arr.get(position).getRefType().equals("08")) {
                Url = "http://203.0.113.10:7070/and/news/partyNews/findOne?id=" + arr.get(position).getRefId() + "&userId=" + getUser().getUserId();
            } else if (arr.get(position).getRefType().equals("09")) {
                Url = "http://203.0.113.10:7070/and/news/Organize/Work/Dynamic/findOne?id=" + arr.get(position).getRefId() + "&userId=" + getUser().getUserId();
            } else if (arr.get(position).getRefType().equals("10")) {
                Url = "http://203.0.113.10:7070/and/news/special/report/findOne?id=" + arr.get(position).getRefId() + "&userId=" + getUser().getUserId();
            } else {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", Url);
            // No news object is passed, so the detail screen gets only the URL.
            bundle.putSerializable("news", null);
            // Started for a result, so an un-collect there is seen in onActivityResult.
            startActivityForResult(BranNewsAndOrgDetailActivity.class, bundle, COLLECT_CODE);
        }

    };

    /**
     * 下来刷新
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes OnList replace arr instead of appending.
            pageNum = 1;
            getListData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request, and OnError restores it if the page fails.
            pageNum++;
            getListData();
        }
    };

    private void stopRefresh() {
        // Ends whichever header or footer animation is running.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 获取数据
     */
    CollectBusiness.CollectBack back = new CollectBusiness.CollectBack() {
        @Override
        public void OnList(ArrayList<Collect> arrayList, int total) {
            stopRefresh();
            CollectNewsFrg.this.total = total;
            // Example: pageNum 2 appends up to 20 rows to the first 20. pageNum 1 swaps in the new
            // list.
            if (pageNum > 1) {
                arr.addAll(arrayList);
            } else {
                arr.clear();
                arr = arrayList;
            }

            if (dataBack != null) {
                // Flag 0 marks the news list. CollectBookFrg sends 1.
                dataBack.CallBack(CollectNewsFrg.this.total, 0);
            }


            setAdapter();
        }

        @Override
        public void OnError(String e) {
            stopRefresh();
            // Only load-more pages are rolled back, so pageNum stays at least 1.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(e);
        }
    };


    /**
     * Lets the host receive the running count of collected items.
     */
    public void setDataBack(OnDataChangeBack dataBack) {
        this.dataBack = dataBack;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results under COLLECT_CODE are handled. Their extras carry the item id
        // and a collect flag.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COLLECT_CODE) {

                changeData(data.getExtras().getInt("id"), data.getExtras().getInt("collect"));
            }
        }
    }

    private void changeData(int id, int collect) {
        // A row is removed only when the returned collect flag is 0.
        if (collect == 0) {
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getRefId() == id) {
                    // Remove, then notify removal and rebind the following rows so later positions
                    // stay in step with arr.
                    arr.remove(i);
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i, arr.size() - i);
                    // The decremented total is reported with flag 0, and only the first row with
                    // that refId is removed.
                    dataBack.CallBack(--total, 0);
                    break;
                }

            }


        }

    }

    /**
     * 显示loding
     */
    private void showDialog(String msg) {

        // A null or empty msg falls back to the dialog's default text. The dialog is shown under
        // TAG in the child fragment manager.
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

}
