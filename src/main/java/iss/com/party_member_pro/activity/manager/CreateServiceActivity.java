/*
 * Lets a manager create a volunteer service activity from a form with title, content, start and
 * end times, location, score, head count, pictures, staff and a collective or personal task type.
 * The picture grid always keeps an add-button placeholder as its last entry, and every chosen
 * picture is inserted before it. Submitting first validates the form and batch-uploads the picture
 * files. The returned JSON array of image identifiers is then posted with the form fields and the
 * staff ids as indexed parameters. On success a dialog offers to open DataBindActivity for the new
 * activity, and either answer finishes this screen.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.CreateServiceImgAdapter;
import iss.com.party_member_pro.adapter.manager.CreateServiceStaffAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.CreateVolunResult;
import iss.com.party_member_pro.bean.MessageDetail;
import iss.com.party_member_pro.bean.UserLst;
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
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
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
 * 创建志愿服务活动
 */
public class CreateServiceActivity extends MyBaseActivity {
    /**
     * These values are sent as the "type" parameter: 0 when rb_one is checked and 1 when rb_two is
     * checked. taskType stays 0 until the radio group reports a change.
     */
    private static final int COLLECTIVE_TASK = 0, PERSONAL_TASK = 1;
    private int taskType = COLLECTIVE_TASK;//集体任务

    private Activity activity;

    private CustomTitleBar titleBar;
    private TextView tvInitiator, tvPhone, tvStart, tvEnd, tvStaff;
    private EditText etTitle, etContent, etLocation, etIntegral, etNum;
    private LinearLayout llStart, llEnd;
    private RecyclerView rvImg, rvStaff;
    private RadioGroup rgTask;

    private FileChoiceUploadUtil choiceUploadUtil;
    private CreateServiceImgAdapter adapter;
    private CreateServiceStaffAdapter staffAdapter;
    /**
     * Only read in initData, to pre-fill the title and content.
     */
    private MessageDetail messageDetail;

    /**
     * Staff picked in TreeActivity. A returned list replaces this one wholesale, and each entry's
     * user id becomes a voDetails parameter on submit.
     */
    private List<UserLst> staffList;
    private List<String> galleryList;

    /**
     * There are two independent pickers so start and end each have their own listener: picker
     * feeds tvStart and startDate, and picker1 feeds tvEnd and endDate.
     */
    private TimePicker picker, picker1;
    private TimePickerView timePicker, timePicker1;

    /**
     * These hold times in "yyyy-MM-dd HH:mm:ss" form, written only by the picker listeners. submit
     * checks the displayed text views, but uploadData sends these fields.
     */
    private String startDate, endDate;
    /**
     * submit fills these from the trimmed inputs, and uploadData reads them after the asynchronous
     * image upload, so they hold whatever the latest submit captured.
     */
    private String title, content, location, integral, personNum;

    // 请求状态码
    private static final int REQUEST_PERMISSION_CAMERA_CODE = (1 << 13) + (1 << 12), REQUEST_PERMISSION_GALLERY_CODE = 1 << 14,
            REQUEST_TAKE_PHOTO = 1 << 13, REQUEST_CODE_CHOOSE = 1 << 12, STAFF_REQUEST_CODE = (1 << 14) + (1 << 12);

    private String mCurrentPhotoPath;

    /**
     * Picture paths with the upload placeholder kept as the last element. Real pictures are every
     * element before it, so size minus one is the picture count.
     */
    private List<String> imgList;

