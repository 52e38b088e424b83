/*
 * Screen that either composes a new standing-book entry or shows an existing one read-only,
 * depending on whether the launching intent carries a StandingBook under "obj". In compose mode
 * the user types a title and content and collects attachment paths into imgList through pickers
 * that return via onActivityResult. submit checks both fields, then doNow either uploads the files
 * first and passes the returned URL array to uploadData, or calls uploadData at once with an empty
 * array. uploadData posts type, title, content and indexed fileList URL params, and its callback
 * closes the screen on success. In view mode content renders as HTML or plain text, attachments
 * are listed by server address, and tapping one offers to download it into the local file
 * directory.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.MeetUploadFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.StandingBook;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.DownLoadDialog;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName StandingBookAddActivity
 * @Desription 台账通知新增页面
 */

public class StandingBookAddActivity extends MyBaseActivity {
    private EditText et_title, et_content;
    private WebView webView;
    private Context context;
    private TextView tv_file;
    private LodingDialog dialog;
    private static final String TAG = "StandingBookAddActivity";

    /**
     * Non-null only when the intent supplies an "obj" extra; its presence switches both
     * initListeners and the row tap handler into read-only view mode.
     */
    private StandingBook standingBook;
    private RecyclerView add_ntf_file;
    private static final int REC_REQUESTCODE = 100;
    /**
     * Holds local file paths while composing and server addresses while viewing; setAdapter passes
     * this list to the adapter, so changes here must be followed by a notify or updateList call to
     * show up.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private MeetUploadFileAdapter adapter;
    private FileChoiceUploadUtil fileChoiceUploadUtil;
    private CustomTitleBar title_titlebar;

    /**
     * Sent as the type param on save; it keeps the default of 1 only when the intent has no
     * extras, otherwise it is overwritten in initListeners.
     */
    private int type = 1;
    private String title = "新增台账";

    private Button submit;


    @Override
    public void initView() {
        setContentView(R.layout.activity_standing_book_add);
        context = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_file = (TextView) findViewById(R.id.tv_file);
        add_ntf_file = (RecyclerView) findViewById(R.id.add_ntf_file);
        webView = (WebView) findViewById(R.id.std_web);
        submit = (Button) findViewById(R.id.submit);
    }

    @Override
    public void initListeners() {
        submit.setOnClickListener(clickListener);
        tv_file.setOnClickListener(clickListener);

        // When extras exist all three keys are read, so a missing "type" yields 0 and a missing
        // "title" yields null in place of the defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            standingBook = (StandingBook) bundle.get("obj");
        }
        title_titlebar.setTitle(title, this);
        DividerListItemDecoration dividerListItemDecoration =
                new DividerListItemDecoration(context,
                        1, R.drawable.divider_vertical_list);
        add_ntf_file.addItemDecoration(dividerListItemDecoration);

        if (standingBook != null) {
            //如果是从列表进来，表明只能是查看
            submit.setVisibility(View.GONE);
            // A failure while filling the view, such as a null content string, is caught so the
            // screen still opens, with a toast instead of the data.
            try {
                setDataForView();
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.showToast("异常数据");
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Builds the attachment list every time, so the RecyclerView is made visible even when
        // imgList is empty.
        setAdapter();
    }

    private void setDataForView() throws Exception {
        et_title.setText(standingBook.getTitle());
        //判断字符串中是否有<,/> 有则说明是HTML代码
        if (standingBook.getContent().contains("<") || standingBook.getContent().contains("/>")) {
            //字符串中的file/ 替换为全路径
            String newSt = standingBook.getContent().replaceAll("file/",
                    "http://203.0.113.10:8081/file/");
            // With an about:blank base, relative file/ references would not resolve, which is why
            // they are rewritten to absolute addresses just above.
            webView.loadDataWithBaseURL("about:blank", newSt, "text/html", "utf-8", null);
            webView.setVisibility(View.VISIBLE);
            et_content.setVisibility(View.GONE);
        } else {
            et_content.setText(standingBook.getContent());
            webView.setVisibility(View.GONE);
            et_content.setVisibility(View.VISIBLE);
        }
        // Hiding the picker trigger means no attachments can be added while viewing.
        tv_file.setVisibility(View.GONE);
        if (standingBook.getFileList() != null && standingBook.getFileList().size() >= 1) {
            for (int i = 0; i < standingBook.getFileList().size(); i++) {
                // Each attachment is listed as the server base plus its stored name, e.g. a name
                // a.pdf becomes the base followed by a.pdf.
                imgList.add("http://203.0.113.20:7070/" + standingBook.getFileList().get(i).getName());
            }
            // Rebuilds the adapter so the newly appended entries are shown.
            setAdapter();
        }
    }

    private void submit() {
        // Trimming first means input made only of spaces counts as empty and stops submission with
        // a toast.
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入标题");
            return;
        }
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入内容");
            return;
        }

