/*
 * Lets a manager edit an existing volunteer-service record passed in the launching Intent,
 * prefilling the form from it and sending the edited version back to the server. The user can
 * change text and times, attach photos from the camera or the Matisse gallery picker, and replace
 * the staff list through TreeActivity. Submitting first batch-uploads any newly attached image
 * files. It then posts the record's fields with the old image names, the new image names and the
 * staff IDs. On success a dialog offers to open DataBindActivity. The shared state is imgList,
 * which always ends with an add-button placeholder, plus record and the startDate/endDate fields
 * that the pickers or the record fill in.
 */
package iss.com.party_member_pro.activity.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.CreateServiceImgAdapter;
import iss.com.party_member_pro.adapter.manager.CreateServiceStaffAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.AuditRecord;
import iss.com.party_member_pro.bean.CreateVolunResult;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnDialogItemListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.listener.OnTimeSelectListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.BranOnlineSuperVDialog;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Its lifecycle hooks come from MyBaseActivity. initView and initListeners wire the views, and
 * doBusiness must run after both, since it builds adapters on rvImg/rvStaff and fills the views
 * from the record.
 */
public class UpdateServiceActivity extends MyBaseActivity {

    private Activity activity;
    private CustomTitleBar titleBar;
    private TextView tvInitiator;
    private TextView tvPhone;
    private EditText etTitle;
    private LinearLayout llStart;
    private TextView tvStart;
    private LinearLayout llEnd;
    private TextView tvEnd;
    private EditText etLocation;
    private EditText etContent;
    private RecyclerView rvImg;
    private EditText etIntegral;
    private EditText etNum;
    private RecyclerView rvStaff;
    private TextView tvStaff;
    /**
     * Staff shown in rvStaff. It is filled from the record's voDetails and replaced wholesale by
     * the TreeActivity result; uploadData sends each entry's userId.
     */
    private List<UserLst> staffList;
    private CreateServiceStaffAdapter staffAdapter;
    /**
     * One TimePicker per field, so that each has its own select listener writing to either the
     * start or the end fields.
     */
    private TimePicker picker;
    private TimePicker picker1;
    private TimePickerView timePicker;
    private TimePickerView timePicker1;
    private CreateServiceImgAdapter adapter;
    /**
     * Used as the OkHttpUtil request tag and as the loading-dialog fragment tag.
     */
    private static final String TAG = "CreateServiceActivity";
    /**
     * Request codes kept distinct so that onActivityResult and onRequestPermissionsResult can tell
     * the staff picker, camera, gallery and permission flows apart.
     */
    private static final int STAFF_REQUEST_CODE = 20480;
    private static final int REQUEST_PERMISSION_GALLERY_CODE = 0b100_0000_0000_0000;
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 0b11_0000_0000_0000;
    private static final int REQUEST_TAKE_PHOTO = 0b10_0000_0000_0000;
    private static final int REQUEST_CODE_CHOOSE = 0b1_0000_0000_0000;
    /**
     * Format of the startDate/endDate strings that are stored in the record and sent to the
     * server.
     */
    private static final String TIME_STUFX = "yyyy-MM-dd HH:mm:ss";
    /**
     * Display format for tvStart/tvEnd; it drops seconds and uses Chinese unit characters.
     */
    private static final String SHOW_STUFX = "yyyy年MM月dd日HH时mm分";

    /**
     * Paths of the images to show. The last entry is always the add-button placeholder, so new
     * images go in at size() - 1, and a list of size 1 means no real image.
     */
    private List<String> imgList;
    private TextView tvBarTitle;
    private static final String DILOG_TAG = "CreateServiceActivity";
    /**
     * Absolute path of the file handed to the camera app, set before the launch and read back when
     * REQUEST_TAKE_PHOTO returns.
     */
    private String mCurrentPhotoPath;
    /**
     * Rebuilt on every gallery result and holding only that pick's file paths.
     */
    private List<String> galleryList;
    /**
     * Server-format start time, preloaded from the record or set by onTimeSelectListener; this
     * field, not tvStart's text, is what uploadData sends.
     */
    private String startDate;
    private String endDate;
    private String title;
    private String content;
    private String location;
    private String integral;
    private String personNum;

