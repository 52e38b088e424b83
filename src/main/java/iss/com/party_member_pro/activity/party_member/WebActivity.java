/*
 * Shows a web page whose address comes from the launching intent, optionally tied to an OnlineBook
 * or OnlineVideo that can be collected or uncollected from the title bar. initView configures the
 * WebView and its two clients, initData reads the extras and starts loading, and the chrome client
 * feeds the progress bar and page title. Back presses first walk the WebView history; only when it
 * is empty does the screen report a reading or viewing time to the server (book first, then video)
 * and hand the id and collect state back through setFinish. startTime and isNetWork are state
 * shared across these paths.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineBook;
import iss.com.party_member_pro.bean.OnlineVideo;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

/**
 * 在线阅读
 */
public class WebActivity extends MyBaseActivity {

    String url="";
    private LinearLayout activity_web;
    private ProgressBar progressBar;
    private WebView web_webview;// 显示网页的web控件
    private CustomTitleBar title_titlebar;
    private Activity activity;
    /**
     * Exactly which of onlineBook and onlineVideo is non-null decides the collect type code sent
     * and whether submit or submitVideo runs on exit; both stay null for a plain page.
     */
    private OnlineBook onlineBook;
    private OnlineVideo onlineVideo;
    private LodingDialog lodingDialog;
    private static final String TAG="WebActivity";
    /**
     * Milliseconds since the epoch, taken in initData; submit and submitVideo subtract it from the
     * exit time to get how long the page was open.
     */
    private long startTime=0;
    /**
     * Set before a collect request and cleared in sucessBack, so a second tap on the right title
     * text is refused with a toast while a request is pending.
     */
    private boolean isNetWork=false;

    @Override
    protected void onResume() {
        super.onResume();
        web_webview.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, so they must stay
        // paired with the onResume and onPause of this screen.
        web_webview.resumeTimers();
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations turns off the transition when this screen goes to the
        // background.
        overridePendingTransition(0, 0);
        super.onPause();
        web_webview.onPause();
        web_webview.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before super.onDestroy, and the field is then nulled so nothing
        // can reach the destroyed WebView.
        destroyWebView();
        web_webview=null;
        super.onDestroy();
    }

    private void destroyWebView() {
        if( web_webview != null ){
            ViewParent parent = web_webview.getParent();
            if( parent != null) {
                ((ViewGroup)parent).removeView(web_webview);
            }
            web_webview.stopLoading();
            web_webview.getSettings().setJavaScriptEnabled(false);
            web_webview.clearHistory();
            web_webview.clearView();
            web_webview.removeAllViews();
            try {
                // Any Throwable from destroy is only printed, so a failure here cannot abort
                // onDestroy.
                web_webview.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_web);
        activity=this;
        title_titlebar = findViewById(R.id.title_titlebar);
        web_webview = findViewById(R.id.web_webview);
        activity_web=findViewById(R.id.activity_web);
        progressBar = findViewById(R.id.web_progress);

        web_webview.setBackgroundColor(0); // 设置背景色
        web_webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = web_webview.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale and goes to the network
        // only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // The chrome client drives the progress bar and title; the view client handles navigation
        // inside this WebView.
        web_webview.setWebChromeClient(new webViewClient());
        web_webview.setWebViewClient(new webClient());
        web_webview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void initListeners() {
        title_titlebar.setOnClick(onClickListener);
    }

    @Override
    public void initData() {
        startTime=System.currentTimeMillis();
        Bundle bundle=getIntent().getExtras();
        if(bundle != null) {
            onlineBook=(OnlineBook) bundle.getSerializable("obj");
            onlineVideo=(OnlineVideo) bundle.getSerializable("video");
            // Loading starts only when extras exist; without them url stays empty and nothing is
            // loaded.
            url = bundle.getString("url");
            web_webview.loadUrl(url);
        }
        // Reset after loadUrl, so the timed period counts from here rather than from reading the
        // extras.
        startTime=System.currentTimeMillis();
        // getFav() == 1 means collected, and either object being collected shows "已收藏"; otherwise,
        // or when both are null, "收藏" is shown.
        if((onlineVideo!=null && onlineVideo.getFav()==1) || (onlineBook!=null && onlineBook.getFav()==1) ){
            title_titlebar.setRightText("已收藏");
        }else{
            title_titlebar.setRightText("收藏");
        }
    }

    @Override
    public void doBusiness() {

    }

    private class webViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // newProgress runs from 0 to 100 and is written straight to the bar.
                progressBar.setProgress(newProgress);
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the title bar text each time a title arrives.
            title_titlebar.setTitle(title);
        }
    }

