/*
 * Builds a fixed grid of thirteen service entries from string and drawable resources and opens a
 * web screen for the tapped entry. The host activity is stored in onAttach, and onCreateView
 * inflates the layout and runs init, which finds the views, then fills the list and attaches the
 * adapter. The same list object feeds the adapter and the item-click listener, so a clicked
 * position always indexes the entry that was drawn there. The chosen entry is handed on whole, as
 * a Serializable in a Bundle.
 */
package iss.com.party_member_pro.fragment.ordinary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.ordinary.PartyMassWebActivity;
import iss.com.party_member_pro.adapter.PartyMassServiceAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.bean.PartyMassService;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnionFragment_v2 extends BaseFragment {
    private static final String TAG = "PartyMassServiceActivity";
    private Activity activity;
    private View view;

    private RecyclerView rvPartyMass;// 列表
    private CustomTitleBar titleBar;
    private List<PartyMassService> list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; it is later used as the Context for the layout
        // manager and adapter.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        view = inflater.inflate(R.layout.activity_party_mass_service, null);
        init();
        return view;
    }

    private void init() {
        // initData must run after ininViews, because its setAdapter call uses rvPartyMass found
        // there.
        ininViews();
        initListener();
        initData();
    }


    private void ininViews() {
        titleBar = view.findViewById(R.id.title_bar);
        rvPartyMass = view.findViewById(R.id.rv_party_mass);

        // The inflated layout contains a title bar, and it is hidden so that only the grid shows.
        titleBar.setVisibility(View.GONE);
    }

    private void initListener() {


    }

    private void initData() {
        // The list is rebuilt on every view creation and always holds exactly thirteen entries in
        // resource order, so position 0 is item1 and position 12 is item13.
        list = new ArrayList<>();
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item1), getResources().getString(R.string.party_mass_service_item1_url), R.drawable.union1));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item2), getResources().getString(R.string.party_mass_service_item2_url), R.drawable.union2));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item3), getResources().getString(R.string.party_mass_service_item3_url), R.drawable.union3));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item4), getResources().getString(R.string.party_mass_service_item4_url), R.drawable.union4));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item5), getResources().getString(R.string.party_mass_service_item5_url), R.drawable.union5));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item6), getResources().getString(R.string.party_mass_service_item6_url), R.drawable.union6));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item7), getResources().getString(R.string.party_mass_service_item7_url), R.drawable.union7));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item8), getResources().getString(R.string.party_mass_service_item8_url), R.drawable.union8));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item9), getResources().getString(R.string.party_mass_service_item9_url), R.drawable.union9));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item10), getResources().getString(R.string.party_mass_service_item10_url), R.drawable.union10));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item11), getResources().getString(R.string.party_mass_service_item11_url), R.drawable.union11));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item12), getResources().getString(R.string.party_mass_service_item12_url),  R.drawable.union12));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item13), getResources().getString(R.string.party_mass_service_item13_url), R.drawable.union13));

        // The adapter is attached only once the list is complete, so the grid never renders a
        // partial list.
        setAdapter();
    }

    private void setAdapter() {
        // Three columns per row: thirteen entries make four full rows plus a fifth row with one
        // entry.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvPartyMass.setLayoutManager(layoutManager);
        PartyMassServiceAdapter adapter = new PartyMassServiceAdapter(activity, list);
        rvPartyMass.setAdapter(adapter);
        // itemListener is a field initialised when the fragment is built, so it is already
        // non-null here.
        adapter.setOnItemClickListener(itemListener);
    }

    /**
     * Handles a tap on a grid cell by passing the matching list entry to the web screen.
     */
    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 跳转网页
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException at runtime unless PartyMassService implements
            // Serializable, and the key "obj" is what the receiving screen must read.
            bundle.putSerializable("obj", (Serializable) list.get(position));
            startActivityMem(PartyMassWebActivity.class, bundle);

        }
    };
}
