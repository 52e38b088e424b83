/*
 * Shows one article, either handed over in the launch extras as a ready BaseNewsDetail or fetched
 * from a url and copied into one. init and showInView fill in the title bar, an image banner,
 * label chips and the body, using the WebView for HTML and the TextView otherwise. When a url is
 * present, showInView also picks a type code from the url, adds a CommentsFrg and turns on the
 * praise, collect, comment and share actions; that type code is then sent by each of them.
 * Comments go through one reused popup whose submit sends refId, pId and CommentsType, which are
 * set by whichever control opened it. Leaving reports the id and collect flag to the caller and,
 * for higher roles, may first post a reading score.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.liaoinstan.springview.widget.SpringView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.BaseNews;
import iss.com.party_member_pro.bean.BaseNewsDetail;
import iss.com.party_member_pro.bean.NewsLabel;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.fragment.party_member.CommentsFrg;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnCommentsItemClick;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.SoftInputUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;
import iss.com.party_member_pro.view.AutoFlowLayout;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.ImgShowDialog;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BranNewsAndOrgDetailActivity extends MyBaseActivity implements OnCommentsItemClick {

    private static final String TAG = "BranNewsAndOrgDetailActivity";
    private CustomTitleBar titleBar;
    private ImageView tv_collect;
    /**
     * Detail endpoint from the extras; null means the article came in directly, which hides the
     * interaction views in showInView and makes addPoint skip the score.
     */
    private String url = "";
    private AppCompatActivity activity;
    private LodingDialog dialog;
    private ViewPager banner;
    private List<View> bannerList;
    // 文章
    private TextView tvEssayTitle, tvEssayOrg, tvEssayDate, tvEssayContent;
    private AutoFlowLayout autoFlowLayout;

    /**
     * Set when showInView renders the content; addPoint measures reading time from it, so it stays
     * 0 until something is shown.
     */
    private long startTime = 0;
    private WebView webView;
    private BaseNewsDetail baseNewsDetail;
    /**
     * News type code sent with comments, collects, shares and to CommentsFrg; "08" unless
     * showInView derives another from the url.
     */
    private String type = "08";
    private CollectBusiness collectBusiness;
    /**
     * Parent comment id for the next submit; -1 means no parentId parameter is sent.
     */
    private int pId = -1;
    private PopupWindow popupWindow;
    private EditText input;
    private Button submit;
    private TextView tvCommentsNum;
    private Context context;
    private CommentsFrg commentsFrg;
    private TextView tv_see;
    private TextView tv_parse;
    private ImageView iv_parse;
    private RelativeLayout bottom_ll_2;
    private LinearLayout ll_parse;

    /**
     * "Z" when the comment targets the article from the bottom bar, "P" when it is a reply opened
     * from a comment item.
     */
    private String CommentsType = "Z";
    private SpringView springView;
    /**
     * Id the next comment refers to: the article id by default, replaced by the position value
     * passed to onItemClick for replies.
     */
    private int refId;

    /**
     * Only binds views; content is filled later by init once a BaseNewsDetail exists.
     */
    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.activity_bran_news_and_org_detail);
        activity = this;
        tv_collect = (ImageView) findViewById(R.id.tv_collect);
        autoFlowLayout = (AutoFlowLayout) findViewById(R.id.auto_flow);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        // 文章
        tvEssayTitle = (TextView) findViewById(R.id.tv_essay_title);
        tvEssayOrg = (TextView) findViewById(R.id.tv_essay_org);
        tvEssayDate = (TextView) findViewById(R.id.tv_essay_date);
        banner = (ViewPager) findViewById(R.id.banner_essay);
        tvEssayContent = (TextView) findViewById(R.id.tv_essay_content);
        webView = (WebView) findViewById(R.id.wb_webview);
        tvCommentsNum = findViewById(R.id.tv_comments_num);
        tv_see = findViewById(R.id.tv_see);
        tv_parse = findViewById(R.id.tv_parse);
        iv_parse = findViewById(R.id.iv_parse);
        bottom_ll_2 = findViewById(R.id.bottom_ll_2);
        ll_parse = findViewById(R.id.ll_parse);
        springView = findViewById(R.id.springview);
    }

    @Override
    public void initListeners() {
        // Title starts empty; init writes the article title once content is available.
        titleBar.setTextForView("", "", "");
        titleBar.setOnClick(clickListener);
        // Logged-out users get no collect, praise or comment listeners, and the comment bar is
        // hidden.
        if (getCurrentUser() != null) {
            tv_collect.setOnClickListener(clickListener);
            ll_parse.setOnClickListener(clickListener);
            bottom_ll_2.setOnClickListener(clickListener);
        } else {
            bottom_ll_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Extras may carry a url, a serialized BaseNewsDetail, or both; with only a url, init does
        // nothing here and runs again after the fetch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            baseNewsDetail = (BaseNewsDetail) bundle.getSerializable("news");
        }
        init();
    }

    @Override
    public void doBusiness() {
        // The collect icon stays visible only for role states above 1 when a url exists; role
        // states 0 and 1 always hide it.
        if (MyApplication.getInstance().getRoleState() == 0) {
            tv_collect.setVisibility(View.GONE);
        } else if (MyApplication.getInstance().getRoleState() > 1) {
            if (url == null) {
                tv_collect.setVisibility(View.GONE);
            } else {
                tv_collect.setVisibility(View.VISIBLE);
            }

        } else {
            tv_collect.setVisibility(View.GONE);
        }
        // Without a logged-in user the request goes out with an empty token.
        String token = "";
        if (getCurrentUser() != null) {
            token = getCurrentUser().getToken();
        }
        // An empty url means no fetch, so only a detail from the extras is shown.
        if (!TextUtils.isEmpty(url)) {
            setDialog("正在获取详情...");
            OkHttpUtil.getInstance().requestAsyncGet(url, TAG, callBack, token);
        }
    }
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // A null parse result shows an error toast and leaves the page empty; the loading
            // dialog has already been dismissed.
            BaseNews baseNews = GsonUtil.jsonToObj(BaseNews.class, resp.getData());
            if (baseNews == null) {
                ToastUtils.showToast("数据拉取失败");
                return;
            }
            baseNewsDetail = new BaseNewsDetail();
            baseNewsDetail.setId(baseNews.getId());
            // Content counts as HTML if it contains any of <p, <img, </p, <br or </br; e.g.
            // "<p>Hi</p>" goes to setHtml and the WebView, while plain "Hi" goes to setContent and
            // the TextView.
            boolean isHtml = false;
            if (baseNews.getArticleContent() != null && (baseNews.getArticleContent().contains("<p") || baseNews.getArticleContent().contains("<img") || baseNews.getArticleContent().contains("</p")
                    || baseNews.getArticleContent().contains("<br") || baseNews.getArticleContent().contains("</br"))) {
                isHtml = true;
            }
            if (!TextUtils.isEmpty(baseNews.getArticleContent()) && isHtml) {
                baseNewsDetail.setHtml(baseNews.getArticleContent());
            } else {
                baseNewsDetail.setContent(baseNews.getArticleContent());
            }
            baseNewsDetail.setLableList(baseNews.getLableList());
            baseNewsDetail.setFav(baseNews.getFav());
            baseNewsDetail.setPraise(baseNews.getPraise());
            baseNewsDetail.setSumPraise(baseNews.getSumPraise());
            baseNewsDetail.setArticleHits(baseNews.getArticleHits());
            // The author is shown in the org line and the create date in the date line by
            // showInView.
            baseNewsDetail.setCreateUser(baseNews.getArticleAuthor());
            baseNewsDetail.setStartDate(baseNews.getCreateDate());
            baseNewsDetail.setEndDate(baseNews.getUpdateDate());
            baseNewsDetail.setTitle(baseNews.getArticleName());
            baseNewsDetail.setImgs(baseNews.getImageList());
            baseNewsDetail.setType(baseNews.getType());
            // Renders again now that baseNewsDetail holds the fetched data.
            init();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, "获取失败");
            // A failed fetch closes the screen instead of showing an empty article.
            finish();
        }
    };

    private void init() {
        if (baseNewsDetail != null) {
            // Resets the comment target to the article itself before any reply changes it.
            refId = baseNewsDetail.getId();
            if (baseNewsDetail.getImgs() != null && baseNewsDetail.getImgs().size() > 0) {
                // Banner height is three quarters of the screen width, using integer division
                // first: a width of 1080 gives 1080/4 = 270, times 3 = 810.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(activity) / 4 * 3);
                banner.setLayoutParams(params);
                banner.setVisibility(View.VISIBLE);
                initBanner();
            }
            showInView();
            titleBar.setTextForView("", "" + baseNewsDetail.getTitle() + "", "");
        }
    }

    private void showInView() {
        // Starts the reading timer that addPoint compares against.
        startTime = System.currentTimeMillis();
        tvEssayTitle.setText(baseNewsDetail.getTitle());
        tvEssayOrg.setText(baseNewsDetail.getCreateUser());
        tvEssayDate.setText(baseNewsDetail.getStartDate());
        // Only a flag value of 1 marks the collect or praise icon as selected.
        if (baseNewsDetail.getFav() == 1) {
            tv_collect.setSelected(true);
        }
        if (baseNewsDetail.getPraise() == 1) {
            iv_parse.setSelected(true);
            tv_parse.setSelected(true);
        }
        // Each label becomes a small rounded TextView whose view id is the label id, added to the
        // flow layout in list order.
        if (baseNewsDetail.getLableList() != null) {
            for (NewsLabel label : baseNewsDetail.getLableList()) {
                TextView textView = new TextView(context);
                textView.setText("  " + label.getLable() + "  ");
                textView.setId(label.getLableId());
                textView.setTextSize(10);
                textView.setTextColor(context.getResources().getColor(R.color.f0));
                textView.setBackgroundResource(R.drawable.blue_oval_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 10, 5, 10);
                textView.setLayoutParams(params);
                autoFlowLayout.addView(textView);
            }
        }
        if (!TextUtils.isEmpty(baseNewsDetail.getHtml())) {
            // Relative "file/" paths in the HTML get the server prefix, because the page is loaded
            // with an about:blank base and relative paths would not resolve against the server.
            String baseUrl = "file/";
            String replaceUrl = "http://203.0.113.10:8081/" + baseUrl;
            String html = baseNewsDetail.getHtml().replaceAll(baseUrl, replaceUrl);
            webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
            tvEssayContent.setVisibility(View.GONE);
        } else {
            tvEssayContent.setVisibility(View.VISIBLE);
            tvEssayContent.setText(baseNewsDetail.getContent());
        }
        // The type is chosen by url substring in this order: "Organize" gives "09", "special"
        // gives "10", and "union" uses the article type (1 gives "08", 2 gives "09", anything else
        // stays "08"). E.g. a union url with article type 2 yields "09".
        if (url != null) {
            type = "08";
            if (url.contains("Organize")) {
                type = "09";
            } else if (url.contains("special")) {
                type = "10";
            } else if (url.contains("union")) {
                if (baseNewsDetail.getType() == 1) {
                    type = "08";
                }
                if (baseNewsDetail.getType() == 2) {
                    type = "09";
                }
            }
            titleBar.setRightImg(R.drawable.share);
            tv_parse.setText(baseNewsDetail.getSumPraise() + "");
            tv_see.setText(baseNewsDetail.getArticleHits() + "");
            FragmentManager manager = getSupportFragmentManager();
            // The comments fragment is created here with the chosen type, so comment and collect
            // calls made before this point would still carry the default type.
            commentsFrg = new CommentsFrg();
            commentsFrg.setNews(baseNewsDetail.getId(), type, this, tvCommentsNum);
            manager.beginTransaction().add(R.id.ll_comments, commentsFrg).commit();

            // The footer's load-more is handled by freshListener, which asks the fragment for the
            // next page.
            springView.setFooter(new CustomFooter(this, true));
            springView.setListener(freshListener);
            // Role states below 2 can read comments but get no comment bar.
            if (MyApplication.getInstance().getRoleState() < 2) {
                bottom_ll_2.setVisibility(View.GONE);
            }
        } else {
            // Without a url there are no counts, comments, praise, comment bar or collect icon.
            tv_see.setVisibility(View.GONE);
            ll_parse.setVisibility(View.GONE);
            findViewById(R.id.ll_comments).setVisibility(View.GONE);
            bottom_ll_2.setVisibility(View.GONE);
            tv_collect.setVisibility(View.GONE);
        }
    }

    private void initBanner() {
        bannerList = new ArrayList<>();
        // One page per image path, each with a 1-based counter; the second of three images shows
        // "2/3".
        for (int i = 0; i < baseNewsDetail.getImgs().size(); i++) {
            String imgPath = baseNewsDetail.getImgs().get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);
            ImageView ivImg = bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = bannerView.findViewById(R.id.tv_index);
            // A null path skips the Glide load; other paths are loaded from the server prefix with
            // a placeholder shown meanwhile.
            if (imgPath != null) {
                Glide.with(activity)
                        .load("http://203.0.113.10:8081/" + imgPath)
                        .placeholder(R.drawable.banner_nopic_icon)
                        .into(ivImg);
            }
            tvTitle.setText(baseNewsDetail.getTitle());
            tvTitle.setVisibility(View.GONE);
            tvIndex.setText((i + 1) + "/" + baseNewsDetail.getImgs().size());
            // Every page shares one listener that opens the full image list, so the tapped index
            // is not passed on.
            bannerView.setOnClickListener(pageClickListener);
            bannerList.add(bannerView);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setAdapter(adapter);
        banner.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left://返回
                    // Role states above 1 leave through addPoint, which may post a score and then
                    // calls setFinish itself.
                    if (MyApplication.getInstance().getRoleState() > 1) {
                        addPoint();
                        return;
                    }
                    setFinish();
                    break;
                case R.id.tv_collect:
                    // A new CollectBusiness is built per tap, bound to the icon it updates; action
                    // type 1 is collect and 2 is praise, and the current flag picks delete or add.
                    collectBusiness = new CollectBusiness(BranNewsAndOrgDetailActivity.this, tv_collect);
                    collectBusiness.setActionType(1);
                    if (baseNewsDetail.getFav() == 1) {
                        collectBusiness.delCollect(baseNewsDetail.getId(), type, sucessBack);
                    } else {
                        collectBusiness.addCollect(baseNewsDetail.getId(), type, baseNewsDetail.getTitle(), sucessBack);
                    }
                    break;
                case R.id.ll_parse:
                    collectBusiness = new CollectBusiness(BranNewsAndOrgDetailActivity.this, iv_parse);
                    collectBusiness.setActionType(2);
                    if (baseNewsDetail.getPraise() == 1) {
                        collectBusiness.delCollect(baseNewsDetail.getId(), type, sucessBack);
                    } else {
                        collectBusiness.addCollect(baseNewsDetail.getId(), type, baseNewsDetail.getTitle(), sucessBack);
                    }
                    break;
                case R.id.bottom_ll_2:
                    // The bottom bar always targets the article itself: its id, no parent, type
                    // "Z".
                    refId = baseNewsDetail.getId();
                    pId = -1;
                    CommentsType = "Z";
                    showPopuWindow();
                    break;
                case R.id.submit:
                    // The pId used here is whatever the control that opened the popup last set.
                    submit(pId);
                    break;
                case R.id.titlebar_img_right://分享
                    // The only caller passes mode false, which in share always selects the
                    // chat-session scene.
                    share(baseNewsDetail.getTitle(), false);
                    break;
                default:
                    break;
            }
        }
    };
    CollectBusiness.CollectSucessBack sucessBack = new CollectBusiness.CollectSucessBack() {
        @Override
        public void OnSuccess(int result) {
            LogUtils.E(TAG, "sucessBack===" + result);
            if (result < 2) {
                baseNewsDetail.setFav(result);
            } else {
                baseNewsDetail.setPraise(result % 2);
                if (baseNewsDetail.getPraise() == 0) {
                    baseNewsDetail.setSumPraise(baseNewsDetail.getSumPraise() - 1);
                } else {
                    baseNewsDetail.setSumPraise(baseNewsDetail.getSumPraise() + 1);
                }
                tv_parse.setText("" + baseNewsDetail.getSumPraise());
                tv_parse.setSelected(baseNewsDetail.getPraise() == 1);
            }
        }
    };
    /**
     * The score post's outcome is ignored; addPoint finishes the screen right after sending it.
     */
    NetCallBack submitCallback = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {

        }

        @Override
        public void OnFailed(String e, int code) {

        }
    };

    // 分享
    private void share(String title, boolean mode) {
        // The shared page link carries the current type and article id; the thumbnail is the app
        // icon, encoded as PNG and recycled.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://203.0.113.20:8181/share.html?refType=" + type + "&id=" + baseNewsDetail.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = title;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.app);
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond suffix keeps each transaction string distinct between share requests.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // With mode false both branches give WXSceneSession, so the timeline scene is only
        // reachable with mode true and a supported app.
        if (isShareToTimeline()) {
            req.scene = mode ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = isShareToTimeline() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        }
        MyApplication.iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields just the current millis; otherwise the type followed by the millis,
        // e.g. "webpage" plus the time value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 把位图bitmap 转化成字节数组
     *
     * @param bmp             the parameter of the bmp
     * @param needRecycle 是否需要回收bmp
     * @return 字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes to PNG in memory; when needRecycle is true the caller must not use bmp
        // afterwards, since it is recycled right after encoding.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // A failure while closing is only printed, and the bytes already taken are still
            // returned.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否支持分享到朋友圈
     */
    private boolean isShareToTimeline() {
        // Compares the installed app's reported API level against a fixed threshold.
        return MyApplication.iwxapi.getWXAppSupportAPI() >= 0x21020001;
    }

    //返回 数据给其他活动
    private void setFinish() {
        // The caller receives id and collect flag; with no detail loaded the bundle is empty.
        Bundle bundle = new Bundle();
        if (baseNewsDetail != null) {
            bundle.putInt("id", baseNewsDetail.getId());
            bundle.putInt("collect", baseNewsDetail.getFav());
        }
        setResultOk(bundle);
    }

    private void addPoint() {
        // Articles opened without a url never earn a score.
        if (url == null) {
            setFinish();
            return;
        }
        long endTime = System.currentTimeMillis();
        // More than 20000 ms between showInView and leaving posts the score: after 25 s it is
        // sent, after 15 s only setFinish runs.
        if ((endTime - startTime) > 20000L) {//阅读20秒以上则加分
            Param p = new Param("actionId", baseNewsDetail.getId());
            Param p1 = new Param("title", baseNewsDetail.getTitle());
            String string = getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/score/addNewsScore", TAG, submitCallback, string, p, p1);
        }
        setFinish();
    }

    private void submit(int pId) {
        // Whitespace-only input counts as empty and never reaches the server.
        String inputString = input.getText().toString().trim();
        if (TextUtils.isEmpty(inputString)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog shown here is dismissed by addDataCallBack on either outcome.
        setDialog("评论提交中...");
        submitComments(inputString, pId);
    }

    private void submitComments(String content, int id) {
        if (getCurrentUser() == null) return;
        ArrayList<Param> params = new ArrayList<>();
        // Every comment sends refId, newsType, comment and type; parentId is added only for a real
        // parent, e.g. pId 12 adds parentId 12.
        params.add(new Param("refId", refId));
        params.add(new Param("newsType", type));
        params.add(new Param("comment", content));
        params.add(new Param("type", CommentsType));// 评论类型
        if (id != -1) {
            params.add(new Param("parentId", id));
        }
        // The "_add" suffix gives this request a tag distinct from the detail fetch.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/news/commentNews", TAG + "_add", addDataCallBack, getCurrentUser().getToken(), params);
    }

    NetCallBack addDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(context, "评论成功");
            // Clears the input and closes the popup; the dismiss listener then reloads the comment
            // list.
            dismissPopuWindow();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // On failure the popup and typed text stay, and the server message is shown.
            ToastUtils.showToast(context, e);
        }
    };


    CustomClickListener pageClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Copies all image paths into a new list for the full-screen viewer.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < baseNewsDetail.getImgs().size(); i++) {
                list.add(baseNewsDetail.getImgs().get(i));
            }
            ImgShowDialog dialog = ImgShowDialog.getInstance(list);
            dialog.show(getSupportFragmentManager(), TAG);
        }
    };

    /**
     * 评论输入面板显示
     */
    private void showPopuWindow() {
        showPopuWindow("评论...");
    }

    private void showPopuWindow(String hint) {
        // The popup and its input and submit views are built once and reused; later calls only
        // change the hint and show it again.
        if (popupWindow == null) {
            View mainView = LayoutInflater.from(context).inflate(R.layout.comments_input_layout, null);
            input = mainView.findViewById(R.id.input);
            submit = mainView.findViewById(R.id.submit);
            popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup takes input focus and keeps the soft keyboard visible while it is open.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A translucent background plus outside touch lets a tap outside close the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            setBackGround(0.5f);
            submit.setOnClickListener(clickListener);
            // Tapping the popup's root view also closes it.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        input.setHint(hint);
        // Set on every show, so closing the popup always runs dismissListener.
        popupWindow.setOnDismissListener(dismissListener);
        // Anchored just below the title bar.
        popupWindow.showAsDropDown(titleBar);
        input.requestFocus();
        SoftInputUtils.show(context, input);
    }

    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores full window opacity, then reloads comments through setNews on every close,
            // whether or not a comment was posted.
            setBackGround(1f);
            commentsFrg.setNews(baseNewsDetail.getId(), type, BranNewsAndOrgDetailActivity.this, tvCommentsNum);
        }
    };


    private void dismissPopuWindow() {
        // Clearing the text first means the next open starts empty.
        input.setText("");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setDialog(String msg) {
        // Only one loading dialog is tracked, so an earlier one is closed before a new one is
        // shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), "BranNewsAndOrgDetailActivity");
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press does the same reporting as the title-bar back button, then default key
        // handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (MyApplication.getInstance().getRoleState() > 1) {
                addPoint();
            } else {
                setFinish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出框弹出的时候，增加一个透明度
     *
     * @param alpha 透明度 0.0-1
     */
    private void setBackGround(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // An alpha of exactly 1 removes the dim flag; any other value, e.g. 0.5, adds it.
        if (alpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);

    }

    @Override
    public void onItemClick(int position, int parentId, String desc) {
        // A parentId of -1 replies directly to the item, using position as refId with no parent; 0
        // or above also sends that parentId; other negative values open nothing. Both cases use
        // type "P".
        if (parentId < 0) {
            if (parentId == -1) {
                pId = -1;
                CommentsType = "P";
                refId = position;
                showPopuWindow();
            }
        } else {
            pId = parentId;
            refId = position;
            CommentsType = "P";
            showPopuWindow();
        }
    }

    SpringView.OnFreshListener freshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadmore() {
            // The SpringView is passed along so the fragment can end the load-more state itself.
            commentsFrg.getMore(springView);
        }
    };
}
