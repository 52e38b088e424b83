/*
 * Shows one bundled image from the app's assets in a large-image view under a titled bar. initView
 * binds the views from the layout, and initListeners, which needs title_titlebar and
 * largeImageView already bound, sets the title and hands the asset stream to the image view.
 */
package iss.com.party_member_pro.activity.ordinary;

import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.view.LargeImageView.LargeImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 入党流程
 */

public class JoinStepActivity extends MyBaseActivity {

    private LinearLayout activity_join_step;
    private LargeImageView largeImageView;
    private CustomTitleBar title_titlebar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_join_step);
        title_titlebar= (CustomTitleBar) findViewById(R.id.title_titlebar);
        largeImageView= (LargeImageView) findViewById(R.id.largeImageView);
        activity_join_step= (LinearLayout) findViewById(R.id.activity_join_step);
    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle("入党流程",this);
        try {
            // If the asset cannot be opened, the IOException is only printed and the image view is
            // left without content; once opened, the stream is handed to largeImageView and
            // nothing in this class closes it.
            InputStream is = getAssets().open("join_step.jpg");
            largeImageView.setInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }
}
