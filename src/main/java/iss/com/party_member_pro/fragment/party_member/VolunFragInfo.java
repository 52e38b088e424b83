/*
 * Shows the introduction tab of a volunteer activity's detail page. It reads the activity passed
 * in its arguments, fetches the full detail over HTTP, and fills in the title, dates, head count,
 * image banner, location, time range and body text from the response. Control runs from onAttach
 * and onCreateView through init, which looks up the views first and then calls initData; initData
 * opens a loading dialog and starts getData. The shared callBack closes that dialog, stores
 * volunDetail, renders it through showView and hands it to any registered OnResultListener. The
 * banner pages and the image viewer both read that same stored volunDetail.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolunServiceDetail;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;
import iss.com.party_member_pro.view.ImgShowDialog;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情-活动介绍
 */
public class VolunFragInfo extends BaseFragment{

    private static final String TAG = "VolunFragInfo";
    private View view;
    private Activity activity;
    private TextView tvTitle,tvDate,tvPerson,tvCount,tvLocation,tvInternal,tvContent;
    private ViewPager infoBanner;
    private WebView infoWeb;
    private List<View> detailBannerList,infoBannerList;
    private VolunteerActivities volunteerActivities;
    private VolunServiceDetail volunDetail;
    private LodingDialog lodingDialog;

