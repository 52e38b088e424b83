/*
 * Shows a paged, pull-to-refresh list of message records fetched from the server and opens a
 * detail screen for a tapped record. Pulling down resets pageNum to 1 and pulling up increments
 * it. getData then sends pageSize, pageNum, the current user id and a fixed type to the findAll
 * endpoint. The shared callBack either replaces or extends list depending on pageNum, and
 * setAdaper rebuilds or refreshes the ListView adapter from that list. The item listener reads
 * list by position, so list, pageNum and adapter must stay in step.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.ordinary.SendMessageActivity;
import iss.com.party_member_pro.adapter.MessageListAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ChartRecord;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends MyBaseActivity {

    private static final String TAG = "MessageListActivity";

    //标题栏
    private CustomTitleBar title_titlebar;

    private Context context;

    //页面布局
    private ListView listView;

    private TextView noData;

    //刷新控件
    private SpringView springView;

    //适配器
    private MessageListAdapter adapter;

    //每页展示条数
    private int pageSize = 15;

    //页数
    private int pageNum = 1;

    /**
     * Holds every record loaded so far across pages: it is replaced on a first-page load, appended
     * to on later pages, and read by position when an item is tapped.
     */
    private List<ChartRecord> list;


    @Override
    public void initView() {
        setContentView(R.layout.listview_layout);
        //初始化context
        context = this;
        //初始化titleBar
        title_titlebar = findViewById(R.id.title_titlebar);
        //初始化listView
        listView = findViewById(R.id.listview_list);
        //初始化刷新控件
        springView = findViewById(R.id.springview);
        //设置刷新头部和尾部样式
        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));
        //展示无数据
        noData = findViewById(R.id.list_nodata);
        //对titleBar设置
        title_titlebar.setVisibility(View.VISIBLE);
        //设置title的name
        title_titlebar.setTitle(getResources().getString(R.string.serv_center_btn4));
    }

    @Override
    public void initListeners() {
        //监听titlebar点击事件
        title_titlebar.setRightImg(R.drawable.add_icon);
        title_titlebar.setOnClick(onClickListener);

        //设置刷新监听
        springView.setListener(onFreshListener);
    }


    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        list = new ArrayList<>();
        getData();
    }

    /**
     * 点击事件接口
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //点击返回按钮
                case R.id.titlebar_img_left:
                    finish();
                    break;
                //点击右上角新增
                case R.id.titlebar_img_right:
                    startActivityOnly(SendMessageActivity.class);
                    break;

            }
        }
    };

    /**
     * 刷新接口
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always restarts from the first page, so the next success replaces list
            // instead of appending to it.
            pageNum = 1;
            getData();
        }


        @Override
        public void onLoadmore() {
            // Loading more advances the page before the request, and OnFailed steps it back. A
            // failed load of page 3 leaves pageNum at 2, so the next pull asks for page 3 again.
            pageNum++;
            getData();
        }
    };

    private void setAdaper(){
        // The placeholder depends only on the total list, so an empty later page keeps the earlier
        // rows and the placeholder stays hidden.
        if(list.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        // A new adapter is built for the first page because OnSuccess then assigns a fresh list
        // object. On later pages the same list is extended in place, so notifying the existing
        // adapter is enough. The null check covers a later page arriving before any adapter
        // exists.
        if (pageNum <= 1 || adapter == null) {
            adapter = new MessageListAdapter(context,list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询接口
     */
    private void getData() {
        String token = "";
        String  userid = "";
        // Without a logged-in user, both token and userId are sent as empty strings rather than
        // being left out.
        if (getCurrentUser()!=null){
            //获取user
            userid = ""+getCurrentUser().getUserId();
            token = getCurrentUser().getToken();
        }

        Param pageSize_param = new Param("pageSize",pageSize);
        Param pageNum_param = new Param("pageNum",pageNum);
        Param user_param = new Param("userId",userid);
        Param type_param = new Param("type","p");
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/masses/findAll",TAG,callBack,token,pageSize_param,user_param,pageNum_param,type_param);
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            //取消刷新
            stopRefresh();

            // The first page replaces everything, which also clears rows left from before a
            // refresh.
            if (pageNum > 1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),ChartRecord.class));
            }else {
                list = new ArrayList<>();
                list = GsonUtil.jsonToArrayList(resp.getData(),ChartRecord.class);
            }

            setAdaper();
        }

        @Override
        public void OnFailed(String e, int code) {
            //取消刷新
            stopRefresh();
            // Only later pages are rolled back, so a failed refresh never drops pageNum below 1.
            if (pageNum > 1){
                pageNum--;
            }

            ToastUtils.showToast(context,e);
        }
    };

    /**
     * 列表点击事件
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes list directly, and the record id is passed under the key id,
            // which MessageListDetailActivity reads in initData.
            int sayId = list.get(i).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("id",sayId);
            startActivityMem(MessageListDetailActivity.class,bundle);
        }
    };

    private void stopRefresh(){
        // Ends both the pull-down and pull-up animations and runs on success and on failure.
        springView.onFinishFreshAndLoad();
    }


}
