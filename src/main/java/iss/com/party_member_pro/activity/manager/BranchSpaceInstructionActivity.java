/*
 * Shows a PDF manual bundled in the app's assets in a horizontally swiped viewer, with a page
 * counter and a back button. The base-class hooks split the work: initView binds the views,
 * initListeners wires the back button, initData pads the title bar, and doBusiness loads the PDF.
 * The other hooks assume initView has already bound the fields they use.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.util.StatusBarUtils;
import iss.com.party_member_pro.util.ToastUtils;

public class BranchSpaceInstructionActivity extends MyBaseActivity {

    private Activity activity;
    private LinearLayout llTitle;
    private ImageView ivBack;
    private PDFView pdfView;
    private TextView tvNum;
    /**
     * Asset file name, resolved inside the app's assets folder. If loading it throws, showPDF
     * catches the exception and shows a toast instead of crashing.
     */
    private static final String OPERATION_PATH = "彭山e支部操作手册.pdf";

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
            // Renders the counter as "page/pageCount", so page 3 of 10 shows "3/10". It relies on
            // tvNum having been bound in initView before the first page change.
            tvNum.setText(page + "/" + pageCount);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_branch_space_instruction);
        // Keeps the activity as the Context passed to StatusBarUtils and ToastUtils.
        activity = this;
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        pdfView = findViewById(R.id.pdfView);
        tvNum = findViewById(R.id.tv_num);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // 标题栏顶部留出状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, the top padding equals the status bar height. Below 19 the
            // title bar keeps its layout padding.
            llTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
        }
    }

    @Override
    public void doBusiness() {
        showPDF();
    }

    /**
     * 展示PDF文件
     */
    private void showPDF() {
        try {
            // Only exceptions thrown while this chain runs reach the catch. Each listener is then
            // called back by the viewer.
            pdfView.fromAsset(OPERATION_PATH)
                    .defaultPage(1) // 设置默认显示第1页
                    .showMinimap(false)  // 是否显示缩略图，可以快速定位
                    .swipeVertical(false) // 是否竖直滑动
                    .enableSwipe(true) // 是否允许翻页
                    .onDraw(onDrawListener) // 绘图回调
                    .onLoad(onLoadCompleteListener) // 加载完成回调
                    .onPageChange(onPageChangeListener) // 翻页回调
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "操作指南不存在");
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    // Closes this screen and returns to the previous activity in the back stack.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
