/*
 * Shows one branch-life record, an activity or a meeting, taken from the "news" extra. If the
 * record's content is missing or only one character long, the full record is first fetched by id
 * behind a loading dialog. setDataForView fills the text fields, shows the content as plain text
 * or HTML, and sets the enrol button's label, style and listener from the current time, the start
 * and end dates and the join flag. setFiles splits the attachment paths into images, shown in a
 * swipeable banner, and other files, shown in a list. Tapping a file asks for storage write
 * permission before a download is offered.
 */
package iss.com.party_member_pro.activity.party_member;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ImgActivity;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.adapter.manager.FileListAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.DownLoadDialog;
import iss.com.party_member_pro.view.ImgShowDialog;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/*
    我的=>我的支部=>支部生活详情
 */
public class MeBranchLifeDetailActivity extends MyBaseActivity {
    private static final String TAG = "MeBranchLifeDetailActivity";

    /**
     * Lower-case suffixes that setFiles uses to sort attachments into images. The match is
     * case-sensitive, so "a.PNG" goes to the file list.
     */
    private static final String JPG = "jpg";
    private static final String JPEG = "jpeg";
    private static final String PNG = "png";
    private static final String WEBP = "webp";
    private static final String GIF = "gif";

    private Activity activity;

    private CustomTitleBar titleBar;
    private TextView tvDetailTitle, tvDetailDate, address, tvDetailContent, tvIssuer, resPerson, phone, tvType;
    private ViewPager banner;
    private Button btSubmit;
    private LodingDialog dialog;
    private OrganizationLife organizationLife;
    private List<View> bannerList;
    private WebView webView;
    private RecyclerView rvFile;
    private TextView tvFile;

    private List<String> fileList, imgList;
    private FileListAdapter fileAdapter;

    /**
     * Position handed in by the caller and sent back unchanged after a successful enrolment. It
     * stays -1 when the extra is absent.
     */
    private int updatePos = -1;
    /**
     * isPartyOpen and isStd both come from the extras. Either one being true makes the fetch
     * callback show the record's notes and images.
     */
    private boolean isPartyOpen = false;
    private boolean isStd = false;

    /**
     * Handles the fetch started in initData. It replaces the record from the extras with the
     * server copy, then fills the views, the banner and the file list, and finally closes the
     * loading dialog.
     */
    NetCallBack CallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            organizationLife = (OrganizationLife) GsonUtil.jsonToObj(OrganizationLife.class, resp.getData());
            if (isStd||isPartyOpen){
                String recordContent =organizationLife.getRecordContent();
                List<String> recordImgs=organizationLife.getRecordImgs();
                // The notes block becomes visible when the text is non-empty or the image list is
                // non-null. A non-null but empty list therefore shows the block with no
                // thumbnails.
                if (!TextUtils.isEmpty(recordContent) || recordImgs != null) {
                    findViewById(R.id.activity_record_ll).setVisibility(View.VISIBLE);
                    TextView tv_recordContent = (TextView) findViewById(R.id.activity_record_content);
                    LinearLayout recordImg = (LinearLayout) findViewById(R.id.activity_record_img_list);
                    // A null text is shown as an empty string so the label never reads "null".
                    tv_recordContent.setText(recordContent==null?"":recordContent);
                    if (recordImgs != null) {
                        for (String str : recordImgs)
                            addImg(str,recordImg);
                    }
                }
            }

