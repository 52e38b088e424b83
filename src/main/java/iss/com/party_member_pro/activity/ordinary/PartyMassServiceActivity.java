/*
 * Shows a three-column grid of thirteen service entries, each built from a resource title, a
 * resource URL and an icon, and opens a web screen for the tapped entry. initData fills list,
 * doBusiness builds the grid from it, and the item listener looks up the same list by the tapped
 * position. The list must therefore be filled before setAdapter and must keep its order afterward,
 * or taps would open the wrong entry. initView sets the title from a string resource and must run
 * first because setAdapter uses the bound RecyclerView.
 */
package iss.com.party_member_pro.activity.ordinary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.PartyMassServiceAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PartyMassService;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 党群服务中心
 */

public class PartyMassServiceActivity extends MyBaseActivity {

    private static final String TAG = "PartyMassServiceActivity";
    private Activity activity;
    private CustomTitleBar titleBar;
    private RecyclerView rvPartyMass;
    private List<PartyMassService> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_mass_service);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        rvPartyMass = (RecyclerView) findViewById(R.id.rv_party_mass);
        titleBar.setTitle(getResources().getString(R.string.ordinary_union_item5), activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Entries are added in display order; each takes its name string, its URL string and its
        // icon, with matching numbers for all three.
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
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item12), getResources().getString(R.string.party_mass_service_item12_url), R.drawable.union12));
        list.add(new PartyMassService(getResources().getString(R.string.party_mass_service_item13), getResources().getString(R.string.party_mass_service_item13_url), R.drawable.union13));

    }

    @Override
    public void doBusiness() {
        setAdapter();
    }

    private void setAdapter() {
        // Three columns: the thirteen entries fill four rows of three, with the last entry alone
        // on a fifth row.
        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, 3);
        rvPartyMass.setLayoutManager(manager);
        // The adapter gets this same list instance, so grid positions match list indices used in
        // itemListener.
        PartyMassServiceAdapter adapter = new PartyMassServiceAdapter(activity, list);
        rvPartyMass.setAdapter(adapter);
        // itemListener is a field set when the object is built, so it already has a value when
        // attached here.
        adapter.setOnItemClickListener(itemListener);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The tapped entry travels as a Serializable under the key "obj", so PartyMassService
            // must be serializable and the web screen must read the same key.
            bundle.putSerializable("obj", list.get(position));
            startActivityMem(PartyMassWebActivity.class, bundle);
        }
    };
}
