/*
 * Shows a QR code that encodes the id of an organization life record, so members can scan it to
 * sign in. The branch can also open a sign-in-on-behalf screen for the same record. initData reads
 * the record from the intent extra "obj". doBusiness then starts a worker thread that builds the
 * QR bitmap. The worker hands the bitmap to the main-thread handler with message 100, and the
 * handler puts it in ivQrcode. The record must therefore be set before doBusiness runs.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 支部发起签到邀请
 */

public class OriganSignActivity extends MyBaseActivity{

    private static final String TAG=OriganSignActivity.class.getSimpleName();

    private Activity      activity;
    private CustomTitleBar titleBar;
    private ImageView     ivQrcode;//二维码

    private OrganizationLife organizationLife;

    private Bitmap logoBitmap, qrCodBitmap;

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity
     * (the main thread). Setting the ImageView here keeps view access off the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                ivQrcode.setImageBitmap(qrCodBitmap);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left://返回键
                    finish();
                    break;

                case R.id.titlebar_txt_right://代签到
                    Bundle bundle = new Bundle();
                    // The sign-in-on-behalf screen gets the same record under the same "obj" key
                    // that this screen reads.
                    bundle.putSerializable("obj",organizationLife);
                    startActivity(SignInForActivity.class,bundle);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_origan_sign);
        this.activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);

    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
    }


    @Override
    public void initData() {
        titleBar.setTextForView("", getResources().getString(R.string.branch_ac_signin), getResources()
                .getString(R.string.branch_ac_sign_agent));

        // createQRCode dereferences organizationLife, so it has to be filled here. When the intent
        // carries no extras, the screen shows a toast and closes instead.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            organizationLife=(OrganizationLife)bundle.getSerializable("obj");
        }else {
            ToastUtils.showToast(activity,"数据拉取异常");
            finish();
        }
    }

    @Override
    public void doBusiness() {
        createQRCode();
    }

    /**
     * 生成签到的二维码
     */
    private void createQRCode(){
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app);
                // The record id is turned into a String by appending "". The side length is 200dp
                // in pixels (for example, 600px on a density-3 screen), drawn in black with the
                // app logo overlaid.
                qrCodBitmap = QRCodeEncoder.syncEncodeQRCode(organizationLife.getId() + "", SizeUtils.dp2px(activity, 200), getResources().getColor(R.color.black), logoBitmap);

                // The message is sent only after qrCodBitmap has been assigned, so the handler
                // always reads a finished bitmap.
                Message message=handler.obtainMessage();
                message.what=100;
                handler.sendMessage(message);


            }
        });
        thread.start();
    }

    /**
     * 扫码回调
     */
    private void decodeQR(Bitmap result) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to both bitmaps once the activity is destroyed.
        qrCodBitmap=null;
        logoBitmap = null;
    }
}
