/*
 * Shows the result of an online test as counts of right and wrong answers, and lets the user open
 * the list of wrong ones. initData reads the correct count under "len" and the wrong questions
 * under "err" from the intent. The button forwards that same list to LearnTestErrActivity.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ErrOnLineTest;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

public class LearnTestErrRemindActivity extends MyBaseActivity {

    private CustomTitleBar titleBar;
    private TextView tvCorrect, tvError;
    private Button btErr;

    private Activity activity;

    private ArrayList<ErrOnLineTest> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_learn_test_err_remind);
        activity=LearnTestErrRemindActivity.this;
        titleBar=(CustomTitleBar) findViewById(R.id.titlebar);
        tvCorrect=(TextView) findViewById(R.id.tv_correct);
        tvError=(TextView)findViewById(R.id.tv_error);
        btErr=(Button)findViewById(R.id.bt_err);

        titleBar.setTitle(getResources().getString(R.string.me_branch_konwledge_result),activity);
    }

    @Override
    public void initListeners() {
        btErr.setOnClickListener(customClickListener);

    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            int len= bundle.getInt("len");
            list= bundle.getParcelableArrayList("err");
            tvCorrect.setText("答对"+len+"题");
            // The wrong count is the size of the list itself, not a separate extra.
            tvError.setText("答错"+list.size()+"题");
        }
    }

    @Override
    public void doBusiness() {

    }

    CustomClickListener customClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // With no wrong questions the user only sees a toast and stays on this screen.
            if (list!=null&&list.size()>0){
                Bundle bundle=new Bundle();
                bundle.putParcelableArrayList("err",list);
                startActivity(LearnTestErrActivity.class,bundle);
                // Finishing here means going back from the error list skips this summary.
                finish();
            }else{
                ToastUtils.showToast(activity,"没有错题需要查阅");
            }

        }
    };
}
