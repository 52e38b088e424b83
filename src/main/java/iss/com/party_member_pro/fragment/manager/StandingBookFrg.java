/*
 * Inflates the standing-book layout, looks up a branch text view, a Spinner and an "open" text
 * view, and attaches one shared click listener to the two text views; the Spinner gets no listener
 * here.
 */
package iss.com.party_member_pro.fragment.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.CustomClickListener;

public class StandingBookFrg extends BaseFragment {
    private View mainView;

    private TextView tv_branch;
    private Spinner tv_select;
    private TextView tv_open;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_standing_book, null);
        initView(mainView);
        return mainView;
    }

    /**
     * Must run after inflation because it searches mainView's children, and it wires the listeners
     * only once the lookups are done.
     */
    private void initView(View mainView) {
        tv_branch = (TextView) mainView.findViewById(R.id.tv_branch);
        tv_select = (Spinner) mainView.findViewById(R.id.tv_select);
        tv_open = (TextView) mainView.findViewById(R.id.tv_open);
        initListener();
    }

    private void initListener() {
        tv_branch.setOnClickListener(clickListener);
        tv_open.setOnClickListener(clickListener);
    }

    /**
     * One instance serves both text views, so any per-view behavior has to branch on the clicked
     * view's id.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            v.getId();
        }
    };


}
