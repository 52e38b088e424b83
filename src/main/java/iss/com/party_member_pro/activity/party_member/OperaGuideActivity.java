/*
 * Shows the bundled asset "operate.pdf" in a PDFView with vertical swiping and a page counter.
 * doBusiness starts the load after the views from initView exist. The page-change listener writes
 * "page/pageCount" into tvNum. A click on the title bar closes the screen.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

public class OperaGuideActivity extends MyBaseActivity {

    /**
     * Asset file name read by fromAsset. If the load throws, the catch shows a toast saying the
     * guide is missing.
     */
    private static final String OPERATION_PATH = "operate.pdf";
    private static final String TAG = "OperaGuideActivity";
    private Activity activity;
    private PDFView pdfView;
    private TextView tvNum;
    private CustomTitleBar titleBar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_oprea_guide);
        activity = OperaGuideActivity.this;
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        tvNum = (TextView) findViewById(R.id.tv_num);
        titleBar.setTitle(getString(R.string.me_info_item_opera_guide), activity);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        showPDF();
    }

    private void showPDF() {
        // Only exceptions thrown while building and starting the load are caught here. Errors
        // raised later, during asynchronous rendering, do not reach this catch.
        try {
            pdfView.fromAsset(OPERATION_PATH)
                    .defaultPage(1)
                    .showMinimap(false)
                    .swipeVertical(true)
                    .enableSwipe(true)
                    .onDraw(onDrawListener) // allows to draw something on the current page, usually visible in the middle of the screen
                    .onLoad(onLoadCompleteListener) // called after document is loaded and starts to be rendered
                    .onPageChange(onPageChangeListener)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "操作指南不存在");
        }
    }

    /**
     * The draw and load-complete listeners are registered but have empty bodies.
     */
    OnDrawListener onDrawListener = new OnDrawListener() {
        @Override
        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

        }
    };

    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {

        }
    };

    OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            // Example: page 3 of a 12-page document shows "3/12".
            tvNum.setText(page + "/" + pageCount);
        }
    };

    /**
     * Ignores which view was clicked and always finishes the activity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    };


}
