/*
 * Shows the detail page of one volunteer activity that arrives through the fragment arguments,
 * along with its comment thread. On view creation it reads the arguments and sets up the apply
 * button and comment bar from the list item's type, status and joined flag. It then fires two
 * independent async requests, one for a page of comments and one for the full detail; their
 * callbacks fill the comment list and the content views. Every comment, reply and like goes
 * through shared mode flags and stored positions, which the click handlers set and the request and
 * callback code reads later. Results from applying or from the material report screen go back to
 * the host through setResultOk, with the caller's row position.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.MaterialReportActivity;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.adapter.party_member.VolunServiceCommentAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.VolunServiceComment;
import iss.com.party_member_pro.bean.VolunServiceDetail;
import iss.com.party_member_pro.bean.VolunServiceLike;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyItemClickListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;
import iss.com.party_member_pro.view.CommentDialog;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.ImgShowDialog;
import iss.com.party_member_pro.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿服务详情 视图
 */

public class VolDetailFragment extends BaseFragment {

    /**
     * TAG is also the request tag passed to every OkHttpUtil call and the tag for the comment and
     * image dialogs.
     */
    private static final String TAG = "VolDetailFragment";
    /**
     * Set in onAttach by casting the context, so the host must be an Activity; it is the context
     * for dialogs, toasts, Glide and the refresh header and footer.
     */
    private Activity activity;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvPer;
    private TextView tvCount;
    private TextView tvLocation;
    private TextView tvInternal;
    private TextView tvContent;
    private TextView tvLike;
    private TextView tvComment;
    private RecyclerView rvList;
    private RelativeLayout rlComment;
    private ViewPager banner;
    private WebView wb;
    private Button btApply;
    /**
     * pageNum is 1-based and is sent with pageSize as the page and size query parameters; the
     * comment callback appends results when pageNum is above 1 and replaces the list otherwise.
     */
    private int pageNum = 1, pageSize = 5;
    private List<VolunServiceComment> list;
    private VolunServiceCommentAdapter adapter;
    private WaitDialog waitDialog;
    /**
     * Positions stored by the adapter click handlers before a dialog opens or a request is sent.
     * likePos indexes list, commentPos picks a top-level comment, and replyPos indexes that
     * comment's getSubVos list. comment() and likeCallBack read them later, against whatever list
     * holds at that time.
     */
    private int likePos, commentPos, replyPos;
    private OnValueListener listener;
    /**
     * The activity's row position in the caller's list, taken from the arguments, with -1 when
     * absent; every result bundle passes it back unchanged.
     */
    private int updatePos = -1;
    /**
     * Each comment click handler sets exactly one of isParent, isChild or isReply. commentMethod
     * tests isChild, then isReply, and otherwise treats the comment as top-level, while comment()
     * tests isParent first. isComment chooses between a comment like and an activity like, and
     * likeCallBack reads it again.
     */
    private boolean isParent = false, isChild = false, isReply = false, isComment = false;
    /**
     * The list item passed in; it drives button state and click routing, while volunDetail is the
     * server copy used for display.
     */
    private VolunteerActivities activities;
    private View view;
    private SpringView springView;
    /**
     * Null until infoCallBack succeeds; showView, the top-level branch of commentMethod and
     * infoPageListener all dereference it.
     */
    private VolunServiceDetail volunDetail;
    private List<View> bannerList;
    //报名、上传材料
    private static final int REQ_CODE = 256;
    /**
     * Captured once in initData and compared with the activity's end time in initUI, so the claim
     * button's state does not change while the page stays open.
     */
    private long nowtime;
    /**
     * Put under "mark" when the apply request succeeds; onActivityResult instead passes on
     * whatever mark the report screen returned.
     */
    private static final int DETAIL_MARK = 1;

