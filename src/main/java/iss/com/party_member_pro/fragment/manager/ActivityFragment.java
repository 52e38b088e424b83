/*
 * Manager-side activity menu. onCreateView finds six tappable rows and gives them all one shared
 * click listener, which opens a screen chosen by the view id. Inspection mode, which is a non-null
 * getChildBranch(), changes two routes: the notification row is blocked with a toast, and the
 * volunteer row opens the inspection screen instead of the service screen. No data is loaded here;
 * each row only starts another activity through BaseFragment.startActivity.
 */
package iss.com.party_member_pro.fragment.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.AcSetListActivity;
import iss.com.party_member_pro.activity.manager.ManageArticleActivity;
import iss.com.party_member_pro.activity.manager.NotificationActivity;
import iss.com.party_member_pro.activity.manager.PartyOpenActivity;
import iss.com.party_member_pro.activity.manager.VolInspectActivity;
import iss.com.party_member_pro.activity.manager.VolunServiceActivity;
import iss.com.party_member_pro.activity.manager.WorkPlanActivity;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.util.ToastUtils;

public class ActivityFragment extends BaseFragment {
    private static final String TAG = "ChangeRelationListActivity";
    private View rootView;
    private Context context;

    private LinearLayout branch_ac_btn1,branch_ac_btn2,branch_ac_btn3;
    private LinearLayout llPlan;//工作计划
    private LinearLayout llPartyOpen;//党员开放日
    private LinearLayout llVolun;//志愿服务
    private ImageView branch_ac_img1,branch_ac_img2;
    private TextView branch_ac_txt1,branch_ac_txt2;

    /**
     * One listener serves every row, so the switch on v.getId() decides the target; an id not
     * listed here falls to default and does nothing.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.branch_ac_btn1:
                    // A non-null child branch means the manager is inspecting a sub-branch;
                    // notifications are not opened then, and the early return skips the
                    // startActivity below.
                    if (getChildBranch() != null) {
                        ToastUtils.showToast("视察模式无法查看");
                        return;
                    }
                    startActivity(NotificationActivity.class);
                    break;
                case R.id.branch_ac_btn2:
                    startActivity(AcSetListActivity.class);
                    break;
                case R.id.branch_ac_btn3:
                    startActivity(ManageArticleActivity.class);
                    break;
                case R.id.ll_plan:
                    startActivity(WorkPlanActivity.class);
                    break;
                case R.id.ll_party_open:
                    startActivity(PartyOpenActivity.class);
                    break;
                case R.id.ll_volun:
                    // Same inspection check as the notification row, but here it picks a screen
                    // instead of blocking: the own branch goes to VolunServiceActivity, an
                    // inspected branch to VolInspectActivity.
                    if (getChildBranch() == null) {
                        startActivity(VolunServiceActivity.class);
                    } else {
                        startActivity(VolInspectActivity.class);
                    }
                    break;
                    default:
                        break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.activity_fragment,null);
        // initView must run on this root before it is returned, so the listeners are set by the
        // time the rows can be tapped.
        initView(rootView);
        return rootView;
    }

    /**
     * Binds the six rows by id and gives each the shared listener; every id must exist in
     * activity_fragment, or findViewById returns null and the setOnClickListener call below
     * throws.
     */
    private void initView(View v) {
        branch_ac_btn1 = v.findViewById(R.id.branch_ac_btn1);
        branch_ac_btn2 = v.findViewById(R.id.branch_ac_btn2);
        branch_ac_btn3 = v.findViewById(R.id.branch_ac_btn3);
        llPlan = v.findViewById(R.id.ll_plan);
        llPartyOpen = v.findViewById(R.id.ll_party_open);
        llVolun = v.findViewById(R.id.ll_volun);

        branch_ac_btn1.setOnClickListener(onClickListener);
        branch_ac_btn2.setOnClickListener(onClickListener);
        branch_ac_btn3.setOnClickListener(onClickListener);
        llPlan.setOnClickListener(onClickListener);
        llPartyOpen.setOnClickListener(onClickListener);
        llVolun.setOnClickListener(onClickListener);
    }
}
