/*
 * Shows one notification's text and its attachment list, and downloads attachments to a local
 * folder on request. initData reads the list screen's Notification from the extras key obj.
 * doBusiness shows a loading dialog, and getData fetches the full record by its id. The callback
 * fills the text views and builds the RecyclerView only when there are attachments. Tapping an
 * attachment saves its position, checks the write-storage permission, and loadFile either says
 * where an existing copy is or asks before downloading it.
 */
package iss.com.party_member_pro.activity.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Notification;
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

public class NotificationDetailActivity extends MyBaseActivity {
    private static final String TAG="NotificationDetailActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request made by
     * requestPermission.
     */
    private static final int REQUEST_PERMISSION_CODE =256 ;

    private CustomTitleBar titleBar;

    private TextView tvUser,tvTitle,tvContent,tvMark;

    private RecyclerView rvLoad;
    private RecyclerView.LayoutManager layoutManager;
    private NotificationDetailAdapter adapter;
    private List<Notification.FileBeanListBean> list;
    private LodingDialog lodingDialog;
    /**
     * The tapped attachment position is kept here across the asynchronous permission prompt, so
     * onRequestPermissionsResult knows which file to load.
     */
    private int defaultPos;

    private Activity activity;

    /**
     * Holds the extras copy until the reply arrives, then the parsed server record; the title-bar
     * button passes whichever is current.
     */
    private Notification notification;

