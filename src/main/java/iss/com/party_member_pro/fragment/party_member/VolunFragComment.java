/*
 * Shows the comment count and a list of VolunServiceComment entries for one VolunteerActivities
 * record. The record comes from the "obj" argument and sets the count in the header. The host
 * supplies the rows through setData, which rebuilds the adapter every time it is called. There is
 * also a paged GET path whose callBack fills the same list: page one replaces it and later pages
 * are appended. A loading dialog is closed whenever that request returns.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.VolunServiceCommentAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.VolunServiceComment;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 志愿者-评论
 */

public class VolunFragComment extends BaseFragment {
    private static final String TAG = "VolunFragComment";
    private Activity activity;
    private View view;
    private TextView tvComment;
    private RecyclerView rvList;
    private VolunServiceCommentAdapter adapter;

    /**
     * Page index and size sent with the comment request; the callback uses pageNum above 1 to
     * decide to append.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private List<VolunServiceComment> list;
    /**
     * Read from the arguments in initData; it supplies the displayed count and the id sent as
     * "volId".
     */
    private VolunteerActivities volunteerActivities;
    /**
     * Created in showDialog and still null until a dialog has been shown, which dismissDialog
     * checks for.
     */
    private LodingDialog lodingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires an Activity host, or the cast throws.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.volun_frag_comment_layout, null);

        // init reads the arguments, so they must be set before the view is created.
        init();
        return view;
    }

    private void init() {
        initViews();
        initData();
    }

    private void initViews() {
        tvComment = (TextView)view.findViewById(R.id.tv_comment);
        rvList = (RecyclerView)view.findViewById(R.id.rv_list);

        // Adds 5dp of spacing, converted to pixels and drawn in white, between the vertical rows.
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity,
                LinearLayoutManager.VERTICAL, SizeUtils.dp2px(activity, 5),
                getResources().getColor(R.color.white));
        rvList.addItemDecoration(decoration);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            volunteerActivities = (VolunteerActivities)bundle.getSerializable("obj");
        }

        // Header reads "评论(n)", where n is the record's comment count; a count of 3 gives 评论(3).
        tvComment.setText("评论("+volunteerActivities.getCommentCount()+")");

        list  = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so the adapter shows exactly that list.
     */
    public void setData(List<VolunServiceComment> list){
        this.list = list;
        setAdapter();
    }

    private void getData(){
        if(getUser() == null){
            return;
        }

        // Sends the record id together with the page and size; the token comes from the current
        // user.
        Param param1 = new Param("volId", volunteerActivities.getId());
        Param param2 = new Param("page", pageNum);
        Param param3 = new Param("size", pageSize);
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/vol/getComments",TAG,callBack,getUser().getToken(),param1,param2,param3);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Later pages are appended to the current list, while page one replaces it with the
            // parsed result.
            if(pageNum > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),VolunServiceComment.class));
            }else {
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(),VolunServiceComment.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            // A failure only closes the dialog and shows the message; pageNum is left as it was.
            dismissDialog();
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * Always creates a new layout manager and adapter; there is no path here that only notifies
     * the existing adapter.
     */
    private void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,false);
        rvList.setLayoutManager(layoutManager);
        adapter = new VolunServiceCommentAdapter(activity, list);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);
    }

    //显示、隐藏 等待弹窗
    private void showDialog(String data) {
        // Blank or null text falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(data)) {
            lodingDialog = LodingDialog.getInstance(data);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getFragmentManager(), TAG);
    }

    private void dismissDialog(){
        // Does nothing if no dialog has been created yet.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
