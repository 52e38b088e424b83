/*
 * Shows one work plan in detail. It reads the plan and display flags from the launch extras,
 * fetches the full record with the current user's id and token, then fills the text fields, an
 * image strip and a file list. When isStd or isPartyOpen is set, attachments whose URL ends in an
 * image extension are moved out of the file list into a row of thumbnails that open ImgActivity.
 * Tapping a remaining file stores its position, checks storage permission, then confirms and
 * downloads it into DirectoryManager's file path unless it is already there. The edit button opens
 * UpdateWorkPlanActivity, and that screen's result is repackaged and passed back to this screen's
 * caller.
 */
package iss.com.party_member_pro.activity.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.WorkPlanFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.bean.WorkPlanDetail;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.DownLoadDialog;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：工作计划详情
 */

public class WorkPlanDetailActivity extends MyBaseActivity {

    private static final String TAG = "WorkPlanDetailActivity";
    /**
     * Matched in onRequestPermissionsResult to resume the pending download.
     */
    private static final int REQUEST_PERMISSION_CODE = 256;//权限请求码

    private CustomTitleBar titleBar;
    private TextView tvTitle,tvName,tvDate,tvContent;
    private RecyclerView rvList;
    private WorkPlanFileAdapter adapter;
    private LodingDialog dialog;
    private Activity activity;
    private WorkPlan workPlan;
    private WorkPlanDetail workPlanDetail;
    /**
     * A non-null open_mark extra means the title bar never offers the edit button.
     */
    private String openMark;
    /**
     * Received from the caller and handed unchanged to the edit screen; stays -1 when the extra is
     * absent.
     */
    private int updatePos=-1;
    /**
     * Position of the last tapped file. It is stored before the permission check because the
     * permission result arrives later in a separate callback that must know which file to load.
     */
    private int defaultPos;
    /**
     * Request code for the edit screen, checked in onActivityResult.
     */
    private static final int REQ_CODE=512;
    private boolean isStd;//是站点标准

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_plan_detail);
        activity=this;
        titleBar= (CustomTitleBar) findViewById(R.id.titlebar);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvName= (TextView) findViewById(R.id.tv_name);
        tvDate= (TextView) findViewById(R.id.tv_date);
        tvContent= (TextView) findViewById(R.id.tv_content);
        rvList= (RecyclerView) findViewById(R.id.rv_list);
    }

    private boolean isPartyOpen;//是否党员开放

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        DividerListItemDecoration itemDecoration=new DividerListItemDecoration(activity,LinearLayoutManager.VERTICAL,
                R.drawable.divider_vertical_list);
        rvList.addItemDecoration(itemDecoration);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(null!= bundle){
            try {
                // If reading any extra throws, the exception is printed and the fields after it
                // keep their defaults.
                workPlan = (WorkPlan) bundle.getSerializable("work_plan");
                openMark = bundle.getString("open_mark");
                updatePos = bundle.getInt("updatePos", -1);
                isStd = bundle.getBoolean("isStd");
                isPartyOpen = bundle.getBoolean("isPartyOpen");
                try {
                    // isStd takes precedence: it changes the background and reveals the image
                    // strip. isPartyOpen alone only reveals the strip.
                    if(isStd){
                        findViewById(R.id.ll_ac).setBackgroundResource(R.drawable.bg_catalog);
                        findViewById(R.id.work_plan_detail_img_scroll).setVisibility(View.VISIBLE);
                    }else if(isPartyOpen){
                        findViewById(R.id.work_plan_detail_img_scroll).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Without open_mark, the "编辑" (edit) text button appears only when getChildBranch() is
        // null. With open_mark, only the title is set.
        if(null == openMark){
            titleBar.setTextForView("",workPlan.getTitle(),"编辑");
            if (getChildBranch() == null)titleBar.setTextForView("",workPlan.getTitle(),"编辑");
            else titleBar.setTextForView("",workPlan.getTitle());
        }else{
            titleBar.setTextForView("",workPlan.getTitle());
        }
    }

    /**
     * Must run after workPlanDetail is parsed and before setAdapter, because it removes images
     * from the same list the adapter later shows. Example: for "a.PNG", "b.pdf" and "c", the
     * extension "png" is matched after lower-casing, so a.PNG goes to the strip, b.pdf stays, and
     * c has no dot and stays. A URL whose only dot is its first character (endFix 0) is also kept
     * as a file.
     */
    private void showImg(){
        LinearLayout ll_img = (LinearLayout) findViewById(R.id.work_plan_detail_img_list);
        List<WorkPlanDetail.FileListBean> fileList = workPlanDetail.getFileList();
        List<String> imgList = new ArrayList<>();
        List<WorkPlanDetail.FileListBean> imgFileList = new ArrayList<>();
        List<String> imgEnd = new ArrayList<>();
        imgEnd.add("jpg");imgEnd.add("png");imgEnd.add("gif");imgEnd.add("tif");imgEnd.add("bmp");imgEnd.add("jpeg");
        imgEnd.add("webp");
        if(null != fileList && fileList.size()>0){
            for(WorkPlanDetail.FileListBean f : fileList){
                String fileUrl = f.getUrl();
                if(TextUtils.isEmpty(fileUrl)) continue;
                int endFix = fileUrl.lastIndexOf('.');
                if(endFix > 0){
                    String extension = fileUrl.substring(endFix+1).toLowerCase();
                    if(imgEnd.contains(extension)){
                        imgList.add(fileUrl);imgFileList.add(f);
                        addImg(fileUrl,ll_img);
                    }
                }
            }
            // If no image was found, the strip revealed in initData is hidden again.
            if(imgList.size()<=0){
                findViewById(R.id.work_plan_detail_img_scroll).setVisibility(View.GONE);
            }
            // Removes exactly the entries collected above, so each image appears only in the strip
            // and not in the download list.
            fileList.removeAll(imgFileList);
            workPlanDetail.setFileList(fileList);
        }
    }

    protected void addImg(String url, LinearLayout ll_img) {
        ImageView imageView = new ImageView(this);
        // Size and padding are raw pixels, not density-independent units.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        imageView.setPadding(10, 0, 10, 0);
        // A URL without "http" is treated as server-relative and prefixed with the file server
        // base address; the same rule is used for downloads.
        Glide.with(this)
                .load(url.contains("http") ? url : "http://203.0.113.10:8081/"+url)
                .placeholder(R.drawable.loading_icon)
                .error(R.drawable.nopic_icon)
                .dontAnimate()
                .into(imageView);
        // The tag carries the original URL so the click handler reads it from the tapped view.
        imageView.setTag(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkPlanDetailActivity.this,ImgActivity.class);
                String curUrl = (String)v.getTag();
                intent.putExtra("url",curUrl);
                startActivity(intent);
            }
        });
        ll_img.addView(imageView);
    }

    @Override
    public void doBusiness() {
        // The loading dialog is shown before the request, and both callback paths dismiss it.
        showDialog("");
        getData();
    }

    //====================================================网络请求==========================================

    private void getData(){
        // Without a current user it returns before any request, so neither callback runs.
        if(getCurrentUser()==null)return;
        Param param1=new Param("userId",getCurrentUser().getUserId());
        Param param2=new Param("id",workPlan.getId());
        // Sends the user id and plan id as query parameters with the user's token; TAG is passed
        // along as the request tag.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.20:7070/and/workPlan/findOne",TAG,callBack,
                getCurrentUser().getToken(),param1,param2);
    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The parsed detail replaces the passed-in WorkPlan as the data source. Image
            // filtering runs first, so setData and setAdapter see the reduced file list.
            workPlanDetail=GsonUtil.jsonToObj(WorkPlanDetail.class,resp.getData());
            if(isStd || isPartyOpen)showImg();
            setData();
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    //=====================================================业务逻辑=========================================

    private void setData(){
        tvTitle.setText(workPlanDetail.getTitle());
        tvName.setText(workPlanDetail.getCreateUserName());
        tvDate.setText(workPlanDetail.getCreateDate());
        tvContent.setText(workPlanDetail.getContent());
    }

    private void setAdapter() {

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        rvList.setLayoutManager(layoutManager);
        final List<WorkPlanDetail.FileListBean> fileList = workPlanDetail.getFileList();
        // The download heading is hidden when no files remain, for example when every attachment
        // was an image moved to the strip.
        if(null == fileList || fileList.size()<=0){
            findViewById(R.id.file_download_tv).setVisibility(View.GONE);
        }
        adapter=new WorkPlanFileAdapter(activity,fileList);
        rvList.setAdapter(adapter);
        // Turns off the list's own nested scrolling so it scrolls together with the page.
        rvList.setNestedScrollingEnabled(false);
        adapter.setOnClickListener(itemListener);
    }

    /*
    * 下载文件
    * */
    private void loadFile(int position) {
        // The position indexes the file list after images were removed, which is the same list the
        // adapter displays.
        final WorkPlanDetail.FileListBean fileListBean = workPlanDetail.getFileList().get(position);
        //下载路径
        String filePath = DirectoryManager.getFile_Path()+"/"+fileListBean.getName();
        // The server-supplied name is joined to the download directory, and isInsideDir rejects
        // any result outside it. For example, a name of "../x" resolves to the parent directory
        // and is refused with a toast.
        if(!isInsideDir(DirectoryManager.getFile_Path(), filePath)){
            ToastUtils.showToast(activity, "文件名无效");
            return;
        }
        //判断文件是否已经下载
        if(FileUtils.isExists(filePath)){
            // Strips the SD-card root prefix to get the relative folder, e.g. "<root>/a/b" becomes
            // "a/b", which showMsgDialog splits into its two parts.
            String replacePath = DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH+"/","");
            showMsgDialog(replacePath);
            return;
        }
        String msg = "是否下载文件到本地？";
        //下载确认提示
        MessageDialog messageDialog = MessageDialog.getInstance("下载",msg);
        messageDialog.setOnMessageDialogListener( new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    // Only mark 1, the confirm button, starts the download; every mark closes the
                    // dialog.
                    switch (mark){
                        case 1:{
                            String url;
                            if(fileListBean.getUrl().contains("http")){ url = fileListBean.getUrl();
                            }else{url = "http://203.0.113.10:8081/"+ fileListBean.getUrl();}
                            showDownLoadDialog(url,filePath);
                        } break;
                    }
                    messageDialog.dismiss();
                }
            });
        messageDialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * Both paths are canonicalized, which resolves "." and ".." segments and symlinks. A separator
     * is added to the base so a sibling such as "/files2/x" does not match "/files". The directory
     * itself is not counted as inside, and an IOException returns false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /*
    * 显示提示信息
    * */
    private void showMsgDialog(String replacePath) {
        // Needs at least two "/"-separated segments: "a/b" yields "a目录的" and "b文件夹". With a single
        // segment, split[1] throws ArrayIndexOutOfBoundsException.
        String[] split = replacePath.split("/");
        String s = split[0]+"目录的";
        String s1 = split[1]+"文件夹";
        MessageDialog msgDialog= MessageDialog.getInstance("附件路径提示","已下载附件保存在SD卡"+s+s1);
        msgDialog.show(getSupportFragmentManager(),TAG);
        msgDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                switch (mark){
                    // Both buttons only close the notice.
                    case 1: msgDialog.dismiss();break;
                    case 2:msgDialog.dismiss();break;
                }
            }
        });
    }

    /*
    * 显示下载对话框并下载
    * */
    private void showDownLoadDialog(String url, String path) {
        try {
            DownLoadDialog downLoadDialog = new DownLoadDialog(activity,"下载通知","附件下载中...");
            // Progress and the download itself are handled by DownLoadDialog; any exception from
            // it is printed.
            downLoadDialog.setDownLoad(url,path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    *显示对话框
    * */
    private void showDialog(String msg) {
        // An empty or null message falls back to the dialog's default text.
        if(!TextUtils.isEmpty(msg))dialog=LodingDialog.getInstance(msg);
        else dialog=LodingDialog.getInstance();
        dialog.show(getSupportFragmentManager(),TAG);
    }

    /*
    * 对话框消失
    * */
    private void dismissDialog(){
        // The null check covers a dismiss call arriving before any dialog was created.
        if(dialog!=null)dialog.dismiss();
    }

    //===========================================事件====================================================

    /*
     * 申请存储卡权限
     * */
    private void checkPermission() {
        //在6.0之前，只要在AndroidManifest.xml中进行了权限申请就会自动被授权，之后，就必须要在获取到用户授权后才行
        // 检查权限状态
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If permission is already granted the file loads at once; otherwise loading continues in
        // onRequestPermissionsResult.
        if (permission!= PackageManager.PERMISSION_GRANTED) {  // 权限没有授权
            requestPermission();
        } else {
            loadFile(defaultPos);
        }
    }

    private void requestPermission() {
        // 判断用户是否拒绝过权限申请(注意是否)
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        } else {  // 没有拒绝
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==REQUEST_PERMISSION_CODE){
            // Only the first result is checked, since only one permission is requested.
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED ){
                loadFile(defaultPos);
            }else{
                ToastUtils.showToast(activity, "权限拒绝");
            }
        }
    }

    OnRecyclerItemListener itemListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Stored for the permission callback, which may run after this method returns.
            defaultPos=position;
            checkPermission();
        }
    };

    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:finish();break;
                case R.id.titlebar_txt_right:{
                    // In inspection mode editing is blocked with a notice.
                    if(getChildBranch()!=null){
                        ToastUtils.showToast("视察模式下无法增删改数据");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("updatePos", updatePos);
                        // Sends the detail fetched from the server, not the WorkPlan from the
                        // extras.
                        bundle.putSerializable("work_detail", workPlanDetail);
                        startActivityForResult(UpdateWorkPlanActivity.class, bundle, REQ_CODE);
                    }
                }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies update, type and updatePos from the edit result into a new bundle and passes it
        // back to this screen's caller. Missing keys are forwarded as -1, and a cancelled edit or
        // a null intent forwards nothing.
        if(requestCode==REQ_CODE){
            if(resultCode!=RESULT_OK)return;
            if(data==null)return;
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                int update = bundle.getInt("update",-1);
                int type = bundle.getInt("type",-1);
                int pos = bundle.getInt("updatePos",-1);
                Bundle bund=new Bundle();
                bund.putInt("updatePos",pos);
                bund.putInt("update",update);
                bund.putInt("type",type);
                setResultOk(bund);
            }
        }
    }
}
