/*
 * Shows one volunteer's uploaded result. initData reads the ProvesBean passed under the person
 * extra, and doBusiness writes its name, content and creation date to text views and lists its
 * proof images in a three-column grid. Tapping any image opens ImgShowDialog with all of them.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeReleaseImgAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeReleaseDetail;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.ImgShowDialog;

import java.util.ArrayList;

/**
 * 我发布的服务--志愿者详情
 */

public class MeReleasePersonActivity extends MyBaseActivity {

    private static final String TAG = "MeReleasePersonActivity";

    private CustomTitleBar titleBar;
    private TextView tvPerson, tvResult, tvDate;
    private RecyclerView rvImg;

    private Activity activity;
    private MeReleaseDetail.ProvesBean provesBean;


    @Override
    public void initView() {
        setContentView(R.layout.activity_me_release_person);

        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvDate = (TextView) findViewById(R.id.tv_date);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);

        titleBar.setTitle("上传结果", activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            try {
                // doBusiness expects provesBean to be set here, since every value it shows is read
                // through it.
                provesBean = (MeReleaseDetail.ProvesBean) bundle.getSerializable("person");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        tvPerson.setText(provesBean.getSerName());
        tvResult.setText(provesBean.getContent());
        tvDate.setText(provesBean.getCreateDate());

        setAdapter();
    }

    private void setAdapter() {
        // Same three-column grid with 5dp white dividers as the image grid of MeReleaseActivity,
        // with nested scrolling off so it moves with the page.
        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(manager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 5), getResources().getColor(R.color.white));
        rvImg.addItemDecoration(decoration);
        MeReleaseImgAdapter adapter = new MeReleaseImgAdapter(activity, provesBean.getProveImgs());
        rvImg.setAdapter(adapter);
        rvImg.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(itemListener);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // getProveImgs() is copied into a fresh ArrayList for ImgShowDialog.getInstance, so
            // the dialog always receives the full list rather than the tapped image alone.
            ArrayList<String> listStr = new ArrayList<>();
            for (int i = 0; i < provesBean.getProveImgs().size(); i++) {
                listStr.add(provesBean.getProveImgs().get(i));
            }

            ImgShowDialog dialog = ImgShowDialog.getInstance(listStr);
            dialog.show(getSupportFragmentManager(), TAG);
        }
    };
}
