/*
 * Branch-space menu with three rows whose taps go through a CustomClickListener that, by its own
 * comment, stops double taps. The first row starts the member list for a result. When that screen
 * comes back with RESULT_OK and extras, onActivityResult passes the same Bundle on to the member
 * detail screen, so the list's result chooses which member is shown. In inspection mode, a
 * non-null getChildBranch(), the first row is blocked with the inspect_notice string.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMeminfoDetailActivity;
import iss.com.party_member_pro.activity.party_member.ShouldKnowActivity;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.util.ToastUtils;

public class BranchSpaceFragment extends BaseFragment {

    private Activity activity;
    private View view;
    /**
     * Request code that ties the result of BranchSpaceMemberInfoActivity back to the check in
     * onActivityResult; both places must use this constant.
     */
    private static final int REC_REQUESTCODE=256;

    private RelativeLayout rlItemOne,rlItemTwo,rlItemThree;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        activity= (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.branch_space_fragment,null);
        init();
        return view;
    }

    /**
     * Views must be found before listeners are set, since initListener dereferences the three
     * fields that initViews fills.
     */
    private void init() {
        initViews();
        initListener();
    }


    private void initViews() {
        rlItemOne=view.findViewById(R.id.rl_item_one);
        rlItemTwo=view.findViewById(R.id.rl_item_two);
        rlItemThree=view.findViewById(R.id.rl_item_three);
    }


    private void initListener() {
        rlItemOne.setOnClickListener(onClickListener);
        rlItemTwo.setOnClickListener(onClickListener);
        rlItemThree.setOnClickListener(onClickListener);
    }

    //双击防止
    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.rl_item_one:
                    // Inspection mode blocks the member list and returns before anything is
                    // started.
                    if (getChildBranch()!=null){
                        ToastUtils.showToast(getResources().getString(R.string.inspect_notice));
                        return;
                    }

                    // Started for a result, unlike the other rows, so the chosen member comes back
                    // through onActivityResult.
                    startActivityForResult(BranchSpaceMemberInfoActivity.class,REC_REQUESTCODE);
                    break;
                case R.id.rl_item_two:
                    startActivity(ShouldKnowActivity.class);
                    break;

                case R.id.rl_item_three:
                    // The third row opens no screen; it only shows a toast.
                    ToastUtils.showToast("操作指南更新中....");
                    break;
                    default:
                        break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, so a cancelled return or another request code is ignored.
        // Example: code 256 with RESULT_OK and extras opens the detail screen with those extras,
        // while RESULT_CANCELED does nothing.
        if (resultCode==Activity.RESULT_OK&&requestCode==REC_REQUESTCODE){
            // A result without extras ends here with no navigation.
            if (data.getExtras()==null){
                return;
            }
            startActivity(BranchSpaceMeminfoDetailActivity.class, data.getExtras());
        }
    }
}