    /**
     * Receives the result of the request sent by getData. Both branches dismiss the loading dialog
     * opened in initData. On success the data is parsed into volunDetail first, because showView
     * and the listener both read that field.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            volunDetail = (VolunServiceDetail) GsonUtil.jsonToObj(VolunServiceDetail.class,resp.getData());
            showView();
            if(listener!=null){
                listener.onResult(volunDetail);
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * Attached to every banner page. On a click it copies the detail's image paths into a new
     * ArrayList and opens them in an ImgShowDialog, with repeated clicks filtered by
     * CustomClickListener.
     */
    CustomClickListener infoPageListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i <volunDetail.getImgs().size(); i++){
                list.add(volunDetail.getImgs().get(i));
            }
            ImgShowDialog dialog = ImgShowDialog.getInstance(list);
            dialog.show(getFragmentManager(),TAG);
        }
    };

    /**
     * Stores the activity under the "obj" argument key, which is the same key initData reads back.
     */
    public static VolunFragInfo getInstance(VolunteerActivities activities){
        VolunFragInfo fragment = new VolunFragInfo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj",activities);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building ImageSpans, loading images with Glide and showing toasts; the cast
        // assumes the host is an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.volun_frag_info_layout,null);
        // The views must be looked up before initData runs, because the request's callback writes
        // into them.
        init();
        return view;
    }

    private void init(){
        initViews();
        initData();
    }

    private void initViews(){
        tvTitle = view.findViewById(R.id.tv_title);
        tvDate = view.findViewById(R.id.tv_date);
        tvPerson = view.findViewById(R.id.tv_person);
        tvCount = view.findViewById(R.id.tv_count);
        infoBanner = view.findViewById(R.id.info_banner);
        tvLocation = view.findViewById(R.id.tv_lacation);
        tvInternal = view.findViewById(R.id.tv_internal);
        tvContent = view.findViewById(R.id.tv_content);
        infoWeb = view.findViewById(R.id.info_web);
    }

    private void initData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            volunteerActivities = (VolunteerActivities) bundle.getSerializable("obj");
        }
        // An empty tip makes showDialog use the default LodingDialog instance.
        showDialog("");
        getData();
    }

    private void getData(){
        // When no user is logged in, no request is sent; the request token comes from that user.
        if(getUser()==null) return;
        // Only the activity id is sent, and everything the page shows comes from the response.
        Param param = new Param("id",volunteerActivities.getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/queryFunVolInfoDetailVo",
                TAG,callBack,getUser().getToken(),param);
    }

    private void showView(){
        // The title is prefixed with three spaces, and the first character is covered by a status
        // label image. VolStatus 0 uses label one, 1 uses label two, 2 and 3 share label three,
        // and 4 uses label four. For example, status 3 with the title "Park" gives "   Park" with
        // label three drawn over index 0.
        if(!TextUtils.isEmpty(volunDetail.getTitle())) {
            ImageSpan imageSpan = null;
            if (volunDetail.getVolStatus() == 0)
                imageSpan = new ImageSpan(activity, R.drawable.volun_label_one);
            else if (volunDetail.getVolStatus() == 1)
                imageSpan = new ImageSpan(activity, R.drawable.volun_label_two);
            else if (volunDetail.getVolStatus() == 2||volunDetail.getVolStatus() == 3)
                imageSpan = new ImageSpan(activity, R.drawable.volun_label_three);
            else if (volunDetail.getVolStatus() == 4)
                imageSpan = new ImageSpan(activity, R.drawable.volun_label_four);
            SpannableString spanStr = new SpannableString("   " + volunDetail.getTitle());
            spanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spanStr);
        }
        // Each date falls back to "--" when it is empty, and is otherwise reformatted by
        // DateUtils.strDateToStr.
        String createTime = "--";
        if(!TextUtils.isEmpty(volunDetail.getCreateDate())){
            createTime = DateUtils.strDateToStr(volunDetail.getCreateDate());
        }
        tvDate.setText(createTime);
        // The count is split across two views. For example, joinCount 5 and personCount 20 display
        // as "5" and "/20".
        tvPerson.setText(volunDetail.getJoinCount()+"");
        tvCount.setText("/"+volunDetail.getPersonCount());
        // With no images the banner is hidden completely, so initInfoBanner never runs on a null
        // or empty list.
        if(volunDetail.getImgs()==null||volunDetail.getImgs().isEmpty()){
            infoBanner.setVisibility(View.GONE);
        }else{
            infoBanner.setVisibility(View.VISIBLE);
            initInfoBanner();
        }
        tvLocation.setText(volunDetail.getAddress());
        String startTime = "--";
        String endTime = "--";
        if(!TextUtils.isEmpty(volunDetail.getStartDate())){
            startTime = DateUtils.strDateToStr(volunDetail.getStartDate());
        }
        if(!TextUtils.isEmpty(volunDetail.getEndDate())){
            endTime = DateUtils.strDateToStr(volunDetail.getEndDate());
        }
        // Shows the range as "start~end". For example, a missing end date gives "start~--".
        tvInternal.setText(startTime+"~"+endTime);
        // HTML content goes to the WebView, plain text to the TextView
        boolean contain = false;
        // The content counts as HTML when it contains any of these tag fragments, such as a
        // paragraph, image, line break, html or body tag.
        if(volunDetail.getContent()!=null && (volunDetail.getContent().contains("<p")||volunDetail.getContent().contains("<img")||
                volunDetail.getContent().contains("</p")||volunDetail.getContent().contains("<br")||volunDetail.getContent().contains("</br")
                ||volunDetail.getContent().contains("<html")||volunDetail.getContent().contains("<body"))){
            contain = true;
        }
        // Empty content changes neither view, so both keep whatever state the layout gives them.
        if(!TextUtils.isEmpty(volunDetail.getContent())){
            if(contain){
                infoWeb.setVisibility(View.VISIBLE);
                // Relative "file/" paths are rewritten to point at the image server so embedded
                // images can load. The page is loaded with an about:blank base URL.
                String html = volunDetail.getContent().replaceAll("file/","http://203.0.113.20:8081/file/");
                infoWeb.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8",null);
            }else{
                infoWeb.setVisibility(View.GONE);
                tvContent.setText(volunDetail.getContent());
            }
        }

    }

    /**
     * Builds one banner page per image path from banner_bottom_layout. The index label shows the
     * page position; for example, the third of five images reads "3/5". The title text is set but
     * kept hidden.
     */
    private void initInfoBanner(){
        infoBannerList = new ArrayList<>();
        for (int i=0; i<volunDetail.getImgs().size(); i++) {
            String img = volunDetail.getImgs().get(i);
            View v = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView iv = v.findViewById(R.id.iv_img);
            TextView title = v.findViewById(R.id.tv_title);
            TextView index = v.findViewById(R.id.tv_index);
            // A null path skips the Glide load, so that page shows no image and no placeholder.
            if(img!=null)
                Glide.with(activity).load("http://203.0.113.20:8081/" + img).placeholder(R.drawable.banner_nopic_icon).into(iv);
            title.setText(volunDetail.getTitle());
            title.setVisibility(View.GONE);
            index.setText((i+1)+"/"+volunDetail.getImgs().size());
            v.setOnClickListener(infoPageListener);
            infoBannerList.add(v);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(infoBannerList);
        infoBanner.setAdapter(adapter);
        // The ZoomOutPageTransformer is applied with reverse drawing order enabled.
        infoBanner.setPageTransformer(true,new ZoomOutPageTransformer());

    }

    /**
     * Each call replaces lodingDialog with a new instance, so dismissDialog only closes the most
     * recent one.
     */
    private void showDialog(String tip){
        if(!TextUtils.isEmpty(tip)){
            lodingDialog = LodingDialog.getInstance(tip);
        }else{
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getFragmentManager(),TAG);
    }

    private void dismissDialog(){
        if(lodingDialog!=null)lodingDialog.dismiss();
    }

    /**
     * Receives the parsed detail after each successful load; while it is null, no one is notified.
     */
    private OnResultListener listener = null;

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener{
        void onResult(VolunServiceDetail detail);
    }
}