    /**
     * Only finds views and builds the pickers; data loading waits for doBusiness.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_create_service);
        activity = this;
        titleBar = findViewById(R.id.titleBar);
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

        picker = new TimePicker(activity);
        timePicker = picker.getTimePickerExact(2018, 2050);
        picker1 = new TimePicker(activity);
        timePicker1 = picker1.getTimePickerExact(2018, 2050);
        // Left text is empty. The right text is the submit action, whose click arrives as
        // titlebar_txt_right in onClickListener.
        titleBar.setTextForView("", getResources().getString(R.string.supervise_manager_volun_update), getString(R.string.submit));
    }

    /**
     * All clicks share one onClickListener that switches on the view id.
     */
    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        llStart.setOnClickListener(onClickListener);
        llEnd.setOnClickListener(onClickListener);
        tvStaff.setOnClickListener(onClickListener);
        picker.setOnTimeSelectListener(onTimeSelectListener);
        picker1.setOnTimeSelectListener(onTimeSelectListener1);
    }

    @Override
    public void initData() {

    }

    /**
     * The record being edited, read from the "obj" extra. uploadData copies its identity and audit
     * fields and its existing image names into the update request.
     */
    private AuditRecord record;

    /**
     * Builds both adapters before touching the record, because filling the staff list calls
     * staffAdapter.updateList2.
     */
    @Override
    public void doBusiness() {
        imgList = new ArrayList<>();
        //图片采用静态图片资源，所以写死
        imgList.add("drawable/upload_icon.png");
        staffList = new ArrayList<>();
        setAdapter();
        initStaffAdapter();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The caller must put an AuditRecord under "obj"; the fields below are read from it
            // with no further null check on record.
            record = (AuditRecord) bundle.getSerializable("obj");
            etTitle.setText(record.getTitle());
            // The record holds times in TIME_STUFX. Each one is parsed to a timestamp, shown in
            // SHOW_STUFX, and kept unchanged in the field, so an untouched time is resent as
            // received.
            if (!TextUtils.isEmpty(record.getStartDate())) {
                long strToDate = DateUtils.strToDate(record.getStartDate(), TIME_STUFX);
                tvStart.setText(DateUtils.TimeStamp2Date(strToDate, SHOW_STUFX));
                startDate = record.getStartDate();
            }
            if (!TextUtils.isEmpty(record.getEndDate())) {
                long strToDate = DateUtils.strToDate(record.getEndDate(), TIME_STUFX);
                tvEnd.setText(DateUtils.TimeStamp2Date(strToDate, SHOW_STUFX));
                endDate = record.getEndDate();
            }
            etLocation.setText(record.getAddress());
            etContent.setText(record.getContent());
            // Appending to an empty string turns the count into a String, so setText takes the
            // character-sequence overload.
            etNum.setText(record.getPersonCount() + "");
            etIntegral.setText(record.getScore());
            if (record.getVoDetails() != null&&!record.getVoDetails().isEmpty()) {
                for (AuditRecord.VoDetailsBean voDetailsBean : record.getVoDetails()) {
                    UserLst staff = new UserLst();
                    // Each detail's username must be a numeric string, because Integer.parseInt
                    // throws otherwise; it becomes the userId later sent as voDetails[i].username.
                    staff.setUserId(Integer.parseInt(voDetailsBean.getUsername()));
                    staff.setRealname(voDetailsBean.getName());
                    staffList.add(staff);
                }
                staffAdapter.updateList2(staffList);

            }

        }

    }

    /**
     * Only delegates to initImgAdapter.
     */
    private void setAdapter() {
        initImgAdapter();
    }

    private void initImgAdapter() {
        // Three-column vertical grids are used for both images and staff.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 5), getResources().getColor(R.color.white));
        rvImg.addItemDecoration(itemDecoration);
        adapter = new CreateServiceImgAdapter(activity, imgList);
        rvImg.setAdapter(adapter);
        // Turning off nested scrolling lets the grid scroll together with its enclosing layout
        // instead of on its own.
        rvImg.setNestedScrollingEnabled(false);

        adapter.setOnAddListener(addListener);
        adapter.setOnDeleteListener(deleteListener);
    }

    private void initStaffAdapter() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        rvStaff.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 5), getResources().getColor(R.color.white));
        rvStaff.addItemDecoration(itemDecoration);
        staffAdapter = new CreateServiceStaffAdapter(staffList, activity);
        rvStaff.setAdapter(staffAdapter);
        rvStaff.setNestedScrollingEnabled(false);

        staffAdapter.setOnDeleteListener(staffDeleteListener);
    }

    /**
     * The image adapter reports clicks on the placeholder here, which opens the camera/gallery
     * choice dialog.
     */
    OnRecyclerItemListener addListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            showAddDialog();
        }
    };
    /**
     * Removes the image at the tapped position. The adapter shares imgList, so only notifications
     * are needed.
     */
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds the items that shifted up so their stored positions stay correct. For
            // example, deleting index 1 from 4 items leaves 3, so indices 1 and 2 are refreshed.
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };
    /**
     * The same removal pattern as deleteListener, applied to staffList.
     */
    OnRecyclerItemListener staffDeleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            staffList.remove(position);
            staffAdapter.notifyItemRemoved(position);
            staffAdapter.notifyItemRangeChanged(position, staffList.size() - position);
        }
    };

    /**
     * The dialog's item clicks come back through listener, which leads to the camera or gallery
     * flow.
     */
    private void showAddDialog() {
        BranOnlineSuperVDialog dialog = new BranOnlineSuperVDialog();
        dialog.show(getSupportFragmentManager(), DILOG_TAG);
        dialog.setOnDialogItemListener(listener);
    }

    /**
     * Routes the dialog's choice. From Marshmallow on, runtime permissions must be checked first;
     * older versions grant them at install, so the action starts at once.
     */
    OnDialogItemListener listener = new OnDialogItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                // This position value leads to the camera path.
                case 0b00_0001_0000:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission(REQUEST_PERMISSION_CAMERA_CODE);
                    } else {
                        takeCamera();
                    }
                    break;
                // This position value leads to the gallery path.
                case 0b00_0010_0000:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission(REQUEST_PERMISSION_GALLERY_CODE);
                    } else {
                        chooseGallery();
                    }
                    break;

            }
        }
    };

    //检索权限
    private void checkPermission(int requestPermissionCode) {
        // Both flows require both storage-read and camera permission. Only when both are granted
        // does the requested action start at once; otherwise both are requested under the caller's
        // code.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED)) {
            if (requestPermissionCode == REQUEST_PERMISSION_CAMERA_CODE) {
                takeCamera();
            } else if (requestPermissionCode == REQUEST_PERMISSION_GALLERY_CODE) {
                chooseGallery();
            }
        } else {
            if (requestPermissionCode == REQUEST_PERMISSION_CAMERA_CODE) {
                requestPermission(requestPermissionCode);
            } else if (requestPermissionCode == REQUEST_PERMISSION_GALLERY_CODE) {
                requestPermission(requestPermissionCode);
            }
        }
    }

    /**
     * Both branches ask for the same two permissions. onRequestPermissionsResult reads the results
     * in this order: storage first, then camera.
     */
    private void requestPermission(int requestPermissionCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, requestPermissionCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, requestPermissionCode);
        }
    }

    /**
     * The request code tells which action to resume once permission is granted. The system can
     * return an empty grantResults if the request is interrupted, which the length check treats as
     * a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    takeCamera();
                } else {
                    ToastUtils.showToast(activity, "权限拒绝");
                }
                break;
            case REQUEST_PERMISSION_GALLERY_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    chooseGallery();
                } else {
                    ToastUtils.showToast(activity, "权限拒绝");
                }
                break;
        }
    }

    /**
     * Handles results from the camera, the gallery picker and TreeActivity. A cancelled or failed
     * result leaves every list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                //拍照
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera app has already written into the file at mCurrentPhotoPath. Inserting
                // at size() - 1 keeps the placeholder last; for example, [placeholder] becomes
                // [photo, placeholder].
                imgList.add(imgList.size() - 1, mCurrentPhotoPath);
                LogUtils.E(DILOG_TAG, mCurrentPhotoPath);
                adapter.updateList(imgList);
                break;
            case REQUEST_CODE_CHOOSE:
                //相册选择
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Matisse returns content URIs. Each one is turned into a file path, because
                // uploadFile builds File objects from the strings in imgList.
                List<Uri> uriList = Matisse.obtainResult(data);
                galleryList = new ArrayList<>();
                for (int i = 0; i < uriList.size(); i++) {
                    galleryList.add(CameraOprateUtils.getRealFilePath(activity, uriList.get(i)));
                    LogUtils.E(DILOG_TAG, String.valueOf(uriList.get(i)));
                }
                // The whole pick goes in just before the placeholder, in selection order.
                imgList.addAll(imgList.size() - 1, galleryList);
                adapter.updateList(imgList);
                break;
            case STAFF_REQUEST_CODE:
                if (resultCode != RESULT_OK) return;
                // TreeActivity returns the chosen users as a serializable list under "users",
                // which replaces the current staff entirely.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    staffList = (List<UserLst>) bundle.getSerializable("users");
                }
                staffAdapter.updateList2(staffList);
                break;
        }
    }

    //打开相册
    private void chooseGallery() {
        // Opens the Matisse picker in portrait mode for up to 9 items per pick. Its capture option
        // is off, so photos only come through takeCamera.
        Matisse.from(activity)
                .choose(MimeType.allOf())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .capture(false)
                .captureStrategy(
                        new CaptureStrategy(true, "iss.com.party_member_pro.fileprovider"))
                .maxSelectable(9)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    //打开相机获取图片
    private void takeCamera() {
        // Returns silently if no installed app can handle image capture.
        Intent takeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takeCameraIntent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        // Create the File where the photo should go
        File photoFile = null;
        try {
            // The file must exist before launching, because the camera app writes the full-size
            // image to the URI in EXTRA_OUTPUT. If creation fails, the camera is never started.
            photoFile = CameraOprateUtils.createImgFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(photoFile);
            } else {
                photoUri = FileProvider.getUriForFile(activity, "iss.com.party_member_pro.fileprovider",
                        photoFile);
            }
            // Saved before launching so that onActivityResult knows which file to add; the camera
            // result does not carry the path back here.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            takeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takeCameraIntent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Left title-bar image closes the screen, and right title-bar text submits. The date rows hide
     * the keyboard first so the picker is not covered.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    submit();
                    break;
                case R.id.ll_start:
                    KeyboardUtils.hideSoftInput(activity);
                    timePicker.show();
                    break;
                case R.id.ll_end:
                    KeyboardUtils.hideSoftInput(activity);
                    timePicker1.show();
                    break;
                case R.id.tv_staff:
                    // TreeActivity's result arrives in onActivityResult under STAFF_REQUEST_CODE.
                    startActivityForResult(TreeActivity.class, STAFF_REQUEST_CODE);
                    break;
            }
        }
    };

    /**
     * Validates the required fields and then starts the upload chain. Image files go first through
     * uploadFile when there are any new ones; otherwise uploadData runs directly with no new
     * names.
     */
    private void submit() {
        title = etTitle.getText().toString().trim();
        content = etContent.getText().toString().trim();
        // These locals hide the fields and only check that a time is shown; uploadData sends the
        // startDate/endDate fields.
        String startDate = tvStart.getText().toString().trim();
        String endDate = tvEnd.getText().toString().trim();
        location = etLocation.getText().toString().trim();
        integral = etIntegral.getText().toString().trim();
        personNum = etNum.getText().toString().trim();

        // Checks run in a fixed order and stop at the first empty field with a toast. Integral is
        // not checked and may be sent empty.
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
        if (TextUtils.isEmpty(personNum)) {
            ToastUtils.showToast(activity, "人数不能为空");
            return;
        }


        // A size above 1 means at least one real image besides the placeholder.
        if (imgList != null && imgList.size() > 1) {
            showDialog("图片上传中...");
            uploadFile();
        } else {
            // With no new files, only the record's existing image names reach concat in
            // uploadData.
            String[] img = new String[0];
            showDialog("数据上传中...");
            uploadData(img);
        }

    }

    /**
     * Sends every entry except the trailing placeholder as a multipart part named "file" in a
     * single request; the reply is handled by uploadCallBack.
     */
    private void uploadFile() {
        if (getCurrentUser() == null) return;
        // the last entry is the add-button placeholder, not a file
        File[] files = new File[imgList.size() - 1];
        String[] keys = new String[files.length];
        // files.length is imgList.size() - 1, so the loop stops before the placeholder; with 3
        // images plus the placeholder it sends indices 0 to 2.
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(imgList.get(i));
            keys[i] = "file";
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/batchPress",
                TAG, files, keys, getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    /**
     * Progress events are received but not shown.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };
    /**
     * The server replies with a JSON array of stored image names, which are passed on to
     * uploadData in the array's order.
     */
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            try {
                // If the data is not a JSON array, the exception is only printed. The loading
                // dialog is already gone and no data request is sent.
                String data = resp.getData();
                JSONArray jsonArray = new JSONArray(data);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgs[i] = jsonArray.getString(i);
                }

                // The image dialog is dismissed first and a new one shown, because lodingDialog
                // holds only the most recently shown instance.
                showDialog("数据上传中...");
                uploadData(imgs);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // An image failure stops the chain, so the record itself is not updated.
        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast("图片上传失败" + e);
        }
    };

    /**
     * Builds the form parameters for the update request. The images are the record's existing
     * names followed by the newly uploaded ones, staff IDs are sent as indexed voDetails entries,
     * and the record's identity and audit fields are copied unchanged.
     */
    private void uploadData(String[] imgs) {
        if (getCurrentUser() == null) return;
        // Existing images are not in imgList, so they are kept by resending their names from the
        // record here.
        List<String> imgs1 = record.getImgs();
        String[] updateFiles;
        if (imgs1 != null && record.getImgs().size() > 0) {
            updateFiles = new String[record.getImgs().size()];


            for (int i = 0; i < record.getImgs().size(); i++) {
                updateFiles[i] = record.getImgs().get(i);
            }

        } else {
            updateFiles = new String[]{};
        }

        // For example, 2 stored names and 3 new ones give 5 entries, sent as imgs[0] to imgs[4] in
        // that order.
        String[] concatFile = concat(updateFiles, imgs);

        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("title", title));
        params.add(new Param("startDate", startDate));
        params.add(new Param("endDate", endDate));
        params.add(new Param("address", location));
        params.add(new Param("personCount", personNum));
        params.add(new Param("score", integral));
        params.add(new Param("content", content));

        //图片参数
        Param param0;
        // The indexed key names give the server one list element per parameter.
        for (int i = 0; i < concatFile.length; i++) {
            param0 = new Param("imgs[" + i + "]", concatFile[i]);
            params.add(param0);
        }

        //义工参数
        Param param;
        // Uses the current staffList, so removals in the grid and TreeActivity replacements are
        // both reflected.
        for (int i = 0; i < staffList.size(); i++) {
            param = new Param("voDetails[" + i + "].username", staffList.get(i).getUserId());
            params.add(param);
        }

        //细粒参数
        params.add(new Param("id", record.getId()));
        // These values come straight from the loaded record and are not edited on this screen.
        params.add(new Param("status", record.getStatus()));
        params.add(new Param("result", record.getResult()));
        params.add(new Param("approveRemark", record.getApproveRemark()));
        params.add(new Param("braId", record.getBraId()));
        params.add(new Param("createUsr", record.getCreateUsr()));
        params.add(new Param("createDate", record.getCreateDate()));
        params.add(new Param("updateUsr", record.getUpdateUsr()));
        params.add(new Param("updateDate", record.getUpdateDate()));
        params.add(new Param("fallow", record.getFallow()));
        params.add(new Param("join", record.getJoin()));
        params.add(new Param("createUsrName", record.getCreateUsrName()));

        // Finishes in callBack, which dismisses the loading dialog and parses the result.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.11:7070/and/vol/updateFunVol", TAG,
                callBack, getCurrentUser().getToken(), params);
    }

    /**
     * Either choice closes this screen. Choosing mark 1 also opens DataBindActivity with the saved
     * record's id, title and content, plus the fixed type value "13".
     */
    private void showDataBindDialog(CreateVolunResult result) {
        String msg = "   是否同步到台账/党务公开？";
        MessageDialog dialog = MessageDialog.getInstance("提示", msg);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // finish() runs before startActivity; the new activity is still launched, because
                // finishing only marks this one for removal.
                if (mark == 1) {
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", result.getId() + "");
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
        dialog.show(getSupportFragmentManager(), "versionDialog");
    }

    /**
     * On success the response data is parsed into a CreateVolunResult that feeds the sync prompt;
     * on failure the server's message is shown as a toast.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            CreateVolunResult result = (CreateVolunResult)
                    GsonUtil.jsonToObj(CreateVolunResult.class, resp.getData());
            showDataBindDialog(result);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * Writes both forms of the chosen start time: SHOW_STUFX for the label and TIME_STUFX for the
     * request field.
     */
    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String date, Date Date) {
            tvStart.setText(getShowTime(Date));
            startDate = getTime(Date);
        }
    };
    /**
     * The same as onTimeSelectListener, but for the end time.
     */
    OnTimeSelectListener onTimeSelectListener1 = new OnTimeSelectListener() {

        @Override
        public void onTimeSelect(String date, Date Date) {
            tvEnd.setText(getShowTime(Date));
            endDate = getTime(Date);
        }
    };

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    private String getShowTime(Date date) { //可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat(SHOW_STUFX);
        return sdf.format(date);
    }

    /**
     * Gives the server-side TIME_STUFX string that the record fields also use.
     */
    private String getTime(Date date) { //可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_STUFX);
        return sdf.format(date);
    }

    /**
     * Holds only the most recently shown loading dialog; showDialog overwrites it.
     */
    private LodingDialog lodingDialog;

    /**
     * An empty message falls back to LodingDialog's default instance.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * The null check covers calls made before any dialog has been shown.
     */
    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    /**
     * Joins two arrays, placing first's elements before second's.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        // Arrays.copyOf keeps the element type of first and pads it with nulls to the combined
        // length; arraycopy then fills the tail from second.
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
