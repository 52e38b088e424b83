/*
 * Scans a QR code with ZXingView and sends the decoded text as the "id" parameter of a sign-in
 * request, along with the current user's token. A successful sign-in shows a toast and closes the
 * screen; a failed one shows the server message and restarts recognition. The camera and
 * recognition start in onStart and stop in onStop, so scanning runs only while the screen is
 * visible.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Service;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;

public class ScanQRCodeActivity extends MyBaseActivity{

    private static final String TAG = "ScanQRCodeActivity";

    private AppCompatActivity activity;
    //titlebar布局
    private CustomTitleBar titleBar;
    private ZXingView zxView;

    /**
     * Recognition stops on the first decoded result, so one scan sends one request. Only OnFailed
     * turns it back on.
     */
    QRCodeView.Delegate delegate = new QRCodeView.Delegate() {
        @Override
        public void onScanQRCodeSuccess(String result) {
            openVibrate();
            zxView.stopSpot();  //停止扫描
            //请求服务器签到
            Param par = new Param("id", result);
            //开始请求
            String token = getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/pmParty/signPmParty", TAG, signinCallback,token, par);
        }

        @Override
        public void onScanQRCodeOpenCameraError() {
            LogUtils.E("扫描二维码==>:","相机打开失败");
        }
    };
    //签到的callback
    NetCallBack signinCallback = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp response) {
            //返回数据
            ToastUtils.showToast(activity, "签到成功");
            finish();
        }

        @Override
        public void OnFailed(String msg, int statusCode) {
            // Restarting recognition lets the user scan again after a failed sign-in without
            // reopening the screen.
            zxView.startSpot();  //开始扫描
            ToastUtils.showToast(activity, "签到失败." + msg);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_scan_qrcode);
        activity = this;
        //titlebar初始化
        titleBar = findViewById(R.id.titlebar_layout);
        zxView = findViewById(R.id.zx_view);
        titleBar.setTitle(getString(R.string.side_menu_sanner), activity);
    }

    @Override
    public void initListeners() {
        zxView.setDelegate(delegate);
    }

    @Override
    public void initData() {
        //设置扫描区域位置
        zxView.setPadding(0, -100, 0, 0);
    }

    @Override
    public void doBusiness() {

    }

    //振动反馈
    private void openVibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        zxView.showScanRect();  //显示扫描区域
        zxView.startSpotDelay(500); // 延迟0.5秒开始识别
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recognition is stopped before the camera, the reverse of the start order in onStart.
        zxView.stopSpot(); // 停止识别
        zxView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zxView.onDestroy(); // 销毁二维码扫描控件
    }
}
