/*
 * Builds and sends a notification with a title, content, a label, target branches and optional
 * attached files. Labels and branches come back from picker screens through onActivityResult as
 * lists of maps, and each list backs its own MyGridAdapter. Attachment paths collect in imgList,
 * which drives the file RecyclerView. On submit the input is checked and a loading dialog is
 * shown. Any files are uploaded first and the names the server returns go into the notification
 * post, so the notification request always comes last, and the dialog closes on each failure path
 * and on success.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyGridAdapter;
import iss.com.party_member_pro.adapter.manager.MeetUploadFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.TempBranch;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.TableViewUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddNotificationActivity extends MyBaseActivity {

    private static final String TAG = "AddNotificationActivity";
    private Activity activity;
    private CustomTitleBar title_titlebar;
    private EditText add_ntf_title;
    private EditText add_ntf_content;
    private RecyclerView add_ntf_file;
    private GridView add_ntf_type_grid;
    private ListView add_ntf_branch_list;
    private Button submit;
    private ArrayList<HashMap<String, Object>> labelList;
    private ArrayList<HashMap<String, Object>> branchList;
    private TextView add_branch;
    private TextView add_label;
    private MyGridAdapter labelAdapter;
    private MyGridAdapter branchAdapter;
    /**
     * Request codes that onActivityResult uses to tell a label-picker result from a branch-picker
     * result.
     */
    private static final int LABEL_REQUEST_CODE = 101;
    private static final int BRANCH_REQUEST_CODE = 102;
    private MeetUploadFileAdapter adapter;

    private static final int SD_CODE = 100;
    private static final int GALLERY_CODE = 103;
    private static final int CAMERA_CODE = 104;
    private static final String MEET_TYPE = "PM_PARTY_TYPE";
    private FileChoiceUploadUtil choiceUploadUtil;
    private TextView tvFile;
    private TextView tvAll;
    /**
     * Set from the branch picker's "isAll" extra. When true, submit skips the check for selected
     * branches, and uploadData sends the user's own branch as braId in place of the per-branch
     * list.
     */
    private boolean isAll = false;
    private LodingDialog dialog;

    @Override
    public void initView() {
        activity = this;
        setContentView(R.layout.add_notification_layout);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        add_ntf_title = (EditText) findViewById(R.id.add_ntf_title);
        add_ntf_content = (EditText) findViewById(R.id.add_ntf_content);
        add_ntf_file = (RecyclerView) findViewById(R.id.add_ntf_file);
        add_ntf_type_grid = (GridView) findViewById(R.id.add_ntf_type_grid);
        add_ntf_branch_list = (ListView) findViewById(R.id.add_ntf_branch_list);
        submit = (Button) findViewById(R.id.add_submit);
        add_branch = (TextView) findViewById(R.id.add_branch);
        add_label = (TextView) findViewById(R.id.add_label);
        tvFile = (TextView) findViewById(R.id.tv_file);
        tvAll = (TextView) findViewById(R.id.tv_all);

    }

    /**
     * One listener serves the title bar, submit button, both picker links and the file link, and
     * it dispatches on view id. A fresh Bundle is built on every click, so extras from one picker
     * never reach the other.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.add_branch:
                    bundle.putBoolean("isSingle", false);
                    bundle.putBoolean("isResult", true);
                    bundle.putBoolean("hasAll",true);
                    // The boolean extras configure the branch picker. Its answer returns under
                    // BRANCH_REQUEST_CODE with an "isAll" flag and, when that flag is false, a
                    // "branch_list" of TempBranch.
                    startActivityForResult(BranchSpaceMemberInfoActivity.class, bundle, BRANCH_REQUEST_CODE);
                    break;
                case R.id.add_label:
                    bundle.putString("type", "label");
                    bundle.putInt("mode", 1);
                    // The label picker is opened with type "label" and mode 1. Its result comes
                    // back as a serializable "data" list of maps.
                    startActivityForResult(ChoiceActivity.class, bundle, LABEL_REQUEST_CODE);
                    break;
                case R.id.add_submit:
                    submit();
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.tv_file:
                    // The helper is kept in a field because the result branch for request code 272
                    // later reads its getPath().
                    choiceUploadUtil = new FileChoiceUploadUtil(AddNotificationActivity.this, true);
                    break;
            }
        }
    };

    @Override
    public void initListeners() {
        title_titlebar.setTextForView("", "新增通知", "");
        title_titlebar.setOnClick(clickListener);
        submit.setOnClickListener(clickListener);
        add_branch.setOnClickListener(clickListener);
        add_label.setOnClickListener(clickListener);
        tvFile.setOnClickListener(clickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,
                false);
        add_ntf_file.setLayoutManager(layoutManager);
        // Adds a vertical divider between attachment rows.
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1,
                R.drawable.divider_vertical_list);
        add_ntf_file.addItemDecoration(decoration);
    }

    @Override
    public void initData() {
        // imgList must exist before doBusiness builds the file adapter on it. The label and branch
        // lists start empty and are replaced by picker results.
        imgList = new ArrayList<>();
        labelList = new ArrayList<>();
        branchList = new ArrayList<>();
        labelAdapter = new MyGridAdapter(activity, labelList);
        branchAdapter = new MyGridAdapter(activity, branchList);
        add_ntf_type_grid.setAdapter(labelAdapter);
        add_ntf_branch_list.setAdapter(branchAdapter);
        labelAdapter.setOnClick(onClickType);
        branchAdapter.setOnClick(onClickBranch);
        // The grid and list heights are recomputed from their content, presumably so they sit
        // fully expanded inside the scrolling form. The setLabelAdapter and setBranchAdapter
        // methods repeat this after each change.
        TableViewUtils.setGridViewHeight(add_ntf_type_grid);
        TableViewUtils.setListViewHeigh(add_ntf_branch_list);
    }

    @Override
    public void doBusiness() {
        setAdapter();
    }

    /**
     * Toggling a label writes "isCheck" straight into the backing map and then redraws. The
     * selection state therefore lives in labelList itself and is what submit later reads through
     * getChecked().
     */
    MyGridAdapter.OnClick onClickType = new MyGridAdapter.OnClick() {
        @Override
        public void onClick(int position, boolean isCheck) {
            labelList.get(position).put("isCheck", isCheck);
            labelAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Same as onClickType but for branchList. Branches from the picker start with isCheck true
     * (see toMap), so a tap here deselects one.
     */
    MyGridAdapter.OnClick onClickBranch = new MyGridAdapter.OnClick() {
        @Override
        public void onClick(int position, boolean isCheck) {
            branchList.get(position).put("isCheck", isCheck);
            branchAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds the adapter, because onActivityResult swaps in a new labelList object and the old
     * adapter still points at the old list. The grid is hidden when no labels came back.
     */
    private void setLabelAdapter() {
        if (labelList.size() > 0) {
            add_ntf_type_grid.setVisibility(View.VISIBLE);
        } else {
            add_ntf_type_grid.setVisibility(View.GONE);
        }
        labelAdapter = new MyGridAdapter(activity, labelList);
        labelAdapter.setOnClick(onClickType);
        add_ntf_type_grid.setAdapter(labelAdapter);
        TableViewUtils.setGridViewHeight(add_ntf_type_grid);
        add_ntf_type_grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Branch version of setLabelAdapter. In the isAll case branchList has just been cleared, so
     * the list is hidden.
     */
    private void setBranchAdapter() {
        if (branchList.size() > 0) {
            add_ntf_branch_list.setVisibility(View.VISIBLE);
        } else {
            add_ntf_branch_list.setVisibility(View.GONE);
        }
        branchAdapter = new MyGridAdapter(activity, branchList);
        branchAdapter.setOnClick(onClickBranch);
        add_ntf_branch_list.setAdapter(branchAdapter);
        add_ntf_branch_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TableViewUtils.setListViewHeigh(add_ntf_branch_list);
    }

    /**
     * Local file paths chosen for attachment. The adapter, the delete listener, the picker results
     * and uploadFile all share this one list.
     */
    private ArrayList<String> imgList;

    private void setAdapter() {
        adapter = new MeetUploadFileAdapter(activity, imgList);
        add_ntf_file.setAdapter(adapter);
        add_ntf_file.setNestedScrollingEnabled(false);
        adapter.setOnDeleteListener(deleteListener);
    }

    /**
     * 删除列表项监听
     */
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        // After a row is removed, the rows after it move up by one, so they are told to rebind.
        // For example, with 4 items and position 1 deleted, the size drops to 3 and rows 1 and 2
        // are refreshed (count 3 - 1 = 2).
        @Override
        public void onItemClick(View view, int position) {
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };

    /**
     * Checks run in order: title, content, at least one checked label, then at least one checked
     * branch unless isAll is set. The first failure shows a toast and returns before the dialog
     * opens.
     */
    private void submit() {
        String strTitle = add_ntf_title.getText().toString().trim();
        if (TextUtils.isEmpty(strTitle)) {
            ToastUtils.showToast(activity, "主题不能为空");
            return;
        }
        String strContent = add_ntf_content.getText().toString().trim();
        if (TextUtils.isEmpty(strContent)) {
            ToastUtils.showToast(activity, "内容不能为空");
            return;
        }
        if (labelAdapter.getChecked().size() < 1) {
            ToastUtils.showToast(activity, "会议标签不能为空");
            return;
        }
        if (branchAdapter.getChecked().size() < 1&&!isAll) {
            ToastUtils.showToast(activity, "通知目标不能为空");
            return;
        }

        showDialog("正在创建通知...");

        // With no attachments, uploadData gets an empty array, so no fileList parameters are
        // added.
        if (imgList != null && imgList.size() > 0) {
            uploadFile();
        } else {
            String[] img = new String[]{};
            uploadData(img);
        }


    }

    private void uploadFile() {
        // Builds parallel arrays, one File per path and each with the same form key "file", so all
        // attachments go in a single multipart request under a repeated field name.
        int size = imgList.size();
        File[] files = new File[size];
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            files[i] = new File(imgList.get(i));
            keys[i] = "file";
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:8082//file/uploadName", TAG,
                files, keys, getCurrentUser().getToken()
                , uploadCallBack, progressListener);

    }

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };

    /**
     * The upload response data must be a JSON array of strings. Those strings become the fileList
     * values of the notification post. A parse failure ends the flow with a toast and closes the
     * dialog.
     */
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            try {
                String data = resp.getData();
                JSONArray jsonArray = new JSONArray(data);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgs[i] = jsonArray.getString(i);
                }
                uploadData(imgs);
            } catch (JSONException e) {
                ToastUtils.showToast("图片数据异常，创建失败");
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

    /**
     * If no user is logged in this returns without a request, and the loading dialog opened by
     * submit is not dismissed here.
     */
    private void uploadData(String[] imgs) {
        if (getCurrentUser() == null) {
            return;
        }
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("userId", getCurrentUser().getUserId()));
        params.add(new Param("title", add_ntf_title.getText().toString().trim()));
        params.add(new Param("content", add_ntf_content.getText().toString().trim()));
        // Only the first checked label is sent, as its "code" for lable and its "id" for type,
        // even when several are checked.
        params.add(new Param("lable", labelAdapter.getChecked().get(0).get("code").toString()));
        params.add(new Param("type", labelAdapter.getChecked().get(0).get("id").toString()));
        params.add(new Param("sendName", getCurrentUser().getRealName()));
        // Indexed keys such as fileList[0] and fileList[1] send the names in the same order the
        // server returned them.
        for (int j = 0; j < imgs.length; j++) {
            Param param = new Param("fileList[" + j + "]", imgs[j]);
            params.add(param);
        }

        // With isAll set, a single braId from the current user is sent. Otherwise each checked
        // branch id goes in as sendBraIdList[i], for example sendBraIdList[0] and sendBraIdList[1]
        // for two checked branches.
        if(isAll) {
            params.add(new Param("braId",getCurrentUser().getBranch()));
        }else {
            for (int i = 0; i < branchAdapter.getChecked().size(); i++) {
                Param param = new Param("sendBraIdList[" + i + "]", branchAdapter.getChecked().get(i).get("id").toString());
                params.add(param);
            }
        }

        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.2:7070/inform/sendToBras", TAG,
                callBack,token,params);
    }


    /**
     * Success closes the screen. Failure leaves the form filled so it can be submitted again, and
     * shows the server message.
     */
    NetCallBack callBack =new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(activity, "通知发布成功");
            finish();
            dismissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results marked RESULT_OK are handled, and both switches run on the same
        // requestCode. The first switch handles the label and branch pickers, the second handles
        // the file pickers.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LABEL_REQUEST_CODE:
                    labelList.clear();
                    // The cleared list is replaced by the picker's list, so labelAdapter must be
                    // rebuilt in setLabelAdapter to point at the new object.
                    labelList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
                    setLabelAdapter();
                    break;
                case BRANCH_REQUEST_CODE:
                    branchList.clear();
                    isAll = data.getBooleanExtra("isAll",false);
                    if(!isAll) {
                        tvAll.setText("");
                        // The returned TempBranch objects are converted to maps so they can feed
                        // the same MyGridAdapter as the labels.
                        ArrayList<TempBranch> arrayList = (ArrayList<TempBranch>) data.getExtras().getSerializable("branch_list");
                        branchList = toMap(arrayList);
                        setBranchAdapter();
                    }else {
                        tvAll.setText("下属所有支部");
                        setBranchAdapter();
                    }


                    break;
            }
            // File picker results
            switch (requestCode) {
                // This result has no extras to read. The path comes from the FileChoiceUploadUtil
                // created when tv_file was tapped.
                case 272:
                    imgList.add(choiceUploadUtil.getPath());
                    adapter.updateList(imgList);
                    break;
                case 273:
                    // Each selected Uri is resolved to a file path before being added, since
                    // uploadFile builds File objects from plain paths.
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (Uri uri : uriList) {
                        imgList.add(CameraOprateUtils.getRealFilePath(activity, uri));
                    }
                    adapter.updateList(imgList);
                    break;
                case 274:
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String str : list) {
                        // Inserting at imgList.size() appends, so paths from earlier picks stay
                        // first in their original order.
                        imgList.add(imgList.size(), str);
                    }
                    adapter.updateList(imgList);
                    break;
            }

        }

    }

    /**
     * Copies id, name and code into a map per branch and marks each one checked. This way every
     * branch returned by the picker counts as a target until the user unticks it.
     */
    private ArrayList<HashMap<String, Object>> toMap(ArrayList<TempBranch> arrayList) {
        ArrayList<HashMap<String, Object>> arr = new ArrayList<>();
        for (TempBranch t : arrayList) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("id", t.getId());
            m.put("name", t.getName());
            m.put("code", t.getCode());
            m.put("isCheck", true);
            arr.add(m);
        }
        return arr;
    }


    /**
     * An empty or null message falls back to the default dialog instance. The dialog is kept in a
     * field so dismissDialog can close it from the network callbacks.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * The null check covers callbacks that arrive when no dialog was ever shown.
     */
    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
}
