/*
 * Screen for composing a new public party-affairs entry with a title, a content body and optional
 * attached files. Picked files come back through onActivityResult as local paths in imgList, the
 * list the adapter shows and its delete listener edits. Publishing checks both text fields, then
 * either uploads every file in one request and passes the returned URL array to addAffairs, or
 * calls addAffairs at once with an empty array. After the save succeeds a dialog offers to sync to
 * the ledger: declining calls setFinish directly, while syncing calls it when DataBindActivity
 * returns RESULT_OK, and setFinish hands the saved Affairs back to the caller.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeetUploadFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Affairs;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 创建党务公开
 */
public class CreateAffairsActivity extends MyBaseActivity {

    private static final String TAG = "CreateAffairsActivity";
    private CustomTitleBar title_titlebar;
    private EditText et_title, et_content;
    private Context context;
    private TextView tv_file;
    private FileChoiceUploadUtil choiceUploadUtil;
    private RecyclerView rv_file;
    private MeetUploadFileAdapter adapter;
    /**
     * Local file paths of the attachments; their order here becomes the order of the uploaded URLs
     * and so the fileList indices sent on save.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Loading dialog, replaced on each showDialog call; it stays null when nothing was uploaded,
     * which dismissDialog tolerates.
     */
    private LodingDialog dialog;
    private final int REQ_FILE_CODE = 1;
    /**
     * Request code for DataBindActivity, matched in onActivityResult to finish with the saved
     * entry.
     */
    private final static int NOTIFY_CODE = 4;
    /**
     * Set from the save response in callBack and read later by setFinish, both from the dialog's
     * decline branch and after the sync screen returns.
     */
    private Affairs affairs;

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.activity_create_affairs);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_file = (TextView) findViewById(R.id.tv_file);
        rv_file = (RecyclerView) findViewById(R.id.add_ntf_file);

    }

    @Override
    public void initListeners() {
        // The right-hand text is the publish button; its view, titlebar_txt_right, is routed by
        // listener to submit.
        title_titlebar.setTextForView("", "新增党务公开", "发布");
        title_titlebar.setOnClick(listener);

        tv_file.setOnClickListener(listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

        DividerListItemDecoration decoration = new DividerListItemDecoration(context, 1, R.drawable.divider_vertical_list);
        rv_file.addItemDecoration(decoration);

        setAdapter();
    }

    /**
     * Both fields are trimmed first, so input made only of whitespace counts as empty and stops
     * here with a toast.
     */
    private void submit() {
        String title = et_title.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入党务公开标题");
            return;
        }
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入内容详情");
            return;
        }

        doNow();

    }

    private void doNow() {
        // imgList is created with the field, so in practice the branch depends only on whether any
        // file was picked.
        if (imgList != null && imgList.size() > 0) {
            uploadFile();
        } else {
            String[] img = new String[0];
            addAffairs(img);
        }
    }

    void uploadFile() {
        showDialog("材料上传中...");
        int size = imgList.size();
        File[] files = new File[size];
        String[] keys = new String[size];
        // keys runs parallel to files and every entry is "file", so all attachments go out under
        // the same form field name.
        for (int i = 0; i < size; i++) {
            files[i] = new File(imgList.get(i));
            keys[i] = "file";
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:8082//file/batch/upload", TAG, files, keys, getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The response data is a JSON array of URLs; for example two returned entries give
            // imgs of length 2 in the same order. The loading dialog stays open here and is closed
            // by the save callback.
            try {
                String path = resp.getData();
                JSONArray jsonArray = new JSONArray(path);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getString(i);
                    imgs[i] = url;
                }
                addAffairs(imgs);
            } catch (JSONException e) {
                ToastUtils.showToast("文件数据异常，创建失败");
                dismissDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast("材料文件上传失败" + e);
        }
    };

    private void addAffairs(String[] img) {
        // Without a logged-in user the method returns silently and sends nothing.
        if (getCurrentUser() == null) return;
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("title", et_title.getText().toString().trim()));
        params.add(new Param("content", et_content.getText().toString().trim()));
        // Each URL gets an indexed field name, so two URLs become fileList[0].url and
        // fileList[1].url; an empty array adds no file fields.
        for (int i = 0; i < img.length; i++) {
            Param param = new Param("fileList[" + i + "].url", img[i]);
            params.add(param);
        }
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.2:7070/and/public/affairs/save", TAG, callBack, token, params);

    }

    CustomClickListener listener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Routes taps from the file label and the title bar's back and publish controls.
            switch (v.getId()) {
                case R.id.tv_file:
                    // A new picker is built on every tap and kept in the field so that request
                    // code 272 in onActivityResult can read its path.
                    choiceUploadUtil = new FileChoiceUploadUtil(CreateAffairsActivity.this, true);
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    submit();
                    break;
            }
        }
    };


    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast("创建成功");
            // The response data is parsed into Affairs, and its id goes to the sync dialog as a
            // string.
            affairs = (Affairs) GsonUtil.jsonToObj(Affairs.class, resp.getData());
            showDataBindDialog(affairs.getId() + "");
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(e);
        }
    };

    /**
     * Packs the entry under the key "obj" and returns it through setResultOk.
     */
    private void setFinish(Affairs affairs) {
        Bundle b = new Bundle();
        b.putSerializable("obj", affairs);
        setResultOk(b);
    }

    /**
     * 显示台账录入弹窗
     */
    private void showDataBindDialog(final String id) {
        MessageDialog dialog = MessageDialog.getInstance("提示", "   是否同步到台账？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // A mark of 1 chooses syncing; any other mark finishes at once with the saved
                // entry.
                if (mark == 1) {
                    // The ledger screen receives the new id with the current title and content,
                    // read again from the fields.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("title", et_title.getText().toString().trim());
                    map.put("content", et_content.getText().toString().trim());
                    map.put("type", "24");
                    Bundle b = new Bundle();
                    b.putSerializable("obj", map);
                    // The outcome comes back through onActivityResult under NOTIFY_CODE.
                    startActivityForResult(DataBindActivity.class  ,b, NOTIFY_CODE);
                } else {
                    setFinish(affairs);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "versionDialog");
    }

    private void setAdapter() {
        rv_file.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_file.setLayoutManager(layoutManager);
        adapter = new MeetUploadFileAdapter(context, imgList);
        rv_file.setAdapter(adapter);
        // Nested scrolling is switched off so the list scrolls with the page instead of on its
        // own.
        rv_file.setNestedScrollingEnabled(false);
        adapter.setOnDeleteListener(deleteListener);
    }

    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // After a delete, later rows shift up; for example with three rows, removing position
            // 0 leaves size 2, so rows 0 to 1 are rebound with their new positions.
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick leaves imgList unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 272:
                    // Takes the single path held by the picker created in the tv_file branch of
                    // listener.
                    imgList.add(choiceUploadUtil.getPath());
                    adapter.updateList(imgList);
                    break;
                case 273:
                    // The URIs chosen in the gallery are turned into real file paths before being
                    // added.
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (Uri uri : uriList) {
                        imgList.add(CameraOprateUtils.getRealFilePath(context, uri));
                    }
                    adapter.updateList(imgList);
                    break;
                case 274:
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String path : list) {
                        // Inserting at the current size appends, so returned paths keep their
                        // order after existing entries.
                        imgList.add(imgList.size(), path);
                    }
                    adapter.updateList(imgList);
                    break;
                case NOTIFY_CODE:
                    setFinish(affairs);
                    break;
            }
        }
    }

    private void showDialog(String msg) {
        // An empty message falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), "CreateAffairsActivity");
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }
}
