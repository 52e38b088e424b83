/*
 * Loads the comment list for one news item and lets a logged-in user post a top-level comment or a
 * reply through a popup input box. setNews stores the item id, type, click listener and title bar,
 * then requests the first page; each response replaces arr and rebuilds or refreshes the list
 * adapter. writeComments, or a tap on a comment through onClick, sets the shared pId, CommentsType
 * and refId fields and then opens the popup; the submit button reads those same fields when
 * pressed. setNews must run after onCreateView, because the response handler writes into the list
 * view found there and the popup is anchored to the stored title bar.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.NewsCommentsAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.NewsComments;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnCommentsItemClick;
import iss.com.party_member_pro.listener.OnRecyItemClickListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.ListViewForScrollView;
import iss.com.party_member_pro.util.SoftInputUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class SnapCommentsFrg extends BaseFragment {

    private View mainView;
    private Context context;
    private ListViewForScrollView list;
    private TextView commentsNum;
    private PopupWindow popupWindow;
    private EditText input;
    private Button submit;
    private LodingDialog dialog;

    /**
     * Page counter starting at 1; setAdapter builds a fresh adapter whenever it is 1 and only
     * reuses the existing one for later pages.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private DividerListItemDecoration decoration;
    private RecyclerView.LayoutManager layoutManager;
    private NewsCommentsAdapter adapter;

    private CustomTitleBar titleBar;

    /**
     * Replaced wholesale by each successful load; onClick reads comment ids from it by tapped
     * position.
     */
    private ArrayList<NewsComments> arr = new ArrayList<>();

    /**
     * -1 means no news item has been set yet; onLoadmore checks this before fetching.
     */
    private int newsId = -1;
    /**
     * Sent as refId when posting: the news id for a top-level comment, or the tapped comment's id
     * for a reply.
     */
    private int refId = -1;
    private String newsType = "";

    private static final String TAG = "SnapCommentsFrg";

    private OnRecyItemClickListener itemClickListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.listview,null);
        initView(mainView);
        return mainView;
    }


    private void initView(View mainView) {

        context = getContext();
        list = (ListViewForScrollView)mainView.findViewById(R.id.listview);
    }

    public void setNews(int newsId, String newsType, OnRecyItemClickListener listener, CustomTitleBar titleBar){
        this.newsId = newsId;
        this.newsType = newsType;
        this.itemClickListener = listener;
        this.titleBar = titleBar;
        getData(newsId,newsType);
    }

    /**
     * Resets the shared fields to a top-level comment: pId -1 so no parentId is sent, type "Z",
     * and the news item itself as the reference.
     */
    public void writeComments(){
        pId = -1;
        CommentsType = "Z";
        refId = newsId;
        showPopuWindow("评论");
    }

    private void getData(int id, String newsType){
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("newsId",id));
        params.add(new Param("newsType",newsType));
        params.add(new Param("page",pageNum));
        params.add(new Param("size",pageSize));
        // With no logged-in user the comment list is still requested, with an empty token.
        String token = "";
        if (getUser() != null){
            token = getUser().getToken();
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/news/getComments",TAG,callBack,token,params);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

            // Each response replaces the list rather than appending to it.
            arr = GsonUtil.jsonToArrayList(resp.getData(), NewsComments.class);
            // Guarded because the count label may be null, in which case the total is not shown.
            if (commentsNum != null){
                commentsNum.setText("评论（" + resp.getCount() + "）");
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context,e);
            stopRefresh();
        }
    };

    private void setAdapter() {
        // First load (pageNum 1) creates and attaches a new adapter; after onLoadmore raises
        // pageNum to 2 the existing adapter is only notified.
        if (adapter != null && pageNum > 1){
            adapter.notifyDataSetChanged();
        }else {
            adapter = new NewsCommentsAdapter(arr,context,"");
            list.setAdapter(adapter);
            // Reply taps are wired only for a logged-in user, so anonymous viewers cannot open the
            // reply box from a comment.
            if (getUser() != null){
                adapter.setOnClick(onClick);
            }

        }
    }

    private void stopRefresh() {
    }


    OnCommentsItemClick onClick = new OnCommentsItemClick() {
        @Override
        public void onItemClick(int position, int viewId, String desc) {
            // Negative viewId values are codes: only -1 replies to the comment at position with no
            // parent id, any other negative value is ignored; a non-negative viewId is itself the
            // parent id. Example: viewId 12 at position 3 sets pId 12 and refId to the id of
            // arr[3].
            if (viewId < 0){
                if (viewId == -1){
                    pId = -1;
                    CommentsType = "P"; //回复评论
                    refId = arr.get(position).getId();
                    showPopuWindow(desc);
                }
            }else {
                pId = viewId;
                refId = arr.get(position).getId();
                CommentsType = "P"; //回复评论
                showPopuWindow(desc);
            }
        }
    };

    private void showPopuWindow(String desc) {
        // The popup and its input and button are built once on first use and reused afterwards.
        if (popupWindow == null) {
            View mainView = LayoutInflater.from(context).inflate(R.layout.comments_input_layout, null);
            input = (EditText) mainView.findViewById(R.id.input);
            submit = (Button) mainView.findViewById(R.id.submit);
            popupWindow = new PopupWindow(mainView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Needs the input method and focus so the EditText receives typing; outside touches
            // dismiss it.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            // Dims the activity window to half opacity behind the popup.
            setBackGround(0.5f);
            submit.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Reads the pId field at click time, so the value set by the last
                    // writeComments or reply tap is used.
                    submit(pId);
                }
            });
            // Tapping the popup's root view closes it without submitting.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        input.setHint(desc);
        // The dismiss listener restores full window opacity whenever the popup closes, however it
        // was closed.
        popupWindow.setOnDismissListener(dismissListener);
        // Drops below the title bar passed to setNews; that reference must be non-null here.
        popupWindow.showAsDropDown(titleBar);
        input.requestFocus();
        SoftInputUtils.show(context,input);
    }

    /**
     * Alpha 1.0 clears the dim-behind flag, any other value sets it; the new attributes take
     * effect only through setAttributes.
     */
    private void setBackGround(float alpha){
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1.0f){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Shared between the open paths and submitComments: -1 means no parent comment is sent.
     */
    private int pId = -1;
    private String CommentsType = "Z"; //上传评论

    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setBackGround(1f);
        }
    };

    /**
     * Clears the text first so the next opening starts with an empty box.
     */
    private void dismissPopuWindow() {
        input.setText("");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Input is trimmed, so whitespace-only text is rejected with a toast and no request or loading
     * dialog.
     */
    private void submit(int pId) {
        String str = input.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        setDialog("评论提交中...");
        submitComments(str,pId);
    }

    private void submitComments(String c, int id){
        // Posting needs a logged-in user's token; without one no request is made.
        if (getUser() == null) return;
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("refId",refId));
        params.add(new Param("newsType",newsType));
        params.add(new Param("comment",c));
        params.add(new Param("type",CommentsType));
        // parentId is added only for replies to a specific sub-comment, i.e. when id is not -1.
        if (id != -1) {
            params.add(new Param("parentId",id));
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/news/commentNews",TAG+"_add",addDataCallBack,getUser().getToken(),params);
    }

    /**
     * On success the popup closes and its text is cleared; the comment list is not reloaded here.
     * On failure the popup stays open with the text kept for another try.
     */
    NetCallBack addDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            ToastUtils.showToast(context,"评论成功");
            dismissPopuWindow();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context,e);
        }
    };

    /**
     * Any earlier dialog is dismissed before the field is overwritten, so only one loading dialog
     * is tracked.
     */
    private void setDialog(String tip){
        if (dialog != null){
            dialog.dismiss();
        }
        dialog = LodingDialog.getInstance(tip);
        dialog.show(getChildFragmentManager(),TAG);
    }

    private void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
        }

        @Override
        public void onLoadmore() {
            // Load-more fetches the next page only once a news item has been set through setNews.
            pageNum++;
            if (newsId != -1 && !TextUtils.isEmpty(newsType)){
                getData(newsId,newsType);
            }
        }
    };

}
