/*
 * Lets a branch committee member sign in on behalf of another participant of an organisation-life
 * session, with proof images attached. The session arrives as the "obj" extra. The people picker
 * fills the grid of candidates, and the camera, album or file-chooser results insert paths into
 * imgList, whose last entry is a placeholder for the add tile. On submit the chosen files are
 * uploaded first. The file identifiers returned by that upload are then sent, with the session id
 * and the first checked person's id, to the sign-in request, and success closes the screen.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MaterialReportImgAdapter;
import iss.com.party_member_pro.adapter.MyGridAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.bean.Peoples;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.FileChoiceUploadUtil;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.TableViewUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerGridItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
支部委员代签到
 */
public class SignInForActivity extends MyBaseActivity {

    private static final String TAG = "SignInForActivity";
    private Context context;
    private Activity activity;
    private CustomTitleBar title_titlebar;

    private TextView signin_theme, signin_name, sign_people;
    private RecyclerView branch_signin_recycle;
    private GridView signin_grid;
    private Button signin_submit;

    /**
     * Candidate rows shared with MyGridAdapter; the click callback writes each row's "isCheck"
     * flag, and uploadData reads the "id" key of the first checked row.
     */
    private ArrayList<HashMap<String, Object>> people;
    private MyGridAdapter adapter;
    private MaterialReportImgAdapter reportImgAdapter;
    private OrganizationLife organizationLife;
    private FileChoiceUploadUtil choiceUploadUtil;

    /**
     * Real image paths come first and the placeholder for the add tile comes last, so the real
     * image count is size() - 1 and a size below 2 means no proof image is selected.
     */
    private ArrayList<String> imgList;//选中图片路径


