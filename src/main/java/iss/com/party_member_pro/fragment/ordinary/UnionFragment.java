/*
 * Shows a menu of tappable rows and opens another activity when one is tapped. The host activity
 * is stored in onAttach, onCreateView inflates the layout, and init looks up the rows before
 * giving all of them one shared click listener. That listener branches on the tapped view's id, so
 * a new row needs both a lookup in ininViews and a case in the switch.
 */
package iss.com.party_member_pro.fragment.ordinary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.ordinary.JoinStepActivity;
import iss.com.party_member_pro.activity.ordinary.PartyMassServiceActivity;
import iss.com.party_member_pro.activity.ordinary.SendMessageActivity;
import iss.com.party_member_pro.base.BaseFragment;

public class UnionFragment extends BaseFragment {
    private Activity activity;
    private View view;

    private LinearLayout llSay;// 我要说
    private LinearLayout llAsk;// 我要问
    private LinearLayout llService;// 党群服务
    private LinearLayout llRule;// 入党规章
    private LinearLayout llWay;// 入党流程

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; attaching this fragment to any other
        // Context throws ClassCastException.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied
        // against the container.
        view = inflater.inflate(R.layout.union_fragment_layout, null);
        init();
        return view;
    }

    private void init() {
        // Order matters: initListener dereferences the row fields, which stay null until ininViews
        // has run.
        ininViews();
        initListener();
    }

    private void ininViews() {
        llSay = view.findViewById(R.id.ll_say);
        llAsk = view.findViewById(R.id.ll_ask);
        llService = view.findViewById(R.id.ll_service);
        llRule = view.findViewById(R.id.ll_rule);
        llWay = view.findViewById(R.id.ll_way);
    }

    private void initListener() {
        llSay.setOnClickListener(onClickListener);
        llAsk.setOnClickListener(onClickListener);
        llService.setOnClickListener(onClickListener);
        llRule.setOnClickListener(onClickListener);
        llWay.setOnClickListener(onClickListener);

    }

    /**
     * One listener instance serves every row, choosing a target purely by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ll_say:
                    startActivityOnly(SendMessageActivity.class);
                    break;
                case R.id.ll_ask:
                    startActivityOnly(JoinStepActivity.class);
                    break;
                case R.id.ll_service:
                    startActivityOnly(PartyMassServiceActivity.class);
                    break;
                case R.id.ll_rule:
                    break;
                case R.id.ll_way:
                    break;
            }
        }
    };
}
