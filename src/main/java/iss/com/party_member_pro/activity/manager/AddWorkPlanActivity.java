/*
 * Collects a work plan's title, content, period and deadline, optionally uploads attached files,
 * then saves the plan and offers to sync it. Tapping save in the title bar runs submit, which
 * validates the inputs. If files are attached, uploadFile sends them first and uploadCallBack
 * turns the returned JSON array of URLs into the plan's file list for uploadData; otherwise
 * uploadData runs at once with no files. A successful save opens showDataBindDialog, and both
 * answers end with the same result bundle, either at once or after DataBindActivity returns with
 * REQ_CODE. fileList is shared with the adapter, and the listeners keep planType and endDate
 * current until submit reads them.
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
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.KeyboardUtils;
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

public class AddWorkPlanActivity extends MyBaseActivity {

    private static final String TAG = "AddWorkPlanActivity";
    /**
     * Request code for DataBindActivity; onActivityResult answers it with the same result bundle
     * as declining the sync.
     */
    private static final int REQ_CODE = 512;
    private static final int REQUEST_PERMISSION_CODE = 256;
    private static final int REC_REQUESTCODE = 256;
    private CustomTitleBar titleBar;
    private EditText etTitle, etContent;
    private RadioGroup rgPlan;
    private RadioButton rbQuater, rbMonth, rbYear;
    private TextView tvDate, tvFile;
    private RecyclerView rvFile;


    private Activity activity;
    private FileSelectAdapter adapter;
    private List<FileUploadBean> fileList;
    /**
     * title and content are captured in submit so uploadData, which may run later from
     * uploadCallBack, sends the validated values; date only feeds the empty check.
     */
    private String title, content, date;


    /**
     * Replaced on every tv_file tap; request code 272 in onActivityResult reads its path from the
     * instance made last.
     */
    private FileChoiceUploadUtil choiceUploadUtil;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_work_plan);

        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.my_title_bar);

        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        rgPlan = (RadioGroup) findViewById(R.id.rg_plan);
        rbYear = (RadioButton) findViewById(R.id.rb_year);
        rbQuater = (RadioButton) findViewById(R.id.rb_quarter);
        rbMonth = (RadioButton) findViewById(R.id.rb_month);
        tvDate = (TextView) findViewById(R.id.tv_date);
        rvFile = (RecyclerView) findViewById(R.id.rv_file);
        tvFile = (TextView) findViewById(R.id.tv_file);
        // initListeners registers on picker and the tv_date click shows timePicker, so both must
        // be built here before those run.
        picker = new TimePicker(activity);
        timePicker = picker.getTimePicker();
        titleBar.setTextForView("", getResources().getString(R.string.work_plan_add_plan),
                getResources().getString(R.string.me_info_bt_save));

    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        tvFile.setOnClickListener(onClickListener);
        rgPlan.setOnCheckedChangeListener(onCheckedChangeListener);
        tvDate.setOnClickListener(onClickListener);
        picker.setOnTimeSelectListener(onTimeSelectListener);
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvFile.addItemDecoration(decoration);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Created here so the adapter, deleteListener and onActivityResult all work on this one
        // list; setAdaper must come after it.
        fileList = new ArrayList<>();
        setAdaper();
    }




    private void setAdaper() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false);
        rvFile.setLayoutManager(layoutManager);
        adapter = new FileSelectAdapter(activity, fileList);
        rvFile.setAdapter(adapter);
        rvFile.setNestedScrollingEnabled(false);
        // Deletions act on the same fileList instance the adapter was given.
        adapter.setOnDeleteListener(deleteListener);
    }


    private void submit() {
        title = etTitle.getText().toString().trim();
        content = etContent.getText().toString().trim();
        // Only the displayed text; the value sent to the server is endDate, set at the same moment
        // in onTimeSelectListener.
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
        // Attachments go first because the plan request carries their server URLs; with none, an
        // empty array adds no file params.
        if (fileList != null && fileList.size() > 0) {
            showDialog("上传附件...");
            uploadFile();
        } else {
            showDialog("提交工作计划...");
            String[] file = new String[0];
            uploadData(file);
        }
    }

    private void uploadFile() {
        int size = fileList.size();
        File[] files = new File[size];
        String[] keys = new String[size];
        // Every part uses the same form key "file", so the request holds one repeated field with
        // one entry per attachment.
        for (int i = 0; i < size; i++) {
            files[i] = new File(fileList.get(i).getUrl());
            keys[i] = "file";
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:8082//file/batch/upload", TAG, files, keys,
                getCurrentUser().getToken(), uploadCallBack,progressListener);
    }

    private void uploadData(String[] files) {

        // Returns before building any params when no user is signed in.
        if (getCurrentUser() == null) {
            return;
        }
        ArrayList<Param> params = new ArrayList<>();
        Param param1 = new Param("userId", getCurrentUser().getUserId());
        params.add(param1);
        Param param2 = new Param("title", title);
        params.add(param2);
        Param param3 = new Param("content", content);
        params.add(param3);
        // planType defaults to 3, the year option; endDate is empty until a date is picked, but
        // submit already rejects an empty date.
        Param param5 = new Param("type", planType);
        params.add(param5);
        Param param6 = new Param("closingDate", endDate);
        params.add(param6);
        // Adds indexed names fileList[0].url, fileList[1].url and so on; two URLs give seven
        // params in all after the five fixed ones.
        for (int i = 0; i < files.length; i++) {
            Param param4 = new Param("fileList[" + i + "].url", files[i]);
            params.add(param4);
        }
        String string = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.2:7070/and/workPlan/save", TAG, callBack,
                string, params);
    }


    /**
     * Set by onCheckedChangeListener: 1 for month, 2 for quarter, 3 for year.
     */
    private int planType = 3;
    private TimePicker picker;
    private TimePickerView timePicker;
    private LodingDialog lodingDialog;
    /**
     * Always in getEndTime's form, the chosen day followed by 23:59:59.
     */
    private String endDate = "";//上传服务器时间


    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int postion) {
            // Removing first, then notifying, keeps the adapter in step with the list. The range
            // change rebinds the rows after the gap so they get their new positions: removing
            // position 1 of 4 leaves 3 items and rebinds 2 rows from position 1.
            fileList.remove(postion);
            adapter.notifyItemRemoved(postion);
            adapter.notifyItemRangeChanged(postion, fileList.size() - postion);

        }
    };




    /**
     * One listener for the title bar, the attach label and the date label, dispatched by view id.
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    submit();
                    break;
                case R.id.tv_file:
                    // The result this helper produces arrives as request code 272.
                    choiceUploadUtil = new FileChoiceUploadUtil(AddWorkPlanActivity.this, true);
                    break;
                case R.id.tv_date:
                    // Hides the soft keyboard before the date picker opens.
                    KeyboardUtils.hideSoftInput(activity);
                    timePicker.show();
                    break;
            }
        }
    };

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };


    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Closes the upload dialog before a second one is shown for the plan save, because
            // lodingDialog keeps only the latest instance.
            dismissDialog();
            try {
                String data = resp.getData();
                // The data is parsed as a JSON array of strings, each one a file URL passed on to
                // uploadData.
                JSONArray jsonArray = new JSONArray(data);
                String[] files = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    files[i] = jsonArray.getString(i);
                }
                showDialog("提交工作计划...");
                uploadData(files);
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

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(activity, resp.getMsg());
            // The saved plan's id goes to the sync prompt so DataBindActivity gets the record's
            // key.
            WorkPlan w = (WorkPlan) GsonUtil.jsonToObj(WorkPlan.class, resp.getData());
            showDataBindDialog(w.getId() + "");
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
            // An id not listed leaves planType unchanged.
            switch (checkedId) {
                case R.id.rb_month:
                    planType = 1;
                    break;
                case R.id.rb_quarter:
                    planType = 2;
                    break;
                case R.id.rb_year:
                    planType = 3;
                    break;
            }
        }
    };

    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            tvDate.setText(data);
            // The deadline sent covers the whole chosen day, whatever time the picker gave.
            endDate = getEndTime(date);
        }
    };

    private void showDataBindDialog(final String id) {
        final MessageDialog dialog = MessageDialog.getInstance("提示", "   是否同步到党务公开？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // mark 1 opens DataBindActivity; any other value finishes straight away with the
                // result bundle.
                if (mark == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);//主键id
                    map.put("title", etTitle.getText().toString().trim());//标题
                    map.put("content", etContent.getText().toString().trim());//内容
                    map.put("type", "12");
                    Bundle b = new Bundle();
                    // HashMap is Serializable, so it can travel in the Bundle as one extra.
                    b.putSerializable("obj", map);
                    startActivityForResult(DataBindActivity.class, b, REQ_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    // Same keys and values as the REQ_CODE branch, so the caller gets one result
                    // whichever path is taken.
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
        // Only RESULT_OK is handled, so a cancelled picker or sync screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // paths picked from the file chooser
                case 274:
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String s : list) {
                        FileUploadBean bean = new FileUploadBean();
                        bean.setName(s);
                        bean.setUrl(s);
                        bean.setType(0);
                        // Adding at size() appends, so earlier picks keep their order.
                        fileList.add(fileList.size(), bean);
                    }
                    adapter.updateList(fileList);
                    break;
                // images picked with Matisse
                case 273:
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (Uri uri : uriList) {
                        FileUploadBean uploadBean = new FileUploadBean();
                        // Name and url both take the path resolved from the content Uri.
                        uploadBean.setName(CameraOprateUtils.getRealFilePath(activity, uri));
                        uploadBean.setUrl(CameraOprateUtils.getRealFilePath(activity, uri));
                        uploadBean.setType(0);
                        fileList.add(fileList.size(), uploadBean);
                    }
                    adapter.updateList(fileList);
                    break;

                // single file path held by the upload helper
                case 272:
                    FileUploadBean bean = new FileUploadBean();
                    bean.setName(choiceUploadUtil.getPath());
                    bean.setUrl(choiceUploadUtil.getPath());
                    bean.setType(0);
                    fileList.add(fileList.size(), bean);
                    adapter.updateList(fileList);
                    break;
                case REQ_CODE:
                    Bundle bundle = new Bundle();
                    bundle.putInt("update", 5);
                    bundle.putInt("type", planType);
                    setResultOk(bundle);
                    break;
            }
        }
    }

    //获取时间结束时间  yyyy-MM-dd 23:59:59
    private String getEndTime(Date date) {
        // Only the calendar day is kept: any chosen time becomes that day's date in yyyy-MM-dd
        // followed by " 23:59:59".
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        return ft.format(date) + " 23:59:59";
    }

    private void showDialog(String msg) {
        // An empty message falls back to the dialog's no-argument instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        // Each call replaces lodingDialog, so dismissDialog can only close the most recent one.
        lodingDialog.show(getSupportFragmentManager(), "AddWorkPlanActivity");
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