            setDataForView();
            // setFiles adds to imgList and fileList, so both lists, created in doBusiness, must
            // already exist when this response arrives.
            setFiles();
            dismissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            // The dialog is closed on failure too, so the loading spinner does not stay on screen
            // after an error toast.
            ToastUtils.showToast(e);
            dismissDialog();
        }
    };

    /**
     * Adapter position of the last tapped file. It is kept in a field because the permission
     * result arrives in a separate callback and must resume the download for the same item.
     */
    private int defaultPos;
    /**
     * Request code that ties the storage permission request to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 256;

    /**
     * A file tap first goes through the permission check. loadFile runs at once if permission is
     * already granted, or later after the user grants it.
     */
    OnRecyclerItemListener fileClickListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            defaultPos = position;
            checkPermission();
        }
    };

    /**
     * Any banner page opens the same full-screen viewer with every image. The list is copied into
     * an ArrayList because getInstance takes that type.
     */
    View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();

            for (int i=0;i<imgList.size();i++){
                list.add(imgList.get(i));
            }

            ImgShowDialog dialog = ImgShowDialog.getInstance((ArrayList<String>) list);
            dialog.show(getSupportFragmentManager(), TAG);
        }
    };

    /**
     * On a successful enrolment the caller receives updatePos in the result bundle, so it can
     * refresh that row. A failure only shows the server message.
     */
    NetCallBack enrolCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "报名成功");
            Bundle bundle = new Bundle();
            bundle.putInt("updatePos", updatePos);
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * Shared handler for the enrol button and the title bar's left icon, dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_submit:
                    // With no logged-in user the tap is ignored, because the request needs the
                    // user's token.
                    if (getCurrentUser() == null)
                        return;

                    Param param1 = new Param("id", organizationLife.getId());
                    OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/applyPmParty", TAG, enrolCallBack, getCurrentUser().getToken(), param1);
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_life_detail);
        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tvDetailTitle = (TextView) findViewById(R.id.tv_detail_title);
        tvIssuer = (TextView) findViewById(R.id.tv_detail_issuer);
        tvDetailDate = (TextView) findViewById(R.id.tv_detail_date);
        banner = (ViewPager) findViewById(R.id.banner);
        tvDetailContent = (TextView) findViewById(R.id.tv_detail_content);
        address = (TextView) findViewById(R.id.tv_detail_address);
        resPerson = (TextView) findViewById(R.id.tv_detail_resPerson);
        phone = (TextView) findViewById(R.id.tv_detail_phone);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        webView = (WebView) findViewById(R.id.wb_webview);
        tvType = (TextView) findViewById(R.id.tv_type);
        rvFile = (RecyclerView) findViewById(R.id.rv_file);
        tvFile = (TextView) findViewById(R.id.tv_file);
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        // With no extras, the record, flags and position all keep their defaults and no views are
        // filled.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        isPartyOpen = bundle.getBoolean("isPartyOpen");
        isStd = bundle.getBoolean("isStd");
        try {
            // Standard-mode screens get a different background on the ll_ac container. Any failure
            // here is only logged, so the rest of the setup still runs.
            if (isStd){
                findViewById(R.id.ll_ac).setBackgroundResource(R.drawable.bg_catalog);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        organizationLife = (OrganizationLife) bundle.getSerializable("news");
        updatePos = bundle.getInt("updatePos", -1);
        if (organizationLife == null) {
            ToastUtils.showToast("异常数据");
            return;
        }

        // Content longer than one character counts as a complete record and is shown directly. For
        // example, "" or "x" falls through to the fetch branch, which hides the enrol button until
        // the data arrives.
        if (organizationLife.getContent() != null && organizationLife.getContent().length() > 1) {
            setDataForView();
        } else {
            btSubmit.setVisibility(View.GONE);
            showDialog("数据拉取中");
            Param param = new Param("id", organizationLife.getId());
            String token = getCurrentUser().getToken();
            // The reply goes to CallBack, which fills the views and closes the dialog opened just
            // above.
            OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/findOne", TAG, CallBack, token, param);
        }
    }
    /**
     * Adds a 150x150 thumbnail with 10 px side padding to the given row. The relative path is kept
     * as the view tag so a tap opens ImgActivity with that path.
     */
    protected void addImg(String url,LinearLayout ll_img) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        imageView.setPadding(10, 0, 10, 0);

        // Stored paths are relative, so the image server's base address is put in front before
        // loading. dontAnimate shows the loaded bitmap without a fade.
        Glide.with(this).load("http://203.0.113.20:8081/" + url)
                .placeholder(R.drawable.loading_icon)
                .error(R.drawable.nopic_icon).dontAnimate()
                .into(imageView);

        imageView.setTag(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MeBranchLifeDetailActivity.this,ImgActivity.class);
                String curUrl=(String) view.getTag();
                intent.putExtra("url",curUrl);
                startActivity(intent);
            }
        });
        ll_img.addView(imageView);
    }
    private void setDataForView() {
        titleBar.setTitle(organizationLife.getTitle(), this);
        // The full-width space after each colon matches the labels used across this screen.
        tvDetailTitle.setText("主题:　" + organizationLife.getTitle());

        // Only the codes "HD" (activity) and "HY" (meeting) set a type label. Any other value
        // leaves the label as the layout defines it.
        if ("HD".equals(organizationLife.getPartyType())) {
            tvType.setText("类型:　活动");
        } else if ("HY".equals(organizationLife.getPartyType())) {
            tvType.setText("类型:　会议");
        }

        tvIssuer.setText("发布人:　" + organizationLife.getCreateUsrName());
        tvDetailDate.setText("活动时间:　" + organizationLife.getPartyDate());
        address.setText("活动地址:　" + organizationLife.getAddress());
        resPerson.setText("负责人:　" + organizationLife.getResPerson());
        phone.setText("联系电话:　" + organizationLife.getPhone());

        // Content without a "<p>" tag is treated as plain text. Otherwise it goes to the WebView,
        // with every "file/" path rewritten to an absolute address on the image server so embedded
        // media can load.
        if (TextUtils.isEmpty(organizationLife.getContent()) || !organizationLife.getContent().contains("<p>")) {//不是富文本
            tvDetailContent.setText("活动简介:　" + organizationLife.getContent());
        } else {
            String html = organizationLife.getContent().replaceAll("file/", "http://203.0.113.20:8081/" + "file/");
            webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        }

        /*
            结束时间：endDate
            开始时间：partyDate
            当前时间晚于结束时间：按钮显示“已结束”
            join 为 N：按钮显示“报名”，当前时间早于开始时间时使用可点样式
            其他情况：按钮显示“已报名”
        */
        long nowTime = System.currentTimeMillis();
        // Both times default to 0 when a date string is empty. An empty end date therefore always
        // counts as ended, and an empty start date never leaves the enrol button clickable.
        long endTime = 0;
        long startTime = 0;
        if (!TextUtils.isEmpty(organizationLife.getEndDate()))
            endTime = DateUtils.strToDate(organizationLife.getEndDate(), "yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(organizationLife.getPartyDate()))
            startTime = DateUtils.strToDate(organizationLife.getPartyDate(), "yyyy-MM-dd HH:mm:ss");

        if (nowTime > endTime) {
            btSubmit.setText("已结束");
            btSubmit.setTextColor(activity.getResources().getColor(R.color.white));
            btSubmit.setBackgroundResource(R.drawable.all_bt_press_bg);
        }else{
            if (organizationLife.getJoin()!=null && organizationLife.getJoin().equals("Y")){
                btSubmit.setBackgroundResource(R.drawable.all_bt_press_bg);
                btSubmit.setText("已报名");
            }else
                btSubmit.setOnClickListener(clickListener);
        }

        // The button's final state: ended after endTime; "报名" when join is "N", clickable and in
        // the active style only before startTime; otherwise "已报名" and inert. For example, join "N"
        // with now between start and end shows "报名" but the button does nothing.
        if (nowTime > endTime) {
            btSubmit.setText("已结束");
            btSubmit.setTextColor(activity.getResources().getColor(R.color.white));
            btSubmit.setBackgroundResource(R.drawable.all_bt_press_bg);
        } else {
            if ("N".equals(organizationLife.getJoin())) {
                btSubmit.setText("报名");
                if (nowTime < startTime) {
                    btSubmit.setOnClickListener(clickListener);
                    btSubmit.setBackgroundResource(R.drawable.all_bt_bg);
                } else {
                    btSubmit.setOnClickListener(null);
                    btSubmit.setBackgroundResource(R.drawable.all_bt_press_bg);
                }
            } else {
                btSubmit.setOnClickListener(null);
                btSubmit.setBackgroundResource(R.drawable.all_bt_press_bg);
                btSubmit.setText("已报名");
            }
        }
    }

    @Override
    public void doBusiness() {
        // The lists are created here before setFiles fills them. Both the banner click handler and
        // loadFile read them later.
        imgList = new ArrayList<>();
        fileList = new ArrayList<>();

        setFiles();
    }

    private void setFiles() {
        //筛选文件
        if (null != organizationLife && organizationLife.getImgs() != null && organizationLife.getImgs().size() > 0) {
            for (int i = 0; i < organizationLife.getImgs().size(); i++) {
                if (organizationLife.getImgs().get(i).endsWith(JPG) || organizationLife.getImgs().get(i).endsWith(JPEG)
                        || organizationLife.getImgs().get(i).endsWith(PNG) || organizationLife.getImgs().get(i).endsWith(WEBP)
                        || organizationLife.getImgs().get(i).endsWith(GIF))
                    imgList.add(organizationLife.getImgs().get(i));
                else
                    fileList.add(organizationLife.getImgs().get(i));
            }
        }

        //初始化布局数据
        if (!imgList.isEmpty()) {
            // The banner and the file heading stay as the layout defines them unless their list
            // has entries.
            banner.setVisibility(View.VISIBLE);
            initBanner(imgList);
        }

        if (!fileList.isEmpty()) {
            tvFile.setText("附件列表");
            setFileAdapter();
        }
    }

    /**
     * Nested scrolling is turned off so the list scrolls with the enclosing page instead of on its
     * own.
     */
    private void setFileAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvFile.setLayoutManager(layoutManager);
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvFile.addItemDecoration(decoration);
        fileAdapter = new FileListAdapter(activity, fileList);
        rvFile.setAdapter(fileAdapter);
        rvFile.setNestedScrollingEnabled(false);
        fileAdapter.setItemClickListener(fileClickListener);
    }

    /**
     * Builds one page per image with a "position/total" counter. For example, the first of three
     * images reads "1/3".
     */
    private void initBanner(List<String> imgList) {
        bannerList = new ArrayList<>();

        for (int i = 0; i < imgList.size(); i++) {
            String str = imgList.get(i);
            View bannerView = LayoutInflater.from(activity).inflate(R.layout.banner_bottom_layout, null);

            ImageView ivImg = (ImageView) bannerView.findViewById(R.id.iv_img);
            TextView tvTitle = (TextView) bannerView.findViewById(R.id.tv_title);
            TextView tvIndex = (TextView) bannerView.findViewById(R.id.tv_index);

            // Paths of five characters or fewer are not loaded, leaving the page without an image
            // from Glide.
            if (null != str && str.length() > 5) {
                Glide.with(activity).load("http://203.0.113.20:8081/" + str)
                        .placeholder(R.drawable.banner_nopic_icon)
                        .error(R.drawable.banner_nopic_icon).into(ivImg);
            }

            ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvTitle.setText(organizationLife.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
            tvIndex.setText((i + 1) + "/" + imgList.size());
            bannerView.setOnClickListener(pageClickListener);

            bannerList.add(bannerView);
        }

        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        banner.setAdapter(adapter);
        // The true argument draws pages in reverse order while the zoom-out transform animates the
        // swipe.
        banner.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    /**
     * The dialog is kept in a field so dismissDialog can close it from the network callbacks.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void checkPermission() {
        // Write access to external storage is needed because attachments are saved under the
        // download directory.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED)
            requestPermission();
        else
            loadFile(defaultPos);
    }

    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty grantResults array means the request was interrupted, and it is handled the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                loadFile(defaultPos);
            else
                ToastUtils.showToast(activity, "权限拒绝");
        }
    }

    /**
     * The local file name is the text after the last slash. For example, "file/a/b.pdf" has its
     * last slash at index 6, so the name is "b.pdf". If a file of that name already exists, only
     * its folder is shown and no new download starts.
     */
    private void loadFile(int position) {
        int index = fileList.get(position).lastIndexOf("/");
        String name = fileList.get(position).substring(index + 1, fileList.get(position).length());
        String filePath = DirectoryManager.getFile_Path() + "/" + name;
        if (FileUtils.isExists(filePath)) {
            // Removes the SD card root and the slash after it, leaving a relative folder path such
            // as "A/B" for the message.
            String replacePath = DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH + "/", "");
            showMsgDialog(replacePath);
            return;
        }

        MessageDialog dialog = MessageDialog.getInstance("提示", "是否下载该附件到本地？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // Mark 1 is the confirm choice. The dialog closes whatever the choice was.
                if (mark == 1) {
                    String url;
                    // Paths that already contain "http" are used as they are, and others are
                    // resolved against the image server.
                    if (fileList.get(position).contains("http"))
                        url = fileList.get(position);
                    else
                        url = "http://203.0.113.20:8081/" + fileList.get(position);
                    showDownLoadDialog(url, filePath);
                }
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showDownLoadDialog(String url, String path) {
        try {
            // The dialog itself carries out the download to the given path. Any exception while
            // creating it is only logged.
            DownLoadDialog dialog = new DownLoadDialog(activity, "下载通知", "附件下载中...");
            dialog.setDownLoad(url, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMsgDialog(String replacePath) {
        // The first two segments of the relative folder path are worded as "folder of directory"
        // in the message.
        String[] split = replacePath.split("/");

        String s = split[0] + "目录的";
        String s1 = split[1] + "文件夹";

        MessageDialog dialog = MessageDialog.getInstance("附件路径提示", "已下载附件保存在SD卡" + s + s1);
        dialog.show(getSupportFragmentManager(), TAG);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // Marks 1 and 2 both just close the message, and any other mark leaves it open.
                switch (mark) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
