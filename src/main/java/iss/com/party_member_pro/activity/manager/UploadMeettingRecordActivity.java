/*
 * Lets a manager fill in the minutes and photos for an organization-life meeting passed in as the
 * "obj" extra, then submits them. imgList feeds the photo grid and keeps an add-button placeholder
 * as its last entry; every picked image is inserted just before it. On submit, local images are
 * first sent in one batch request, the returned server paths are combined with the images already
 * on the server, and the record is posted with them. After a successful post the user may sync it
 * through DataBindActivity; declining, or a successful sync, returns a result carrying update = 5.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.CheckPermissionsActivity;
import iss.com.party_member_pro.adapter.MaterialReportImgAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.CommonResouce;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerGridItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 上传支部生活会议纪要及图片
 */
public class UploadMeettingRecordActivity extends CheckPermissionsActivity {
    private static final String TAG = "UploadMeettingRecordActivity";

    private Context context;

    private CustomTitleBar title_titlebar;
    private EditText meeting_theme;
    private EditText meeting_time;
    private EditText meeting_address;
    private EditText meeting_content;
    private RecyclerView meeting_file;
    private Button meeting_submit;

    private WebView wbRecord;

    /**
     * Meeting record being edited, read from the "obj" extra; its id and title are sent with the
     * upload and reused for the sync dialog.
     */
    private OrganizationLife organizationLife;

    private MaterialReportImgAdapter reportImgAdapter;
    /**
     * Paths shown in the grid: entries starting with "file/" are already on the server, other
     * entries are local files, and the last entry is the add placeholder.
     */
    private ArrayList<String> imgList;

    /**
     * Kept as a field so onActivityResult can read getPath() for request code 272.
     */
    private FileChoiceUploadUtil choiceUploadUtil;
    /**
     * At most one loading dialog is tracked; setDialog replaces it and dismissDialog closes it.
     */
    private LodingDialog dialog;

    /**
     * Request code for DataBindActivity; its OK result is handled in onActivityResult.
     */
    private static final int BIND_REQ_CODE = 0x2002;

    @Override
    public void initView() {
        context=this;
        setContentView(R.layout.activity_upload_meetting_record);
        title_titlebar=findViewById(R.id.title_bar);
        meeting_theme=findViewById(R.id.meeting_theme);
        meeting_time=findViewById(R.id.meeting_time);
        meeting_address=findViewById(R.id.meeting_address);
        meeting_content=findViewById(R.id.meeting_content);
        meeting_file=findViewById(R.id.meeting_file);
        meeting_submit=findViewById(R.id.meeting_submit);
        wbRecord=findViewById(R.id.wb_record);

        // Leaves a 5 dp white gap between the cells of the photo grid.
        DividerGridItemDecoration decoration=new DividerGridItemDecoration(context, SizeUtils.dp2px(context,5),getResources().getColor(R.color.white));
        meeting_file.addItemDecoration(decoration);

        // The right-hand title text is the "clear" action handled in onClickListener.
        title_titlebar.setTextForView("",getString(R.string.branch_meeting_add),getString(R.string.clear));

    }

