/*
 * Shows one image full screen from the "url" extra and closes when the image is tapped. doBusiness
 * reads the extra and shows nopic_icon when the extra is absent or empty. Otherwise it prefixes
 * URLManager.FILE_SERVICE_IP to any value not starting with "http" and hands the result, through
 * ServerAddress.apply, to Glide.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.ServerAddress;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.URLManager;

/**
 * 查看大图：extra "url" 为文件服务器上的相对路径（或完整地址），点击图片关闭
 */
public class ImgActivity extends MyBaseActivity {

    private Activity activity;
    private CustomTitleBar titleBar;
    private ImageView ivImg;

    @Override
    public void initView() {
        setContentView(R.layout.activity_img);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        titleBar.setTitle("查看图片", activity);
    }

    @Override
    public void initListeners() {
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle is treated like a missing url, so the screen still opens and
        // shows the no-picture icon.
        String url = bundle == null ? null : bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            ivImg.setImageResource(R.drawable.nopic_icon);
            return;
        }
        // Example: "upload/a.jpg" becomes FILE_SERVICE_IP followed by "upload/a.jpg", while a
        // value beginning "https" also starts with "http" and is left unchanged.
        if (!url.startsWith("http")) {
            url = URLManager.FILE_SERVICE_IP + url;
        }
        // loading_icon shows while the image loads and nopic_icon if loading fails; dontAnimate
        // swaps the placeholder for the image without a fade.
        Glide.with(this)
                .load(ServerAddress.apply(url))
                .placeholder(R.drawable.loading_icon)
                .error(R.drawable.nopic_icon)
                .dontAnimate()
                .into(ivImg);
    }
}