    private static final int REC_REQUESTCODE = 100;
    /**
     * Request code for the people picker; onActivityResult tells it apart from the 272, 273 and
     * 274 codes handled there.
     */
    private static final int STAFF_REQUEST_CODE = 20 * 1024;

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.signin_for_layout);
        activity = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);

        signin_theme = (TextView) findViewById(R.id.signin_theme);
        signin_name = (TextView) findViewById(R.id.signin_name);
        sign_people = (TextView) findViewById(R.id.signfor_people);
        branch_signin_recycle = (RecyclerView) findViewById(R.id.branch_signin_recycle);
        signin_grid = (GridView) findViewById(R.id.signin_grid);
        signin_submit = (Button) findViewById(R.id.signin_submit);

    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle(context.getResources().getString(R.string.branch_signin_for), this);
        signin_submit.setOnClickListener(onClickListener);
        sign_people.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        title_titlebar.setTitle(getResources().getString(R.string.branch_ac_sign_agent), activity);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            organizationLife = (OrganizationLife) b.getSerializable("obj");
        }

        imgList = new ArrayList<>();
        // Seeds the placeholder entry; every selected path is inserted at size() - 1, so the
        // placeholder stays last.
        imgList.add("drawable/upload_icon.png");

        people = new ArrayList<>();

    }

    @Override
    public void doBusiness() {
        // organizationLife is set only from the "obj" extra, so the screen must be started with
        // it.
        signin_theme.setText(organizationLife.getTitle());
        signin_name.setText(getCurrentUser().getRealName());
        adapter = new MyGridAdapter(context, people);
        signin_grid.setAdapter(adapter);
        adapter.setOnClick(onClick);
        // The grid height is recomputed from the adapter's rows; setPeopleAdapter does the same
        // each time a new people list arrives.
        TableViewUtils.setGridViewHeight(signin_grid);
        setAdapter();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.signin_submit:
                    // Proof images are checked first, then at least one checked person; a size of
                    // 1 means only the placeholder is present.
                    if (imgList.size() < 2) {
                        ToastUtils.showToast(context, "请选择上传证明材料");
                    } else if (adapter.getChecked().size() < 1) {
                        ToastUtils.showToast(context, "请选择代签到人员");
                    } else {
                        submit();
                    }

                    break;
                case R.id.signfor_people:
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "people");
                    bundle.putInt("mode", 1);
                    // The picker is given the session's user query with the session id appended,
                    // together with the type and mode values that ChoiceActivity reads.
                    String url = "http://203.0.113.10:7070/and/pmParty/queryAppUsers" + "?id=" + organizationLife.getId();
                    bundle.putString("url", url);
                    startActivityForResult(ChoiceActivity.class, bundle, STAFF_REQUEST_CODE);
                    break;
            }
        }
    };

    private void getData() {
        Param p1 = new Param("id", organizationLife.getId());
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pmParty/queryAppUsers",
                TAG, getDataCallBack, token, p1);
    }

    NetCallBack getDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ArrayList<Peoples> peoples = GsonUtil.jsonToArrayList(resp.getData(), Peoples.class);
            if (peoples != null && peoples.size() >= 1) {
                for (Peoples peoples1 : peoples) {
                    HashMap<String, Object> map = new HashMap<>();
                    // The username is stored under "id", which uploadData later sends as userId;
                    // every row starts unchecked.
                    map.put("id", peoples1.getUsername());
                    map.put("name", peoples1.getName());
                    map.put("isCheck", false);
                    people.add(map);
                }
            } else {
                ToastUtils.showToast(context, "暂无人员参与");
            }
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, "人员信息获取失败" + e);
        }
    };

    private void setPeopleAdapter() {
        adapter = new MyGridAdapter(context, people);
        signin_grid.setAdapter(adapter);
        adapter.setOnClick(onClick);
        TableViewUtils.setGridViewHeight(signin_grid);
    }

    MyGridAdapter.OnClick onClick = new MyGridAdapter.OnClick() {
        @Override
        public void onClick(int position, boolean isCheck) {
            // Writes the new state into the shared row map so adapter.getChecked() sees it, then
            // redraws the grid.
            people.get(position).put("isCheck", isCheck);
            adapter.notifyDataSetChanged();
        }
    };


    private void setAdapter() {
        // Three-column vertical thumbnail grid with 5dp white dividers and nested scrolling turned
        // off.
        RecyclerView.LayoutManager llm = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        branch_signin_recycle.setLayoutManager(llm);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(context, SizeUtils.dp2px(context, 5), getResources().getColor(R.color.white));
        branch_signin_recycle.addItemDecoration(decoration);

        reportImgAdapter = new MaterialReportImgAdapter(context, imgList);
        branch_signin_recycle.setAdapter(reportImgAdapter);
        branch_signin_recycle.setNestedScrollingEnabled(false);
        reportImgAdapter.setOnDeleteListener(deleteListener);
        reportImgAdapter.setOnAddListener(addListener);
    }

    //删除按钮回调
    OnRecyclerItemListener deleteListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Removes the path, notifies the removal, then rebinds the items that shifted. For 4
            // entries and position 1, the new list has 3 entries and items from position 1 onward
            // are rebound, a count of 3 - 1 = 2.
            imgList.remove(position);
            reportImgAdapter.notifyItemRemoved(position);
            reportImgAdapter.notifyItemRangeChanged(position, imgList.size() - position);
        }
    };

    //添加图片回调
    OnRecyclerItemListener addListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Only the helper is constructed here; the instance is kept in a field because
            // onActivityResult reads getPath() from it when a camera result (272) returns.
            choiceUploadUtil = new FileChoiceUploadUtil(SignInForActivity.this, false);
        }
    };

    private void submit() {
        // Files are uploaded when at least one real path comes before the placeholder; otherwise
        // the sign-in is sent with an empty image array. Both branches end in uploadData.
        if (imgList != null && imgList.size() > 1) {
            uploadFile();
        } else {
            String[] img = new String[]{};
            uploadData(img);
        }
    }

    /**
     * The upload progress handler does nothing, so no progress is shown.
     */
    ProgressListener progressListener = new ProgressListener() {//上传进度回调
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isOver) {
        }
    };

    private void uploadFile() {
        // Skips the trailing placeholder: with 3 entries, paths 0 and 1 are uploaded, each under
        // the form key "file".
        int size = imgList.size() - 1;
        File[] files = new File[size];
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            files[i] = new File(imgList.get(i));
            keys[i] = "file";
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:8082//file/batch/upload", TAG, files,
                keys, getCurrentUser().getToken(), uploadCallBack, progressListener);

    }

    NetCallBack uploadCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            try {
                String data = resp.getData();
                // The response data is parsed as a JSON array of strings, copied in order and
                // passed as the image list. A parse error only prints the stack trace, and no
                // sign-in request follows.
                JSONArray jsonArray = new JSONArray(data);
                String[] imgs = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    imgs[i] = jsonArray.getString(i);
                }
                uploadData(imgs);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast("材料文件上传失败" + e);
        }
    };

    private void uploadData(String[] imgs) {
        ArrayList<Param> params = new ArrayList<>();
        Param p1 = new Param("id", organizationLife.getId());
        // Only the first checked person is sent, even when several are checked.
        Param p2 = new Param("userId", adapter.getChecked().get(0).get("id").toString());
        params.add(p1);
        params.add(p2);
        for (int i = 0; i < imgs.length; i++) {
            // Images go out as indexed fields imgs[0], imgs[1] and so on, in upload order.
            Param p3 = new Param("imgs[" + i + "]", imgs[i]);
            params.add(p3);
        }

        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/pmParty/signOtherPmParty", TAG, callBack,
                token, params);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(context, "代签完成");
            finish();

        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, e);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves imgList and people
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 272://拍照返回
                    // Inserts before the placeholder: with [a, placeholder], the new path goes to
                    // index 1, giving [a, new, placeholder].
                    imgList.add(imgList.size() - 1, choiceUploadUtil.getPath());
                    reportImgAdapter.updateList(imgList);
                    break;
                case 273://相册返回
                    // Matisse returns content URIs, which are converted to file paths so
                    // uploadFile can wrap them as File objects.
                    List<Uri> uriList = Matisse.obtainResult(data); //得到图片路径,注意返回的是图片路径的List
                    for (Uri u : uriList) {
                        imgList.add(imgList.size() - 1, CameraOprateUtils.getRealFilePath(activity, u));
                    }
                    reportImgAdapter.updateList(imgList);
                    break;
                case 274://文件选择返回
                    // The file chooser's paths are each inserted before the placeholder, keeping
                    // their returned order.
                    List<String> list = data.getStringArrayListExtra("paths");
                    for (String s : list) {
                        imgList.add(imgList.size() - 1, s);
                    }
                    reportImgAdapter.updateList(imgList);
                    break;
                case STAFF_REQUEST_CODE://人员选择返回
                    // Empties the previous list, then points the field at the picker's list;
                    // setPeopleAdapter builds a new adapter over that new list object.
                    people.clear();
                    people = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
                    setPeopleAdapter();
                    break;
            }
        }
    }
}