    @Override
    public void initListeners() {
        meeting_submit.setOnClickListener(onClickListener);
        title_titlebar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        imgList=new ArrayList<>();
        // Placeholder that stays last so the adapter can show the add button after the real
        // images.
        imgList.add("drawable/upload_icon.png");

        // Without extras there is no record to edit, so the screen shows an error toast and
        // closes.
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            organizationLife = (OrganizationLife) bundle.getSerializable("obj");
        } else {
            ToastUtils.showToast(context, "数据拉取异常");
            finish();
        }
    }

    /**
     * Relies on initData having created imgList and loaded organizationLife.
     */
    @Override
    public void doBusiness() {
        if (organizationLife.getRecordImgs()!=null&&!organizationLife.getRecordImgs().isEmpty()){
            // Inserts before the placeholder: with [placeholder] and two saved images, index 0 is
            // used and the list becomes [img1, img2, placeholder].
            imgList.addAll(imgList.size()-1,organizationLife.getRecordImgs());
        }
        setAdapter();
        showInView();
    }

    private void showInView(){
        meeting_theme.setText(organizationLife.getTitle());
        meeting_time.setText(organizationLife.getPartyDate());
        meeting_address.setText(organizationLife.getAddress());

        String content=organizationLife.getRecordContent();
        if (!TextUtils.isEmpty(content)){
            // 含有HTML标签的纪要用WebView展示
            if (content.contains("<P")||content.contains("<img")||content.contains("</p")
                    ||content.contains("<br")||content.contains("<html")||content.contains("<body")||content.contains("</br")){
                wbRecord.setVisibility(View.VISIBLE);
                meeting_content.setVisibility(View.GONE);
                // Relative "file/" paths in the HTML are prefixed with the file server's base URL
                // so the WebView can load the images.
                String html=content.replaceAll("file/", "http://203.0.113.10:8081/file/");
                wbRecord.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
            }else {
                wbRecord.setVisibility(View.GONE);
                meeting_content.setVisibility(View.VISIBLE);
                meeting_content.setText(content);
            }
        }else {
            meeting_content.setText("");
        }

    }

    private void setAdapter() {
        // Four images per row.
        RecyclerView.LayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        meeting_file.setLayoutManager(manager);
        reportImgAdapter = new MaterialReportImgAdapter(context, imgList);
        meeting_file.setAdapter(reportImgAdapter);
        // Stops the grid scrolling on its own, so it moves with the rest of the form.
        meeting_file.setNestedScrollingEnabled(false);
        reportImgAdapter.setOnDeleteListener(deleteListener);
        reportImgAdapter.setOnAddListener(addListener);
    }

    /**
     * Reads only the EditText, so minutes shown in the WebView must first be replaced via the
     * clear title button, which reveals an emptied EditText.
     */
    private void submit(){
        String content=meeting_content.getText().toString().trim();

        if (TextUtils.isEmpty(content)){
            Toast.makeText(this, "纪实不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // A size below 2 means only the placeholder is left, so no real image has been added.
        if (imgList.size()<2){
            Toast.makeText(this, "纪实图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 未上传到服务器的本地图片
        List<String> datas=new ArrayList<>();
        // Stops before the last entry so the placeholder is never treated as a local file.
        for (int i = 0; i <imgList.size()-1 ; i++) {
            if (!imgList.get(i).startsWith("file/")){
                datas.add(imgList.get(i));
            }
        }

        // When every image is already on the server, the file upload is skipped and the record is
        // posted with no new paths.
        if (!datas.isEmpty()){
            setDialog("图片上传中...");
            uploadFile(datas);
        }else {
            setDialog("纪要上传中...");
            String[] img=new String[0];
            uploadData(img);
        }

    }

    /**
     * Sends all local files in one request, each under the form key "file"; uploadCallBack
     * continues with the returned server paths.
     */
    private void uploadFile(List<String> datas) {
        int size = datas.size();
        File[] files = new File[size];
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            files[i] = new File(datas.get(i));
            keys[i] = "file";
        }

        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/batchPress", TAG,
                files, keys, getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    /**
     * Example: imgList [file/a.jpg, /sdcard/b.jpg, placeholder] and imgs [file/x.jpg] give
     * updateFiles [file/a.jpg]; the placeholder is skipped because it lacks the "file/" prefix.
     */
    private void uploadData(String[] imgs) {
        List<String> datas=new ArrayList<>();
        for (String path : imgList) {
            if (path.startsWith("file/")) {
                datas.add(path);
            }
        }
        String[] updateFiles;
        if (!datas.isEmpty()){
            updateFiles = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                updateFiles[i]=datas.get(i);
            }
        }else {
            updateFiles = new String[0];
        }
        // Merges the images already on the server with the newly uploaded ones into the single
        // list sent below.
        String[] concatFile = FileUtils.concat(updateFiles, imgs);

        ArrayList<Param> params=new ArrayList<>();
        params.add(new Param("id",organizationLife.getId()));
        params.add(new Param("recordContent",meeting_content.getText().toString().trim()));
        params.add(new Param("recordTitle",organizationLife.getTitle()));

        // Each path goes into an indexed field: recordImgs[0], recordImgs[1], and so on.
        for (int i=0;i<concatFile.length;i++) {
            Param param = new Param("recordImgs[" + i + "]", concatFile[i]);
            params.add(param);
        }

        String string = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/pmParty/uploadRecord", TAG, callBack, string, params);
    }

    /**
     * Shown after the minutes are saved, to ask whether the record should also be synced.
     */
    private void showDataBindDialog(String id){
        final MessageDialog dialog=MessageDialog.getInstance("提示","   是否同步到台账/党务公开？");
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // A mark of 1 opens DataBindActivity with the record's id, title and content; any
                // other mark returns update = 5 straight away.
                if (mark==1){
                    HashMap<String, String> map=new HashMap<>();
                    map.put("id", id);
                    map.put("title",organizationLife.getTitle());
                    map.put("content",organizationLife.getContent());
                    map.put("type","01");
                    Bundle b=new Bundle();
                    b.putSerializable("obj",map);
                    startActivityForResult(DataBindActivity.class,b,BIND_REQ_CODE);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("update", 5);
                    setResultOk(bundle);
                }


            }
        });
        dialog.show(getSupportFragmentManager(),"dataBindDialog");
    }

    /**
     * CustomClickListener's onNoDoubleClick is used for submit, back and clear.
     */
    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.meeting_submit:
                    submit();
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_txt_right:
                    // Clearing swaps the WebView for an empty EditText so new plain-text minutes
                    // can be typed.
                    meeting_content.setVisibility(View.VISIBLE);
                    meeting_content.getText().clear();
                    wbRecord.setVisibility(View.GONE);
                    break;
            }
        }
    };

    OnRecyclerItemListener deleteListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            imgList.remove(position);
            reportImgAdapter.notifyItemRemoved(position);
            // Rebinds the items after the removed one so their positions match imgList again.
            reportImgAdapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };

    OnRecyclerItemListener addListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The selected file comes back through onActivityResult.
            choiceUploadUtil = new FileChoiceUploadUtil(UploadMeettingRecordActivity.this,false);
        }
    };

    ProgressListener progressListener=new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };

    NetCallBack uploadCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Closes the image-upload dialog before parsing; a new dialog is opened for the record
            // post below.
            dismissDialog();
            try {
                String data=resp.getData();
                // The response data is a JSON array of server paths for the uploaded files.
                JSONArray jsonArray = new JSONArray(data);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgs[i] = jsonArray.getString(i);
                }
                setDialog("纪要上传中...");
                uploadData(imgs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast("图片上传失败"+e);
        }
    };

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(context, "纪要上传成功");
            // A successful post leads on to the sync prompt instead of closing the screen.
            showDataBindDialog("" + organizationLife.getId());
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context, e);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves imgList unchanged.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 272:
                    // Each branch inserts at size() - 1 so the placeholder stays last, then
                    // refreshes the adapter.
                    imgList.add(imgList.size() - 1, choiceUploadUtil.getPath());
                    reportImgAdapter.updateList(imgList);
                    break;
                case 273:
                    // Picker URIs are converted to file paths, because uploadFile builds File
                    // objects from them.
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (int i=0;i<uriList.size();i++){
                        String path= CameraOprateUtils.getRealFilePath(context,uriList.get(i));
                        imgList.add(imgList.size()-1,path);
                    }
                    reportImgAdapter.updateList(imgList);
                    break;
                case 274:
                    // Reads the list of paths sent back under the "paths" extra.
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String str : list) {
                        imgList.add(imgList.size() - 1, str);
                    }
                    reportImgAdapter.updateList(imgList);
                    break;
                case BIND_REQ_CODE:
                    // Returns update = 5 only when DataBindActivity reports OK; otherwise the
                    // screen stays open.
                    Bundle bundle = new Bundle();
                    bundle.putInt("update", 5);
                    setResultOk(bundle);
                    break;
            }
        }
    }

    private void setDialog(String msg) {
        // Dismisses the previous dialog first so two loading dialogs are never stacked.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), TAG);
    }


    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so the picture permissions are in place when the superclass
        // resume code runs.
        setNeedPermissions(CommonResouce.pictruePermissions);
        super.onResume();
    }
}
