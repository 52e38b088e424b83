/*
 * Lets a manager write a new post or edit an existing one. initData reads an optional Article from
 * the "obj" extra and prefills the title and content fields. The title bar's right button runs
 * submit, which validates the trimmed text and, under a loading dialog, posts either to the update
 * endpoint with the article id or to the add endpoint. The shared callBack closes that dialog. On
 * success it parses the returned post and asks whether to sync it, then either just finishes or
 * passes the id, title and content on to DataBindActivity.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MaterialReportImgAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布/变更帖子
 */
public class EdtArticleActivity extends MyBaseActivity {
    private static final String TAG = "EdtArticleActivity";
    private Context mContext;
    /**
     * Null means a new post is being written; when set, submit sends its id so the server updates
     * that post instead of adding one.
     */
    private Article article;//变更时使用
    private ArrayList<String> imgList;
    private LinearLayout activity_edt_article;
    private CustomTitleBar title_titlebar;  // 标题

    private EditText article_title, article_content;

    private LodingDialog lodingDialog;

    private MaterialReportImgAdapter reportImgAdapter;

    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.activity_edt_article);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        article_title = (EditText) findViewById(R.id.article_title);
        article_content = (EditText) findViewById(R.id.article_content);
        activity_edt_article = (LinearLayout) findViewById(R.id.activity_edt_article);
    }

    @Override
    public void initListeners() {
        // The right-hand text is the submit button: its view id titlebar_txt_right is the one
        // onClick routes to submit.
        title_titlebar.setTextForView("", getResources().getString(R.string.manage_article), "发布");
        title_titlebar.setOnClick(onClick);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the activity starts without extras, and a wrong type under
        // "obj" fails the cast; both are caught here, leaving article null so the screen behaves
        // as a new post.
        try {
            article = (Article) bundle.getSerializable("obj");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (article != null) {
            showInView();
        }
    }

    @Override
    public void doBusiness() {

    }

    private void showInView() {
        article_title.setText(article.getTitle());
        article_content.setText(article.getContent());
    }

    CustomClickListener onClick = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Clicks are routed by view id, and any id not listed here is ignored.
            switch (v.getId()) {
                case R.id.titlebar_txt_right:
                    submit();
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
            }
        }
    };

    private void submit() {
        // 验证输入
        String title = article_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "帖子标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String content = article_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "帖子内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取用户
        if (this.getCurrentUser() == null) return;

        showDialog("正在发帖...");
        // 变更帖子
        if (article != null) {
            Param titleP = new Param("title", title);
            Param contentP = new Param("content", content);
            Param idP = new Param("id", article.getId());
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/updateBBS", TAG, callBack, this.getCurrentUser().getToken(),
                    titleP, contentP, idP);
            return;
        }
        Param titleP = new Param("title", title);
        Param contentP = new Param("content", content);
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/addBBS", TAG, callBack, this.getCurrentUser().getToken(),
                titleP, contentP);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(mContext, "发布成功");
            // The response data is expected to hold the saved post, and its id is turned into a
            // string for the sync step. The same success toast appears for both add and update.
            Article bbs = (Article) GsonUtil.jsonToObj(Article.class, resp.getData());
            showDataBindDialog(bbs.getId() + "");
        }

        @Override
        public void OnFailed(String msg, int code) {
            dismissDialog();
            ToastUtils.showToast(mContext, msg);
        }
    };

    /**
     * 绑定台账
     */
    private void showDataBindDialog(final String id) {
        // Asks whether to sync the post, and either answer closes this screen.
        final MessageDialog dialog = MessageDialog.getInstance("提示", "   是否同步到台账/党务公开？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // Only mark 1 opens DataBindActivity. It sends the current field text, not a
                // server copy, together with the id and a fixed type "25", as a HashMap under
                // "obj". Any other mark just finishes.
                if (mark == 1) {
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("title", article_title.getText().toString().trim());
                    map.put("content", article_content.getText().toString().trim());
                    map.put("type", "25");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", map);
                    startActivity(DataBindActivity.class, bundle);
                    return;
                }
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "versionDialog");
    }

    /**
     * A null or empty msg falls back to the dialog's default text. A new LodingDialog is made on
     * every call and replaces the field, so dismissDialog always acts on the latest one.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Dismisses only when the dialog reports it is showing, so a call made while nothing is
        // shown does nothing.
        if (lodingDialog.isShow()) {
            lodingDialog.dismiss();
        }
    }
}
