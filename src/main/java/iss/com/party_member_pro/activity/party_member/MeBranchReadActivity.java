/*
 * Shows a paged list of books from the server, either all books or the user's favourites depending
 * on the "read" extra, with pull-to-refresh and load-more through SpringView. Both modes send the
 * same page and size parameters and share one callback, which replaces or extends list depending
 * on the page index and then rebuilds or refreshes the adapter. Tapping a book with a file URL
 * passes a storage-permission check, then opens a local copy in ReaderActivity or offers to
 * download it. A book with only a web URL opens WebActivity for a result, and the returned
 * favourite flag is written back into the matching list entry.
 */
package iss.com.party_member_pro.activity.party_member;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchReadAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineBook;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.DownLoadDialog;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人支部 - 读书列表
 */

public class MeBranchReadActivity extends MyBaseActivity {

    private static final String TAG = "MeBranchReadActivity";


    private Activity activity;

    private RecyclerView rvRead;

    private MeBranchReadAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private TextView noData;

    private SpringView springView;

    private LodingDialog lodingDialog;

    /**
     * index is the 1-based page number sent as "page"; size is the page length sent as "size".
     */
    private int index;
    private int size;

    private List<OnlineBook> list;
    private CustomTitleBar titleBar;


    //表示 查看所有书籍
    private static final String READ_TYPE = "read";
    //表示 查看的是我喜欢的书籍
    private static final String ME_READ_TYPE = "me_read";

    //目前的查看读书的类型
    private String type;
    /**
     * Book picked for download, kept in a field so the asynchronous permission callback can resume
     * with it.
     */
    private OnlineBook onlineBook;

    private static final int REQUEST_PERMISSION_CODE = 256;

    /**
     * Defaults are page 1, eight books per page and all-books mode; initData may overwrite the
     * mode from the intent.
     */
    public MeBranchReadActivity() {
        index = 1;
        size = 8;
        type = READ_TYPE;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch_read);
        activity = this;
        rvRead = (RecyclerView) findViewById(R.id.rv_read);
        noData = (TextView) findViewById(R.id.list_nodata);
        springView = (SpringView) findViewById(R.id.springview);
        titleBar = (CustomTitleBar)findViewById(R.id.title_bar);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    @Override
    public void initListeners() {
        springView.setListener(onFreshListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Expected values are "read" or "me_read"; any other value makes doBusiness and both
            // SpringView callbacks send no request.
            type = bundle.getString("read");
        }
        titleBar.setTitle(getResources().getString(R.string.me_task_read),this);
    }

    @Override
    public void doBusiness() {
        // index is 1 here, so the first response takes the replacing branch of the callback.
        list = new ArrayList<>();
        // Only the first load shows this dialog; refresh and load-more rely on SpringView's header
        // and footer, and dismissDialog in the callback closes it.
        showDialog("");
        if (type.equals(READ_TYPE)) {
            getData();
        } else if (type.equals(ME_READ_TYPE)) {
            getMeData();
        }
    }

    /**
     * 我喜欢的读书
     */
    private void getMeData() {
        // Identical to getData except for the endpoint; the user's token goes with the request and
        // the result lands in the shared callBack.
        Param param1 = new Param("page", index);
        Param param2 = new Param("size", size);

        String token = getCurrentUser().getToken();


        OkHttpUtil.getInstance()
                .requestAsyncGet("http://203.0.113.10:7070/and/book/queryMyFunBooks", TAG, callBack, token, param1, param2);
    }

    /**
     * 所有读书
     */
    private void getData() {
        Param param1 = new Param("page", index);
        Param param2 = new Param("size", size);

        String token = getCurrentUser().getToken();

        OkHttpUtil.getInstance()
                .requestAsyncGet("http://203.0.113.10:7070/and/book/queryFunBooks", TAG, callBack, token, param1, param2);

    }

