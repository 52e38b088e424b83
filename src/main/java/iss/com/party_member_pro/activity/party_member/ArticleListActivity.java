/*
 * Lists forum topics page by page and opens ArticleDetailActivity for the tapped one. getData
 * requests page pageNum of pageSize rows. The callback either replaces list (page 1) or appends to
 * it (later pages), then setAdapter rebuilds ArticleAdapter2 or just notifies it. Pulling down
 * resets pageNum to 1 and pulling up increments it, each followed by getData, and a failed later
 * page rolls pageNum back. The adapter keeps the list object it was built with, so a new adapter
 * is needed whenever list is reassigned.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.ListViewForScrollView;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListActivity extends MyBaseActivity {
    private static final String TAG = "ArticleListActivity";
    private Context mContext;
    private CustomTitleBar title_titlebar;
    private LodingDialog dialog;
    private TextView list_nodata;
    private SpringView springview;
    private ListViewForScrollView listview_list;
    private ArticleAdapter2 adapter;
    private ArrayList<Article> list;
    /**
     * pageNum counts from 1: the first load uses 1 and refresh resets to 1.
     */
    private int pageSize = 20, pageNum = 1;

    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.listview_layout);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        list_nodata = (TextView) findViewById(R.id.list_nodata);
        listview_list = (ListViewForScrollView) findViewById(R.id.listview_list);
        springview = (SpringView) findViewById(R.id.springview);
        // The header drives refresh and the footer drives load-more through onFreshListener.
        springview.setHeader(new CustomHeader(mContext, true));
        springview.setFooter(new CustomFooter(mContext, true));
        title_titlebar.setVisibility(View.VISIBLE);
        title_titlebar.setTitle(getResources().getString(R.string.manage_article), this);
    }

    @Override
    public void initListeners() {
        springview.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        setDialog("正在加载...");
        getData();
    }

    @Override
    public void doBusiness() {
    }

    private void getData() {
        // No request is sent without a logged-in user.
        if (getCurrentUser() == null) return;
        Param sizeParam = new Param("size", pageSize);
        Param pageParam = new Param("page", pageNum);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/bbs/queryBBS", TAG + "_list", getDataCallBack, getCurrentUser().getToken(), sizeParam, pageParam);
    }

    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The spinner and dialog are closed before the data is handled, so they end even if
            // parsing throws.
            stopRefresh();
            dismissDialog();
            // Later pages append to the same list object the current adapter holds; page 1 puts a
            // new list object in list, which setAdapter pairs with a new adapter.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), Article.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), Article.class);
            }
            setAdapter();

        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            dismissDialog();
            // Rolling back keeps the next pull-up on the failed page: if page 3 fails, pageNum
            // returns to 2 and the next load-more asks for 3 again.
            if (pageNum > 1) pageNum--;
            ToastUtils.showToast(mContext, e);
        }
    };

    private void setAdapter() {
        // The empty label shows only when there are no rows, for example after a refresh that
        // returns nothing.
        if (list.size() < 1) {
            list_nodata.setVisibility(View.VISIBLE);
        } else {
            list_nodata.setVisibility(View.GONE);
        }
        // Notifying is enough only when the adapter already wraps this list object; page 1 always
        // gets a fresh adapter because list was reassigned.
        if (pageNum > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ArticleAdapter2(list, mContext);
            listview_list.setAdapter(adapter);
            adapter.setOnClick(listener);
        }
    }


    Listener listener = new Listener() {
        @Override
        public void onClick(int position, int id) {
            Bundle bundle = new Bundle();
            // The tapped Article goes under "obj", the key ArticleDetailActivity reads; the cast
            // needs Article to be Serializable.
            bundle.putSerializable("obj", (Serializable) list.get(position));
            startActivity(ArticleDetailActivity.class, bundle);
        }
    };

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_content:

                    break;
            }
        }
    };

    interface Listener {
        void onClick(int position, int id);
    }

    /**
     * Reads only the list passed to its constructor and never sees a later reassignment of the
     * activity's list field.
     */
    class ArticleAdapter2 extends BaseAdapter {
        private ArrayList<Article> list;
        private Context context;
        private LayoutInflater inflater;
        private Listener onClick;

        public ArticleAdapter2(ArrayList<Article> list, Context context) {
            this.list = list;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int position, View mView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused, and the ViewHolder in the tag keeps the
            // views already looked up.
            if (mView == null) {
                SwipeMenuLayout view = (SwipeMenuLayout) inflater.inflate(R.layout.article_list_item, null);
                // Swiping is turned off so the row behaves as a plain item.
                view.setSwipeEnable(false);
                mView = view;
                holder = new ViewHolder(mView);
                mView.setTag(holder);//绑定ViewHolder对象
            } else {
                holder = (ViewHolder) mView.getTag();//取出ViewHolder对象
            }
            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_num.setText(list.get(position).getCount() + " 评论");
            // The state label is hidden on every row of this list.
            holder.tv_state.setVisibility(View.GONE);
            holder.tv_create.setText(list.get(position).getAuthor());

            // The listener is set on every bind so it captures this row's position, not the one a
            // recycled view was last bound to.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClick != null)
                        onClick.onClick(position, view.getId());
                }
            });
            return mView;
        }

        class ViewHolder {
            View rootView;
            ImageView iv_img;
            TextView tv_title;
            TextView tv_num;
            TextView tv_state;
            RelativeLayout ll_content;
            TextView tv_delete;
            TextView tv_create;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                //这样只需要找一次就好了
                this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
                this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
                this.tv_create = (TextView) rootView.findViewById(R.id.tv_create);
                this.tv_num = (TextView) rootView.findViewById(R.id.tv_num);
                this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
                this.ll_content = (RelativeLayout) rootView.findViewById(R.id.ll_content);
                this.tv_delete = (TextView) rootView.findViewById(R.id.tv_delete);
            }
        }

        public void setOnClick(Listener onClick) {
            this.onClick = onClick;
        }
    }

    /**
     * Ends both the pull-down and pull-up animations, whichever one is running.
     */
    private void stopRefresh() {
        springview.onFinishFreshAndLoad();
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request; OnFailed undoes it for pages above 1.
            pageNum++;
            getData();
        }
    };

    /**
     * Any earlier dialog is dismissed first so only one stays on screen.
     */
    private void setDialog(String msg) {
        if (dialog != null) dialog.dismiss();
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }
}
