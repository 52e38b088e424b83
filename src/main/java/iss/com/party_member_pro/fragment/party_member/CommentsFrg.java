/*
 * Lists the comments of one news item in a ListViewForScrollView and is driven from outside rather
 * than by its own scrolling. setNews stores the news id and type, the host's click listener and a
 * counter label, then loads a page; getMore loads the next page and borrows the host's SpringView
 * so its loading state can be ended. callBack replaces or extends arr depending on pageNum, writes
 * the server's count into the label and rebinds the adapter. Item taps are turned from a list
 * position into a comment id before being passed to the host's listener.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.NewsCommentsAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.NewsComments;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnCommentsItemClick;
import iss.com.party_member_pro.ui.ListViewForScrollView;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentsFrg extends BaseFragment {
    private static final String TAG = "CommentsFrg";
    private View mainView;
    private Context context;
    private ListViewForScrollView list;
    private SpringView springView;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private int pageNum = 1;
    private int pageSize = 10;
    private NewsCommentsAdapter adapter;
    private ArrayList<NewsComments> arr = new ArrayList<>();
    /**
     * -1 together with the empty newsType means no news has been set yet; onLoadmore checks both
     * before requesting.
     */
    private int newsId = -1;        // 新闻id
    private String newsType = "";   // 新闻类型
    private TextView commentsNum;   // 评论数量

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach and used to build the adapter and show toasts.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.listview, null);
        initView(mainView);
        return mainView;
    }

    private void initView(View mainView) {
        list = (ListViewForScrollView) mainView.findViewById(R.id.listview);
    }

    public void setNews(int newsId, String newsType, OnCommentsItemClick itemClickListener, TextView commentsNum) {
        this.newsId = newsId;
        this.newsType = newsType;
        this.itemClickListener = itemClickListener;
        this.commentsNum = commentsNum;
        // Call this only after onCreateView, because the response handler sets the adapter on
        // list.
        getData(newsId, newsType);
    }

    public void getMore(SpringView springView) {
        // Until getMore is called springView stays null, and stopRefresh then does nothing.
        this.springView = springView;
        pageNum++;
        getData(newsId, newsType);
    }

    private void getData(int newsId, String newsType) {
        // This local arr holds only the query parameters and hides the comments field of the same
        // name.
        ArrayList<Param> arr = new ArrayList<>();
        arr.add(new Param("newsId", newsId));
        arr.add(new Param("newsType", newsType));
        arr.add(new Param("page", pageNum));
        arr.add(new Param("size", pageSize));
        // Without a logged-in user the request is sent with an empty token.
        String token = "";
        if (getUser() != null) {
            token = getUser().getToken();
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/getComments", TAG, callBack, token, arr);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            if (pageNum > 1) {
                // Later pages are appended to the existing list; page 1 replaces it below.
                CommentsFrg.this.arr.addAll(GsonUtil.jsonToArrayList(resp.getData(), NewsComments.class));
            } else {
                CommentsFrg.this.arr = GsonUtil.jsonToArrayList(resp.getData(), NewsComments.class);
            }
            if (commentsNum != null) {
                // The label shows the total count from the response, not the number of comments
                // loaded so far.
                commentsNum.setText("评论（" + resp.getCount() + "）");
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String msg, int code) {
            if (pageNum > 1) {
                // A failed load-more steps back so the next getMore asks for the same page again.
                pageNum--;
            }
            ToastUtils.showToast(context, msg);
            stopRefresh();
        }
    };

    private void setAdapter() {
        // Same rule as the other lists: append and notify on later pages, otherwise build a new
        // adapter on the replaced list.
        if (adapter != null && pageNum > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new NewsCommentsAdapter(arr, context, newsType);
        list.setAdapter(adapter);
        // The click handler is attached only for a logged-in user, so taps are not passed on for
        // guests.
        if (getUser() != null) {
            adapter.setOnClick(onClick);
        }
    }

    private void stopRefresh() {
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    OnCommentsItemClick onClick = new OnCommentsItemClick() {
        @Override
        public void onItemClick(int id, int viewId, String type) {
            if (viewId >= 0) {
                // id is a position in arr and is swapped for that comment's own id. viewId values
                // of 0 or more, and -1, are passed on; any other negative value, such as -2, is
                // ignored.
                itemClickListener.onItemClick(arr.get(id).getId(), viewId, type);
            } else if (viewId == -1) {
                itemClickListener.onItemClick(arr.get(id).getId(), viewId, type);
            }
        }
    };
    private OnCommentsItemClick itemClickListener;

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            // Load-more requests a page only once setNews has given both an id and a type.
            if (newsId != -1 && !TextUtils.isEmpty(newsType)) {
                getData(newsId, newsType);
            }
        }
    };
}
