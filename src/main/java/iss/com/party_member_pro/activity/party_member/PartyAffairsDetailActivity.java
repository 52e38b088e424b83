/*
 * Shows one party-affairs record: the record handed in through the intent extras is re-fetched
 * from the server by id, and the callback then renders it. On success, image attachments are
 * pulled out into a row of tappable thumbnails and the remaining files fill a vertical attachment
 * list. Tapping an attachment checks that its local path stays inside the download directory, then
 * either reports where the existing copy is saved or asks before downloading it. The `affairs`
 * field is replaced by the server response, and the thumbnail split must run before the list is
 * built, because list positions index the reduced file list.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ImgActivity;
import iss.com.party_member_pro.adapter.manager.MeetUploadFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Affairs;
import iss.com.party_member_pro.bean.StandingBook;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DownLoadDialog;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order comes from MyBaseActivity: initView binds the widgets before initData uses them.
 */
public class PartyAffairsDetailActivity extends MyBaseActivity {
    private static final String TAG = "CollectVideoFrg";
    private CustomTitleBar title_titlebar;
    private TextView tv_name,tv_time,tv_content,tvFile;
    private RecyclerView recyclerView;
    /**
     * Holds the attachment URLs shown by the adapter, not images; setDataForView appends to it
     * each time a detail response arrives.
     */
    private ArrayList<String> imgList=new ArrayList<>();
    private MeetUploadFileAdapter adapter;
    private LodingDialog lodingDialog;
    private Affairs affairs;
    private WebView wv_content;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_affairs_detail);
        title_titlebar = (CustomTitleBar)findViewById(R.id.title_titlebar);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_content= (TextView) findViewById(R.id.tv_content);
        wv_content = (WebView) findViewById(R.id.wv_content);
        recyclerView= (RecyclerView) findViewById(R.id.rv_file);
        tvFile= (TextView) findViewById(R.id.tv_file);
        // SINGLE_COLUMN plus overview mode makes HTML content fit the screen width instead of
        // scrolling sideways.
        WebSettings settings = wv_content.getSettings();
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        try {
            // A missing bundle or a wrong "obj" type throws here, and any failure while starting
            // the request also lands in the catch, so the activity shows a toast and closes
            // instead of rendering nothing.
            affairs= (Affairs) bundle.get("obj");
            getData();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("该数据无法显示");
            finish();
            return;
        }
        try {
            // "isStd" only changes the background; the thumbnail container is made visible in
            // every case.
            if(bundle!=null &&
                    bundle.getBoolean("isStd"))
                findViewById(R.id.ll_ac).setBackgroundResource(R.drawable.bg_catalog);
            findViewById(R.id.party_affairs_img_ll).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the title from the passed-in record, because the server response has not arrived
        // yet.
        title_titlebar.setTitle(affairs.getTitle(),this);
    }

    /**
     * Splits image files out of the attachment list: each matching file becomes a thumbnail and is
     * then removed from `affairs`' file list, so setDataForView lists only non-image files.
     */
    private void showImg() {
        LinearLayout ll_img = (LinearLayout) findViewById(R.id.party_affairs_detail_img_list);
        //遍历文件 检查是否有图片 显示 删除列表中图片
        List<StandingBook.FileListBean> fileList = affairs.getFileList();
        // A local list that shadows the attachment-URL field; it only counts images found here.
        List<String> imgList = new ArrayList<>();
        List<StandingBook.FileListBean> imgFileList = new ArrayList<>(); //文件列表中的图片

        //是否为图片 以下面的后缀名结尾
        List<String> imgEnd =new ArrayList<>();
        imgEnd.add("jpg");
        imgEnd.add("png");
        imgEnd.add("gif");
        imgEnd.add("tif");
        imgEnd.add("bmp");
        imgEnd.add("jpeg");
        imgEnd.add("webp");

        if(fileList!=null && fileList.size()>0){
            for(StandingBook.FileListBean fileListBean:fileList){
                String img = fileListBean.getUrl();
                //检验是否为图片
                int endFix; //后缀名的位置
                String s;//文件后缀名
                if(TextUtils.isEmpty(img)) continue;
                // A dot at index 0 or no dot at all skips the file; for "file/a.JPG" the suffix
                // becomes "jpg" after lowercasing and matches.
                if((endFix=img.lastIndexOf('.'))>0){
                    s = img.substring(endFix + 1).toLowerCase();
                    if (imgEnd.contains(s)) {
                        //为图片!开动
                        imgList.add(img);
                        imgFileList.add(fileListBean);
                        addImg(img,ll_img);
                    }

                }
            }

            // When no image was found, the thumbnail row is hidden so it takes up no space.
            if(imgList.size()<=0){
                findViewById(R.id.party_affairs_detail_img_list).setVisibility(View.GONE);
            }
            //从附件列表中移除图片
            fileList.removeAll(imgFileList);
            affairs.setFileList(fileList);
        }

    }

    /**
     * Builds one 150-pixel square thumbnail. The server-relative path is stored as the view tag so
     * the click handler can pass it on.
     */
    protected void addImg(String img,LinearLayout ll){
        ImageView imageView = new ImageView(this);
        int i = 150;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(i, i));
        imageView.setPadding(10,0,10,0);

        // Glide shows a loading icon while fetching and a fallback icon if the load fails;
        // dontAnimate avoids the crossfade.
        Glide.with(this)
                .load("http://203.0.113.10:8081/" + img)
                .placeholder(R.drawable.loading_icon)
                .error(R.drawable.nopic_icon)
                .dontAnimate()
                .into(imageView);
        imageView.setTag(img);
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartyAffairsDetailActivity.this,ImgActivity.class);
                String curUrl = (String) v.getTag();
                // ImgActivity receives the relative path as stored in the tag, without the server
                // prefix.
                intent.putExtra("url",curUrl);
                startActivity(intent);
            }
        });

        ll.addView(imageView);
    }

    @Override
    public void doBusiness() {

    }

    //初始化 附件列表，适配器
    private void setAdapter() {
        // Called only when at least one non-image attachment exists; the list stays hidden
        // otherwise.
        recyclerView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new MeetUploadFileAdapter(this,imgList);
        recyclerView.setAdapter(adapter);
        // Scrolling is turned off so the list scrolls with the enclosing page.
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动
        adapter.setOnDeleteListener(deleteListener);
    }

    //附件点击事件
    OnRecyclerItemListener deleteListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, final int position) {//点击事件
            // Positions refer to the file list after showImg has removed the images, matching the
            // order of the adapter URLs.
            if(affairs==null||affairs.getFileList()==null)
                return;
            loadFile(position);
        }
    };

    //详情请求回调
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp response) {
            dismissDialog();
            // Replaces the intent's record with the full server copy, so all later reads,
            // including clicks, see the fetched file list.
            affairs= GsonUtil.jsonToObj(Affairs.class,response.getData());
            // Must run before setDataForView so that images are not also listed as attachments.
            showImg();
            setDataForView();
        }

        @Override
        public void OnFailed(String msg, int code) {
            dismissDialog();
            ToastUtils.showToast(msg);
        }

    };

    //加载当前数据
    private void getData(){
        showDialog("正在获取");
        // The request needs the record id from the intent object and the current user's token; the
        // response goes to callBack.
        Param param = new Param("id", affairs.getId());
        String access_token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/public/affairs/findOne", TAG, callBack, access_token, param);
    }

    private void setDataForView() {
        tv_name.setText("发布人："+affairs.getCreateUsrName());
        // Keeps only the part of the date string before the first space, so the time of day is
        // dropped.
        tv_time.setText("发布时间："+affairs.getCreateDate().split(" ")[0]);

        //判断是否带有HTML 标签（网页）
        String content = affairs.getContent();
        // Any "<" marks the content as HTML; plain text goes to the TextView instead.
        if (content.contains("<") || content.contains("/>")) {
            //带有 标准WEB
            //文章中的图片加上了服务器地址
            String s1 = affairs.getContent().replaceAll("file/", "http://203.0.113.10:8081/file/");
            wv_content.setVisibility(View.VISIBLE);
            wv_content.loadDataWithBaseURL("about:blank", s1, "text/html", "utf-8", null);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(affairs.getContent());
        }

        if(affairs.getFileList()!=null && affairs.getFileList().size()>0){
            for(int i=0;i<affairs.getFileList().size();i++){
                imgList.add("http://203.0.113.20:7070/" + affairs.getFileList().get(i).getName());
            }
            tvFile.setVisibility(View.VISIBLE);
            setAdapter();
        }
    }


    /**
     * The local file name comes from the attachment name, so it is checked against the download
     * directory before any use.
     */
    private void loadFile(int position){
        final String filePath = DirectoryManager.getFile_Path()+"/"+ affairs.getFileList().get(position).getName();
        // Rejects names that climb out of the directory: with directory "/sd/A/B" and name
        // "../x.doc" the canonical path "/sd/A/x.doc" does not start with "/sd/A/B/".
        if (!isInsideDirectory(DirectoryManager.getFile_Path(), filePath)) {
            ToastUtils.showToast("该附件无法下载");
            return;
        }
        if(FileUtils.isExists(filePath)){
            //文件已存在 提示保存位置
            //去掉sd卡根目录
            String pathStr = DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH + "/", "");
            showMsgDialog(pathStr);
        } else {
            //不存在 询问是否下载
            final MessageDialog dialog = MessageDialog.getInstance("提示", "是否下载该附件到本地？");
            dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    // Only mark 1 starts a download; any other mark just closes the dialog.
                    if (mark == 1) {
                        //下载
                        String url;
                        // URLs that already contain "http" are used as they are; others are
                        // treated as paths on the file server.
                        if(affairs.getFileList().get(position).getUrl().contains("http")){
                            url = affairs.getFileList().get(position).getUrl();//可能为网络文件
                        } else {
                            url = "http://203.0.113.10:8081/"+affairs.getFileList().get(position).getUrl();
                        }
                        showDownLoadDialog(url, filePath);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }



    /**
     * Compares canonical paths so that "..", "." and symlinks are resolved first. The extra length
     * test rejects a target equal to the directory itself, as with an empty name.
     */
    private static boolean isInsideDirectory(String dir, String path) {
        try {
            String base = new File(dir + "/").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    private void showMsgDialog(String msg) {
        // Expects at least two "/"-separated segments; the first is named as the directory and the
        // second as the folder.
        String[] split = msg.split("/");
        String s = split[0] + "目录的";
        String s1 = split[1] + "文件夹";
        MessageDialog msgDialog = MessageDialog.getInstance("附件路径提示", "已下载附件保存在SD卡" + s + s1);
        msgDialog.show(getSupportFragmentManager(), TAG);
        msgDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // Both buttons simply close the message.
                switch (mark) {
                    case 1:
                        msgDialog.dismiss();
                        break;
                    case 2:
                        msgDialog.dismiss();
                        break;
                }
            }
        });
    }

    //下载进度条
    private void showDownLoadDialog(String url, String path) {
        // A failure to create or start the download is only logged, so the user gets no further
        // message.
        try {
            DownLoadDialog dialog = new DownLoadDialog(this, "下载通知", "附件下载中...");
            dialog.setDownLoad(url, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showDialog(String msg) {
        // An empty message falls back to the loader's default text.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards against a call made before showDialog has created the loader.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