    //初始化视图
    @Override
    public void initView() {
        setContentView(R.layout.activity_notification_detail);
        activity=this;

        titleBar=findViewById(R.id.title_titlebar);
        tvUser=findViewById(R.id.tv_user);
        tvTitle=findViewById(R.id.tv_title);
        tvContent=findViewById(R.id.tv_content);
        tvMark=findViewById(R.id.tv_mark);
        rvLoad=findViewById(R.id.rv_load);
    }
    //初始化点击事件等
    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
    }
    //初始化数据
    @Override
    public void initData() {
        titleBar.setTitle(getResources().getString(R.string.notification_detail));
        titleBar.setRightImg(R.drawable.add_icon);

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // getData reads this object's id to request the full record.
            notification= (Notification) bundle.getSerializable("obj");
        }
        DividerListItemDecoration dividerListItemDecoration=new DividerListItemDecoration(activity, 1,R.drawable.divider_vertical_list);
        rvLoad.addItemDecoration(dividerListItemDecoration);
    }
    //业务操作
    @Override
    public void doBusiness() {
        // Starts as an empty list; the callback replaces it with the reply's attachment list.
        list=new ArrayList<>();
        showDialog("");
        getData();
    }

    /**
     * Requests the full notification by id with the user's token; the reply is handled by
     * callBack.
     */
    private void getData(){
        Param p=new Param("id",notification.getId());
        String token=getCurrentUser().getToken();
        String url="http://203.0.113.10:7070/inform/findOne";
        OkHttpUtil.getInstance().requestAsyncGet(url, TAG,callBack,token,p);
    }
    /**
     * Binds a vertical list over the current attachments and attaches the item listener. Nested
     * scrolling is turned off so the RecyclerView does not start its own nested scroll.
     */
    private void setAdapter(){
        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvLoad.setLayoutManager(layoutManager);
        adapter=new NotificationDetailAdapter(activity, list);
        rvLoad.setAdapter(adapter);
        rvLoad.setNestedScrollingEnabled(false);
        adapter.setItemClickListener(itemListener);
    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp result) {
            dismissDialog();
            notification= (Notification) GsonUtil.jsonToObj(Notification.class,result.getData());
            tvTitle.setText(notification.getTitle());
            tvContent.setText(notification.getContent());
            tvMark.setText(notification.getLableName());
            tvUser.setText(notification.getSendName());

            // list now points at the reply's attachments, so the positions used by loadFile index
            // this list. A null or empty list leaves the RecyclerView without an adapter.
            list=notification.getFileBeanList();
            if (list==null||list.isEmpty()){
                return;
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String message, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,message);
        }
    };

    /**
     * The right button opens CreateMeetingActivity with this notification and the source tag
     * inform. This is refused while a child branch is set.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    if (getChildBranch()!=null){
                        ToastUtils.showToast("视察模式下无法增删改数据");
                        return;
                    }
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("obj",notification);
                    bundle.putString("source","inform");
                    startActivity(CreateMeetingActivity.class,bundle);
                    break;
            }
        }
    };

    /**
     * Saves the position before the permission check, because the check may finish later in
     * onRequestPermissionsResult.
     */
    OnRecyclerItemListener itemListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            defaultPos=position;
            checkPermission();
        }
    };

    /**
     * Builds the local path from the download folder and the attachment name. It rejects names
     * that resolve outside that folder, such as ../x. If the file exists, it shows where it is
     * saved; otherwise it asks before downloading.
     */
    private void loadFile(final int position){
        final String filePath=DirectoryManager.getFile_Path()+"/"+list.get(position).getName();
        if (!isInsideFolder(DirectoryManager.getFile_Path(),filePath)){
            ToastUtils.showToast(activity,"附件名称无效");
            return;
        }
        if (FileUtils.isExists(filePath)){
            // Removes the SD card root and its slash to get the folder path shown to the user; for
            // example root/A/B becomes A/B.
            String relativePath=DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH+"/","");
            showMsgDialog(relativePath);
        }else {
            final MessageDialog dialog=MessageDialog.getInstance("提示","是否下载该附件到本地？");
            dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {

                    // Only mark 1 starts a download; every mark dismisses the dialog.
                    if (mark==1){
                        String url="";
                        // URLs that contain http are used as they are; any other URL is treated as
                        // relative and prefixed with the file server base.
                        if (list.get(position).getUrl().contains("http")){
                            url=list.get(position).getUrl();
                        }else {
                            url="http://203.0.113.20:8081/"+list.get(position).getUrl();
                        }
                        showDownLoadDialog(url,filePath);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(),"dialog");
        }

    }
    /**
     * Canonical paths resolve .. segments before comparing. A separator is appended to the base so
     * that a sibling folder sharing its prefix does not pass. Example: base /sd/files rejects
     * /sd/files2/x, since the required prefix is /sd/files/. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder,String path){
        try {
            String base=new File(folder).getCanonicalPath();
            String target=new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator)?base:base+File.separator);
        }catch (IOException e){
            return false;
        }
    }
    /**
     * Splits the relative path on / and names the first two segments as the directory and folder
     * in the message. Example: A/B gives A and B. The path must therefore have at least two
     * segments.
     */
    private void showMsgDialog(String path){
        String paths=path;
        String[] pathArr=paths.split("/");
        String parent=pathArr[0]+"目录的";
        String child=pathArr[1]+"文件夹";
        final MessageDialog dialog=MessageDialog.getInstance("附件路径提示","已下载附件保存在SD卡"+parent+child);
        dialog.show(getSupportFragmentManager(),TAG);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                switch (mark){
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * Any exception from creating the dialog or starting the download is printed to the log only;
     * no message reaches the user.
     */
    private void showDownLoadDialog(String url,String path){
        try {
            DownLoadDialog downLoadDialog=new DownLoadDialog(activity,"下载通知","附件下载中...");
            downLoadDialog.setDownLoad(url,path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * An empty message uses the no-argument dialog instance.
     */
    private void showDialog(String msg){
        if (!TextUtils.isEmpty(msg)){
            lodingDialog=LodingDialog.getInstance(msg);
        }else {
            lodingDialog=LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(),TAG);
    }
    private void dismissDialog(){
        if (lodingDialog!=null){
            lodingDialog.dismiss();
        }
    }

    /**
     * With the permission already granted the file is handled at once; otherwise loading continues
     * in onRequestPermissionsResult.
     */
    private void checkPermission(){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            requestPermission();
        }else {
            loadFile(defaultPos);
        }
    }

    private void requestPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CODE);
        }else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Only the storage request code is handled. The first result is checked because a single
     * permission was requested; a denial shows a toast and nothing is loaded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==REQUEST_PERMISSION_CODE){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                loadFile(defaultPos);
            }else {
                ToastUtils.showToast(activity,"权限拒绝");
            }
        }
    }
}
