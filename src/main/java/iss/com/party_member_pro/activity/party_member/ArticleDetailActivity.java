/*
 * Shows one forum topic with its comments, and lets the user like the topic, like a comment,
 * comment on the topic or reply to a comment. initData reads the Article passed under "obj" and
 * calls getData to fetch the full record. Its callback replaces article, takes the comment list
 * from it, rebuilds CommentsAdapter and fills the header through showInView. All comment posting
 * goes through one reused PopupWindow: its submit button carries the target id as a tag, and
 * fallowType says whether that id is the topic or a comment. A successful post reloads through
 * getData, while likes only patch the shown counts from the returned goodCount.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.CommentsAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.bean.Comments;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnClick;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.ListViewForScrollView;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.SoftInputUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CircleImageView;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks and the comment popup share the fields article, arrayList, commentsPosition
 * and fallowType, and each response overwrites what the previous one set.
 */
public class ArticleDetailActivity extends MyBaseActivity {
    private static final String TAG = "ArticleDetailActivity";
    private Context mContext;
    private CustomTitleBar title_titlebar;
    private LodingDialog dialog;
    private TextView title, create, time_comments, tv_state, txt_content, like_num, comments_num;
    private WebView wb_content;
    private CircleImageView head;
    private ListViewForScrollView list;
    private Article article;
    private List<Comments> arrayList;
    private CommentsAdapter commentsAdapter;
    private RelativeLayout layout2, comments_rl;
    private ImageView conments;
    private PopupWindow popupWindow;
    private EditText input;
    private Button submit;
    private CheckBox like;

