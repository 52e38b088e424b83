/*
 * Loads one sent work-supervision record by id from the server and shows its sender, recipient
 * branch names, title, body and attachment list. doBusiness shows a loading dialog and starts an
 * asynchronous GET whose callback dismisses it, parses the payload and fills the views. Tapping an
 * attachment stores it in listBean, then passes through the storage-permission check, either
 * directly or via onRequestPermissionsResult, to loadFile. loadFile reports an existing local copy
 * or offers to download it through DownLoadDialog.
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
import iss.com.party_member_pro.adapter.manager.WorkSuperviseFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.WorkSupervise;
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
import java.util.List;

public class SendWorkSuperviseActivity extends MyBaseActivity {

    private static final String TAG = "ReceiveWorkSuperviseActivity";
    private Activity activity;
    private TextView tvSendName;
    private TextView tvReceiveName;
    private TextView tvTitle;
    private TextView tvContent;
    private RecyclerView rvFile;
    private LodingDialog lodingDialog;
    private WorkSupervise workSupervise;
    /**
     * Record id from the "id" extra; it stays 0 when no extras are passed.
     */
    private int id;
    private WorkSuperviseFileAdapter adapter;
    private List<WorkSupervise.FileBeanListBean> fileBeanList;
    /**
     * Attachment chosen by the last tap, kept so the deferred permission result can still reach
     * it.
     */
    private WorkSupervise.FileBeanListBean listBean;
    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's storage
     * request.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x100;
    private CustomTitleBar titleBar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_send_work_supervise);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        tvSendName = (TextView) findViewById(R.id.tv_send_name);
        tvReceiveName = (TextView) findViewById(R.id.tv_receive_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rvFile = (RecyclerView) findViewById(R.id.rv_file);
        titleBar.setTitle(getResources().getString(R.string.work_supervise_look),activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getInt("id");
        }
    }

    @Override
    public void doBusiness() {
        showDialog("");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is sent, and the token below is never read.
        if (getCurrentUser() == null) {
            return;
        }
        Param param = new Param("id", id);
        // The current user's token and the id parameter go with the request; the outcome arrives
        // in callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/supervise/send/findOne", TAG, callBack
                , getCurrentUser().getToken(), param);
    }

    private void setData() {
        tvSendName.setText(workSupervise.getSendBraName());
        // Each branch name is followed by a newline, so names "A" and "B" give "A\nB\n"; a null or
        // empty list leaves the receiver field empty.
        StringBuilder builder = new StringBuilder();
        if (workSupervise.getBraNames() != null && !workSupervise.getBraNames().isEmpty()) {
            for (int i = 0; i < workSupervise.getBraNames().size(); i++) {
                builder.append(workSupervise.getBraNames().get(i));
                builder.append("\n");
            }
        }
        tvReceiveName.setText(builder.toString());

        tvTitle.setText(workSupervise.getTitle());
        tvContent.setText(workSupervise.getContent());
        fileBeanList = workSupervise.getFileBeanList();
        // The adapter is created only when there is at least one attachment; otherwise the
        // RecyclerView has no adapter and shows nothing.
        if (fileBeanList != null && !fileBeanList.isEmpty()) {
            setAdapter();
        }
    }

    private void setAdapter() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        rvFile.setLayoutManager(manager);
        adapter = new WorkSuperviseFileAdapter(activity, fileBeanList);
        rvFile.setAdapter(adapter);
        adapter.setOnClickListener(itemListener);
        // Nested scrolling is turned off so the list does not run its own nested scroll.
        rvFile.setNestedScrollingEnabled(false);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes fileBeanList, the same list given to the adapter, and the chosen
            // item is kept for loadFile.
            listBean = fileBeanList.get(position);
            checkPermission();
        }
    };

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            workSupervise = (WorkSupervise) GsonUtil.jsonToObj(WorkSupervise.class, resp.getData());
            setData();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    private void checkPermission(){
        // If storage writing is already granted, the file is handled at once; otherwise the
        // request below defers it.
        int i = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (i != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }else{
            loadFile(listBean);
        }
    }

    private void requestPermission() {
        // Both branches make the same request; the answer comes back through
        // onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE){
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, is treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                loadFile(listBean);
            }else{
                ToastUtils.showToast(activity,"权限拒绝");
            }
        }
    }

    private void loadFile(WorkSupervise.FileBeanListBean listBean) {
        // The local target is the download directory plus the attachment name supplied by the
        // server.
        final String filePath = DirectoryManager.getFile_Path() + "/" + listBean.getName();
        // A name that resolves outside the download directory stops here with a toast before any
        // file check or download.
        if (!isInsideDirectory(DirectoryManager.getFile_Path(), filePath)) {
            ToastUtils.showToast(activity, "文件名无效");
            return;
        }
        if (FileUtils.isExists(filePath)) {
            // An existing copy is never downloaded again. The SD card root prefix is stripped so
            // showMsgDialog receives a relative path such as "a/b".
            String replacePath = DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH + "/", "");
            showMsgDialog(replacePath);
        } else {
            // Only button mark 1 starts the download, but any button closes this dialog.
            final MessageDialog messageDialog = MessageDialog.getInstance("下载", "是否下载文件到本地？");
            messageDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    switch (mark) {
                        case 1:
                            String realPath = "";
                            // A URL that already contains "http" is used as is; anything else is
                            // treated as relative and prefixed with the file server base.
                            if (listBean.getUrl().contains("http")) {
                                realPath = listBean.getUrl();
                            } else {
                                realPath = "http://203.0.113.20:8081/" + listBean.getUrl();
                            }
                            showDownLoadDialog(realPath,filePath);
                            break;
                    }
                    messageDialog.dismiss();
                }
            });
            messageDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Both paths are resolved to canonical form, which removes "." and ".." segments, and the
     * target must lie strictly below the base. For base /data/files, the name "../x" resolves to
     * /data/x and fails, while "x" gives /data/files/x and passes. An IOException during
     * resolution counts as outside.
     */
    private boolean isInsideDirectory(String basePath, String filePath) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Appending the separator stops a sibling such as /data/files2 from matching the
            // prefix /data/files.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showMsgDialog(String replacePath) {
        // The first two segments name the directory and the folder in the message, so the path
        // must have at least two segments.
        String[] split = replacePath.split("/");
        String str = split[0] + "目录的";
        String str1 = split[1] + "文件夹";
        final MessageDialog dialog = MessageDialog.getInstance("附件路径提示", "已下载附件保存在SD卡" + str + str1);
        dialog.show(getSupportFragmentManager(), TAG);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // Both buttons only close the dialog.
                switch (mark) {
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


    private void showDownLoadDialog(final String fileUrl, final String filePath){

        try {


            // DownLoadDialog handles both the transfer and its progress display; an exception
            // thrown while setting it up is only printed.
            DownLoadDialog loadDialog = new DownLoadDialog(this, "下载通知", "附件下载中...");
            loadDialog.setDownLoad(fileUrl,filePath);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
}