    /**
     * TAG is used both as the network request tag and as the fragment tag of the loading dialog.
     */
    private static final String TAG = "CreateServiceActivity", DILOG_TAG = "CreateServiceActivity";
    /**
     * Holds only the most recently shown loading dialog. showDialog overwrites it, so
     * dismissDialog can close only that one.
     */
    private LodingDialog lodingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_create_service);
        activity = this;

        titleBar = findViewById(R.id.layout_title);
        tvInitiator = findViewById(R.id.tv_initiator);
        tvPhone = findViewById(R.id.tv_phone);
        etTitle = findViewById(R.id.et_title);
        llStart = findViewById(R.id.ll_start);
        tvStart = findViewById(R.id.tv_start);
        llEnd = findViewById(R.id.ll_end);
        tvEnd = findViewById(R.id.tv_end);
        etLocation = findViewById(R.id.et_location);
        etContent = findViewById(R.id.et_content);
        rvImg = findViewById(R.id.rv_img);
        etIntegral = findViewById(R.id.et_integral);
        etNum = findViewById(R.id.et_num);
        rvStaff = findViewById(R.id.rv_staff);
        tvStaff = findViewById(R.id.tv_staff);
        rgTask = findViewById(R.id.rg_task);

        picker = new TimePicker(activity);
        timePicker = picker.getTimePickerExact(2018, 2050);
        picker1 = new TimePicker(activity);
        timePicker1 = picker1.getTimePickerExact(2018, 2050);

        titleBar.setTextForView("", getString(R.string.supervise_manager_run_volunteer_submit),
                getResources().getString(R.string.volun_create_release));

        // A 5 dp spacing, converted to pixels and drawn in white, separates the picture grid
        // cells.
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 5)
                , getResources().getColor(R.color.white));
        rvImg.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        llStart.setOnClickListener(onClickListener);
        llEnd.setOnClickListener(onClickListener);
        tvStaff.setOnClickListener(onClickListener);
        rgTask.setOnCheckedChangeListener(checkedChangeListener);

        picker.setOnTimeSelectListener(onTimeSelectListener);
        picker1.setOnTimeSelectListener(onTimeSelectListener1);
    }

    @Override
    public void initData() {
        // When started with an "obj" extra, the title and content fields are pre-filled from that
        // MessageDetail; without extras the form starts empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            messageDetail = (MessageDetail) bundle.getSerializable("obj");
            etTitle.setText(messageDetail.getSendTitle());
            etContent.setText(messageDetail.getSendContent());
        }
    }

    @Override
    public void doBusiness() {
        // The placeholder is added first so that every later insert at size minus one lands before
        // it.
        imgList = new ArrayList<>();
        imgList.add("drawable/upload_icon.png");

        staffList = new ArrayList<>();
        // The lists must exist before the adapters are built, because both adapters receive these
        // list objects.
        setAdapter();
        initStaffAdapter();
    }

    private void setAdapter() {
        initImgAdapter();
    }

    private void initImgAdapter() {
        // The grid is three columns, vertical and not reversed. Nested scrolling is turned off
        // below so the grid scrolls with its parent.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL,
                false);
        rvImg.setLayoutManager(layoutManager);
        adapter = new CreateServiceImgAdapter(activity, imgList);

        rvImg.setAdapter(adapter);
        rvImg.setNestedScrollingEnabled(false);
        adapter.setOnAddListener(addListener);
        adapter.setOnDeleteListener(deleteListener);
    }

    private void initStaffAdapter() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL
                , false);
        rvStaff.setLayoutManager(layoutManager);

        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity
                , SizeUtils.dp2px(activity, 5), getResources().getColor(R.color.white));
        rvStaff.addItemDecoration(decoration);

        staffAdapter = new CreateServiceStaffAdapter(staffList, activity);

        rvStaff.setAdapter(staffAdapter);

        rvStaff.setNestedScrollingEnabled(false);

        staffAdapter.setOnDeleteListener(staffDeleteListener);
    }

    OnRecyclerItemListener addListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A new FileChoiceUploadUtil is built on every tap. onActivityResult later reads
            // getPath() from this field for request code 272, so it must still refer to the same
            // instance when that result arrives.
            choiceUploadUtil = new FileChoiceUploadUtil(CreateServiceActivity.this, false);
        }
    };

    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // After removal the later items shift up by one, so the range from this position to
            // the end is rebound. For example, removing position 1 of 4 leaves 3 items and rebinds
            // 2 items starting at 1.
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };

    OnRecyclerItemListener staffDeleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // This follows the same removal and rebind pattern as the picture grid. The shorter
            // staffList is what uploadData later turns into voDetails parameters.
            staffList.remove(position);
            staffAdapter.notifyItemRemoved(position);
            staffAdapter.notifyItemRangeChanged(position, staffList.size() - position);
        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Dispatches by the id of the tapped view: back closes the screen, the title bar's
            // right text submits, the two date rows open their pickers, and the staff text opens
            // the staff chooser.
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    submit();
                    break;
                case R.id.ll_start:
                    // The soft keyboard is hidden first so it does not cover the picker.
                    KeyboardUtils.hideSoftInput(activity);

                    timePicker.show();
                    break;
                case R.id.ll_end:
                    KeyboardUtils.hideSoftInput(activity);

                    timePicker1.show();
                    break;
                case R.id.tv_staff:
                    // The chosen users come back in onActivityResult under STAFF_REQUEST_CODE,
                    // which is (1 << 14) + (1 << 12) = 20480.
                    startActivityForResult(TreeActivity.class, STAFF_REQUEST_CODE);
                    break;
                default:
                    break;
            }
        }
    };

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_one:
                    taskType = COLLECTIVE_TASK;//集体任务
                    break;
                case R.id.rb_two:
                    taskType = PERSONAL_TASK;//个人任务
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a chooser leaves the lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 272:
                    // Inserting at size minus one keeps the placeholder last. With only the
                    // placeholder present (size 1), the new path goes to index 0.
                    imgList.add(imgList.size() - 1, choiceUploadUtil.getPath());
                    adapter.updateList(imgList);
                    break;
                case 273:
                    // Each Matisse Uri is converted to a file path and inserted before the
                    // placeholder. The insert index grows with each add, so the selection order is
                    // kept.
                    List<Uri> uriList = Matisse.obtainResult(data);

                    for (Uri uri : uriList) {
                        imgList.add(imgList.size() - 1, CameraOprateUtils.getRealFilePath(activity, uri));
                    }

                    adapter.updateList(imgList);
                    break;
                case 274:
                    // The "paths" list is inserted as one block in front of the placeholder.
                    List<String> list = data.getStringArrayListExtra("paths");
                    imgList.addAll(imgList.size() - 1, list);

                    adapter.updateList(imgList);
                    break;
                case STAFF_REQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The returned list replaces the previous selection. Without extras the
                        // old list is kept, and the adapter is refreshed either way.
                        staffList = (List<UserLst>) bundle.getSerializable("users");
                    }
                    staffAdapter.updateList2(staffList);
                    break;
            }
        }
    }

    /**
     * Reads and trims every input, then stops at the first empty required field with a toast;
     * score is the only input not checked. When all checks pass, it shows a loading dialog and
     * starts the picture upload.
     */
    private void submit() {
        title = etTitle.getText().toString().trim();
        content = etContent.getText().toString().trim();
        String startDate = tvStart.getText().toString().trim();
        String endDate = tvEnd.getText().toString().trim();
        location = etLocation.getText().toString().trim();
        integral = etIntegral.getText().toString().trim();
        personNum = etNum.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(activity, "主题不能为空");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, "内容不能为空");
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showToast(activity, "开始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showToast(activity, "结束时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(location)) {
            ToastUtils.showToast(activity, "活动地点不能为空");
            return;
        }

        // A size below 2 means only the placeholder is present, so at least one real picture is
        // required.
        if (imgList != null && imgList.size() < 2) {
            ToastUtils.showToast(activity, "必须上传图片");
            return;
        }

        if (TextUtils.isEmpty(personNum)) {
            ToastUtils.showToast(activity, "人数不能为空");
            return;
        }

        if (imgList != null && imgList.size() > 1) {
            showDialog("图片上传中...");
            uploadFile();
        } else {
            final String[] imgs = new String[0];
            showDialog("活动创建中...");
            uploadData(imgs);
        }
    }

    //批量上传
    private void uploadFile() {
        // If there is no current user, the upload is skipped without sending anything.
        if (getCurrentUser() == null) {//内存用户已被销毁
            return;
        }

        // The arrays are one shorter than imgList so the placeholder is left out. With 4 entries,
        // 3 files are sent, each under the form key "file".
        File[] files = new File[imgList.size() - 1];
        String[] keys = new String[imgList.size() - 1];
        for (int i = 0; i < keys.length; i++) {
            File f = new File(imgList.get(i));
            files[i] = f;
            keys[i] = "file";
        }

        // The files are posted together with the user's token, and the reply arrives in
        // uploadCallBack.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/batchPress", TAG, files, keys,
                getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    //图片上传回调
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The upload dialog is closed before the creation dialog is shown, so lodingDialog
            // points at the new one.
            dismissDialog();
            try {
                String json = resp.getData();
                // The reply data is expected to be a JSON array of strings. Its order decides the
                // index of each imgs parameter.
                JSONArray jsonArray = new JSONArray(json);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgs[i] = jsonArray.getString(i);
                }

                String data2 = "活动创建中...";
                showDialog(data2);
                uploadData(imgs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, "图片上传失败" + e);
        }
    };

    /**
     * Upload progress is received but not shown.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };

    //提交数据
    private void uploadData(String[] imgs) {
        if (null == getCurrentUser()) {
            return;
        }

        ArrayList<Param> params = new ArrayList<>();
        // taskType is sent as its int value, 0 or 1.
        params.add(new Param("title", title));
        params.add(new Param("type", taskType));
        // These are the fields set by the picker listeners, not the local strings checked in
        // submit.
        params.add(new Param("startDate", startDate));
        params.add(new Param("endDate", endDate));
        params.add(new Param("address", location));
        params.add(new Param("personCount", personNum));
        params.add(new Param("score", integral));
        params.add(new Param("content", content));

        // Identifiers become indexed parameters: two images give imgs[0] and imgs[1].
        for (int i = 0; i < imgs.length; i++) {
            Param param = new Param("imgs[" + i + "]", imgs[i]);
            params.add(param);
        }

        // Each staff member adds voDetails[i].username carrying getUserId(). An empty staff list
        // adds no such parameters.
        for (int i = 0; i < staffList.size(); i++) {
            Param param = new Param("voDetails[" + i + "].username", staffList.get(i).getUserId());
            params.add(param);
        }

        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.11:7070/and/vol/addFunVol", TAG, callBack, token, params);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The reply data is parsed into a CreateVolunResult, whose id, title and content are
            // passed on to the sync dialog.
            CreateVolunResult result = (CreateVolunResult) GsonUtil.jsonToObj(CreateVolunResult.class, resp.getData());

            showDataBindDialog(result);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    private void showDataBindDialog(final CreateVolunResult result) {
        final MessageDialog dialog = MessageDialog.getInstance("提示", "   是否同步到台账/党务公开？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // mark 1 finishes this screen and still goes on to start DataBindActivity in the
                // same call; any other mark only finishes.
                if (mark == 1) {
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    // The id is turned into a string by concatenating it with an empty string. The
                    // map travels as the Serializable "obj" extra.
                    map.put("id", "" + result.getId());
                    map.put("title", result.getTitle());
                    map.put("content", result.getContent());
                    map.put("type", "13");
                    Bundle b = new Bundle();
                    b.putSerializable("obj", map);
                    startActivity(DataBindActivity.class, b);
                } else {
                    finish();
                }
            }
        });
        // The dialog is shown under the fragment tag "versionDialog".
        dialog.show(getSupportFragmentManager(), "versionDialog");
    }

    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String type, Date date) {
            // Each pick produces two strings: a Chinese display form for the text view and a
            // server form stored in the field.
            tvStart.setText(getShowTime(date));
            startDate = getTime(date);
        }
    };

    OnTimeSelectListener onTimeSelectListener1 = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String type, Date date) {
            // The end time is stored the same way as the start time; no check compares it with the
            // start.
            tvEnd.setText(getShowTime(date));
            endDate = getTime(date);
        }
    };

    /**
     * Formats as four-digit year, then two-digit month, day, hour in 24-hour form and minute, each
     * followed by its Chinese unit character.
     */
    private String getShowTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        String time = format.format(date);
        return time;
    }

    /**
     * Formats with the zero-padded "yyyy-MM-dd HH:mm:ss" pattern; seconds come from the picked
     * Date.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        return time;
    }

    private void showDialog(String s) {
        // Empty text falls back to the dialog's default getInstance.
        if (!TextUtils.isEmpty(s)) {
            lodingDialog = LodingDialog.getInstance(s);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // This is still null before the first showDialog, so the check lets callers dismiss at any
        // time.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