    private  class webClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.titlebar_img_left:
                    // The back arrow acts like the back key: it pops WebView history first and
                    // leaves the screen only once there is none.
                    if (web_webview.canGoBack()) {
                        web_webview.goBack(); // 返回上一页面
                        return;
                    }
                    if(onlineBook!=null){
                        submit();
                    }else if(onlineVideo!=null){
                        submitVideo();
                    }else{
                        setFinish();
                    }
                    break;
                case R.id.titlebar_txt_right:
                    // A new CollectBusiness is made per tap; the isNetWork check that follows
                    // decides whether it is used.
                    final CollectBusiness collectBusiness=new CollectBusiness(WebActivity.this,view);
                    if(isNetWork){
                        ToastUtils.showToast("操作太频繁");
                        return;
                    }
                    isNetWork=true;
                   // Fav 1 sends a delete and anything else an add; the book uses type "06" and
                   // the video "05", and if both were present both requests would go out.
                   if(onlineBook!=null){
                        if(onlineBook.getFav()==1){
                            collectBusiness.delCollect(onlineBook.getId(),"06",sucessBack);
                        }else{
                            collectBusiness.addCollect(onlineBook.getId(),"06",onlineBook.getTitle(),sucessBack);
                        }
                   }
                   if(onlineVideo!=null){
                        if(onlineVideo.getFav()==1){
                            collectBusiness.delCollect(onlineVideo.getId(),"05",sucessBack);
                        }else{
                            collectBusiness.addCollect(onlineVideo.getId(),"05",onlineVideo.getTitle(),sucessBack);
                        }
                   }
                    break;
            }
        }
    };

    CollectBusiness.CollectSucessBack sucessBack=new CollectBusiness.CollectSucessBack() {
        @Override
        public void OnSuccess(int state) {
            if(state==0) {
                title_titlebar.setRightText("收藏");
            }else{
                title_titlebar.setRightText("已收藏");
            }
            isNetWork=false;
            if(onlineBook!=null){
                onlineBook.setFav(state);
            }
            if(onlineVideo!=null){
                onlineVideo.setFav(state);
            }
        }
    };

    @Override
    public void finish() {
        // Every view under the window decor, the WebView included, is removed before the activity
        // finishes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    /**
     * Both submit callbacks ignore the reply, so leaving the screen never waits on or reacts to
     * the upload.
     */
    NetCallBack submitCallback = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

        }
        @Override
        public void OnFailed(String tag, int status_code) {

        }
    };

    NetCallBack submitVideoCallback = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

        }
        @Override
        public void OnFailed(String tag, int status_code) {

        }
    };

    private void submit(){
        long endTime=System.currentTimeMillis();
        // Example: open for 200000 ms against the limit 20*1000*9 = 180000 ms (three minutes), so
        // the book result is posted; at 150000 ms nothing is sent and the screen still closes.
        long totalTime=endTime-startTime;
        //超过3分钟
        if(totalTime>20*1000*9){
            Param param1 =new Param("id",onlineBook.getId());
            String token=getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/book/submitResult",TAG,submitCallback,token,param1);
        }
        setFinish();
    }

    private void submitVideo(){
        long endTime=System.currentTimeMillis();
        long totalTime=endTime-startTime;
        //超过2分钟
        if(totalTime>20*1000*6){
            Param param1 =new Param("id",onlineVideo.getId());
            String token=getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/video/submitResult",TAG,submitVideoCallback,token,param1);
        }
        setFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //  如果按返回键且webview历史记录不为空,就返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && web_webview.canGoBack()) {
            web_webview.goBack(); // 返回上一页面
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
            if(onlineBook!=null){
                submit();
            }else if(onlineVideo!=null){
                submitVideo();
            }else{
                setFinish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFinish(){
        Bundle bundle=new Bundle();
        // If both objects were set, the book's id and collect value overwrite the video's because
        // they are put last; with neither set the bundle is empty.
        if(onlineVideo!=null){
            bundle.putInt("id",onlineVideo.getId());
            bundle.putInt("collect",onlineVideo.getFav());
        }
        if(onlineBook!=null){
            bundle.putInt("id",onlineBook.getId());
            bundle.putInt("collect",onlineBook.getFav());
        }
        setResultOk(bundle);
    }

    /**
     * 展示对话框
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg))
            lodingDialog = LodingDialog.getInstance(msg);
        else
            lodingDialog = LodingDialog.getInstance();
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 取消对话框
     */
    private void dismissDialog() {
        if (lodingDialog != null) lodingDialog.dismiss();
    }
}
