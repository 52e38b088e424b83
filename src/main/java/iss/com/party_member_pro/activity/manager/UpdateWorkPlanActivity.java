/*
 * Lets a manager edit an existing work plan: the plan passed in the launching intent fills the
 * form, the user changes title, content, period type, closing date and attachments, and submission
 * posts the whole record back. Attachments share one list in which files already stored on the
 * server carry type 1 and newly picked local files carry type 0. submit uploads only the type 0
 * files first, then uploadCallBack passes the returned URLs to uploadData, which merges them with
 * the stored URLs and sends the update. The hooks must run in order (views, listeners, intent
 * data, then the adapter built from the loaded files), and a successful update returns a result
 * bundle so the caller can refresh the edited entry.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.FileSelectAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.FileUploadBean;
import iss.com.party_member_pro.bean.WorkPlanDetail;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 修改工作计划界面
 */

public class UpdateWorkPlanActivity extends MyBaseActivity {
    private static final String TAG = "UpdateWorkPlanActivity";
    /**
     * Request code for the DataBindActivity result; onActivityResult answers it by returning the
     * same result bundle as a direct successful update.
     */
    private static final int REQ_CODE = 512;
    /**
     * Type codes as strings in WorkPlanDetail.getType(); planType holds the same values as ints (3
     * year, 2 quarter, 1 month).
     */
    private static final String PLAN_YEAR_TYPE = "3";
    private static final String PLAN_QUATER_TYPE = "2";
    private static final String PLAN_MONTH_TYPE = "1";
    private Activity activity;
    private WorkPlanDetail workPlanDetail;
    private FileChoiceUploadUtil choiceUploadUtil;
    private LodingDialog lodingDialog;
    private TimePicker picker;
    private TimePickerView timePicker;
    /**
     * Closing date string actually sent to the server; tvDate shows only its day part, so the two
     * are kept in step by initData and onTimeSelectListener.
     */
    private String endDate = "";
    private List<FileUploadBean> fileList;
    private CustomTitleBar titleBar;
    private TextView tvSubmit;
    private EditText etTitle;
    private EditText etContent;
    private RadioGroup rgPlan;
    private RadioButton rbYear;
    private RadioButton rbQuater;
    private RadioButton rbMonth;
    private TextView tvDate;
    private RecyclerView rvFile;
    private TextView tvFile;
    private String title;
    private String content;
    private String imageUrl = "";
    /**
     * Defaults to 3 (year) and stays so unless the intent's type or the radio group changes it.
     */
    private int planType = 3;
    /**
     * This field and the creator and update fields below are copied unchanged from the loaded plan
     * and posted back so the update carries them as they were.
     */
    private String stauts = "";
    private String createUserName = "";
    private String createUsr = "";
    private String createDate = "";
    private String updateUsr = "";
    private String updateDate = "";
    private String date;
    private int id;
    private int braId;
    private FileSelectAdapter adapter;
    /**
     * Attachments of the loaded plan, converted into fileList entries by doBusiness.
     */
    private List<WorkPlanDetail.FileListBean> updateFileList;
    /**
     * Stays -1 when the intent gives no position; echoed back in every result bundle.
     */
    private int updatePos = -1;
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Removes the row, then rebinds every row after it so their positions shift down;
            // removing index 1 of 4 leaves 3 items and rebinds positions 1 to 2 (count 3 - 1 = 2).
            fileList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, fileList.size() - position);
        }
    };
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.tv_date:
                    // Hides the keyboard first so it does not cover the date picker.
                    KeyboardUtils.hideSoftInput(activity);
                    timePicker.show();
                    break;
                case R.id.tv_file:
                    // A fresh chooser is built on each click; the photo branch of onActivityResult
                    // later reads this instance's path, so that branch depends on this click
                    // having happened.
                    choiceUploadUtil = new FileChoiceUploadUtil(UpdateWorkPlanActivity.this, true);
                    break;
                case R.id.titlebar_txt_right:
                    submit();
                    break;
            }
        }
    };
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentBytes, long contentLength, boolean done) {

        }
    };
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Closes the upload dialog before the submit dialog opens, so only one loading dialog
            // is shown at a time.
            dismissDialog();
            try {
                String data = resp.getData();
                // Expects the data to be a JSON array of strings, one URL per uploaded file; if
                // parsing fails the stack trace is printed and no update request is sent.
                JSONArray jsonArray = new JSONArray(data);
                String urls[] = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls[i] = jsonArray.getString(i);
                }
                showDialog("提交工作计划...");
                uploadData(urls);
            } catch (JSONException e) {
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
     * Result of the final update request; on success it returns the bundle with the list position
     * and the chosen plan type.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity, resp.getMsg());
            Bundle bundle = new Bundle();
            bundle.putInt("updatePos", updatePos);
            bundle.putInt("update", 5);
            bundle.putInt("type", planType);
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Keeps planType in step with the checked button using the same codes as the type
            // constants.
            switch (checkedId) {
                case R.id.rb_year:
                    planType = 3;
                    break;
                case R.id.rb_quarter:
                    planType = 2;
                    break;
                case R.id.rb_month:
                    planType = 1;
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // Reuses the add-plan layout; only the title bar text and the prefilled data make this the
        // edit screen.
        setContentView(R.layout.activity_add_work_plan);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        rgPlan = (RadioGroup) findViewById(R.id.rg_plan);
        rbYear = (RadioButton) findViewById(R.id.rb_year);
        rbQuater = (RadioButton) findViewById(R.id.rb_quarter);
        rbMonth = (RadioButton) findViewById(R.id.rb_month);
        tvDate = (TextView) findViewById(R.id.tv_date);
        rvFile = (RecyclerView) findViewById(R.id.rv_file);
        tvFile = (TextView) findViewById(R.id.tv_file);
        picker = new TimePicker(activity);
        timePicker = picker.getTimePicker();
        // Empty left text, the localized edit title, and a right-hand text that acts as the submit
        // button through titlebar_txt_right.
        titleBar.setTextForView("", getResources().getString(R.string.work_plan_update_plan), "确定");
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        tvFile.setOnClickListener(onClickListener);
        rgPlan.setOnCheckedChangeListener(onCheckedChangeListener);
        tvDate.setOnClickListener(onClickListener);
        picker.setOnTimeSelectListener(onTimeSelectListener);
    }

    @Override
    public void initData() {
        // Needs the views from initView; any exception while reading the plan is caught, leaving
        // the fields read so far filled and the rest at their defaults.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            try {
                updatePos = bundle.getInt("updatePos", -1);
                workPlanDetail = (WorkPlanDetail) bundle.getSerializable("work_detail");
                id = workPlanDetail.getId();
                braId = workPlanDetail.getBraId();
                etTitle.setText(workPlanDetail.getTitle());
                etContent.setText(workPlanDetail.getContent());
                imageUrl = workPlanDetail.getImageUrl();
                String type = workPlanDetail.getType();
                // If type matches none of the codes, no button is checked and planType keeps its
                // default of 3.
                if (type.equals(PLAN_YEAR_TYPE)) {
                    rbYear.setChecked(true);
                    planType = 3;
                } else if (type.equals(PLAN_QUATER_TYPE)) {
                    rbQuater.setChecked(true);
                    planType = 2;
                } else if (type.equals(PLAN_MONTH_TYPE)) {
                    rbMonth.setChecked(true);
                    planType = 1;
                }
                stauts = workPlanDetail.getStauts();
                createUserName = workPlanDetail.getCreateUserName();
                endDate = workPlanDetail.getClosingDate();
                // Parses the full closing date with the "yyyy-MM-dd HH:mm:ss" pattern into a
                // timestamp and shows only "yyyy-MM-dd", while endDate keeps the full string for
                // submission.
                tvDate.setText(DateUtils.TimeStamp2Date(Long.valueOf(DateUtils.strToDate(workPlanDetail.getClosingDate(), "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd"));
                createUsr = workPlanDetail.getCreateUsr();
                createDate = workPlanDetail.getCreateDate();
                updateUsr = workPlanDetail.getUpdateUsr();
                updateDate = workPlanDetail.getUpdateDate();
                updateFileList = workPlanDetail.getFileList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        // Needs updateFileList from initData; builds a new list even when the plan has no
        // attachments, so the adapter always gets a non-null list.
        fileList = new ArrayList<>();
        if (updateFileList != null && !updateFileList.isEmpty()) {
            for (WorkPlanDetail.FileListBean bean : updateFileList) {
                FileUploadBean bean1 = new FileUploadBean();
                bean1.setName(bean.getName());
                bean1.setUrl(bean.getUrl());
                // Marks server-held files as type 1 so submit skips uploading them and uploadData
                // sends their stored URLs.
                bean1.setType(1);
                fileList.add(bean1);
            }
        }
        setAdaper();
    }

    private void setAdaper() {
        // Vertical list with divider lines; the adapter shares fileList itself, so changes made
        // here must be followed by adapter notifications.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvFile.setLayoutManager(layoutManager);
        DividerListItemDecoration itemDecoration = new DividerListItemDecoration(
                activity, 1, R.drawable.divider_vertical_list);
        rvFile.addItemDecoration(itemDecoration);
        adapter = new FileSelectAdapter(activity, fileList);
        rvFile.setAdapter(adapter);
        // Turns off nested scrolling so the list scrolls with the rest of the form.
        rvFile.setNestedScrollingEnabled(false);
        adapter.setOnDeleteListener(deleteListener);
    }

    private void submit() {
        // Trimmed fields are stored in title and content because uploadData reads them later,
        // possibly after the asynchronous upload finishes.
        title = etTitle.getText().toString().trim();
        content = etContent.getText().toString().trim();
        // The check uses the displayed text, not endDate; both are set together by initData and
        // the time picker.
        date = tvDate.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(activity, "请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, "请输入内容");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast(activity, "请选择截止时间");
            return;
        }

        // Only type 0 entries, which are local paths picked on this screen, need uploading.
        List<FileUploadBean> datas = new ArrayList<>();
        for (FileUploadBean bean : fileList) {
            if (bean.getType() == 0) {
                datas.add(bean);
            }
        }
        // With new files the request chain is upload then update; without them the update is sent
        // at once with no new URLs.
        if (!datas.isEmpty()) {
            showDialog("上传附件...");
            uploadFile(datas);
        } else {
            showDialog("提交工作计划...");
            uploadData(new String[0]);
        }
    }

    /**
     * Each list entry's url holds a local file path here; every part is sent under the same form
     * key "file", and the progress callback does nothing.
     */
    private void uploadFile(List<FileUploadBean> datas) {
        LogUtils.E(TAG, "真正需要上传的集合长度:" + datas.size());
        File[] files = new File[datas.size()];
        String[] keys = new String[datas.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(datas.get(i).getUrl());
            keys[i] = "file";
        }
        OkHttpUtil.getInstance().
                requestPost("http://203.0.113.10:8082//file/batch/upload", TAG, files, keys, getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    private void uploadData(String[] path) {
        // Returns without sending when no user is signed in.
        if (getCurrentUser() == null) {
            return;
        }
        List<FileUploadBean> datas = new ArrayList<>();
        for (FileUploadBean bean : fileList) {
            if (bean.getType() == 1) {
                datas.add(bean);
            }
        }
        LogUtils.E(TAG, "不需要上传的集合长度:" + datas.size());
        String[] path1;
        if (!datas.isEmpty()) {
            path1 = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                path1[i] = datas.get(i).getUrl();
            }
        } else {
            path1 = new String[0];
        }
        // With two stored files and one new file whose upload returned one URL, path1 has 2
        // entries, path has 1, and all has 3.
        String[] all = FileUtils.concat(path1, path);
        LogUtils.E(TAG, "文件长度:" + all.length);

        // Sends the whole record, including the unchanged fields copied in initData, with planType
        // and the possibly updated endDate.
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("userId", getCurrentUser().getUserId()));
        params.add(new Param("id", id));
        params.add(new Param("braId", braId));
        params.add(new Param("title", title));
        params.add(new Param("content", content));
        params.add(new Param("imageUrl", imageUrl));
        params.add(new Param("type", planType));
        params.add(new Param("stauts", stauts));
        params.add(new Param("createUserName", createUserName));
        params.add(new Param("closingDate", endDate));
        params.add(new Param("createUsr", createUsr));
        params.add(new Param("createDate", createDate));
        params.add(new Param("updateUsr", updateUsr));
        params.add(new Param("updateDate", updateDate));
        // Indexed names such as fileList[0].url, fileList[1].url bind each URL to an element of a
        // list field; for three files the indexes run 0 to 2.
        for (int index = 0; index < all.length; index++) {
            Param param = new Param("fileList[" + index + "].url", all[index]);
            params.add(param);
        }
        String authorization = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/workPlan/update", TAG, callBack, authorization, params);
    }

    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // The label gets the day only, while endDate gets the same day fixed to its last
            // second.
            tvDate.setText(getShowTime(date));
            endDate = getTime(date);
        }

    };

    /**
     * 是否查看并同步到党务公开界面
     */
    private void showDataBindDialog(final String id) {
        // Mark 1 opens DataBindActivity with the plan's id, current title and content and type
        // "12"; any other mark returns the same result bundle as a direct successful update.
        final MessageDialog dialog = MessageDialog.getInstance("提示", "   是否同步到党务公开？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                if (mark == 1) {// 同步
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("title", etTitle.getText().toString().trim());
                    map.put("content", etContent.getText().toString().trim());
                    map.put("type", "12");
                    Bundle b = new Bundle();
                    b.putSerializable("obj", map);
                    startActivityForResult(DataBindActivity.class, b, REQ_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("updatePos", updatePos);
                    bundle.putInt("update", 5);
                    bundle.putInt("type", planType);
                    setResultOk(bundle);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "versionDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code REQ_CODE comes from the sync screen; 272, 273 and 274 come from the file
        // chooser, and each adds type 0 entries so submit will upload them.
        switch (requestCode) {
            case REQ_CODE:
                // A cancelled sync screen leaves this screen open without setting a result.
                if (resultCode != RESULT_OK) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("updatePos", updatePos);
                bundle.putInt("update", 5);
                bundle.putInt("type", planType);
                setResultOk(bundle);
                break;
            case 272://拍照
                if (resultCode != RESULT_OK) {
                    return;
                }
                FileUploadBean bean = new FileUploadBean();
                // The captured photo's local path is used as both display name and upload path.
                bean.setName(choiceUploadUtil.getPath());
                bean.setUrl(choiceUploadUtil.getPath());
                bean.setType(0);
                // Inserting at index size appends to the end; updateList then refreshes the
                // adapter.
                fileList.add(fileList.size(), bean);
                adapter.updateList(fileList);
                break;
            case 273://从相册选择
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                // Each selected Uri is resolved to a file path so uploadFile can open it as a
                // File.
                List<Uri> uriList = Matisse.obtainResult(data);
                for (Uri uri : uriList) {
                    FileUploadBean bean2 = new FileUploadBean();
                    bean2.setName(CameraOprateUtils.getRealFilePath(activity, uri));
                    bean2.setUrl(CameraOprateUtils.getRealFilePath(activity, uri));
                    bean2.setType(0);
                    fileList.add(fileList.size(), bean2);
                }
                adapter.updateList(fileList);
                break;
            case 274://从文件管理器选择
                // -1 is the value of Activity.RESULT_OK, so this matches the other branches'
                // checks.
                if (resultCode != -1) {
                    return;
                }
                if (data == null) {
                    return;
                }
                List<String> list = data.getStringArrayListExtra("paths");
                for (String str : list) {
                    FileUploadBean bean2 = new FileUploadBean();
                    bean2.setName(str);
                    bean2.setUrl(str);
                    bean2.setType(0);
                    fileList.add(fileList.size(), bean2);
                }
                adapter.updateList(fileList);
                break;
        }
    }

    /**
     * 从日期拿时间
     */
    private String getTime(Date date) {
        // The time part is literal text in the pattern, so any chosen date becomes "yyyy-MM-dd
        // 23:59:59", putting the deadline at the end of that day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        return format.format(date);
    }

    /**
     * 从日期拿时间
     */
    private String getShowTime(Date date) {
        // Day-only pattern used for the date label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Each call makes a new dialog and replaces the stored reference, so dismissDialog
            // closes only the most recent one.
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // Guards the case where no dialog has been shown yet.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