    private String fallowType = "Z";//"Z":评论主题，"P":回复评论
    /**
     * Index into arrayList of the comment whose like request is pending; -1 means none, and the
     * comment-like callback ignores its response while it is -1.
     */
    private int commentsPosition = -1;

    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.activity_article_detail_layout);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        title = (TextView) findViewById(R.id.title);
        head = (CircleImageView) findViewById(R.id.head);
        create = (TextView) findViewById(R.id.create);
        time_comments = (TextView) findViewById(R.id.time_comments);
        tv_state = (TextView) findViewById(R.id.tv_state);
        txt_content = (TextView) findViewById(R.id.txt_content);
        wb_content = (WebView) findViewById(R.id.wb_content);
        list = (ListViewForScrollView) findViewById(R.id.list);
        layout2 = (RelativeLayout) findViewById(R.id.bottom_ll_2);
        like = (CheckBox) findViewById(R.id.like);
        like_num = (TextView) findViewById(R.id.like_num);
        comments_num = (TextView) findViewById(R.id.comments_num);
        comments_rl = (RelativeLayout) findViewById(R.id.comments_rl);
    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle(getResources().getString(R.string.manage_article), this);
        layout2.setOnClickListener(listener);
        like.setOnClickListener(listener);
        comments_rl.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        // The list screen puts the tapped Article under "obj"; a failed read is only printed, and
        // article keeps its previous value.
        Bundle bundle = getIntent().getExtras();
        try {
            article = (Article) bundle.getSerializable("obj");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The isStd flag swaps the content background and clears the header background; any
            // exception from these lookups is printed and ignored.
            if (bundle != null && bundle.getBoolean("isStd")) {
                findViewById(R.id.ll_ac).setBackgroundResource(R.drawable.bg_catalog);
                findViewById(R.id.rl_head).setBackground(null);
            }
            if (bundle != null && bundle.getBoolean("isPartyOpen")) {
            }
            findViewById(R.id.rl_head).setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog stays up until getDataCallBack dismisses it, on success or on
        // failure.
        setDialog("加载详情中...");
        getData();
    }

    @Override
    public void doBusiness() {
    }


    /**
     * Runs after getDataCallBack has replaced article with the server copy, so both comment counts
     * come from getVos(): three comments show 3 on the counter and after the date.
     */
    private void showInView() {
        title.setText(article.getTitle());
        create.setText("发起人:" + article.getAuthor());
        like_num.setText(article.getGoodCount() + "");
        comments_num.setText(article.getVos().size() + "");
        // The creation date string is parsed to epoch milliseconds and reformatted as month and
        // day for the header.
        long time = DateUtils.strToDate(article.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
        // Only "Y" checks the like box; any other value, including null, leaves it unchecked.
        if ("Y".equals(article.getIsGood())) {
            like.setChecked(true);
        } else {
            like.setChecked(false);
        }
        time_comments.setText(DateUtils.TimeStamp2Date(time, "MM月dd日") + "/" + article.getVos().size() + "条评论");
        // Content containing any of these tag openings is treated as HTML and rendered in the
        // WebView, anything else goes to the TextView as plain text, and only one of the two is
        // visible.
        if (article.getContent().contains("<p") || article.getContent().contains("<img")
                || article.getContent().contains("<br") || article.getContent().contains("</br>") ||
                article.getContent().contains("<h")) {
            // The page is loaded with an about:blank base, so relative file/ paths are prefixed
            // with the file server's base to make images resolve.
            String html = article.getContent().replaceAll("file/", "http://203.0.113.20:8081/file/");
            wb_content.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
            txt_content.setVisibility(View.GONE);
            wb_content.setVisibility(View.VISIBLE);
        } else {
            txt_content.setText(article.getContent());
            txt_content.setVisibility(View.VISIBLE);
            wb_content.setVisibility(View.GONE);
        }
    }

    private void getData() {
        if (getCurrentUser() == null) return;
        // Only the id is sent, so the partial Article from the list screen is enough to fetch the
        // full record.
        Param param = new Param("id", article.getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/bbs/bbsInfo", TAG + "_obj", getDataCallBack, getCurrentUser().getToken(), param);
    }

    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

            arrayList = new ArrayList<>();
            // Replaces the article from the extras with the full server record, including isGood
            // and the comment list; the empty list created just before is discarded.
            article = GsonUtil.jsonToObj(Article.class, resp.getData());
            arrayList = article.getVos();
            setAdapter();
            dismissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(mContext, e);
        }
    };

    /**
     * A new adapter is built on every load, so a reload after posting shows the fresh comments;
     * showInView is skipped when parsing gave no article.
     */
    private void setAdapter() {
        commentsAdapter = new CommentsAdapter(arrayList, mContext);
        list.setAdapter(commentsAdapter);
        if (article != null) {
            showInView();
        }
        commentsAdapter.setOnClick(onClick);
    }

    OnClick onClick = new OnClick() {
        @Override
        public void OnClickCallBack(final int pos) {
            // When getChildBranch() returns non-null, replies and comment likes are ignored; the
            // bottom-bar listener has the same check.
            if (getChildBranch() != null) return;
            // A reply uses type P with the comment's own id as target, and the hint names that
            // comment's author.
            fallowType = "P";
            showPopuWindow(arrayList.get(pos).getId(), "评论@" + arrayList.get(pos).getAuthor());
        }

        @Override
        public void OnChangeBack(final int pos, boolean isChecked) {
            if (getChildBranch() != null) return;

            // Stored because the response carries only the new count, not which row it belongs to.
            commentsPosition = pos;
            addLikeForComments(arrayList.get(pos).getId());
        }
    };

    /**
     * Topic-level entry with the default hint; the id passed here is the article id.
     */
    private void showPopuWindow(final int id) {
        showPopuWindow(id, "评论...");
    }

    private void showPopuWindow(final int id, String hint) {
        // The popup and its views are built once and reused; later calls only update the hint,
        // target id and dismiss listener.
        if (popupWindow == null) {
            View mainView = LayoutInflater.from(mContext).inflate(R.layout.comments_input_layout, null);
            input = (EditText) mainView.findViewById(R.id.input);
            submit = (Button) mainView.findViewById(R.id.submit);
            popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These input method settings keep the keyboard up with the popup so typing can start
            // at once.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            popupWindow.setFocusable(true);//获取焦点才能显示输入法
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            // Dims the activity window; dismissListener restores full opacity when the popup
            // closes.
            setBackGround(0.5f);
            submit.setOnClickListener(listener);
            // Taps on the popup's root view outside the input and button close it.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
        input.setHint(hint);
        popupWindow.setOnDismissListener(dismissListener);
        // The target id rides on the button's tag; onNoDoubleClick unboxes it and hands it to
        // submit.
        submit.setTag(id);
        popupWindow.showAsDropDown(title_titlebar);
        input.requestFocus();
        SoftInputUtils.show(mContext, input);
    }

    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setBackGround(1.0f);
        }
    };

    /**
     * The draft is cleared first so the reused popup opens empty next time.
     */
    private void dismissPopuWindow() {
        input.setText("");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //设置popuwindow背景透明
    private void setBackGround(float alpha) {
        // Alpha below 1.0 adds the dim flag and 1.0 clears it, so 0.5f and 1.0f switch the dimmed
        // state on and off.
        Window window = ArticleDetailActivity.this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.alpha = alpha;
        if (alpha == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(p);
    }

    /**
     * CustomClickListener filters repeated taps before onNoDoubleClick runs.
     */
    CustomClickListener listener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            if (getChildBranch() != null) return;
            switch (view.getId()) {
                case R.id.bottom_ll_2:
                    // A topic comment resets the type to Z because an earlier reply may have left
                    // it at P.
                    fallowType = "Z";
                    showPopuWindow(article.getId());
                    break;
                case R.id.like:
                    // The checkbox toggles itself on tap; only the count label is updated from the
                    // server.
                    addLikeForArticle();
                    break;
                case R.id.submit:
                    submit((int) view.getTag());
                    break;
                case R.id.comments_rl:
                    break;
            }
        }
    };

    private void submit(int id) {
        // Whitespace-only input trims to empty and is rejected with a toast before any dialog or
        // request.
        String inputString = input.getText().toString().trim();
        if (TextUtils.isEmpty(inputString)) {
            Toast.makeText(ArticleDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        setDialog("评论提交中...");
        submitComments(inputString, id);
    }

    /**
     * fallowType decides whether the server reads id as the topic or a comment, so it must be set
     * before the popup is shown.
     */
    private void submitComments(String content, int id) {
        if (getCurrentUser() == null) return;
        Param fileId = new Param("id", id);
        Param articalContent = new Param("content", content);
        Param type = new Param("fallowType", fallowType);//Z,该主题评论;P,该行评论的回复(默认为Z)
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/fallowBBS", TAG + "_add", addDataCallBack, getCurrentUser().getToken(), fileId, articalContent, type);
    }

    NetCallBack addDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(mContext, "评论成功");
            // Closing the popup also clears the text; the getData call that follows reloads the
            // article so the new comment and counts appear.
            dismissPopuWindow();
            getData();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(mContext, e);
        }
    };

    private void addLikeForArticle() {
        if (getCurrentUser() == null) return;
        Param idParam = new Param("bbsId", article.getId());
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/goodZT", TAG + "_like", addLikeForArticleCallBack, getCurrentUser().getToken(), idParam);
    }

    NetCallBack addLikeForArticleCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            try {
                JSONObject jsonObject = new JSONObject(resp.getData());
                // A response of {"goodCount":7} shows 7; a missing key shows 0 because optInt
                // defaults to 0.
                like_num.setText("" + jsonObject.optInt("goodCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
        }
    };

    private void addLikeForComments(int commentsId) {
        if (getCurrentUser() == null) return;
        Param bbsIdParam = new Param("bbsId", article.getId());
        Param idParam = new Param("id", commentsId);

        // Both the topic id and the comment id are sent, and addLikeForCommentsCallBack matches
        // the reply to a row through commentsPosition.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/goodPL", TAG + "_like", addLikeForCommentsCallBack, getCurrentUser().getToken(), bbsIdParam, idParam);
    }

    NetCallBack addLikeForCommentsCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // With no pending row, the response has nowhere to go.
            if (commentsPosition < 0) return;
            try {
                JSONObject jsonObject = new JSONObject(resp.getData());
                arrayList.get(commentsPosition).setGoodCount(jsonObject.optInt("goodCount"));
                // The server returns only the count, so the liked flag is flipped locally: Y
                // becomes N and any other value becomes Y.
                if ("Y".equals(arrayList.get(commentsPosition).getIsGood())) {
                    arrayList.get(commentsPosition).setIsGood("N");
                } else {
                    arrayList.get(commentsPosition).setIsGood("Y");
                }
                commentsAdapter.notifyDataSetChanged();
                // Reset so that a later stray response is ignored.
                commentsPosition = -1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
        }
    };

    private void setDialog(String msg) {
        // Closing the previous dialog first keeps at most one loading dialog on screen.
        if (dialog != null) dialog.dismiss();
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before destruction so it does not outlive the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
