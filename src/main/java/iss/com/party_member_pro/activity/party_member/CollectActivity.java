/*
 * Shows the user's saved items in three swipeable pages, news, books and videos, each tied to one
 * button of a radio group. initData builds the three fragments in that order, registers this
 * activity as their data callback, sets up the pager and then wires the radio group. Radio checks
 * move the pager and page swipes check the matching radio button, which keeps both in step. Each
 * fragment reports its item count through CallBack, which writes that count into its tab label.
 */
package iss.com.party_member_pro.activity.party_member;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.FragmentViewPagerAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.fragment.party_member.CollectBookFrg;
import iss.com.party_member_pro.fragment.party_member.CollectNewsFrg;
import iss.com.party_member_pro.fragment.party_member.CollectVideoFrg;
import iss.com.party_member_pro.listener.OnDataChangeBack;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;

import java.util.ArrayList;

/**
 * 我的收藏页
 */
public class CollectActivity extends MyBaseActivity implements OnDataChangeBack {
    private CustomTitleBar title_titlebar;
    private static final String TAG = "CollectActivity";
    private ViewPager vp_collect;
    private RadioGroup rg_collect;
    private RadioButton rb_collect_one;
    private RadioButton rb_collect_two;
    private RadioButton rb_collect_three;
    /**
     * The order fixes page indexes: 0 news, 1 books, 2 videos, matching the type codes handled in
     * CallBack and the radio group's child order.
     */
    private ArrayList<Fragment> fragments;
    private FragmentViewPagerAdapter adapter;
    private CustomSrarchView search_bar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_collect);
        title_titlebar = (CustomTitleBar) findViewById(R.id.titlebar_layout);
        vp_collect = (ViewPager) findViewById(R.id.vp_collect);
        rg_collect = (RadioGroup) findViewById(R.id.rg_collect);
        rb_collect_one = (RadioButton) findViewById(R.id.rb_collect_one);
        rb_collect_two = (RadioButton) findViewById(R.id.rb_collect_two);
        rb_collect_three = (RadioButton) findViewById(R.id.rb_collect_three);

    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle("我的收藏",this);
    }

    @Override
    public void initData() {
        initFragment();
        rg_collect.setOnCheckedChangeListener(changeListener);

    }

    @Override
    public void doBusiness() {

    }

    private void initFragment() {
        fragments = new ArrayList<>();
        CollectNewsFrg news=new CollectNewsFrg();
        // Each fragment reports its count back through CallBack on this activity.
        news.setDataBack(this);
        fragments.add(news);
        CollectBookFrg book=new CollectBookFrg();
        book.setDataBack(this);
        fragments.add(book);
        CollectVideoFrg video=new CollectVideoFrg();
        video.setDataBack(this);
        fragments.add(video);
        setAdapter();
    }

    private void setAdapter() {
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp_collect.setAdapter(adapter);
        // Opens on the books page; the page listener is added only afterwards, so this first jump
        // does not check a radio button through it.
        vp_collect.setCurrentItem(1);
        vp_collect.addOnPageChangeListener(new MyPagerListener());
    }

    /**
     * 父view改变子view的事件监听
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Jumps without animation; an unknown id is ignored.
            switch (checkedId) {
                case R.id.rb_collect_one:
                    vp_collect.setCurrentItem(0, false);
                    break;
                case R.id.rb_collect_two:
                    vp_collect.setCurrentItem(1, false);
                    break;
                case R.id.rb_collect_three:
                    vp_collect.setCurrentItem(2, false);
                    break;
            }

        }
    };

    @Override
    public void CallBack(int total, int type) {
        LogUtils.E(TAG, "收藏回调====" + total + "????" + type);
        switch (type){
            case 0:
                String news=getString(R.string.news);
                rb_collect_one.setText(news+" "+total);
                break;
            case 1:
                String book=getString(R.string.book);
                rb_collect_two.setText(book+" "+total);
                break;
            case 2:
                String video=getString(R.string.video);
                rb_collect_three.setText(video+" "+total);
                break;
            default:
                break;
        }

    }

    /**
     * 子view的改变监听
     */
    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Relies on the radio group holding only the three buttons, in page order; checking
            // one fires changeListener, which asks for the page that is already current.
            RadioButton button = (RadioButton) rg_collect.getChildAt(position);
            button.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
