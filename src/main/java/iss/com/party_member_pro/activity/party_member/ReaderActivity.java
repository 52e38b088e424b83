/*
 * Shows an online book page by page and reports the reading session when the user leaves. initData
 * reads the book and its file path from the intent extras, records the start time and requests
 * book details; doBusiness and each horizontal swipe run the read task on a new thread. That task
 * slices the file by bookPage and lineSize and hands the text or an error code to a main-looper
 * Handler, which updates the TextView or shows a toast. Back or the title-bar left button calls
 * submit, which posts a result only after more than three minutes of reading; the right button
 * toggles the favourite state of the book.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineBook;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.IOSScrollView;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class ReaderActivity extends MyBaseActivity {

    private Context context;
    private CustomTitleBar title_titlebar;
    private static final String TAG = "ReaderActivity";
    /**
     * Text sizes are in sp, applied through TypedValue.COMPLEX_UNIT_SP by the size buttons.
     */
    private static final int TEXT_SIZE_SMALL = 14;

    private static final int TEXT_SIZE_MIDDL = 17;

    private static final int TEXT_SIZE_BIG = 20;

    private TextView reader_txt;

    private Button reader_small, reader_model, reader_big, reader_change_color;


    private LinearLayout reader_set_layout;

    private IOSScrollView scrollView;

    /**
     * scrollX holds the raw X of the last ACTION_DOWN, and moveX holds the raw X of the matching
     * ACTION_UP; their difference decides the swipe direction.
     */
    float scrollX = 0;
    float scrollY = 0;
    float moveX = 0;
    float moveY = 0;

    /**
     * Zero-based page index; together with lineSize it selects the slice of the file that the read
     * task loads.
     */
    private int bookPage = 0;

    private int lineSize = 5;

    private LodingDialog lodingDialog;

    /**
     * Set by the read task once it reaches past the end of the file; while true, swipes no longer
     * change the page.
     */
    private boolean isDone = false;

    private OnlineBook onlineBook;

    private String bookPath = "";

    /**
     * Set in initData and compared in submit to measure how long the book was open.
     */
    private long startTime = 0;

    @Override
    public void initView() {

        this.context = this;
        setContentView(R.layout.reader_layout);
        reader_txt = (TextView) findViewById(R.id.reader_txt);
        reader_big = (Button) findViewById(R.id.reader_big);
        reader_model = (Button) findViewById(R.id.reader_model);
        reader_small = (Button) findViewById(R.id.reader_small);
        reader_change_color = (Button) findViewById(R.id.reader_change_color);
        reader_set_layout = (LinearLayout) findViewById(R.id.reader_set_layout);
        scrollView = (IOSScrollView) findViewById(R.id.reader_scroll);
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
    }

    @Override
    public void initListeners() {

        reader_small.setOnClickListener(onClickListener);
        reader_model.setOnClickListener(onClickListener);
        reader_big.setOnClickListener(onClickListener);
        reader_change_color.setOnClickListener(onClickListener);
        title_titlebar.setOnClick(onClickListener);
        reader_txt.setOnTouchListener(onTouchListener);
    }

    @Override
    public void initData() {

        // Without extras the method stops before onlineBook and bookPath are set, so no book is
        // loaded and back just finishes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The timer starts here, so reading time counts from when the extras are read, not from
        // when the first page is shown.
        startTime = System.currentTimeMillis();
        onlineBook = (OnlineBook) bundle.getSerializable("obj");
        bookPath = bundle.getString("path");
        // getData reads onlineBook, so the book has to be taken from the bundle before this call.
        getData();
        title_titlebar.setTitle(onlineBook.getTitle());
        title_titlebar.setRightImg(R.drawable.collect_check);
    }

    @Override
    public void doBusiness() {
        //进行页读取
        Thread thread = new Thread(read);
        // The file is read off the main thread; the result comes back through handler.
        thread.start();
    }

    private void getData() {

        // The request sends the book id, and the user's token is passed along with it.
        Param p = new Param("id", onlineBook.getId());
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/book/getFunBook",
                TAG, callBack, token, p);

    }


    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

        }

        @Override
        public void OnFailed(String e, int code) {

            ToastUtils.showToast(context, e);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled and consumed (returns true), so the activity does
        // not close until submit or finish decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (onlineBook != null) {
                showDialog("正在上传结果...");
                submit();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submit() {

        long end = System.currentTimeMillis();

        // 1000 * 60 * 3 = 180000 ms. For example, leaving after 200000 ms posts the result and
        // finishes in submitCallback, while leaving after 60000 ms finishes at once with nothing
        // sent.
        if (end - startTime > 1000 * 60 * 3) {
            Param p = new Param("id", onlineBook.getId());
            String token = getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/book/submitResult",
                    TAG, submitCallback, token, p);
        } else {
            finish();
        }
    }

    NetCallBack submitCallback = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {

            // Success and failure both close the dialog and end the activity, so a failed upload
            // never keeps the user on the page.
            dismissDialog();
            ToastUtils.showToast(context, resp.getMsg());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {

            dismissDialog();
            ToastUtils.showToast(context, e);
            finish();
        }
    };


    /**
     * 从左向右滑动，左退
     */
    private void toLeftPage() {

    }

    /**
     * 从右向左滑动，右进
     */
    private void toRightPage() {

    }


    /**
     * Bound to the main looper, so text and toasts from the worker thread are applied on the UI
     * thread. what = 0 carries the page text under the "txt" key, 1 signals the end of the book
     * and -1 a read failure.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    reader_txt.setText(msg.getData().getString("txt"));
                    break;
                case 1:
                    ToastUtils.showToast(getApplicationContext(), "已完成阅读");
                    break;
                case -1:
                    ToastUtils.showToast(getApplicationContext(), "书籍读取失败");
            }
        }
    };


    Runnable read = new Runnable() {
        @Override
        public void run() {

            try {
                Message msg = new Message();
                msg.what = 0;
                // The slice runs from bookPage * lineSize to that value plus lineSize. For
                // example, bookPage 2 with lineSize 5 asks for 10 to 15.
                msg.getData().putString("txt", DirectoryManager.readTxtForPath(bookPath, bookPage * lineSize, bookPage * lineSize + lineSize));
                handler.sendMessage(msg);
            } catch (Exception e) {
                // The exception is matched by its text. Reaching past the end counts as finishing
                // the book only after page 1; an error on page 0 or 1 leaves isDone false.
                if (e.toString().contains("IndexOutOfBoundsException") && bookPage > 1) {
                    //表明已经完成了阅读
                    isDone = true;
                    handler.sendEmptyMessage(1);
                } else {
                    isDone = false;
                }
                // A toast with the -1 code is queued on every exception, including the end-of-book
                // case.
                handler.sendEmptyMessage(-1);
                e.printStackTrace();
            }
        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {

            // dp2px(1) gives the number of pixels in one dp, used below as the scale for the line
            // and column estimates.
            float density = SizeUtils.dp2px(ReaderActivity.this, 1);


            // Usable text area without padding. For example, a height of 1000 px with density 3
            // and size 17 gives 1000 / 51 ≈ 19.6 estimated lines.
            float height = reader_txt.getHeight() - reader_txt.getPaddingTop() - reader_txt.getPaddingBottom();
            float width = reader_txt.getWidth() - reader_txt.getPaddingRight() - reader_txt.getPaddingLeft();
            switch (v.getId()) {
                case R.id.reader_model:

                    reader_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_MIDDL);
                    LogUtils.E(TAG, "linNum=" + (height / (density * Float.valueOf(TEXT_SIZE_MIDDL))));

                    LogUtils.E(TAG, "column=" + (width / (density * Float.valueOf(TEXT_SIZE_MIDDL))));

                    break;
                case R.id.reader_change_color:

                    // Switches between two colour schemes: if the text is not yet colour a8, it
                    // becomes a8 on gray; otherwise it becomes gray on activity_bg.
                    if (reader_txt.getTextColors().getDefaultColor() != getResources().getColor(R.color.a8)) {

                        reader_txt.setTextColor(getResources().getColor(R.color.a8));
                        reader_txt.setBackgroundColor(getResources().getColor(R.color.gray));

                    } else {
                        reader_txt.setTextColor(getResources().getColor(R.color.gray));
                        reader_txt.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                    }

                    break;

                case R.id.reader_big:
                    reader_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_BIG);
                    float linSpace = reader_txt.getLineHeight();
                    float column = reader_txt.getTextScaleX();

                    LogUtils.E(TAG, height / linSpace + "_linNum=" + (height / (density * Float.valueOf(TEXT_SIZE_BIG))));

                    LogUtils.E(TAG, "column=" + (width / (density * Float.valueOf(TEXT_SIZE_BIG))));

                    break;


                case R.id.reader_small:
                    reader_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SMALL);
                    LogUtils.E(TAG, "linNum=" + (height / (density * Float.valueOf(TEXT_SIZE_SMALL))));

                    LogUtils.E(TAG, "column=" + (width / (density * Float.valueOf(TEXT_SIZE_SMALL))));

                    break;
                // The title-bar back arrow calls submit without showing the upload dialog, unlike
                // the Back key.
                case R.id.titlebar_img_left:

                    if (onlineBook != null) {
                        submit();
                    } else {
                        finish();
                    }

                    break;
                case R.id.titlebar_img_right:
                    CollectBusiness collectBusiness = new CollectBusiness(ReaderActivity.this, v);

                    // fav 1 means the book is already collected, so the click removes it; any
                    // other value adds it. The result is stored through sucessBack.
                    if (onlineBook.getFav() == 1) {

                        collectBusiness.delCollect(onlineBook.getId(), "06", sucessBack);
                    } else {

                        collectBusiness.addCollect(onlineBook.getId(), "06",
                                onlineBook.getTitle(), sucessBack);
                    }


                default:
                    break;
            }
        }
    };

    CollectBusiness.CollectSucessBack sucessBack = new CollectBusiness.CollectSucessBack() {
        @Override
        public void OnSuccess(int s) {

            // Keeps the local fav value in step with the server, so the next click picks the
            // opposite action.
            onlineBook.setFav(s);
        }
    };

    /**
     * 显示对话框
     */
    private void showDialog(String msg) {

        // An empty or null message falls back to the dialog's default text.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }

        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        // submit can finish without showDialog having been called, so the dialog may not exist
        // yet.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The horizontal position uses raw screen coordinates, so the swipe distance
                    // does not depend on where the text view sits.
                    scrollX = event.getRawX();
                    scrollY = v.getY();

                    break;
                case MotionEvent.ACTION_UP:

                    moveX = event.getRawX();
                    moveY = v.getY();

                    // Movements of more than 100 px in either direction count as swipes; anything
                    // smaller is a tap. For example, down at 300 and up at 450 gives +150, which
                    // goes back one page as long as bookPage > 0.
                    if (moveX - scrollX > 100) {
                        //左推

                        if (!isDone && bookPage > 0) {
                            bookPage--;
                            Thread thread = new Thread(read);
                            thread.start();
                        }


                    } else if (moveX - scrollX < -100) {
                        //右推

                        if (!isDone) {
                            // Forward paging has no upper bound; the end is found when the read
                            // task fails and sets isDone.
                            bookPage++;
                            Thread thread = new Thread(read);
                            thread.start();
                        }

                    } else {

                        // A tap shows or hides the settings bar that holds the size and colour
                        // buttons.
                        if (reader_set_layout.getVisibility() == View.GONE) {
                            reader_set_layout.setVisibility(View.VISIBLE);
                        } else {
                            reader_set_layout.setVisibility(View.GONE);
                        }
                    }

                    break;
            }

            // Returning true consumes every touch, so the TextView keeps getting the UP event
            // after DOWN.
            return true;
        }
    };

}
