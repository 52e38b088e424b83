/*
 * Shows party branches as markers on an AMap map and lets the user read, copy or call a branch's
 * contact. onCreate binds the views and calls init, which sets up the map once, wires the
 * listeners and starts an async fetch whose callback turns each returned Branch into a marker.
 * Marker clicks and info-window clicks post a message to the main-thread handler, which fills the
 * bottom info panel with the marker's title and snippet joined by a newline. The search popup
 * reads the shared branches list, so it has nothing to offer until the fetch succeeds. A call
 * request from the info window stores the number in callPhone, then passes through the CALL_PHONE
 * permission check before dialing.
 */
package iss.com.party_member_pro.activity.party_member;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.InfoWindowAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.PhoneCallUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.Utils;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MapSearchPopupWindow;
import iss.com.party_member_pro.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图显示支部坐标点
 */

public class MapActivity extends CheckPermissionsActivity {
    private static final String TAG = "MapActivity";
    private Activity activity;
    private Context context;
    private TextureMapView mapView;
    private AMap aMap;
    private MarkerOptions markerOption;
    private Marker marker;
    private LodingDialog dialog;
    /**
     * Initial camera centre, used at zoom 16 before any branch marker exists.
     */
    private LatLng dfault_latlng = new LatLng(30.211759, 103.879172);//定位默认地址

    /**
     * Alpha 180 of 255 gives a mostly opaque blue accuracy-circle border, while the fill's alpha
     * of 10 leaves it nearly transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private TextView infoTxt;
    private RelativeLayout infoWindow;
    private ImageView close;
    private CustomTitleBar titleBar;
    private MapSearchPopupWindow popupWindow;
    private InfoWindowAdapter adapter;
    private String callPhone;
    /**
     * Starts empty and is overwritten with the second line of the info panel text each time the
     * panel is shown.
     */
    private String branchCode ="";

