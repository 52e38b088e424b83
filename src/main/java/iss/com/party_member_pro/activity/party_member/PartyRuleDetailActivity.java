/*
 * Shows one of two long texts read from assets, chosen by the "title" extra. initData stores the
 * title and puts it in the title bar. doBusiness compares that title with two string resources to
 * pick party_rule_history.txt or party_rule_rule.txt, then reads the file line by line as UTF-8
 * into tvContent. Any other title, including the empty default, gives a "暂无内容" toast instead.
 */
package iss.com.party_member_pro.activity.party_member;

import android.os.Bundle;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 党章 / 党史正文：extra "title"（党章或党史），正文为 assets 中的 party_rule_rule.txt / party_rule_history.txt
 */
public class PartyRuleDetailActivity extends MyBaseActivity {

    private static final String TAG = "PartyRuleDetailActivity";
    private CustomTitleBar titleBar;
    private TextView tvContent;
    /**
     * Defaults to empty so the equals calls in doBusiness never meet null.
     */
    private String title = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_rule_detail);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The key is checked before assigning so a missing "title" keeps the empty default.
        if (bundle != null && bundle.getString("title") != null) {
            title = bundle.getString("title");
        }
        // Runs in initData, so initView must already have bound titleBar.
        titleBar.setTitle(title, this);
    }

    @Override
    public void doBusiness() {
        String name;
        // The match is exact text against the resource string, so callers must pass that same
        // resource value as the title.
        if (title.equals(getString(R.string.me_branch_item_rule_history))) {
            name = "party_rule_history.txt";
        } else if (title.equals(getString(R.string.me_branch_item_rule_rule))) {
            name = "party_rule_rule.txt";
        } else {
            ToastUtils.showToast(this, "暂无内容");
            return;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open(name), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so each line gets "\n" back and the text always ends
                // with one.
                sb.append(line).append("\n");
            }
            tvContent.setText(sb.toString());
        } catch (IOException e) {
            // On a read failure tvContent keeps whatever text it already had and the user sees a
            // toast.
            LogUtils.E(TAG, "读取失败:" + name);
            ToastUtils.showToast(this, "内容读取失败");
        } finally {
            // reader is null when open() itself threw, so only a stream that was opened gets
            // closed; an error while closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
