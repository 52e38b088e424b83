/*
 * Shows a titled screen whose only content is a QR-code image, which Glide downloads from a fixed
 * server endpoint into an image view.
 */
package iss.com.party_member_pro.activity.party_member

import android.widget.ImageView
import com.bumptech.glide.Glide
import iss.com.party_member_pro.R
import iss.com.party_member_pro.base.MyBaseActivity
import iss.com.party_member_pro.ui.CustomTitleBar

class DownloadActivity : MyBaseActivity() {

    /**
     * The endpoint returns the QR-code image itself, since the URL is handed straight to Glide as
     * an image source.
     */
    val url = "http://203.0.113.10:7070/QRCode/getQRCode"
    var titleBar: CustomTitleBar? = null
    var qr: ImageView? = null

    override fun initView() {
        setContentView(R.layout.download_layout)
        titleBar = findViewById(R.id.title_titlebar)
        qr = findViewById(R.id.iv_qrcode)
    }

    override fun initListeners() {
        titleBar?.setTitle("扫描下载", this)
    }

    override fun initData() {
        // Glide loads the image in the background, so qr must already have been set by initView
        // before this runs.
        Glide.with(this).load(url).into(qr)
    }

    override fun doBusiness() {
    }
}
