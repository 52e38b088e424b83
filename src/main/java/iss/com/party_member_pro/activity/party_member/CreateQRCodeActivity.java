/*
 * Shows a QR code that encodes the current user's id, with the app icon drawn in as a logo.
 * doBusiness starts a worker thread that decodes the logo and encodes the code, then sends an
 * empty message to the handler. The handler runs on the looper of the thread that built the
 * activity and puts the finished bitmap into the image view. The two bitmap fields are written by
 * the worker thread and read by the handler, so the handler must only run after the worker has
 * assigned qrCodBitmap.
 */
package iss.com.party_member_pro.activity.party_member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;

public class CreateQRCodeActivity extends MyBaseActivity {
    private ImageView ivQRCode;
    private Bitmap logoBitmap, qrCodBitmap;
    private AppCompatActivity activity;
    private ImageView ivBack;
    /**
     * Ignores the message's what and contents; any message just displays whatever qrCodBitmap
     * currently holds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ivQRCode.setImageBitmap(qrCodBitmap);
        }

    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_create_qrcode);
        activity = this;
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        createQRCode();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    private void createQRCode() {
        // Decoding and encoding are done off the main thread, and the result is passed back
        // through the handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app);
                // The user id is appended to an empty string so that it is encoded as text; the
                // side is 150 dp converted to pixels for this screen.
                qrCodBitmap = QRCodeEncoder.syncEncodeQRCode(getCurrentUser().getUserId() + "",
                        BGAQRCodeUtil.dp2px(activity, 150),
                        getResources().getColor(R.color.black),
                        logoBitmap);
                // Sends what = 0, which handleMessage does not check.
                handler.sendEmptyMessage(0);
            }
        });
        thread.start();

    }

    protected void onDestroy() {
        super.onDestroy();
        qrCodBitmap = null;
        logoBitmap = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(CreateQRCodeActivity.this);
        }
    }

}
