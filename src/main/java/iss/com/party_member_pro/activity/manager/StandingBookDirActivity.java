/*
 * Lists the seven standing-book categories for a year taken from the intent and opens
 * StandingBookListActivity for the tapped one. Names come from string resources in a fixed order,
 * and the row index plus one is passed on as the type, along with the name as title and the year.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.ListViewForScrollView;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

/**
 * @ClassName StandingBookDirActivity
 * @Desription 台账列表目录选择页面
 */

public class StandingBookDirActivity extends MyBaseActivity {
    private ListViewForScrollView listview_list;
    private TextView list_nodata;
    private Context context;
    private CustomTitleBar title_titlebar;
    private ArrayList<String> type = new ArrayList<>();

    /**
     * Replaced by the "year" extra in initData.
     */
    private String years = "2018";

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.activity_standing_book_dir);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);

        list_nodata = (TextView) findViewById(R.id.list_nodata);
        listview_list = (ListViewForScrollView) findViewById(R.id.listview_list);
        title_titlebar.setVisibility(View.VISIBLE);
        title_titlebar.setTitle("工作台账", StandingBookDirActivity.this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        try {
            // With no extras this call throws; setup then stops with a toast and the list stays
            // unfilled.
            years = getIntent().getExtras().getString("year");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("年份异常");
            return;
        }

        // The order here is what maps each row to its type, since the tap handler sends position
        // plus one.
        type.add(getString(R.string.std_type1));
        type.add(getString(R.string.std_type2));
        type.add(getString(R.string.std_type3));
        type.add(getString(R.string.std_type4));
        type.add(getString(R.string.std_type5));
        type.add(getString(R.string.std_type6));
        type.add(getString(R.string.std_type7));

        // Each row inflates standing_book_item and places the name into its tv_name view.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.standing_book_item, R.id.tv_name, type);
        listview_list.setAdapter(arrayAdapter);
        listview_list.setOnItemClickListener(itemClickListener);

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", position + 1);           //传递type为1-7  索引加一
            bundle.putString("title", type.get(position)); //传递标题
            bundle.putString("year", years);               //传递年份
            startActivity(StandingBookListActivity.class, bundle);
        }
    };
    @Override
    public void doBusiness() {

    }
}
