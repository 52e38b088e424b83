/*
 * Lets the user record a leave request for one participant of the OrganizationLife item passed in
 * as the "obj" extra. initData shows that item's title and the current user's real name, and
 * doBusiness binds an empty participant grid. Tapping the people field opens ChoiceActivity with
 * mode 1 and a query URL carrying the item id. The chosen rows come back through onActivityResult
 * and replace the grid. Submit requires a non-blank cause and a checked row, then posts the item
 * id, the first checked row's id and the cause; success closes the screen.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyGridAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.bean.Peoples;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.TableViewUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveActivity extends MyBaseActivity {
    private static final String TAG = "LeaveActivity";
    private CustomTitleBar title_titlebar;
    private TextView leave_theme;
    private TextView leave_name;
    private TextView leave_people;
    private EditText leave_cause;
    private GridView leave_grid;
    private Button leave_submit;
    private MyGridAdapter adapter;
    private OrganizationLife organizationLife;
    private Context context;
    /**
     * Grid rows as maps with "id" (the participant's username), "name" and "isCheck". The adapter
     * and the click handler both index into this list by position, so it must be the same list the
     * current adapter holds.
     */
    private ArrayList<HashMap<String, Object>> people;
    /**
     * Only needs to match the check in onActivityResult; results that carry any other request code
     * are ignored.
     */
    private static final int STAFF_REQUEST_CODE = 1024 * 20;

    @Override
    public void initView() {
        // Set before anything else because initListeners, initData and the callbacks all read
        // context.
        context = this;
        setContentView(R.layout.leave_layout);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        leave_theme = (TextView) findViewById(R.id.leave_theme);
        leave_name = (TextView) findViewById(R.id.leave_name);
        leave_people = (TextView) findViewById(R.id.leave_people);
        leave_cause = (EditText) findViewById(R.id.leave_cause);
        leave_grid = (GridView) findViewById(R.id.leave_grid);
        leave_submit = (Button) findViewById(R.id.leave_submit);
        leave_submit.setOnClickListener(onClickListener);
    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle(context.getResources().getString(R.string.branch_ac_leave), this);
        leave_people.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // Created before the bundle check so doBusiness always gets a non-null list for the
        // adapter.
        people = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            organizationLife = (OrganizationLife) bundle.getSerializable("obj");
        } else {
            ToastUtils.showToast(context, "数据拉取异常");
            // Without the extra there is no item id for later requests, so the screen closes. The
            // return skips the setText calls, which would otherwise read a null organizationLife.
            finish();
            return;
        }
        // Relies on initView having already looked up these views.
        leave_theme.setText(organizationLife.getTitle());
        leave_name.setText(getCurrentUser().getRealName());
    }

    @Override
    public void doBusiness() {
        // Starts with no rows; rows only appear once a choice comes back or getDataCallBack fills
        // people.
        adapter = new MyGridAdapter(context, people);
        leave_grid.setAdapter(adapter);
        adapter.setOnClick(onClick);
        TableViewUtils.setGridViewHeight(leave_grid);
    }

    private void getData() {
        Param param = new Param("id", organizationLife.getId());
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/queryAppUsers", TAG, getDataCallBack, token, param);
    }

    /**
     * Turns each Peoples entry into an unchecked grid row and appends it to people. A missing or
     * empty list only shows a toast and leaves the grid as it was.
     */
    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ArrayList<Peoples> list = GsonUtil.jsonToArrayList(resp.getData(), Peoples.class);
            if (list == null || list.size() < 1) {
                ToastUtils.showToast(context, "无参与人员");
                return;
            }
            for (Peoples p : list) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", p.getUsername());
                map.put("name", p.getName());
                map.put("isCheck", false);
                people.add(map);
            }
            // Rebuilds the adapter rather than notifying, the same path a returned choice takes.
            setPeopleAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, "人员信息获取失败" + e);
        }
    };

    /**
     * Creates a fresh adapter over the current people field. This is needed after
     * onActivityResult, because people then refers to a new list object that the old adapter does
     * not hold.
     */
    private void setPeopleAdapter() {
        adapter = new MyGridAdapter(context, people);
        leave_grid.setAdapter(adapter);
        adapter.setOnClick(onClick);
        TableViewUtils.setGridViewHeight(leave_grid);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(context, "请假完成");
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, e);
        }
    };

    private void uploadData() {
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("id", organizationLife.getId()));
        // Only the first checked row is sent, so one request records leave for one person. The
        // submit handler has already ensured that at least one row is checked.
        params.add(new Param("userId", adapter.getChecked().get(0).get("id").toString()));
        params.add(new Param("askRemark", leave_cause.getText().toString().trim()));
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/askHoliday", TAG, callBack, token, params);
    }

    MyGridAdapter.OnClick onClick = new MyGridAdapter.OnClick() {
        @Override
        public void onClick(int position, boolean isCheck) {
            // Keeps the isCheck flag in the backing map in step with the tapped cell, then redraws
            // so getChecked sees the change.
            HashMap<String, Object> map = people.get(position);
            map.put("isCheck", isCheck);
            adapter.notifyDataSetChanged();
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leave_people:
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "people");
                    bundle.putInt("mode", 1);
                    // The chooser gets the item id in the query string so it lists that item's
                    // participants.
                    bundle.putString("url", "http://203.0.113.10:7070/and/pmParty/queryAppUsers" + "?id=" + organizationLife.getId());
                    startActivityForResult(ChoiceActivity.class, bundle, STAFF_REQUEST_CODE);
                    break;
                case R.id.leave_submit:
                    String cause = leave_cause.getText().toString().trim();
                    // The cause is trimmed first, so input made only of spaces is rejected like an
                    // empty one.
                    if (TextUtils.isEmpty(cause)) {
                        ToastUtils.showToast(context, "请假缘由不能为空");
                        return;
                    }
                    if (adapter.getChecked().size() < 1) {
                        ToastUtils.showToast(context, "请选择请假人员");
                        return;
                    }
                    uploadData();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or another request code leaves the current grid untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == STAFF_REQUEST_CODE) {
            people.clear();
            // The returned rows replace people entirely. Each row is expected to carry the same
            // "id", "name" and "isCheck" keys that uploadData and the click handler read.
            people = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
            setPeopleAdapter();
        }
    }
}
