/*
 * Opens the PartyMassService passed as the Serializable "obj" extra in a WebView and puts its
 * title in the title bar. initView configures the WebView, initData reads the extra, and
 * doBusiness either loads the service URL through ServerAddress.apply or shows an empty title and
 * a toast when no object arrived. Back walks the WebView history before leaving, and onDestroy
 * detaches and destroys the WebView.
 */
package iss.com.party_member_pro.activity.ordinary;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.PartyMassService;
import iss.com.party_member_pro.http.ServerAddress;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 党群服务网页：extra "obj" 为 PartyMassService，标题栏显示其标题，WebView 打开其链接
 */
public class PartyMassWebActivity extends MyBaseActivity {

    private CustomTitleBar titleBar;
    private WebView webView;
    private PartyMassService service;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_mass_web);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.web_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the loaded pages; wide viewport together with
        // overview mode scales a wide page down to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast assumes the "obj" entry is a PartyMassService; a missing entry leaves
            // service null.
            service = (PartyMassService) bundle.getSerializable("obj");
        }
    }

    @Override
    public void doBusiness() {
        // service is null when there were no extras or no "obj" entry, and in that case no page is
        // ever loaded.
        if (service == null) {
            titleBar.setTitle("", this);
            ToastUtils.showToast(this, "数据拉取异常");
            return;
        }
        titleBar.setTitle(service.getTitle(), this);
        webView.loadUrl(ServerAddress.apply(service.getUrl()));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView; the activity closes only from
        // the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The WebView is detached from its parent on the line above before it is destroyed, and
        // both happen before super.onDestroy().
        webView.destroy();
        super.onDestroy();
    }
}