    /**
     * onRequestPermissionsResult matches on this code to tell that a result belongs to the
     * CALL_PHONE request.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x100;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    infoWindow.setVisibility(View.GONE);
                    break;
                case 1:
                    infoTxt.setText(msg.getData().getString("info"));
                    infoWindow.setVisibility(View.VISIBLE);
                    // The text is the title plus the three-line snippet from addMarkersToMap, so a
                    // branch gives four lines: name, address, contact person, phone.
                    String[] s = msg.getData().getString("info").split("\n");
                    for (String str : s){
                        LogUtils.E(TAG,str);
                    }
                    // The second line, which for markers built by addMarkersToMap is the address
                    // line with its 支部地址 label.
                    branchCode = s[1];
                    break;
            }
        }
    };
    private List<Branch> branches = new ArrayList<>();
    /**
     * marker点击事件
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker whose title is null or the literal text "null" gets no panel update, but
            // the click is still consumed.
            if (marker.getTitle() == null || marker.getTitle().equals("null")) {
            } else {
                // Drops a show message still queued from an earlier click, so only the latest
                // marker's text reaches the panel.
                handler.removeMessages(1);
                Message message = new Message();
                message.what = 1;
                message.getData().putString("info", marker.getTitle() + "\n" + marker.getSnippet());
                handler.sendMessage(message);
                marker.showInfoWindow();

            }
            // Returning true consumes the click so the map skips its default marker handling,
            // which is why showInfoWindow is called explicitly above.
            return true;
        }
    };

    //获取支部列表
    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Replaces the shared list; the search popup built later reads this field.
            branches = GsonUtil.jsonToArrayList(resp.getData(), Branch.class);
            for (Branch branch : branches) {
                addMarkersToMap(branch);
            }
            // The loading dialog is dismissed on both success and failure so it never stays up
            // after the request ends.
            dismissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(e);
            dismissDialog();
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.map_window_close:
                    infoWindow.setVisibility(View.GONE);
                    break;
                case R.id.titlebar_img_left:
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    // A new popup is built on each tap from the current branches list, which is
                    // still the empty initial list if the fetch has not returned.
                    popupWindow = new MapSearchPopupWindow(activity,branches);
                    popupWindow.show(titleBar);
                    popupWindow.setOnSelectListener(onSelectListener);
                    break;
                case R.id.map_info_window:
                    final MessageDialog messageDialog = MessageDialog.getInstance("提示", "是否复制当前支部联系电话？");
                    messageDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                        @Override
                        public void onClick(View view,int mark) {
                            // Only mark 1 copies; the dialog is dismissed whatever the mark.
                            if (mark == 1) {
                                // Takes the last line, e.g. "名称\n支部地址:A\n联系人:B\n联系电话:123" yields
                                // "联系电话:123", so the copied text keeps its label.
                                String[] s = infoTxt.getText().toString().split("\n");
                                Utils.copyFor(context, s[s.length -1]);

                            }
                            messageDialog.dismiss();

                        }
                    });
                    messageDialog.show(getSupportFragmentManager(), "copy");
                    break;
            }
        }
    };
    InfoWindowAdapter.windowOnclickListener listener = new InfoWindowAdapter.windowOnclickListener() {
        @Override
        public void onClick(Marker marker) {
            // Removes both pending hide and show messages so a queued hide cannot close the panel
            // right after this message fills it.
            handler.removeMessages(1);
            handler.removeMessages(0);
            Message message = new Message();
            message.what = 1;
            message.getData().putString("info", marker.getTitle() + "\n" + marker.getSnippet());
            handler.sendMessage(message);
        }
    };
    MapSearchPopupWindow.OnPopupwindowSelectListener onSelectListener = new MapSearchPopupWindow.OnPopupwindowSelectListener() {
        @Override
        public void onSelectValue(Branch branch) {
            LogUtils.E(TAG,branch.getName());
            // Any exception while building the position or moving the camera shows a toast instead
            // of leaving the activity.
            try {
                LatLng latLng = new LatLng(branch.getLatitude(),branch.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16));
                // Adds another marker for the chosen branch on top of the one placed when the list
                // loaded.
                addMarkersToMap(branch);
            }catch (Exception e){
                ToastUtils.showToast(activity,"不存在的坐标点");
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(R.layout.map_layout);

        mapView = (TextureMapView) findViewById(R.id.map_mapview);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        infoTxt = (TextView) findViewById(R.id.map_txt_info);
        infoWindow = (RelativeLayout) findViewById(R.id.map_info_window);
        close = (ImageView) findViewById(R.id.map_window_close);
        // init must run after the views above are found, because it attaches listeners to
        // infoWindow and close.
        init();

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard creates the map setup, the marker listener and the adapter only once; the
        // lines after it run on every call and need adapter to be non-null.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dfault_latlng, 16));
            adapter = new InfoWindowAdapter();
            aMap.setInfoWindowAdapter(adapter);
        }
        infoWindow.setOnClickListener(onClickListener);
        close.setOnClickListener(onClickListener);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        titleBar.setTitle(getResources().getString(R.string.serv_center_btn1));
        titleBar.setRightImg(R.drawable.map_search_icon);
        titleBar.setOnClick(onClickListener);
        // The adapter reports two events: listener refreshes the info panel and onMarkListener
        // starts the call flow.
        adapter.setOnclick(listener);
        adapter.setOnMarkListener(onMarkListener);
        // The fetch starts last, after every listener that handles its results is in place.
        initListData();
    }

    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        setupLocationStyle();
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.marker_location));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // 将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 往地图上添加marker
     *
     * @param branch
     */
    private void addMarkersToMap(Branch branch) {
        try {
            // Builds a three-line snippet with the phone last, the position the copy handler
            // relies on.
            StringBuffer sb = new StringBuffer();
            sb.append("支部地址:"+branch.getBraAddress() + "\n");
            sb.append("联系人:"+branch.getBraPerson() + "\n");
            sb.append("联系电话:"+branch.getBraPhone());
            LatLng latLng = new LatLng(branch.getLatitude(), branch.getLongitude());
            markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_mark))
                    .position(latLng)
                    .title(branch.getName())
                    .snippet(sb.toString())
                    .draggable(true);

            // The field keeps only the most recently added marker.
            marker = aMap.addMarker(markerOption);
        }catch (Exception e){
            e.printStackTrace();
            // A failure for one branch only shows a toast; the loop in listCallBack goes on to the
            // next branch.
            ToastUtils.showToast(context,"支部坐标异常");
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        System.gc();
    }

    /**
     * 获取列表
     */
    private void initListData() {
        setDialog("获取支部...");
        // With no current user no request is sent, so the dialog just opened is closed at once.
        if (getCurrentUser() == null) {
            dismissDialog();
            return;
        }
        // The request carries the user's token and the tag "MapActivity_list", and its result
        // reaches listCallBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/party/findAll", "MapActivity_list", listCallBack, getCurrentUser().getToken());


    }

    private void setDialog(String msg) {
        // Closes any earlier loading dialog so that only one is ever showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), "MapActivity");
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    InfoWindowAdapter.OnMarkListener onMarkListener = new InfoWindowAdapter.OnMarkListener() {
        @Override
        public void onItemClick(String data) {
            // The number is kept in a field so it is still available in onRequestPermissionsResult
            // after the asynchronous permission prompt.
            callPhone = data ;
            checkPermission();

        }
    };

    private void checkPermission() {
        int res = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (res != PackageManager.PERMISSION_GRANTED) {
            //拒绝
            requestPermission();
        } else {
            //同意
            callPhone(callPhone);
        }
    }

    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // An empty grantResults array, as when the prompt is cancelled, is treated as a
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(callPhone);
                } else {
                    ToastUtils.showToast(activity, "权限拒绝");
                }
                break;
        }
    }

    private void callPhone(String phone) {
        PhoneCallUtils.call(activity,phone);
    }
}
