/*
 * Displays one VolResult in detail: the author's avatar and name, the formatted creation date, the
 * content as text or HTML, and an image carousel whose pages open an image dialog. The fragment
 * loads nothing by itself; once its view exists, the host calls setData. setData goes through
 * showView to fill the views, showDetail to choose between the WebView and the TextView, and
 * initBanner to build one pager page per image. initBanner stores volResult, and the page click
 * listener reads it later, so the dialog shows the images of the last banner that was built.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolResult;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;
import iss.com.party_member_pro.view.CircleImageView;
import iss.com.party_member_pro.view.ImgShowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 志愿者-志愿服务文档-详情Fragment
 */

public class VolRetOneFragment extends BaseFragment {
    private static final String TAG = "VolRetOneFragment";
    private Activity activity;
    private View view;
    private TextView noData;
    private LinearLayout llContent;
    private WebView wb;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvDate;
    private ViewPager banner;
    private TextView tvContent;
    private List<View> bannerList;

    /**
     * Assigned only in initBanner, so it stays null for records without images; pageListener is
     * attached only to banner pages, which exist only after this assignment.
     */
    private VolResult volResult;


    /**
     * No arguments are set; all content arrives later through setData.
     */
    public static VolRetOneFragment getInstance(){
        VolRetOneFragment fragment = new VolRetOneFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vol_ret_one_frag_layout, null);

        // The view fields are assigned here, so setData must not be called before onCreateView has
        // run.
        init();
        return view;
    }

    private void init() {
        initViews();
        initData();
    }

    private void initViews() {
        ivHead = (CircleImageView)view.findViewById(R.id.iv_head);
        tvName = (TextView)view.findViewById(R.id.tv_name);
        tvDate = (TextView)view.findViewById(R.id.tv_date);
        banner = (ViewPager) view.findViewById(R.id.banner);
        tvContent = (TextView)view.findViewById(R.id.tv_content);
        noData = (TextView)view.findViewById(R.id.list_nodata);
        llContent = (LinearLayout)view.findViewById(R.id.ll_content);
        wb = (WebView)view.findViewById(R.id.wb);
    }

    private void initData() {
    }

    //初始化轮播图
    private void initBanner(VolResult volResult) {
        this.volResult = volResult;
        bannerList = new ArrayList<>();
        // Builds one page per image path; showView has already checked that the list is neither
        // null nor empty.
        for (int i = 0; i < volResult.getImgs().size(); i++) {
            String url = volResult.getImgs().get(i);
            // This local view is the page's own layout and hides the fragment's view field inside
            // the loop.
            View view = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvIndex = (TextView) view.findViewById(R.id.tv_index);

            // A null path still gets a page and an index label but no image request.
            if (url != null) {
                // The stored path is relative and is appended to a fixed server root; the
                // placeholder shows while the image loads.
                Glide.with(activity).load("http://203.0.113.2:8081/" + url).placeholder(R.drawable.banner_nopic_icon).into(ivImg);
            }

            tvTitle.setText(volResult.getActiveName());
            // The activity name is written into the title, but the title is hidden on every page.
            tvTitle.setVisibility(View.GONE);
            // Index label is 1-based over the total, so the second of three images shows "2/3".
            tvIndex.setText((i + 1) + "/" + volResult.getImgs().size());
            view.setOnClickListener(pageListener);
            bannerList.add(view);
        }

        //图片轮播适配器
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        // A new adapter replaces any earlier one each time a record with images is shown.
        banner.setAdapter(adapter);
        // The first argument asks ViewPager to draw pages in reverse drawing order while
        // ZoomOutPageTransformer animates them.
        banner.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    /**
     * All pages share this listener, and it passes no position, so a tap on any page opens the
     * dialog with the full image list.
     */
    CustomClickListener pageListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Copies the image paths into an ArrayList, the type passed to
            // ImgShowDialog.getInstance.
            ArrayList<String> list = new ArrayList<>();
            for(int i = 0; i < volResult.getImgs().size(); i++) {
                list.add(volResult.getImgs().get(i));
            }

            ImgShowDialog dialog = ImgShowDialog.getInstance(list);
            // TAG identifies the dialog in the fragment manager.
            dialog.show(getFragmentManager(),TAG);
        }
    };

    /**
     * Entry point for the host; a null record shows the no-data label and hides the content area.
     */
    public void setData(VolResult volResult){
        showView(volResult);
    }

    private void showView(VolResult volResult){
        if(volResult != null){
            noData.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            //加载头像
            if (!TextUtils.isEmpty(volResult.getHeaderurl())) {
                Glide.with(activity).load("http://203.0.113.2:8081/" + volResult.getHeaderurl())
                        .placeholder(R.drawable.user_pic).error(R.drawable.user_pic).into(ivHead);
            }else {
                Glide.with(activity).load(R.drawable.user_pic).into(ivHead);
            }

            //加载名字
            tvName.setText(volResult.getName());

            //加载时间
            String startTime = "--";
            // The date shows "--" when the creation date is null or empty; otherwise
            // DateUtils.strDateToStr formats it.
            if (!TextUtils.isEmpty(volResult.getCreateDate())) {
                startTime = DateUtils.strDateToStr(volResult.getCreateDate());
            }
            tvDate.setText(startTime);

            //文档内容
            showDetail(volResult);

            //判断有无图片，显示轮播图
            if(volResult.getImgs() != null && !volResult.getImgs().isEmpty()){
                // A null or empty image list takes the other branch, which hides the pager and
                // does not build it.
                banner.setVisibility(View.VISIBLE);
                initBanner(volResult);
            }else {
                banner.setVisibility(View.GONE);
            }
        }else {
            noData.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        }
    }

    private void showDetail(VolResult volResult){
        // Content counts as HTML if it contains any of the listed tag fragments; for example
        // "a<br>b" matches "<br", while plain text with none of them goes to the TextView.
        boolean isHtml = false;
        //是否是html格式文本
        if(volResult.getContent() != null && (volResult.getContent().contains("<p") || volResult.getContent().contains("<img")
                || volResult.getContent().contains("</p") || volResult.getContent().contains("<br")
                || volResult.getContent().contains("</br") || volResult.getContent().contains("<html")
                || volResult.getContent().contains("<body"))){
            // Null content never reaches this line because the null check comes first.
            isHtml = true;
        }

        // Null or empty content changes neither view, so both keep whatever they showed before.
        if(!TextUtils.isEmpty(volResult.getContent())){
            if(isHtml){
                wb.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                //WebView加载富文本
                String data = volResult.getContent().replaceAll("file/","http://203.0.113.2:8081/file/");
                // Loads the HTML as utf-8 text with about:blank as the base URL and no history
                // URL.
                wb.loadDataWithBaseURL("about:blank",data,"text/html","utf-8",null);
            }else {
                wb.setVisibility(View.GONE);
                // In the text branch the WebView is hidden and the raw string is shown as it is.
                tvContent.setText(volResult.getContent());
            }
        }
    }
}
