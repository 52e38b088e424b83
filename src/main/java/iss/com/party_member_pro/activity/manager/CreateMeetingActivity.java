/*
 * Lets a user fill in, check and submit a meeting or activity record: a title, a type, start and
 * end times, a responsible person, a phone number, a place, a label, a summary, assigned people
 * and attached files. initData reads the "source" extra, and either fills the fields from a passed
 * Notification or OrganizationLife or leaves the form blank. Other screens return labels, staff,
 * type titles and file paths through onActivityResult, which adds them to the shared lists behind
 * the grids and the file list. Submitting runs submit, then doNow, then uploadFile if needed, then
 * uploadData, which calls the add or update endpoint. callBack stores the server's record, and for
 * a new record it offers the sync dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyGridAdapter;
import iss.com.party_member_pro.adapter.manager.MeetUploadFileAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ChoiceTitle;
import iss.com.party_member_pro.bean.Notification;
import iss.com.party_member_pro.bean.OrganizationLife;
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
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.RegexUtils;
import iss.com.party_member_pro.util.SoftInputUtils;
import iss.com.party_member_pro.util.TableViewUtils;
import iss.com.party_member_pro.util.TimePicker;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 创建会议/活动界面
 * 信息内容与通知公告界面通用
 */
public class CreateMeetingActivity extends MyBaseActivity {

    private static final String TAG = "NotificationDetailActivity";
    private static final int REC_REQUESTCODE = 100;
    private static final int REQUEST_PERMISSION_CODE = 256;
    /**
     * The two partyType codes. Only MEET_TYPE is checked in submit; the literal "HY" and "HD"
     * strings in showInViews match these values.
     */
    private static final String MEET_TYPE = "HY";
    private static final String ACTIVITY_TYPE = "HD";
    /**
     * 选择标签请求码
     */
    private static final int LABEL_REQUEST_CODE = 1001;
    /**
     * 选择人员请求码
     */
    private static final int STAFF_REQUEST_CODE = 1024 * 20;
    /**
     * 同步台账请求码
     */
    private static final int BIND_REQ_CODE = 1024 * 8 + 2;
    private Context context;
    private Activity activity;
    private EditText et_title, et_content, et_location, et_resPerson, et_phone;
    private TextView tv_start, tv_end, select_people, create_label, tvFile, tvTitle;
    private LinearLayout ll_start, ll_end;
    private Button create_submit;
    private GridView label_grid, people_grid;
    private RecyclerView rv_img;
    /**
     * Each row is a map with "id", "name" and "isCheck" keys. submit and uploadData read the
     * checked entries back through the grid adapters and use "id" for signType and details
     * usernames.
     */
    private ArrayList<HashMap<String, Object>> labelList, peopleList;
    private MyGridAdapter labelAdapter, peopleAdapter;
    /**
     * Attachment entries in display order. Entries starting with "file/" are taken as already
     * stored on the server. Any other entry is a local path that doNow uploads before the record
     * is saved.
     */
    private ArrayList<String> imgList;
    private MeetUploadFileAdapter adapter;
    /**
     * Two separate pickers, so the start and end times each have their own listener and text view.
     */
    private TimePickerView timePicker, timePicker1;
    private TimePicker picker, picker1;
    private LodingDialog dialog;
    /**
     * Filled only from the staff chooser's result. New people are merged into peopleList rather
     * than used directly.
     */
    private List<UserLst> staffList;
    private Notification notification;
    private OrganizationLife organizationLife;
    private CustomTitleBar title_titlebar;
    /**
     * Created when the file entry is clicked. The request-272 result later reads its getPath, so
     * that click must come before the result.
     */
    private FileChoiceUploadUtil choiceUploadUtil;
    private static final int CHOICE_TITLE_CODE = 0x100;
    private ChoiceTitle choiceTitle;
    /**
     * 来源：inform 为通知公告，其他为组织生活
     */
    private String source = "";
    /**
     * Sent as the partyType parameter. It is set from the passed OrganizationLife or from the type
     * chooser, and it stays empty until one of those runs.
     */
    private String partyType = "";


