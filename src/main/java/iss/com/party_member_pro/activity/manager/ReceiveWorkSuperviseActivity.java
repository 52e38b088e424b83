/*
 * Loads one received work-supervision item by the id passed in the intent. It shows the sender,
 * the current branch as receiver, the title, the content and the attachment list. doBusiness shows
 * a loading dialog and issues an async GET with the user's token; the callback dismisses the
 * dialog, parses the WorkSupervise and fills the views. Tapping an attachment stores it in
 * listBean and checks write-storage permission. It then either reports where an existing copy lies
 * or asks whether to download it. The permission result callback reads listBean again, so the
 * tapped file must be stored before the request.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.WorkSuperviseFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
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

/**
 * 收件箱：查看
 */
public class ReceiveWorkSuperviseActivity extends MyBaseActivity {

    private static final String TAG = "ReceiveWorkSuperviseActivity";
    /**
     * Matched in onRequestPermissionsResult to tell this activity's storage request apart from any
     * other.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x100;

    private Activity activity;

    private CustomTitleBar titleBar;

    private TextView tvSendName; //发件人
    private TextView tvReceiveName;  //接收人
    private TextView tvTitle; //标题
    private TextView tvContent; //内容

    private RecyclerView rvFile;
    private WorkSuperviseFileAdapter adapter;

    private LodingDialog lodingDialog;

    /**
     * Item id from the intent extras, sent as the id query parameter. It stays 0 when no extras
     * are passed.
     */
    private int id;

    private WorkSupervise workSupervise;

    private List<WorkSupervise.FileBeanListBean> fileBeanList;

    /**
     * Kept in a field because the download may only continue after the asynchronous permission
     * result, which does not receive the tapped position.
     */
    private WorkSupervise.FileBeanListBean listBean; //选中文件

    @Override
    public void initView() {
        setContentView(R.layout.activity_receive_work_supervise);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);

        tvSendName = (TextView) findViewById(R.id.tv_send_name);
        tvReceiveName = (TextView) findViewById(R.id.tv_receive_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rvFile = (RecyclerView) findViewById(R.id.rv_file);

        titleBar.setTitle(getResources().getString(R.string.work_supervise_look), activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            id = mBundle.getInt("id");
        }
    }

    @Override
    public void doBusiness() {
        showDialog("");
        getData();
    }

    private void getData() {
        // The request needs the logged-in user's token; without a user nothing is sent.
        if (getCurrentUser() == null)
            return;

        Param param = new Param("id", id);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/supervise/receive/findOne", TAG, callBack, getCurrentUser().getToken(), param);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The loading dialog is closed first on both the success and the failure path.
            dismissDialog();
            workSupervise = GsonUtil.jsonToObj(WorkSupervise.class, resp.getData());
            setData();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    private void setData() {
        tvSendName.setText(workSupervise.getSendBraName());
        // The receiver is always the app's own branch, not a field of the response.
        tvReceiveName.setText(MyApplication.getInstance().getMeBranch().getName());
        tvTitle.setText(workSupervise.getTitle());
        tvContent.setText(workSupervise.getContent());

        fileBeanList = workSupervise.getFileBeanList();

        // The list and its click listener are set up only when the response has attachments.
        // Otherwise the recycler view gets no adapter.
        if (fileBeanList != null && !fileBeanList.isEmpty()) {
            setAdapter();
        }
    }

    private void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                activity, OrientationHelper.VERTICAL, false);
        rvFile.setLayoutManager(layoutManager);

        adapter = new WorkSuperviseFileAdapter(activity, fileBeanList);
        rvFile.setAdapter(adapter);

        adapter.setOnClickListener(itemListener);

        // Nested scrolling is off so the list scrolls with its enclosing layout rather than on its
        // own.
        rvFile.setNestedScrollingEnabled(false);
    }

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            listBean = fileBeanList.get(position);

            checkPermission();
        }
    };

    /*
        Dialog
     */
    private void showDialog(String msg) {
        // Each call creates a new dialog and overwrites the reference, so dismissDialog closes
        // only the most recent one.
        if (!TextUtils.isEmpty(msg))
            lodingDialog = LodingDialog.getInstance(msg);
        else
            lodingDialog = LodingDialog.getInstance();

        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null)
            lodingDialog.dismiss();
    }

    private void checkPermission() {
        // Downloads write to external storage, so this permission is needed before loadFile. When
        // it is already granted, the file is handled at once.
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermission();
        else
            loadFile(listBean);
    }

    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        else
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CODE) {
            // A denied or cancelled request (empty grantResults) only shows a toast; the tapped
            // file is not loaded.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFile(listBean);
            } else {
                ToastUtils.showToast(activity, "权限拒绝");
            }
        }
    }

    private void loadFile(WorkSupervise.FileBeanListBean listBean) {
        // The attachment name comes from the response. It is joined to the local file directory
        // only if it resolves inside it; otherwise the user gets a toast and nothing is written.
        final String filePath = resolveFilePath(DirectoryManager.getFile_Path(), listBean.getName());
        if (filePath == null) {
            ToastUtils.showToast(activity, "文件名无效");
            return;
        }
        // An existing file is not downloaded again; instead, the user is told where it lies.
        if (FileUtils.isExists(filePath)) {
            //已存在
            String showPath = DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH + "/", "");
            showMsgDialog(showPath);

            return;
        }

        final MessageDialog messageDialog = MessageDialog.getInstance("下载", "是否下载文件到本地？");
        messageDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // Mark 1 is the confirm choice; any other mark only closes the dialog.
                if (1 == mark) {
                    String path;
                    // URLs containing http are used as given. Others are treated as relative and
                    // prefixed with the file server's base address.
                    if (listBean.getUrl().contains("http"))
                        path = listBean.getUrl();
                    else
                        path = "http://203.0.113.11:8081/" + listBean.getUrl();

                    showDownLoadDialog(path, filePath);
                }

                messageDialog.dismiss();
            }
        });

        messageDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Both paths are made canonical so segments such as .. are resolved, and the target must lie
     * strictly below the base. For name a.pdf the target is base/a.pdf and is accepted, while
     * ../a.pdf resolves beside the base and yields null. A null name becomes the text null. The
     * returned path is built from the given baseDir, not the canonical one. An IOException also
     * yields null.
     */
    private static String resolveFilePath(String baseDir, String name) {
        String fileName = String.valueOf(name);
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            if (target.getPath().startsWith(base.getPath() + File.separator))
                return baseDir + "/" + fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showMsgDialog(String replacePath) {
        // Expects at least two segments: the first names the directory and the second the folder
        // in the message.
        String pathArray[] = replacePath.split("/");
        final String level1 = pathArray[0] + "目录的";
        final String level2 = pathArray[1] + "文件夹";

        final MessageDialog messageDialog = MessageDialog.getInstance("附件路径提示", "已下载附件保存在SD卡" + level1 + level2);
        messageDialog.show(getSupportFragmentManager(), TAG);

        messageDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                switch (mark) {
                    case 1:
                        messageDialog.dismiss();
                        break;
                    case 2:
                        messageDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showDownLoadDialog(String path, String loadPath) {
        try {
            // DownLoadDialog receives the remote URL and the local target path. Any exception
            // while setting it up is only printed.
            DownLoadDialog downLoadDialog = new DownLoadDialog(activity, "下载通知", "附件下载中...");
            downLoadDialog.setDownLoad(path, loadPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