    /**
     * Shared by both list requests; every outcome stops the SpringView animation.
     */
    private NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // A page after the first is appended, e.g. after pages 1 and 2 with size 8 the list
            // holds up to 16 books.
            if (index > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OnlineBook.class));
            } else {
                // Page 1 puts a new list object in the field, so an adapter built on the old
                // reference would go stale; setAdapter therefore builds a new adapter when index
                // is 1.
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(), OnlineBook.class);
            }
            setAdapter();
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Steps back the page advanced by onLoadmore, e.g. a failed request for page 3 leaves
            // index at 2; a failed page-1 refresh keeps index at 1.
            if (index > 1) index--;
            ToastUtils.showToast(activity, e);
        }
    };


    private void setAdapter() {

        // An empty result shows the no-data text but still installs an adapter, clearing rows left
        // from earlier pages.
        if (list.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        // A fresh adapter is needed on page 1 because the list object was replaced; later pages
        // grew the same list the adapter holds, so notifyDataSetChanged is enough.
        if (adapter == null || index <= 1) {
            layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL, false);
            rvRead.setLayoutManager(layoutManager);
            // 分割线只添加一次，避免刷新后重复叠加
            if (decoration == null) {
                decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
                rvRead.addItemDecoration(decoration);
            }
            adapter = new MeBranchReadAdapter(activity, list);
            rvRead.setAdapter(adapter);
            //设置recycleview  不能嵌套滚动
            rvRead.setNestedScrollingEnabled(false);
            adapter.setOnItemListener(listener);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    OnRecyclerItemListener listener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 1.提示框 是否确定下载 2. 下载后阅读
            if (!TextUtils.isEmpty(list.get(position).getFileUrl())){
                // A downloadable file takes priority over a web link when a book has both.
                onlineBook = list.get(position);
                checkPermission();
            }else if (!TextUtils.isEmpty(list.get(position).getWebUrl())){ // 如果是链接
                try{
                    String url = list.get(position).getWebUrl();
                    // The address only has to contain the scheme text somewhere, not start with
                    // it.
                    if (url.contains("http://") || url.contains("https://")){
                        Bundle bundle = new Bundle();
                        bundle.putString("url",list.get(position).getWebUrl());
                        bundle.putSerializable("obj",list.get(position));
                        // COLLECT_CODE lets onActivityResult pick out this result and apply the
                        // favourite change.
                        startActivityForResult(WebActivity.class,bundle,COLLECT_CODE);
                    }else {
                        ToastUtils.showToast(activity,"书籍地址有误");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast(activity,"该书籍网络地址有误");
                }
            }else
                ToastUtils.showToast(activity,"该书籍没有上传");
        }
    };

    /**
     * 阅读：已下载则直接打开，否则提示下载
     */
    private void doLoad(OnlineBook onlineBook) {

        // 文件名
        String[] str = onlineBook.getFileUrl().split("/");
        // The local name is the last path segment, e.g. "books/a/b.txt" gives "b.txt", so books
        // whose URLs end in the same segment share one local file.
        String name = str[str.length - 1];
        // 文件路径
        String localUrl = DirectoryManager.getTxtPath() + File.separator + name;

        // 如果存在文件（已经下载过）  直接查看
        if (FileUtils.isExists(localUrl)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", onlineBook);
            bundle.putString("path", localUrl);
            startActivity(ReaderActivity.class, bundle);
        } else {
            MessageDialog  dialog = MessageDialog.getInstance("提示","该书籍还未下载,是否立即下载？");
            dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                @Override
                public void onClick(View view, int mark) {
                    // Only mark 1 starts the download; any mark closes the dialog.
                    if (mark == 1) {
                        String url;
                        // Full URLs are used as they are; a relative path is prefixed with the
                        // file server's base address.
                        if (onlineBook.getFileUrl().contains("http"))
                            url = onlineBook.getFileUrl();
                        else
                             url = "http://203.0.113.20:8081/" + onlineBook.getFileUrl();
                        showDownLoadDialog(url, localUrl);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(),"dialog");

        }
    }

    /**
     * 进行下载（本项目下载）
     */
    private void showDownLoadDialog(String url, String localUrl) {

        // A failure to create or start the download is only printed, with no message to the user.
        try {
            DownLoadDialog downLoadDialog = new DownLoadDialog(activity, "下载通知", "附件下载中...");
            downLoadDialog.setDownLoad(url, localUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopRefresh() {
        // Ends both the refresh and load-more animations, whichever is running.
        springView.onFinishFreshAndLoad();
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh returns to page 1, so the callback replaces the list instead of appending.
            index = 1;
            if (type.equals(READ_TYPE)) {
                getData();
            } else if (type.equals(ME_READ_TYPE)) {
                getMeData();
            }
        }

        @Override
        public void onLoadmore() {
            // index is advanced before the request is made. If that request fails, OnFailed
            // steps it back, so the next load-more asks for the same page again.
            index++;
            if (type.equals(READ_TYPE)) {
                getData();
            } else if (type.equals(ME_READ_TYPE)) {
                getMeData();
            }
        }
    };

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            // An empty message uses LodingDialog's default instance.
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private final int COLLECT_CODE = 5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == COLLECT_CODE){  // 点击收藏之后 数据回传之后会有一个更新
                // The result carries the book id and its new favourite value as "id" and
                // "collect".
                changeData(data.getExtras().getInt("id"),data.getExtras().getInt("collect"));
            }
        }
    }

    private void changeData(int id,int collect) {
        // Updates only the first book with a matching id; when none matches, the list is redrawn
        // unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id){
                list.get(i).setFav(collect);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    /**
     * 判断对应权限
     */
    private void checkPermission(){
        // Writing the downloaded file needs this permission; when it is already granted the book
        // opens or downloads right away.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {  // 没有权限
            requestPermission();
        }else { // 有权限
            doLoad(onlineBook);
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission(){
        // The permission is requested in both cases; the answer arrives in
        // onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * 接受权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_PERMISSION_CODE:
                // grantResults can be empty when the request is interrupted; only the first entry
                // matters because one permission is requested.
                if (grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){   // 成功
                    doLoad(onlineBook);
                }else {
                    ToastUtils.showToast(activity,"权限拒绝");
                }
        }
    }
}