    /**
     * The item goes through Bundle.putSerializable, so it must be Serializable, and initData reads
     * both keys back. Passing data as arguments lets the framework recreate the fragment with the
     * same input.
     */
    public static VolDetailFragment getInstance(VolunteerActivities item, int pos) {
        VolDetailFragment fragment = new VolDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", item);
        bundle.putInt("updatePos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not resolve the root's layout params;
        // the view is kept in a field so initViews can look up its children.
        this.view = inflater.inflate(R.layout.vol_detail_frag_layout, null);
        // Runs inside onCreateView, so every view recreation rebinds the views and issues both
        // requests again.
        init();
        return view;
    }

    /**
     * Views must be found before listeners attach to them, and initData's initUI call writes to
     * those views, so this order is required.
     */
    private void init() {
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvPer = (TextView) view.findViewById(R.id.tv_person);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        banner = (ViewPager) view.findViewById(R.id.banner);
        tvLocation = (TextView) view.findViewById(R.id.tv_lacation);
        tvInternal = (TextView) view.findViewById(R.id.tv_internal);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        wb = (WebView) view.findViewById(R.id.wb);
        tvLike = (TextView) view.findViewById(R.id.tv_like);
        tvComment = (TextView) view.findViewById(R.id.tv_comment);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rlComment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        btApply = (Button) view.findViewById(R.id.bt_apply);
        springView = (SpringView) view.findViewById(R.id.springview);
        //添加头/尾布局
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    private void initListener() {
        //点击监听
        rlComment.setOnClickListener(clickListener);
        tvLike.setOnClickListener(clickListener);

        // Pull-down calls onRefresh and pull-up calls onLoadmore, both of which reload comments.
        springView.setListener(onFreshListener);
    }

    /**
     * Without arguments, activities stays null and the method returns after creating an empty
     * list, so no UI setup or request runs and the page stays blank.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            activities = (VolunteerActivities) bundle.getSerializable("obj");
            updatePos = bundle.getInt("updatePos", -1);
        }
        nowtime = System.currentTimeMillis();
        list = new ArrayList<>();

        // Guard: initUI, getCommentData and getData all dereference activities.
        if (activities == null) return;

        // The comment and detail requests run in parallel, and their callbacks may arrive in
        // either order.
        initUI();
        //获取评论
        getCommentData();
        //获取数据
        getData();
    }

    /**
     * Sets the apply button's visibility, text, background and listener, and the comment bar's
     * visibility. The capacity check at the top survives only where a later branch leaves the
     * button untouched: type not 0 or 1, or a joined value other than 0 or 1 in the branches that
     * test it.
     */
    private void initUI() {
        // With no end date endtime stays 0, so nowtime > endtime holds and the claim button gets
        // the pressed style and no listener.
        long endtime = 0;
        if (!TextUtils.isEmpty(activities.getEndDate())) {
            endtime = DateUtils.strToDate(activities.getEndDate(), "yyyy-MM-dd hh:mm:ss");
        }

        // Example: joinCount 10 and personCount 10 hides the button, while 9 of 10 shows it before
        // the type branches run.
        if (activities.getJoinCount() == activities.getPersonCount()) {//报名人数达到预定人数
            btApply.setVisibility(View.GONE);
        } else {//参与人数未达到预定人数
            btApply.setVisibility(View.VISIBLE);
        }

        if (activities.getType() == 1) {//非常规活动
            if (activities.getVolStatus() == 0) {//招募中
                btApply.setVisibility(View.VISIBLE);
                rlComment.setVisibility(View.GONE);
                // Past the deadline the button is visible in the pressed style, but this branch
                // attaches no listener, so tapping it does nothing.
                if (nowtime > endtime) {//已过截止时间
                    btApply.setText("认领");
                    btApply.setBackgroundResource(R.drawable.all_bt_press_bg);
                } else {
                    btApply.setOnClickListener(clickListener);
                    btApply.setText("认领");
                    btApply.setBackgroundResource(R.drawable.all_bt_bg);
                    btApply.setOnClickListener(clickListener);
                }
            } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {
                rlComment.setVisibility(View.GONE);
                if (activities.getJoined() == 0) {//未报名
                    btApply.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {//已报名
                    btApply.setVisibility(View.VISIBLE);
                    btApply.setOnClickListener(clickListener);
                    btApply.setText("上传材料");
                }
            } else if (activities.getVolStatus() == 4) {
                rlComment.setVisibility(View.VISIBLE);
                btApply.setVisibility(View.GONE);
            } else {
                btApply.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
            }
        } else if (activities.getType() == 0) {//常规活动
            if (activities.getVolStatus() == 0) {//招募中
                if (activities.getJoined() == 0) {//未报名
                    btApply.setVisibility(View.VISIBLE);
                    rlComment.setVisibility(View.GONE);
                    if (nowtime > endtime) {//已过截止时间
                        btApply.setText("认领");
                        btApply.setBackgroundResource(R.drawable.all_bt_press_bg);
                    } else {
                        btApply.setOnClickListener(clickListener);
                        btApply.setText("认领");
                        btApply.setBackgroundResource(R.drawable.all_bt_bg);
                        btApply.setOnClickListener(clickListener);
                    }
                } else if (activities.getJoined() == 1) {//已报名
                    btApply.setVisibility(View.VISIBLE);
                    rlComment.setVisibility(View.GONE);
                    btApply.setOnClickListener(clickListener);
                    btApply.setText("上传材料");
                }
            } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {
                rlComment.setVisibility(View.GONE);
                if (activities.getJoined() == 0) {//未报名
                    btApply.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {//已报名
                    btApply.setVisibility(View.VISIBLE);
                    btApply.setOnClickListener(clickListener);
                    btApply.setText("上传材料");
                }
            } else if (activities.getVolStatus() == 4) {
                rlComment.setVisibility(View.VISIBLE);
                btApply.setVisibility(View.GONE);
            } else {
                rlComment.setVisibility(View.GONE);
                btApply.setVisibility(View.GONE);
            }
        }

        // Overrides everything above: while getBranchRes is non-null both controls are hidden, and
        // the like handlers return early on the same condition.
        if (MyApplication.getInstance().getBranchRes() != null) {//管理登录
            rlComment.setVisibility(View.GONE);
            btApply.setVisibility(View.GONE);
        }
    }

    /**
     * Opens CommentDialog with the name of the person being answered, read through commentPos and
     * replyPos; the top-level branch needs volunDetail to be loaded. The text comes back through
     * commentValueListener, which calls comment().
     */
    private void commentMethod() {
        //弹出评论对话框
        CommentDialog commentDialog;
        if (isChild) {//回复主评论
            commentDialog = CommentDialog.getInstance(list.get(commentPos).getAuthor());
        } else if (isReply) {//回复子评论
            commentDialog = CommentDialog.getInstance(list.get(commentPos).getSubVos().get(replyPos).getAuthor());
        } else {//总评论
            commentDialog = CommentDialog.getInstance(volunDetail.getCreateUsrName());
        }
        commentDialog.show(getChildFragmentManager(), TAG);
        //回调评论内容
        commentDialog.setOnCommentValueListener(commentValueListener);
        //显示键盘
        KeyboardUtils.showSoftInput(activity, rlComment);
    }

    //报名
    private void applyMethod(VolunteerActivities activities) {
        // Only the activity id is sent. A success goes to enrolCallBack, which reports back to the
        // host instead of redrawing this page.
        Param ids = new Param("id", activities.getId());
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/applyFunVol", TAG, enrolCallBack, getUser().getToken(), ids);
    }

    //上传材料
    private void toStartNext(VolunteerActivities item, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("updatePos", pos);
        bundle.putSerializable("news", item);
        startActivityForResult(MaterialReportActivity.class, bundle, REQ_CODE);
    }

    /**
     * One endpoint handles both kinds of like: adding commentId targets the comment at likePos,
     * otherwise only pid names the activity. The response goes to likeCallBack, which checks
     * isComment again to decide where to show it.
     */
    private void likeMethod() {
        if (getUser() == null) return;
        Param ids = new Param("pid", activities.getId());
        if (isComment) {
            Param commentId = new Param("commentId", list.get(likePos).getId());
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/likeFunVol", TAG, likeCallBack, getUser().getToken(), ids, commentId);
        } else {
            //点赞
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/likeFunVol", TAG, likeCallBack, getUser().getToken(), ids);
        }
    }

    /**
     * A liked value of 0 clears the selected state and 1 sets it; any other value leaves it
     * unchanged while the count is still updated.
     */
    private void showLike(VolunServiceLike data) {
        tvLike.setText(data.getLikeCount() + "");
        if (data.getLiked() == 0) {
            tvLike.setSelected(false);
        } else if (data.getLiked() == 1) {
            tvLike.setSelected(true);
        }
    }

    /**
     * Builds three request shapes. A top-level comment has type "Z" and pid set to the activity
     * id. A reply to a comment has type "P" and pid set to that comment's id. A reply to a
     * sub-comment also adds parentId with the sub-comment's id.
     */
    private void comment(String content) {
        if (getUser() == null) return;
        if (isParent) {
            Param ids = new Param("pid", activities.getId());
            Param comment = new Param("comment", content);
            Param type = new Param("type", "Z");
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/commentFunVol", TAG, commentCallBack, getUser().getToken(), ids, comment, type);
        } else if (isChild) {
            Param ids = new Param("pid", list.get(commentPos).getId());
            Param comment = new Param("comment", content);
            Param type = new Param("type", "P");
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/commentFunVol", TAG, commentCallBack, getUser().getToken(), ids, comment, type);
        } else if (isReply) {
            Param ids = new Param("pid", list.get(commentPos).getId());
            Param comment = new Param("comment", content);
            Param type = new Param("type", "P");
            Param parent_id = new Param("parentId", list.get(commentPos).getSubVos().get(replyPos).getId());
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/vol/commentFunVol", TAG, commentCallBack, getUser().getToken(), ids, comment, type, parent_id);
        }
    }

    /**
     * Sends volId with the current page and size; the response is handled by callBack, which also
     * ends the refresh animation.
     */
    private void getCommentData() {
        if (getUser() == null) return;
        //评论列表
        Param ids = new Param("volId", activities.getId());
        Param page = new Param("page", pageNum);
        Param size = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/getComments", TAG, callBack, getUser().getToken(), ids, page, size);
    }

    /**
     * Runs after every page load and binds a new layout manager and adapter to the current list
     * object, which callBack may have replaced. Nested scrolling is turned off so the list scrolls
     * with the surrounding content.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new VolunServiceCommentAdapter(activity, list);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnReplyListener(replayListener);
    }

    //获取详情
    private void getData() {
        if (getUser() == null) return;
        Param ids = new Param("id", activities.getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/vol/queryFunVolInfoDetailVo", TAG, infoCallBack, getUser().getToken(), ids);
    }

    /**
     * Renders volunDetail into the header, banner, content and like views; only infoCallBack calls
     * it.
     */
    private void showView() {
        if (!TextUtils.isEmpty(volunDetail.getTitle())) {
            ImageSpan span = null;
            //按活动状态选择标签图片
            if (volunDetail.getVolStatus() == 0) {
                span = new ImageSpan(activity, R.drawable.volun_label_one);
            } else if (volunDetail.getVolStatus() == 1) {
                span = new ImageSpan(activity, R.drawable.volun_label_two);
            } else if (volunDetail.getVolStatus() == 2 || volunDetail.getVolStatus() == 3) {
                span = new ImageSpan(activity, R.drawable.volun_label_three);
            } else if (volunDetail.getVolStatus() == 4) {
                span = new ImageSpan(activity, R.drawable.volun_label_four);
            }
            // Three leading spaces: the span covers [0,1), so the first space is drawn as the
            // status label and the other two separate it from the title. Example: "Cleanup"
            // becomes "   Cleanup", with character 0 shown as the image.
            SpannableString spanStr = new SpannableString("   " + volunDetail.getTitle());
            //两个参数表示替换文本的区间
            spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spanStr);
        }

        // "--" stands in for any date the server leaves empty.
        String createDate = "--";
        if (!TextUtils.isEmpty(volunDetail.getCreateDate()))
            createDate = DateUtils.strDateToStr(volunDetail.getCreateDate());
        tvDate.setText(createDate);
        tvPer.setText(volunDetail.getJoinCount() + "");
        // Split across two views: joinCount 3 and personCount 10 show "3" and "/10".
        tvCount.setText("/" + volunDetail.getPersonCount());

        //轮播图
        if (volunDetail.getImgs() != null && !volunDetail.getImgs().isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            initInfoBanner();
        } else {
            banner.setVisibility(View.GONE);
        }

        //地址
        tvLocation.setText(volunDetail.getAddress());

        String stime = "--";
        String etime = "--";
        if (!TextUtils.isEmpty(volunDetail.getStartDate()))
            stime = DateUtils.strDateToStr(volunDetail.getStartDate());
        if (!TextUtils.isEmpty(volunDetail.getEndDate()))
            etime = DateUtils.strDateToStr(volunDetail.getEndDate());
        //活动时间
        tvInternal.setText(stime + "~" + etime);

        //是否包含html标签
        boolean isHtml = false;
        // Content counts as HTML if it contains any of these tag prefixes. Example: "a<br>b" goes
        // to the WebView, while "plain text" goes to tvContent.
        if (!TextUtils.isEmpty(volunDetail.getContent()) && (volunDetail.getContent().contains("<p") || volunDetail.getContent().contains("<img")
                || volunDetail.getContent().contains("</p") || volunDetail.getContent().contains("<br")
                || volunDetail.getContent().contains("</br") || volunDetail.getContent().contains("<html")
                || volunDetail.getContent().contains("<body"))) {
            isHtml = true;
        }
        //活动内容
        if (!TextUtils.isEmpty(volunDetail.getContent())) {
            if (isHtml) {
                wb.setVisibility(View.VISIBLE);
                // Every "file/" occurrence is prefixed with the file server root, so relative
                // resource paths resolve even though the base URL is about:blank.
                String content = volunDetail.getContent().replaceAll("file/", "http://203.0.113.20:8081/file/");
                wb.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
            } else {
                // When content is empty neither branch runs, and both content views keep their
                // layout defaults.
                wb.setVisibility(View.GONE);
                tvContent.setText(volunDetail.getContent());
            }
        }
        //点赞
        tvLike.setText(volunDetail.getLikeCount() + "");
        if (volunDetail.getLiked() == 0) {
            tvLike.setSelected(false);
        } else if (volunDetail.getLiked() == 1) {
            tvLike.setSelected(true);
        }
    }

    //轮播图处理
    private void initInfoBanner() {
        bannerList = new ArrayList<>();
        for (int i = 0; i < volunDetail.getImgs().size(); i++) {
            String url = volunDetail.getImgs().get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = (ImageView) bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = (TextView) bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = (TextView) bannerView.findViewById(R.id.tv_index);
            if (url != null) {
                // The stored path is appended to the file server root, and the placeholder shows
                // until Glide finishes loading.
                Glide.with(activity).load("http://203.0.113.20:8081/" + url).placeholder(R.drawable.banner_nopic_icon).into(ivImg);
            }
            tvTitle.setText(volunDetail.getTitle());
            tvTitle.setVisibility(View.GONE);
            tvIndex.setText((i + 1) + "/" + volunDetail.getImgs().size());
            bannerView.setOnClickListener(infoPageListener);
            bannerList.add(bannerView);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setAdapter(adapter);
        // The true argument makes the pager draw pages in reverse order, so the zoom transform
        // layers correctly.
        banner.setPageTransformer(true, new ZoomOutPageTransformer());//缩小效果
    }

    //停止刷新
    private void stopRefresh() {
        // Ends both the header and footer animations; the comment callback calls it on success and
        // on failure.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 显示弹框
     */
    private void showDialog(String content) {
        // Each call replaces the field with a new dialog, so disDialog dismisses only the most
        // recent one.
        waitDialog = new WaitDialog(activity, content);
        waitDialog.show();
    }

    /**
     * 取消弹框
     */
    private void disDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Shared by the apply button, the comment bar and the like count; it dispatches on the view
     * id.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.bt_apply://报名
                    // The branches mirror initUI so the action matches the label: claim sends the
                    // apply request, and upload opens the report screen.
                    if (activities.getType() == 1) {//非常规
                        if (activities.getVolStatus() == 0) {//招募
                            applyMethod(activities);

                        } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {
                            //上传材料
                            toStartNext(activities, updatePos);
                        }
                    } else if (activities.getType() == 0) {//常规
                        if (activities.getVolStatus() == 0) {//招募
                            if (activities.getJoined() == 0) {//未报名
                                applyMethod(activities);
                            } else if (activities.getJoined() == 1) {//已认领
                                //上传材料
                                toStartNext(activities, updatePos);
                            }
                        } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {
                            //上传材料
                            toStartNext(activities, updatePos);
                        }
                    }
                    break;

                // Top-level comment: isParent makes comment() post type "Z" against the activity
                // id.
                case R.id.rl_comment://评论
                    isParent = true;
                    isChild = false;
                    isReply = false;
                    commentMethod();
                    break;

                case R.id.tv_like://点赞
                    // A branch login cannot like; the handler returns before any flag changes.
                    if (MyApplication.getInstance().getBranchRes() != null) return;
                    isComment = false;
                    likeMethod();
                    break;
            }
        }
    };

    //报名回调
    NetCallBack enrolCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "报名成功");
            Bundle bundle = new Bundle();
            bundle.putInt("updatePos", updatePos);
            bundle.putInt("mark", DETAIL_MARK);
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String msg, int code) {
            ToastUtils.showToast(activity, msg);
        }
    };

    //点赞回调
    NetCallBack likeCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The like endpoint returns the new liked flag and count in the same shape for both
            // kinds of like.
            VolunServiceLike data = (VolunServiceLike) GsonUtil.jsonToObj(VolunServiceLike.class, resp.getData());
            if (isComment) {
                // Only the item at likePos is updated and redrawn, so other rows keep their state.
                list.get(likePos).setLiked(data.getLiked());
                list.get(likePos).setLikeCount(data.getLikeCount());
                adapter.notifyItemChanged(likePos);
            } else {
                showLike(data);
            }
        }

        @Override
        public void OnFailed(String msg, int code) {
            ToastUtils.showToast(activity, msg);
        }
    };

    //评论内容回调
    CommentDialog.OnCommentValueListener commentValueListener = new CommentDialog.OnCommentValueListener() {
        @Override
        public void onCommentValue(String data) {
            // The wait dialog opens before the request, and commentCallBack dismisses it on both
            // success and failure.
            showDialog("提交评论...");
            //提交评论
            comment(data);
        }
    };

    //评论回调
    NetCallBack commentCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            disDialog();
            // After a post, reloads the first page so the new comment and the updated total
            // appear.
            pageNum = 1;
            getCommentData();
        }

        @Override
        public void OnFailed(String msg, int code) {
            disDialog();
            ToastUtils.showToast(activity, msg);
        }
    };

    /**
     * Handles comment pages from the initial load, pull-to-refresh and reloads after posting, so
     * it always ends the refresh and dismisses any wait dialog.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            disDialog();
            if (pageNum > 1) {//加载更多
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), VolunServiceComment.class));
            } else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), VolunServiceComment.class);
            }
            setAdapter();
            // The header shows the server total, not the loaded size: a count of 12 gives "评论(12)"
            // even if only 5 rows are loaded.
            tvComment.setText("评论(" + resp.getCount() + ")");
        }

        @Override
        public void OnFailed(String msg, int code) {
            stopRefresh();
            disDialog();
            ToastUtils.showToast(activity, msg);
        }
    };

    /**
     * Adapter clicks. A like stores the row for likeCallBack. The comment icon opens a reply to
     * that top-level comment, but only at status 4 and not for a branch login.
     */
    OnRecyItemClickListener itemClickListener = new OnRecyItemClickListener() {
        @Override
        public void onItemClick(int pos, int id) {
            switch (id) {
                case R.id.tv_like:
                    if (MyApplication.getInstance().getBranchRes() != null) return;
                    likePos = pos;
                    isComment = true;
                    likeMethod();
                    break;

                case R.id.iv_comment:
                    if (MyApplication.getInstance().getBranchRes() != null) return;
                    if (activities.getVolStatus() != 4) return;
                    commentPos = pos;
                    isParent = false;
                    isChild = true;
                    isReply = false;
                    commentMethod();
                    break;
            }
        }
    };

    /**
     * pos is the top-level comment index and id is used as the index into its getSubVos list.
     */
    OnMarkClickListener replayListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int pos, int id) {
            if (MyApplication.getInstance().getBranchRes() != null) return;
            if (activities.getVolStatus() != 4) return;
            commentPos = pos;
            replyPos = id;
            isParent = false;
            isChild = false;
            isReply = true;
            commentMethod();
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh resets to the first page, so callBack replaces the list instead of
            // appending to it.
            pageNum = 1;
            getCommentData();
        }

        @Override
        public void onLoadmore() {
            pageSize++;
            getCommentData();
        }
    };

    /**
     * Stores and renders the detail first, then passes it to the listener, so the host hears about
     * it only after the views are filled.
     */
    NetCallBack infoCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            volunDetail = (VolunServiceDetail) GsonUtil.jsonToObj(VolunServiceDetail.class, resp.getData());
            showView();
            if (listener != null) {
                listener.onValue(volunDetail);
            }
        }

        @Override
        public void OnFailed(String msg, int code) {
            ToastUtils.showToast(activity, msg);
        }
    };

    /**
     * Copies the image paths into an ArrayList for ImgShowDialog, so tapping any page opens the
     * viewer with the whole set.
     */
    CustomClickListener infoPageListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            ArrayList<String> imgs = new ArrayList<>();
            for (int i = 0; i < volunDetail.getImgs().size(); i++) {
                imgs.add(volunDetail.getImgs().get(i));
            }
            ImgShowDialog dialog = ImgShowDialog.getInstance(imgs);
            dialog.show(getFragmentManager(), TAG);
        }
    };

    /**
     * Passes on the report screen's result only with RESULT_OK and non-null extras. updatePos
     * defaults to -1 and a missing mark to 0 through getInt before setResultOk.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE://上传材料
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int pos = bundle.getInt("updatePos", -1);
                    int mark = bundle.getInt("mark");
                    Bundle bund = new Bundle();
                    bund.putInt("updatePos", pos);
                    bund.putInt("mark", mark);
                    setResultOk(bund);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Must be set before the detail request finishes to receive it; a detail that has already
     * loaded is not sent again.
     */
    public void setOnValueListener(OnValueListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host receive the parsed detail once for each successful detail load.
     */
    public interface OnValueListener {
        void onValue(VolunServiceDetail volunDetail);
    }
}
