/*
 * Shows the branch whose ledger is being viewed, loads the years that have ledger data and opens
 * StandingBookDirActivity for the year picked in the spinner. A child branch from getChildBranch()
 * takes precedence over the user's own branch, both for the displayed name and for the braId sent
 * to the year query. The open button becomes visible only after the years list is filled and bound
 * to the spinner. It is hidden again if the request or the parsing fails.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/*
台账信息
 */
public class StandingBookActivity extends MyBaseActivity {

    private static final String TAG = "StandingBookActivity";
    private CustomTitleBar titleBar;
    private Activity activity;
    private TextView tv_branch;
    private Spinner tv_select;
    private TextView tv_open;
    private ArrayList<String> years;


    @Override
    public void initView() {
        setContentView(R.layout.fragment_standing_book);
        activity = this;
        titleBar=findViewById(R.id.title_titlebar);
        titleBar.setTitle("", activity);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_select = (Spinner) findViewById(R.id.tv_select);
        tv_open = (TextView) findViewById(R.id.tv_open);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        tv_branch.setOnClickListener(clickListener);
        tv_open.setOnClickListener(clickListener);

    }

    @Override
    public void initData() {
        // Starts from the user's own branch name and swaps in the child branch's party name when
        // one is set. The replace puts a line break after the district name so the label wraps
        // there.
        String bName = MyApplication.getInstance().getMeBranch().getName();
        if (getChildBranch() != null) {
            bName = getChildBranch().getPartyName();
        }
        bName = bName.replace("彭山区", "彭山区\n");
        tv_branch.setText(bName);
    }

    @Override
    public void doBusiness() {
        getYears();

    }

    private void getYears() {
        // Created before the request so the callback can append to it; the open handler checks
        // that it is non-empty before reading from it.
        years=new ArrayList<>();
        String token = getCurrentUser().getToken();
        Param p;
        if (getChildBranch() != null) {
            p = new Param("braId", getChildBranch().getId());
        } else {
            // Without a child branch, the current user's own branch is sent as braId.
            p = new Param("braId", getCurrentUser().getBranch());
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/account/queryYear", TAG, callBack,
                token, p
        );
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            Bundle b;
            switch (v.getId()) {
                case R.id.tv_branch:
                    break;
                case R.id.tv_open:
                    if (years != null && years.size() > 0) {
                        b = new Bundle();
                        // Spinner positions match list indices because setAdapter binds this same
                        // years list.
                        b.putString("year", years.get(tv_select.getSelectedItemPosition()));
                        startActivity(StandingBookDirActivity.class, b);
                    }
                    break;
            }

        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            JSONArray array;
            try {
                array = new JSONArray(resp.getData());
                // An empty array from the server yields just the current calendar year, so a
                // successful parse always leaves at least one year to choose.
                if (array.length() < 1) {//未设置年份
                    Calendar calendar = Calendar.getInstance();
                    String year = calendar.get(Calendar.YEAR) + "";
                    years.add(year);
                }
                for (int i = 0; i < array.length(); i++) {
                    years.add(array.get(i).toString());
                }
                setAdapter();
                tv_open.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                // The button is hidden so a list that may be missing or only partly filled cannot
                // be opened.
                tv_open.setVisibility(View.INVISIBLE);
                ToastUtils.showToast("年限获取失败");
            }


        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e);
            tv_open.setVisibility(View.INVISIBLE);
        }
    };

    private void setAdapter() {
        // Each year is shown with the gold_text_item layout, its text set into that layout's
        // R.id.text view.
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.gold_text_item, R.id.text, years);
        tv_select.setAdapter(adapter);
    }
}