    @Override
    public void initView() {
        // Views are looked up here, so initListeners and initData, which use them, depend on this
        // method having run first.
        context = this;
        setContentView(R.layout.activity_create_meeting);
        activity = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_start = (TextView) findViewById(R.id.tv_start);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        ll_end = (LinearLayout) findViewById(R.id.ll_end);
        et_location = (EditText) findViewById(R.id.et_location);
        et_resPerson = (EditText) findViewById(R.id.et_resPerson);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rv_img = (RecyclerView) findViewById(R.id.rv_img);
        label_grid = (GridView) findViewById(R.id.label_grid);
        people_grid = (GridView) findViewById(R.id.people_grid);
        select_people = (TextView) findViewById(R.id.create_meeting_select);
        create_label = (TextView) findViewById(R.id.create_label);
        create_submit = (Button) findViewById(R.id.create_submit);
        tvFile = (TextView) findViewById(R.id.tv_file);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // Both pickers span from the year 2000 through the year after the current one. For
        // example, in year N the last year offered is N + 1.
        int endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        picker = new TimePicker(context);
        timePicker = picker.getTimePickerExact(2000, endYear);
        picker1 = new TimePicker(context);
        timePicker1 = picker1.getTimePickerExact(2000, endYear);
    }

    @Override
    public void initListeners() {
        // Uses the TimePicker helpers built in initView. Each helper reports to its own listener,
        // which writes the formatted time into tv_start or tv_end.
        picker.setOnTimeSelectListener(onTimeSelectListener);
        picker1.setOnTimeSelectListener(onTimeSelectListener1);
        ll_start.setOnClickListener(clickListener);
        ll_end.setOnClickListener(clickListener);
        select_people.setOnClickListener(clickListener);
        create_label.setOnClickListener(clickListener);
        create_submit.setOnClickListener(clickListener);
        tvFile.setOnClickListener(clickListener);
        tvTitle.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        title_titlebar.setTitle("创建会议/活动", this);
        labelList = new ArrayList<>();
        imgList = new ArrayList<>();
        peopleList = new ArrayList<>();
        // Without extras, source stays "". getString may return null when the key is absent, and
        // TextUtils.isEmpty treats that the same way, so the form stays blank.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            source = bundle.getString("source");
        // "inform" selects the Notification cast. Any other non-empty source makes the same "obj"
        // extra be read as an OrganizationLife, so the caller must pass the matching type.
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("inform"))
                notification = (Notification) bundle.getSerializable("obj");
            else
                organizationLife = (OrganizationLife) bundle.getSerializable("obj");
            showInViews();
        }
    }

    @Override
    public void doBusiness() {
        // Existing attachments, already server paths, are copied in before the adapter is created
        // so that the first render shows them.
        if (organizationLife != null && !organizationLife.getImgs().isEmpty())
            imgList.addAll(organizationLife.getImgs());
        setAdapter();
    }

    /**
     * Rebuilds the label grid from labelList. The grid is hidden when the list is empty and shown
     * otherwise.
     */
    private void setLabelAdapter() {
        if (labelList != null && labelList.size() > 0) {
            label_grid.setVisibility(View.VISIBLE);

        } else {
            label_grid.setVisibility(View.GONE);

        }
        // A fresh adapter is made on every call, so it always wraps the current labelList
        // reference, even after onActivityResult replaces that list object.
        labelAdapter = new MyGridAdapter(context, labelList);
        label_grid.setAdapter(labelAdapter);
        // Called after setAdapter, so the height helper works on the newly attached items.
        TableViewUtils.setGridViewHeight(label_grid);
        label_grid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
    }

    private void setPeopleAdapter() {
        if (peopleList != null && peopleList.size() > 0) {
            people_grid.setVisibility(View.VISIBLE);
        } else {
            people_grid.setVisibility(View.GONE);
        }
        peopleAdapter = new MyGridAdapter(context, peopleList);
        people_grid.setAdapter(peopleAdapter);
        TableViewUtils.setGridViewHeight(people_grid);
        people_grid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
    }

    /**
     * 显示控件
     */
    private void showInViews() {
        // Only the title and content are shown for a notification. The other fields, labels and
        // people stay empty.
        if (notification != null) {   //通知公告详情
            et_title.setText(notification.getTitle());
            et_content.setText(notification.getContent());
        } else {
            // Any partyType other than these two codes leaves tvTitle with its layout text.
            if ("HD".equals(organizationLife.getPartyType()))
                tvTitle.setText(getResources().getString(R.string.branch_activity_activity));
            else if ("HY".equals(organizationLife.getPartyType()))
                tvTitle.setText(getResources().getString(R.string.branch_activity_meet));
            // Copied so that editing an existing record resends its type even when the user never
            // opens the type chooser.
            partyType = organizationLife.getPartyType();
            title_titlebar.setTitle(organizationLife.getTitle());
            et_title.setText(organizationLife.getTitle());
            et_content.setText(organizationLife.getContent());
            tv_start.setText(organizationLife.getPartyDate());
            tv_end.setText(organizationLife.getEndDate());
            et_phone.setText(organizationLife.getPhone());
            et_location.setText(organizationLife.getAddress());
            et_resPerson.setText(organizationLife.getResPerson());

            // Assigned people are loaded as pre-checked entries keyed by username. When there are
            // no details, setPeopleAdapter is never called here and peopleAdapter stays null.
            if (!organizationLife.getDetails().isEmpty()) {
                for (OrganizationLife.DetailsBean bean : organizationLife.getDetails()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", bean.getName());
                    map.put("id", bean.getUsername());
                    map.put("isCheck", true);
                    peopleList.add(map);
                }
                setPeopleAdapter();
            }
            // The label is only added when both the code and its display name are present.
            // Otherwise labelList stays empty, and submit will ask for a label.
            if (!TextUtils.isEmpty(organizationLife.getSignType()) &&
                    !TextUtils.isEmpty(organizationLife.getSignTypeName())) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", organizationLife.getSignType());
                map.put("name", organizationLife.getSignTypeName());
                map.put("isCheck", true);
                labelList.add(map);
                setLabelAdapter();
            }
        }

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // A vertical list with dividers that shows imgList. The delete listener edits that same
        // list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_img.setLayoutManager(layoutManager);
        DividerListItemDecoration decoration = new DividerListItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rv_img.addItemDecoration(decoration);
        adapter = new MeetUploadFileAdapter(context, imgList);
        rv_img.setAdapter(adapter);
        // Nested scrolling is turned off so this list scrolls with the surrounding page instead of
        // on its own.
        rv_img.setNestedScrollingEnabled(false);  // 禁止嵌套滑动
        adapter.setOnDeleteListener(deleteListener);
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Fields are checked in a fixed order, and the first empty or invalid one shows its toast
        // and stops the submit. Nothing is uploaded until every check passes.
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(context, "主题不能为空");
            return;
        }

        // Checks the displayed type text, not partyType. A layout default text would pass this
        // check even when partyType is empty.
        String typeTitle = tvTitle.getText().toString().trim();
        if (TextUtils.isEmpty(typeTitle)) {
            ToastUtils.showToast(context, "活动类型不能为空");
            return;
        }
        String start = tv_start.getText().toString().trim();
        if (TextUtils.isEmpty(start)) {
            ToastUtils.showToast(context, "开始时间不能为空");
            return;
        }
        String end = tv_end.getText().toString().trim();
        if (TextUtils.isEmpty(end)) {
            ToastUtils.showToast(context, "结束时间不能为空");
            return;
        }
        String resPerson = et_resPerson.getText().toString().trim();
        if (TextUtils.isEmpty(resPerson)) {
            ToastUtils.showToast(context, "负责人不能为空");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "联系电话不能为空");
            return;
        }
        // The phone must pass RegexUtils.isMobileExact, not just be non-empty.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showToast(context, "请输入正确的联系电话");
            return;
        }
        String location = et_location.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            ToastUtils.showToast(context, "地点不能为空");
            return;
        }
        // Checks the list contents, not the adapter's checked state. uploadData later reads the
        // label from labelAdapter's checked entries.
        if(labelList.isEmpty()){
            ToastUtils.showToast(context,"会议/活动标签不能为空");
            return;
        }
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, "简介不能为空");
            return;
        }
        String con ="";
        // Counts as no assignees when the people grid was never built, or when it has no checked
        // entry.
        if(peopleAdapter==null|| peopleAdapter.getChecked()==null||
                (peopleAdapter!=null&&peopleAdapter.getChecked().size()<1) ){
            con+="指派人员为空"+'\n';
        }
        // With no assignees, a meeting (partyType equal to MEET_TYPE) is rejected outright. Any
        // other type asks for confirmation first. For example, partyType "HD" with no people shows
        // the confirm dialog, and partyType "HY" shows a toast and stops.
        if(con.length()>0){
            if(MEET_TYPE.equals(partyType)){
                ToastUtils.showToast(context,"会议指派人员不能为空");
                return;
            }
            // The message combines the activity word, the empty-assignee line and the create
            // question.
            con ="活动"+con+"是否创建？";
            showDialog(con);
        }else {
            doNow();
        }


    }

    /**
     * 对话框
     *
     * @param content str
     */
    private void showDialog(String content) {
        // This local dialog shadows the loading-dialog field, so dismissing it here does not touch
        // the loading dialog.
        MessageDialog dialog = MessageDialog.getInstance("提示", content);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // A mark of 1 means the user confirmed, and only then does the submit go on to
                // doNow. Any other mark just closes the dialog.
                if (mark == 1)
                    doNow();
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 上传文件
     */
    private void doNow() {
        //1--上传文件(非"file/"开头的字符串)
        List<String> datas = new ArrayList<>();
        // Splits imgList: entries without the "file/" prefix are local files that still need
        // uploading.
        for (String path : imgList) {
            if (!path.startsWith("file/")) {
                datas.add(path);
            }
        }
        // When there is nothing new to upload, the record is saved at once with an empty array of
        // new server paths.
        if (!datas.isEmpty()) {
            setDialog("材料上传中...");
            uploadFile(datas);
        } else {
            setDialog("活动创建中...");
            String[] img = new String[0];
            uploadData(img);
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(List<String> datas) {
        // Builds parallel arrays of the same length. Every file is sent under the same form key,
        // "file".
        int size = datas.size();
        File[] files = new File[size];
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            files[i] = new File(datas.get(i));
            keys[i] = "file";
        }
        // The batch upload sends the current user's token. Its result arrives in uploadCallBack,
        // and progress goes to progressListener.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/batch/upload",
                TAG, files, keys, getCurrentUser().getToken(), uploadCallBack, progressListener);
    }

    /**
     * The upload's progress is received but not acted on.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {
        }
    };

    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The upload's loading dialog is closed before setDialog opens the creation dialog,
            // because setDialog replaces the dialog field.
            dismissDialog();
            try {
                String data = resp.getData();
                // The response data must be a JSON array of strings, one server path per uploaded
                // file. A parse error stops the save and shows a toast.
                JSONArray jsonArray = new JSONArray(data);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgs[i] = jsonArray.getString(i);
                }
                // The new server paths go on to uploadData, which adds them to the entries that
                // were already stored.
                setDialog("活动创建中...");
                uploadData(imgs);
            } catch (JSONException e) {
                e.printStackTrace();
                // The record is not created when the response cannot be read, so the user stays on
                // the form.
                ToastUtils.showToast("材料文件上传失败" + e);
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            // The record is not created when the upload fails. The dialog closes and the error
            // text is shown.
            dismissDialog();
            ToastUtils.showToast("材料文件上传失败" + e);
        }
    };


    /**
     * 上传数据
     */
    private void uploadData(String[] imgs) {
        //已上传的文件("file/"开头的字符串)
        List<String> datas = new ArrayList<>();
        // Picks the "file/" entries, which are already on the server. For example, imgList
        // ["file/a.jpg", "/sdcard/b.pdf"] gives datas ["file/a.jpg"], and b.pdf's server path
        // comes in through imgs.
        for (String path : imgList) {
            if (path.startsWith("file/")) {
                datas.add(path);
            }
        }
        String[] updateFiles;
        if (!datas.isEmpty()) {
            updateFiles = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                updateFiles[i] = datas.get(i);
            }
        } else {
            updateFiles = new String[0];
        }
        // The stored paths and the newly uploaded paths are combined by FileUtils.concat. Each
        // entry is then sent as imgs[0], imgs[1] and so on.
        String[] concatFile = FileUtils.concat(updateFiles, imgs);
        ArrayList<Param> params = new ArrayList<>();
        // The id is sent only for an existing record with an id of 0 or more, so that the server
        // updates that record.
        if (organizationLife != null && organizationLife.getId() > -1)
            params.add(new Param("id", organizationLife.getId()));
        params.add(new Param("title", et_title.getText().toString().trim()));
        params.add(new Param("content", et_content.getText().toString().trim()));
        // Only the first checked label is sent. When the label adapter does not exist or has no
        // checked entry, signType is sent empty.
        if (labelAdapter != null && labelAdapter.getChecked().size() > 0)
            params.add(new Param("signType", ((HashMap) labelAdapter.getChecked().get(0)).get("id").toString()));
        else
            params.add(new Param("signType", ""));
        params.add(new Param("partyType", partyType));
        params.add(new Param("partyDate", tv_start.getText().toString().trim()));
        params.add(new Param("endDate", tv_end.getText().toString().trim()));
        params.add(new Param("address", et_location.getText().toString().trim()));    //活动地点
        params.add(new Param("resPerson", et_resPerson.getText().toString().trim()));
        params.add(new Param("phone", et_phone.getText().toString().trim()));
        // For an existing record, every server field the form does not edit is sent back
        // unchanged. A new record gets empty values for four of those fields instead.
        if (organizationLife != null) {
            params.add(new Param("status", organizationLife.getStatus()));   // 状态标识
            params.add(new Param("peopleCount", organizationLife.getPeopleCount()));   // 预计人数
            params.add(new Param("score", organizationLife.getScore()));   //积分
            params.add(new Param("partyCon", organizationLife.getPartyCon()));   //组织生活内容
            params.add(new Param("signScore", organizationLife.getSignScore()));
            params.add(new Param("askLeaveScore", organizationLife.getAskLeaveScore()));
            params.add(new Param("leaveScore", organizationLife.getLeaveScore()));
            params.add(new Param("partyContent", organizationLife.getPartyContent()));   // 内容
            params.add(new Param("recordTitle", organizationLife.getRecordTitle()));   // 记录标题
            params.add(new Param("recordContent", organizationLife.getRecordContent()));
            params.add(new Param("recordUsr", organizationLife.getRecordUsr()));
            params.add(new Param("recordDate", organizationLife.getRecordDate()));
            params.add(new Param("braId", organizationLife.getBraId()));  //支部id
            params.add(new Param("braName", organizationLife.getBraName()));   // 支部名称
            params.add(new Param("createUsr", organizationLife.getCreateUsr()));   // 创建人
            params.add(new Param("createDate", organizationLife.getCreateDate()));  //  日期
            params.add(new Param("updateUsr", organizationLife.getUpdateUsr()));  //修改人
            params.add(new Param("updateDate", organizationLife.getUpdateDate()));  //修改日期
            params.add(new Param("join", organizationLife.getJoin()));  //是否参与
            params.add(new Param("satisfied", organizationLife.getSatisfied()));
            params.add(new Param("studyStatus", organizationLife.getStudyStatus()));
            params.add(new Param("userStatus", organizationLife.getUserStatus()));
        } else {
            params.add(new Param("status", ""));   // 状态标识
            params.add(new Param("peopleCount", ""));   // 预计人数
            params.add(new Param("score", ""));   //积分
            params.add(new Param("partyCon", ""));   //组织生活内容
        }
        // Uses indexed form names such as imgs[0] and imgs[1]. With no files, no imgs parameter is
        // added.
        for (int i = 0; i < concatFile.length; i++) {
            Param param = new Param("imgs[" + i + "]", concatFile[i]);
            params.add(param);
        }
        // Each checked person is sent as details[i].username, with i counting the checked entries.
        // For example, two checked people give details[0].username and details[1].username.
        if (peopleAdapter != null && peopleAdapter.getChecked() != null) {
            for (int i = 0; i < peopleAdapter.getChecked().size(); i++) {
                LogUtils.E(TAG, "userID：" + ((HashMap) peopleAdapter.getChecked().get(i)).get("id"));
                Param param = new Param("details[" + i + "].username", ((HashMap) peopleAdapter.getChecked().get(i)).get("id").toString());
                params.add(param);
            }
        }
        // The presence of organizationLife picks the endpoint: update for an existing record, add
        // for a new one. Both calls use the same token and callBack.
        String string = getCurrentUser().getToken();
        if (organizationLife != null)
            OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/pmParty/updateResult",
                    TAG, callBack, string, params);
        else
            OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/pmParty/addResult",
                    TAG, callBack, string, params);
    }

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches clicks on the fields and buttons that were registered in initListeners.
            switch (v.getId()) {
                case R.id.ll_start:  //开始时间
                    // The soft keyboard is hidden first, so the time picker is not covered by it.
                    SoftInputUtils.hint(context, v);
                    timePicker.show();
                    break;
                case R.id.ll_end:    //结束时间
                    SoftInputUtils.hint(context, v);
                    timePicker1.show();
                    break;
                case R.id.create_meeting_select:  //选择人员
                    // The chosen staff come back in onActivityResult under STAFF_REQUEST_CODE.
                    startActivityForResult(ChoiceStaffActivity.class, STAFF_REQUEST_CODE);
                    break;
                case R.id.create_label:   //选择标签
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "label");
                    // Asks ChoiceActivity for labels, using type "label" and mode 1. The chosen
                    // list comes back under LABEL_REQUEST_CODE.
                    bundle.putInt("mode", 1);
                    startActivityForResult(ChoiceActivity.class, bundle, LABEL_REQUEST_CODE);
                    break;
                case R.id.create_submit:   //提交
                    submit();
                    break;
                case R.id.tv_file:   //添加材料
                    // A new chooser is created on every click, replacing the one the request-272
                    // result will read.
                    choiceUploadUtil = new FileChoiceUploadUtil(CreateMeetingActivity.this,true);
                    break;
                case R.id.tv_title:
                    // The chosen type comes back under CHOICE_TITLE_CODE and sets both tvTitle and
                    // partyType.
                    startActivityForResult(ChoiceTitleActivity.class, CHOICE_TITLE_CODE);
                    break;
            }
        }
    };


    /**
     * 删除图片或文件
     */
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Removes the entry at the clicked position from the shared list. That drops it from
            // both the upload and the imgs parameters.
            imgList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one so their positions stay in step. For example,
            // with 5 items and position 2 removed, the size becomes 4 and rows 2 to 3 (count 2)
            // are refreshed.
            adapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };

    /**
     * 网络回调
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // After success, organizationLife holds the server's record. A later submit from this
            // screen then sends its id and uses the update endpoint.
            dismissDialog();
            ToastUtils.showToast(context, "活动发布成功");
            if (organizationLife != null)
                organizationLife = (OrganizationLife) GsonUtil.jsonToObj(OrganizationLife.class, resp.getData());
            else {
                organizationLife = (OrganizationLife) GsonUtil.jsonToObj(OrganizationLife.class, resp.getData());
                // Only a newly created record triggers the sync question, using the id the server
                // assigned.
                showDataBindDialog("" + organizationLife.getId());
            }

        }

        @Override
        public void OnFailed(String e, int code) {
            // The server's error text is shown, and the form stays as it was so the user can try
            // again.
            ToastUtils.showToast(context, e);
            dismissDialog();
        }
    };

    /**
     * 时间选择监听
     */
    OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // Formats the picked time as yyyy-MM-dd HH:mm:ss. That text is sent unchanged as
            // partyDate.
            String dates = DateUtils.TimeStamp2Date(date.getTime(), "yyyy-MM-dd HH:mm:ss");
            tv_start.setText(dates);
            tv_start.setTextColor(getResources().getColor(R.color.text_balck));
        }
    };

    OnTimeSelectListener onTimeSelectListener1 = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(String data, Date date) {
            // The same format for the end time, which is sent as endDate. Nothing here checks that
            // the end is after the start.
            String dates = DateUtils.TimeStamp2Date(date.getTime(), "yyyy-MM-dd HH:mm:ss");
            tv_end.setText(dates);
            tv_end.setTextColor(getResources().getColor(R.color.text_balck));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and so is any request code not listed below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LABEL_REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    // The chooser's returned list replaces the previous labels instead of adding
                    // to them. setLabelAdapter then binds the new list.
                    labelList.clear();
                    labelList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
                    setLabelAdapter();
                    break;
                // Takes the path from the chooser made on the last file click. The list adapter is
                // given the same imgList to show it.
                case 272:   // 选择文件
                    imgList.add(choiceUploadUtil.getPath());
                    adapter.updateList(imgList);
                    break;
                // Each picked Uri is turned into a file path before being added, so doNow can
                // treat it as a local file to upload.
                case 273:   // 选择照片
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (Uri uri : uriList) {
                        imgList.add(CameraOprateUtils.getRealFilePath(activity, uri));
                    }
                    adapter.updateList(imgList);
                    break;
                case 274:   // 返回路径列表
                    // Returned paths are added at the end of the list in the order they were
                    // returned.
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String path : list) {
                        imgList.add(imgList.size(), path);
                    }
                    adapter.updateList(imgList);
                    break;
                case STAFF_REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        List<String> userList = new ArrayList<>();
                        // Collects the ids already present as strings. Duplicates are detected by
                        // comparing string forms: for example, an existing id 7 becomes "7", so a
                        // staff member with userId 7 is skipped.
                        for (int i = 0; i < peopleList.size(); i++) {
                            userList.add(peopleList.get(i).get("id").toString());
                        }
                        staffList = (List<UserLst>) bundle.getSerializable("users");
                        for (UserLst staff : staffList) {
                            // Only new people are added, already checked. People already in the
                            // list keep their current entry.
                            if (!userList.contains("" + staff.getUserId())) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", staff.getUserId());
                                map.put("name", staff.getRealname());
                                map.put("isCheck", true);
                                peopleList.add(map);
                            }
                        }
                        setPeopleAdapter();
                    }
                    break;
                case BIND_REQ_CODE:
                    // Returns to the caller after DataBindActivity finishes, with the same update
                    // value of 5 that declining the sync gives.
                    Bundle dataBackBundle = new Bundle();
                    dataBackBundle.putInt("update", 5);
                    setResultOk(dataBackBundle);
                    break;
                case CHOICE_TITLE_CODE:
                    if (data == null)
                        return;
                    Bundle resBundle = data.getExtras();
                    if (resBundle != null) {
                        // The chosen ChoiceTitle sets both the stored code and the shown text, so
                        // submit's type check and the sent partyType agree.
                        choiceTitle = (ChoiceTitle) resBundle.getSerializable("type");
                        partyType = choiceTitle.getType();
                        tvTitle.setText(choiceTitle.getTitle());

                    }
                    break;
            }
        }
    }

    /**
     * 对话框
     *
     * @param msg str
     */
    private void setDialog(String msg) {
        // An empty message falls back to the default loading dialog. Each call replaces the field,
        // so dismissDialog only closes the latest one.
        if (!TextUtils.isEmpty(msg))
            dialog = LodingDialog.getInstance(msg);
        else
            dialog = LodingDialog.getInstance();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 对话框消失
     */
    private void dismissDialog() {
        // Safe to call before any loading dialog exists. It does nothing then.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    //===================dialog===================
    private void showDataBindDialog(String id) {
        // Shown only after a new record is created. Either answer ends with a result for the
        // caller.
        MessageDialog dialog = MessageDialog.getInstance("提示", "   是否同步到台账/党务公开？");

        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                dialog.dismiss();
                // Confirming opens DataBindActivity with the new id, the current title and
                // content, and type "01". Its result is handled under BIND_REQ_CODE.
                if (mark == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("title", et_title.getText().toString().trim());
                    map.put("content", et_content.getText().toString().trim());
                    map.put("type", "01");
                    Bundle dataBundle = new Bundle();
                    dataBundle.putSerializable("obj", map);
                    startActivityForResult(DataBindActivity.class, dataBundle, BIND_REQ_CODE);
                } else {
                    // Declining returns the same update value, 5, straight away without opening
                    // the sync screen.
                    Bundle dataBackBundle = new Bundle();
                    dataBackBundle.putInt("update", 5);
                    setResultOk(dataBackBundle);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "dataBindDialog");
    }


}
