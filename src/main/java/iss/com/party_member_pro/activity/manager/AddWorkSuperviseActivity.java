/*
 * Collects a supervision task and submits it: several branches chosen on another screen, a title,
 * content text and local file attachments. Branch choices come back through onActivityResult,
 * which replaces branchList. Camera, gallery and file-picker results are appended to fileList,
 * which FileSelectAdapter displays. On submit the inputs are checked. If there are attachments
 * they are uploaded first, and the names the server returns are passed on to uploadData; otherwise
 * uploadData runs with an empty array. doBusiness needs initView to have run first, because it
 * binds rvFile.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.FileSelectAdapter;
import iss.com.party_member_pro.adapter.manager.WorkSuperviseAddBranchAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.FileUploadBean;
import iss.com.party_member_pro.bean.TempBranch;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加工作督办
 */
public class AddWorkSuperviseActivity extends MyBaseActivity {

    //===================参数===============================
    private static final String TAG = "AddWorkSuperviseActivity";
    /**
     * Sent when opening the branch picker and matched again in onActivityResult to recognise the
     * returned branch list.
     */
    private static final int REQUEST_CODE = 256;        //请求码 选择
    private static final int REC_REQUESTCODE = 512;
    private Activity activity;

    private CustomTitleBar titleBar;
    private TextView tvBranch;                          //选择支部
    private RecyclerView rvBranch,rvFile;
    /**
     * Replaced as a whole by each picker result rather than merged into. submit requires it to be
     * non-empty, and each entry's id becomes a sendbraIds[i] parameter.
     */
    private ArrayList<TempBranch> branchList;
    private WorkSuperviseAddBranchAdapter branchAdapter;
    private EditText etTitle,etContent;                 //主体、内容
    private TextView tvFile;
    private FileSelectAdapter fileAdapter;
    /**
     * Attachments in the order they were added. Each bean's url is a local file path that
     * uploadFile turns into a File.
     */
    private List<FileUploadBean> fileList;

    private Button btSubmit;                            //提交

    /**
     * Set by submit before any network call, because uploadData may run later from the upload
     * callback and reads these trimmed, validated values.
     */
    private String title,content;                       //标题、内容
    private LodingDialog lodingDialog;                  //进度

    /**
     * Replaced on every attachment click; the capture result branch reads getPath from whichever
     * instance is current.
     */
    private FileChoiceUploadUtil choiceUploadUtil;      //文件选择工具类


