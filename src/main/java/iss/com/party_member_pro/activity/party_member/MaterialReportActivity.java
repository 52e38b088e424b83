/*
 * Collects text and pictures as a proof record for an activity and uploads them in two requests.
 * The image grid is backed by imgList, where picker results are inserted before a trailing upload
 * placeholder and deletions remove entries by position. On submit, the chosen images are posted as
 * files. The server's JSON array of stored paths is then sent together with the activity id, the
 * text and a share flag. A successful record upload hands updatePos and MATERIAL_MARK back through
 * setResultOk, and a loading dialog is swapped between the two requests.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MaterialReportImgAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.MeReleaseService;
import iss.com.party_member_pro.bean.VolunteerActivities;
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
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 材料上报
 */

public class MaterialReportActivity extends MyBaseActivity {
    private static final String TAG = "MaterialReportActivity";
    private CustomTitleBar titleBar;
    private Activity activity;
    private EditText etShare;
    private RecyclerView rvImg;
    private CheckBox cb;
    private Button btSubmit;
    private List<String> imgList;
    private MaterialReportImgAdapter adapter;
    private VolunteerActivities activities;
    private MeReleaseService releaseService;
    /**
     * mark is only tested for null. Non-null selects releaseService's id as activeId; null selects
     * the id from activities.
     */
    private String mark;
    private static final String RELEASE_MARK = "release_mark";
    private static final int MATERIAL_MARK = 2;
    private FileChoiceUploadUtil choiceUploadUtil;
    private LodingDialog lodingDialog;
    private String share;
    /**
     * Stays -1 unless the starting intent carries updatePos, and is handed back unchanged in the
     * success result.
     */
    private int updatePos = -1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_material_report);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        etShare = (EditText) findViewById(R.id.et_share);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        cb = (CheckBox) findViewById(R.id.cb);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        titleBar.setTitle(getResources().getString(R.string.me_branch_tab3_upload_title),activity);

    }

    @Override
    public void initListeners() {
        btSubmit.setOnClickListener(onClickListener);

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, activities, releaseService and mark all stay null and updatePos keeps
        // -1.
        if (bundle == null) {
            return;
        }
        activities = (VolunteerActivities) bundle.getSerializable("news");
        releaseService = (MeReleaseService) bundle.getSerializable("obj");
        mark = bundle.getString("mark");
        updatePos = bundle.getInt("updatePos", -1);
    }

    @Override
    public void doBusiness() {
        imgList = new ArrayList<>();
        // This is the placeholder tile for adding images and is kept as the final entry. Real
        // image paths are inserted before it, so the image count is imgList.size() - 1.
        imgList.add("drawable/upload_icon.png");
        setAdapter();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The grid has four vertical columns with 5 dp white dividers. Nested scrolling is off so
        // the grid moves with its scrolling parent.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false);
        rvImg.setLayoutManager(layoutManager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity, SizeUtils.dp2px(activity, 5), getResources().getColor(R.color.white));
        rvImg.addItemDecoration(decoration);
        adapter = new MaterialReportImgAdapter(activity, imgList);
        rvImg.setAdapter(adapter);
        rvImg.setNestedScrollingEnabled(false);
        adapter.setOnDeleteListener(deleteListener);
        adapter.setOnAddListener(addListener);
    }

    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // After the removal, the range from position to the end is rebound so later tiles pick
            // up their new positions. For example, removing position 1 from a 4-entry list leaves
            // 3 entries and rebinds positions 1 and 2.
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };
    OnRecyclerItemListener addListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The instance is kept in a field because its getPath() is read when the result for
            // request code 272 arrives.
            choiceUploadUtil = new FileChoiceUploadUtil(MaterialReportActivity.this, false);

        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_submit:
                    share = etShare.getText().toString().trim();
                    if (TextUtils.isEmpty(share) && imgList == null && imgList.size()> 1) {
                        ToastUtils.showToast(activity, "内容不能为空");
                        return;
                    }
                    // With the placeholder counted, a size below 2 means no picture has been
                    // chosen, so submission stops here.
                    if (imgList.size() < 2) {
                        ToastUtils.showToast(activity, "图片不能为空");
                        return;
                    }
                    if (imgList.size() > 1) {
                        showDialog("正在上传图片...");
                        MaterialUpLoad();
                    } else {
                        showDialog("正在上传数据...");
                        String[] img = new String[0];
                        sendResult(img);
                    }
                    break;
            }
        }
    };

    /**
     * 上传图片
     */
    private void MaterialUpLoad() {
        // The placeholder is left out. With three chosen pictures imgList has 4 entries, giving
        // arrays of length 3, and each file is sent under the form key "file".
        File[] files = new File[imgList.size() - 1];
        String[] keys = new String[imgList.size() - 1];
        for (int i = 0; i < imgList.size() - 1; i++) {
            files[i] = new File(imgList.get(i));
            keys[i] = "file";
        }

        OkHttpUtil.getInstance().requestPost("http://203.0.113.2:8082//file/batchPress", "MaterialReportActivity", files, keys, getCurrentUser().getToken(), callBack, progressListener);
    }

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {
        }
    };
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The image dialog is closed before showDialog opens the data dialog, because
            // showDialog replaces the lodingDialog reference without closing the old one.
            dismissDialog();
            try {
                String s = resp.getData();
                // The response data is read as a JSON array of strings, one per uploaded image,
                // and passed on as the record's imgs. If it does not parse, the error is only
                // printed and no record is sent.
                JSONArray objects = new JSONArray(s);
                String[] img = new String[objects.length()];
                for (int i = 0; i < objects.length(); i++) {
                    img[i] = objects.getString(i);
                }
                showDialog("正在上传数据...");
                sendResult(img);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast("图片上传失败" + e);

        }
    };
    NetCallBack resultCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast("记录上传成功");
            // The result bundle carries updatePos from the starting intent (-1 if absent) and
            // MATERIAL_MARK as mark.
            Bundle bundle = new Bundle();
            bundle.putInt("updatePos", updatePos);
            bundle.putInt("mark", MATERIAL_MARK);
            setResultOk(bundle);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast("记录上传失败" + e);

        }
    };

    /**
     * 上传记录
     *
     * @param imgs
     */
    private void sendResult(String[] imgs) {
        ArrayList<Param> params = new ArrayList<>();
        Param activeId;
        if (mark != null) {
            // Which object supplies the id depends only on whether mark came in the intent; the
            // chosen object must have been passed as well.
            activeId = new Param("activeId", releaseService.getId());
            LogUtils.E(TAG, "releaseService活动id:" + releaseService.getId());
        } else {
            activeId = new Param("activeId", activities.getId());
            LogUtils.E(TAG, "activities活动id:" + activities.getId());
        }
        params.add(activeId);
        Param content = new Param("content", share);
        params.add(content);
        // The checkbox state is sent as the text "true" or "false".
        Param shareData = new Param("shareData", cb.isChecked() + "");
        params.add(shareData);
        // Each stored path gets an indexed key, so two paths become imgs[0] and imgs[1].
        for (int i = 0; i < imgs.length; i++) {
            Param img = new Param("imgs[" + i + "]", imgs[i]);
            params.add(img);
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/vol/uploadVolProve", "MaterialReportActivity", resultCallBack, getCurrentUser().getToken(), params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK and inserts at imgList.size() - 1, so the placeholder
        // stays last. For example, [a, placeholder] plus b gives [a, b, placeholder]. This branch
        // takes the Uris returned by Matisse and converts each one to a file path.
        if (requestCode == 273) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            List<Uri> uriList = Matisse.obtainResult(data);
            for (Uri uri : uriList) {
                imgList.add(imgList.size() - 1, CameraOprateUtils.getRealFilePath(activity, uri));
            }
            adapter.updateList(imgList);

        } else if (requestCode == 272) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Reads the single path from the FileChoiceUploadUtil created by the most recent add
            // tap.
            imgList.add(imgList.size() - 1, choiceUploadUtil.getPath());
            adapter.updateList(imgList);

        } else if (requestCode == 274) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Takes the list of paths from the "paths" extra and inserts all of them, in order,
            // before the placeholder.
            List<String> list = data.getStringArrayListExtra("paths");
            imgList.addAll(imgList.size() - 1, list);
            adapter.updateList(imgList);
        }
    }

    /**
     * 显示dialog
     *
     * @param msg
     */
    private void showDialog(String msg) {
        // An empty or null message falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), "MaterialReportActivity");
    }

    /**
     * 隐藏dialog
     */
    private void dismissDialog() {
        // Skips dismissal when no dialog has been shown yet.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