        doNow();
    }

    /**
     * 有附件先上传附件，否则直接提交数据
     */
    private void doNow() {
        //有数据开始预处理
        if (imgList != null && imgList.size() > 0) {
            uploadFile();
        } else {
            //没有附件就直接提交数据
            String[] img = new String[0];
            uploadData(img);
        }
    }

    /**
     * 图片上传
     */
    void uploadFile() {
        showDialog("材料上传中...");
        // Every part uses the same form key, so three paths produce three parts all named file.
        File[] fileS = new File[imgList.size()];
        String[] filekey = new String[imgList.size()];

        for (int i = 0; i < imgList.size(); i++) {
            fileS[i] = new File(imgList.get(i));
            filekey[i] = "file";
        }
        // The loading dialog opened above stays up until one of the callbacks dismisses it.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/batch/upload", "StandingBookAddActivity", fileS, filekey, getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    /**
     * 图片上传进度
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {

        }
    };

    /**
     * 上传文件成功失败
     */
    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            try {
                // The response data is parsed as a JSON array of strings, one address per uploaded
                // file; a parse error aborts before saving and closes the dialog.
                String data = resp.getData();
                JSONArray array = new JSONArray(data);
                String[] imgArrayUrl = new String[array != null ? array.length() : 0];
                for (int i = 0; i < array.length(); i++) {
                    String string = array.getString(i);
                    imgArrayUrl[i] = string;
                }
                // Continues straight into the save request, keeping the loading dialog open across
                // both requests.
                uploadData(imgArrayUrl);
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
     * 数据上传
     */
    private void uploadData(String[] urlArray) {
        // The request needs the user's token, so nothing is sent without a logged-in user.
        if (getCurrentUser() == null) {
            return;
        }
        //如果图片文件存在，将图片返回的url存起来
        ArrayList<Param> deptList = new ArrayList<>();
        deptList.add(new Param("type", type));
        deptList.add(new Param("title", et_title.getText().toString().trim()));
        deptList.add(new Param("content", et_content.getText().toString().trim()));
        // Attachments go out as indexed fields, e.g. two addresses become fileList[0].url and
        // fileList[1].url; an empty array adds none.
        for (int i = 0; i < urlArray.length; i++) {
            Param param = new Param("fileList[" + i + "].url", urlArray[i]);
            deptList.add(param);
        }
        String string = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/account/save", "StandingBookAddActivity", callBack, string, deptList);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Success finishes the screen so the user returns to the previous one.
            ToastUtils.showToast(context, "台账发布成功");
            finish();
            dismissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context, e);
        }
    };


    /**
     * Creates a new vertical adapter over imgList on each call and reattaches the tap handler;
     * nested scrolling is off so the list moves with its scrolling parent.
     */
    private void setAdapter() {
        add_ntf_file.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        add_ntf_file.setLayoutManager(layoutManager);
        adapter = new MeetUploadFileAdapter(context, imgList);
        add_ntf_file.setAdapter(adapter);
        add_ntf_file.setNestedScrollingEnabled(false);
        adapter.setOnDeleteListener(deleteListener);
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    submit();
                    break;
                case R.id.tv_file:
                    // Kept in a field because onActivityResult reads the chosen path from it for
                    // request code 272.
                    fileChoiceUploadUtil = new FileChoiceUploadUtil(StandingBookAddActivity.this, true);
                    break;

            }
        }
    };

    /**
     * In view mode a tap locates or downloads the attachment; otherwise it removes that path from
     * the pending uploads.
     */
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            //查看模式下点击下载附件
            if (standingBook != null && standingBook.getFileList() != null) {
                loadFile(position);
                return;
            }
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows after the removed one shift up, so their range is refreshed, e.g. removing
            // index 1 leaving three items refreshes two rows starting at 1.
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored; each accepted result appends at the end and pushes the
        // whole list to the adapter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 272:
                    imgList.add(imgList.size(), fileChoiceUploadUtil.getPath());
                    adapter.updateList(imgList);
                    break;
                case 273:
                    // Matisse returns content URIs, which are resolved to file paths because
                    // uploadFile builds File objects from these strings.
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (Uri uri : uriList) {
                        imgList.add(imgList.size(), CameraOprateUtils.getRealFilePath(context, uri));
                    }
                    adapter.updateList(imgList);
                    break;
                case 274:
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String url : list) {
                        imgList.add(imgList.size(), url);
                    }
                    adapter.updateList(imgList);
                    break;
            }
        }
    }

    private void loadFile(final int position) {
        final String filePath = DirectoryManager.getFile_Path() + "/" + standingBook.getFileList().get(position).getName();
        // Rejects stored names that would resolve outside the download directory, such as ones
        // containing ../.
        if (!isInDirectory(DirectoryManager.getFile_Path(), filePath)) {
            ToastUtils.showToast("异常数据");
            return;
        }

        if (FileUtils.isExists(filePath)) {
            // An existing local copy is not fetched again; the message shows its directory
            // relative to the SD card root.
            String path = DirectoryManager.getFile_Path().replaceAll(DirectoryManager.SDCARD_PATH + "/", "");
            showMsgDialog(path);
        } else {
            final MessageDialog dialog = MessageDialog.getInstance("提示", "是否下载该附件到本地？");
            dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    if (mark == 1) {
                        String url = "";
                        // Stored addresses already containing http are used as is; others get the
                        // file server base prefixed.
                        if (standingBook.getFileList().get(position).getUrl().contains("http")) {
                            url = standingBook.getFileList().get(position).getUrl();
                        } else {
                            url = "http://203.0.113.10:8081/" + standingBook.getFileList().get(position).getUrl();
                        }
                        showDownLoadDialog(url, filePath);
                    }
                    // The dialog closes for every button, and only mark 1 starts the download.
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }


    private boolean isInDirectory(String dirPath, String filePath) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            // Adding the separator stops a sibling such as dirX from passing as inside dir; an
            // IOException counts as outside.
            return file.startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showMsgDialog(String path) {
        // Uses the first two path segments as the directory and folder named in the message.
        String str[] = path.split("/");
        String s1 = str[0] + "目录的";
        String s2 = str[1] + "文件夹";
        final MessageDialog dialog = MessageDialog.getInstance("附件路径提示", "已下载附件保存在SD卡" + s1 + s2);
        dialog.show(getSupportFragmentManager(), TAG);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // Both buttons only close the dialog.
                switch (mark) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void showDownLoadDialog(String url, String filePath) {
        try {
            DownLoadDialog downLoadDialog = new DownLoadDialog(context, "下载通知", "附件下载中...");
            // Setup failures are only logged, so the user gets no message.
            downLoadDialog.setDownLoad(url, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(String string) {
        // An empty message falls back to the dialog's default text; the instance is stored so
        // dismissDialog can close it.
        if (!TextUtils.isEmpty(string)) {
            dialog = LodingDialog.getInstance(string);
        } else {
            dialog = LodingDialog.getInstance();
        }
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // The null check covers failure paths reached before any loading dialog was created.
        if (dialog != null)
            dialog.dismiss();
    }
}