    @Override
    public void initView() {
        setContentView(R.layout.activity_add_work_supervise);
        activity = this;

        titleBar = findViewById(R.id.title_bar);
        tvBranch = findViewById(R.id.tv_branch);
        rvBranch = findViewById(R.id.rv_branch);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        tvFile = findViewById(R.id.tv_file);
        rvFile = findViewById(R.id.rv_file);
        btSubmit = findViewById(R.id.bt_submit);

        titleBar.setTitle(getResources().getString(R.string.work_supervise_add),activity);

        //设置分割线
        final DividerListItemDecoration dividerItemDecoration = new DividerListItemDecoration(activity,
                DividerItemDecoration.VERTICAL, SizeUtils.dp2px(activity,5),
                getResources().getColor(R.color.white));
        // Adds 5dp of white spacing between the chosen branch rows.
        rvBranch.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public void initListeners() {
        tvBranch.setOnClickListener(onClickListener);
        tvFile.setOnClickListener(onClickListener);
        btSubmit.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        branchList = new ArrayList<TempBranch>();
        fileList = new ArrayList<>();

        // The file adapter wraps this same fileList instance, so the list must exist first. The
        // branch adapter is built only after the first picker result.
        setFileAdapter();
    }

    //===============================Click============================================
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.tv_branch:            //选择支部
                    Bundle bundle = new Bundle();
                    // Flags handed to BranchSpaceMemberInfoActivity; the chosen branches come back
                    // under the key branch_list.
                    bundle.putBoolean("isSingle",false);
                    bundle.putBoolean("isResult",true);
                    startActivityForResult(BranchSpaceMemberInfoActivity.class,bundle,REQUEST_CODE);
                    break;
                case R.id.tv_file:              //添加附件
                    // A fresh util is built on each click; how the file is chosen is left to that
                    // class, and the result returns through onActivityResult.
                    choiceUploadUtil = new FileChoiceUploadUtil(AddWorkSuperviseActivity.this,true);
                    break;
                case R.id.bt_submit:            //提交
                    submit();
                    break;
            }
        }
    };

    //删除督办支部
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Remove the item first, then notify: notifyItemRemoved animates the gap, and the
            // range change rebinds the rows that follow so their positions move down by one. For
            // example, deleting position 1 of 4 leaves 3 items and rebinds range (1, 2).
            branchList.remove(position);
            branchAdapter.notifyItemRemoved(position);
            branchAdapter.notifyItemRangeChanged(position,branchList.size()-position);
        }
    };

    //删除附件
    OnRecyclerItemListener fileDeteleListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Same remove-then-notify order as the branch list, applied to the attachment rows.
            fileList.remove(position);
            fileAdapter.notifyItemRemoved(position);
            fileAdapter.notifyItemRangeChanged(position,fileList.size()-position);
        }
    };

    //=======================================================================================
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };

    //文件上传的回调监听
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The upload dialog is closed here; a new one is shown below for the submit step.
            dismissDialog();
            try {
                // The response data is parsed as a JSON array of stored file names. They are
                // copied in the same order the files were sent and become fileList[i] parameters
                // in uploadData.
                String str = resp.getData();
                JSONArray list = new JSONArray(str);
                String[] strings = new String[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    strings[i] = list.getString(i);
                }

                //上传成功提交数据
                showDialog("正在提交督办...");
                uploadData(strings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            // A failed upload stops the chain, so uploadData is never called and nothing is
            // submitted.
            dismissDialog();
            ToastUtils.showToast("文件上传失败" + e);
        }
    };

    //数据上传的回调监听
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity,resp.getMsg());
            // The screen closes only after the server accepts the task; on failure it stays open
            // with its inputs intact.
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity,e);
        }
    };


    //===========================事件分发===============================================


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:         //选择督办支部
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        // The picker result replaces the previous selection. If the bundle is null
                        // the old list is kept, but the adapter is still rebuilt.
                        branchList = (ArrayList<TempBranch>) bundle.getSerializable("branch_list");
                    }
                    setBranchAdapter();
                    break;

                // Each returned path becomes both name and url, with type 0, and is appended at
                // the end of fileList.
                case 274:          //选取文件
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String str : list) {
                        FileUploadBean bean = new FileUploadBean();
                        bean.setName(str);
                        bean.setUrl(str);
                        bean.setType(0);
                        fileList.add(fileList.size(), bean);
                    }

                    fileAdapter.updateList(fileList);
                    break;
                // Adds a single attachment whose path comes from the current choiceUploadUtil.
                case 272:    //照相
                    FileUploadBean bean = new FileUploadBean();
                    bean.setName(choiceUploadUtil.getPath());
                    bean.setUrl(choiceUploadUtil.getPath());
                    bean.setType(0);
                    fileList.add(fileList.size(), bean);
                    fileAdapter.updateList(fileList);

                    break;
                case 273:    //图库
                    List<Uri> mSelected;
                    // Matisse returns content Uris. These are turned into real file paths because
                    // uploadFile needs paths it can open as File objects.
                    mSelected = Matisse.obtainResult(data);
                    for (Uri uri : mSelected) {
                        FileUploadBean uploadBean = new FileUploadBean();
                        uploadBean.setName(CameraOprateUtils.getRealFilePath(activity, uri));
                        uploadBean.setUrl(CameraOprateUtils.getRealFilePath(activity, uri));
                        uploadBean.setType(0);
                        fileList.add(fileList.size(), uploadBean);
                    }

                    fileAdapter.updateList(fileList);
                    break;
            }
        }
    }

    //适配器
    private void setBranchAdapter(){
        // A new adapter is built on every call, so each picker result rebinds the whole replaced
        // list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvBranch.setLayoutManager(layoutManager);

        branchAdapter = new WorkSuperviseAddBranchAdapter(activity,branchList);
        rvBranch.setAdapter(branchAdapter);
        branchAdapter.setDeleteClickListener(deleteListener);
        rvBranch.setNestedScrollingEnabled(false);
    }

    private void setFileAdapter(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvFile.setLayoutManager(layoutManager);
        //设置分割线
        final DividerListItemDecoration dividerItemDecoration = new DividerListItemDecoration(activity,
                DividerItemDecoration.VERTICAL, R.drawable.divider_vertical_list);
        rvFile.addItemDecoration(dividerItemDecoration);

        fileAdapter = new FileSelectAdapter(activity, fileList);
        rvFile.setAdapter(fileAdapter);

        rvFile.setNestedScrollingEnabled(false);
        fileAdapter.setOnDeleteListener(fileDeteleListener);
    }

    /**
     * 提交监督事项
     */
    private void submit(){
        // Checks run in this order: branches, then title, then content. The first failure shows a
        // toast and stops.
        if(branchList.isEmpty()){
            ToastUtils.showToast(activity,"请选择督办支部");
            return;
        }

        title = etTitle.getText().toString().trim();
        if(isEmpty(title)){
            ToastUtils.showToast(activity,"请输入督办主题");
            return;
        }
        content = etContent.getText().toString().trim();
        if(isEmpty(content)){
            ToastUtils.showToast(activity,"请输入督办内容");
            return;
        }

        //判断是否上传文件，如果有上传文件，先上传文件，成功回调之后再去提交督办，如果没有文件，直接提交督办
        if (fileList!=null && fileList.size()>0) {
            //上传文件
            showDialog("正在上传文件...");
            uploadFile();
        } else {
            showDialog("正在提交督办...");
            //上传数据，传递空文件地址
            String[] file = new String[0];
            uploadData(file);
        }
    }

    //上传文件
    private void uploadFile() {
        // Every part is sent under the same form key "file". The order follows fileList, so the
        // names returned line up with the attachments.
        int size = fileList.size();
        File[] files = new File[size];
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            files[i] = new File(fileList.get(i).getUrl());
            keys[i] = "file";
        }
        // The multipart post carries the current user's token, and its result goes to
        // uploadCallBack, which chains into uploadData.
        final String url = "http://203.0.113.1:8082//file/uploadName";
        //将文件上传到文件服务器
        OkHttpUtil.getInstance().requestPost(url, TAG, files,keys,
                getCurrentUser().getToken(), uploadCallBack, progressListener);

    }

    // 上传数据
    private void uploadData(String[] files) {
        // With no user, the dialog is closed and nothing is sent.
        if (getCurrentUser() == null) {
            dismissDialog();
            return;
        }
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("title", title));
        params.add(new Param("content", content));

        //文件
        for (int i = 0; i < files.length; i++) {
            // Builds indexed keys. For example, two names a and b give fileList[0]=a and
            // fileList[1]=b, followed by sendbraIds[0]… for each branch.
            Param param = new Param("fileList" + "[" + i + "]", files[i]);
            params.add(param);
        }
        //督办支部
        for (int i = 0; i < branchList.size(); i++) {
            LogUtils.E(TAG, branchList.get(i).getId() + "===========");
            Param param = new Param("sendbraIds" + "[" + i + "]", branchList.get(i).getId());
            params.add(param);
        }

        //提交督办事项
        String url = "http://203.0.113.2:7070/supervise/sendToBras";
        String token = getCurrentUser().getToken();
        // The result goes to callBack, which closes the screen on success.
        OkHttpUtil.getInstance().requestPost(url, TAG, callBack, token,  params);
    }

    private boolean isEmpty(String data) {
        // Returns true for null or empty text. Callers pass trimmed text, so input made only of
        // spaces also counts as empty.
        if ("".equals(data) || TextUtils.isEmpty(data)) {
            return true;
        }
        return false;
    }

    private void showDialog(String msg) {
        // An empty message falls back to the dialog's default text.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        // Each call creates and shows a new dialog and keeps only the latest in the field.
        // dismissDialog closes that one, which is why callbacks dismiss before showing the next
        // step.
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards the case where no dialog has been shown yet.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
