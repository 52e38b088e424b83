/*
 * Plays one online video, identified by the "id" extra, after fetching its details from the
 * server, and lets the user toggle it as a favourite. doBusiness calls getData, whose callback
 * stores onlineVideo and calls initVideo to set the favourite icon, the stream URI and the player
 * listeners. A Handler ticks once a second while isPlaying is true and adds to palyTimes. Leaving
 * through the title-bar back image, the back key or playback completion goes through submit.
 * submit posts the id only when more than two minutes have passed since initData, and then
 * finishes the activity.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OnlineVideo;
import iss.com.party_member_pro.business.CollectBusiness;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.LodingDialog;

public class VideoDisplayActivity extends MyBaseActivity {

    private static final String TAG = "VideoDisplayActivity";
    /**
     * Stays -1 until the "id" extra is read; it is sent as "id" both when fetching details and
     * when submitting.
     */
    private int videoID = -1;
    /**
     * Milliseconds counted by handler while playing, 1000 per tick.
     */
    private long palyTimes = 0;
    /**
     * Duration in milliseconds, read from the player when it is prepared and again on completion.
     */
    private long totalTimes = 0;
    private LodingDialog lodingDialog;
    private VideoView video;
    private OnlineVideo onlineVideo;
    private ImageView video_btn;
    private Activity activity;
    /**
     * Gates the handler's tick loop; it is changed by the play button, prepare, completion, error,
     * pause and back.
     */
    private boolean isPlaying = false;
    private CustomTitleBar titleBar;
    /**
     * Set in initData; submit measures the elapsed time from this moment.
     */
    private long startTime = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_display);
        activity = this;
        video = (VideoView) findViewById(R.id.video_vd);
        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        video_btn = (ImageView) findViewById(R.id.video_btn);
    }

    @Override
    public void initListeners() {
        video_btn.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoID = bundle.getInt("id");
            String title = bundle.getString("title");
            titleBar.setTitle(title);
        }
        startTime = System.currentTimeMillis();
        titleBar.setRightImg(R.drawable.collect_check);
        titleBar.setOnClick(onClickListener);
    }

    @Override
    public void doBusiness() {
        getData();
    }

    private void getData() {
        Param param = new Param("id", videoID);
        // Assumes a logged-in user; getCurrentUser() returning null here would throw.
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/video/getFunVideo", TAG, callBack, token,
                param);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.video_btn:
                    // A button tap toggles playback; the overlay image becomes fully opaque (alpha
                    // 255) when paused and fully transparent (alpha 0) while playing.
                    if (video.isPlaying()) {
                        isPlaying = false;
                        video.pause();
                        video_btn.setAlpha(255);
                    } else {
                        video_btn.setAlpha(0);
                        video.start();
                        isPlaying = true;
                    }
                    break;
                // With the details loaded, the title-bar back image leaves through submit;
                // otherwise it just finishes.
                case R.id.titlebar_img_left:
                    if (onlineVideo != null) {
                        submit();
                    } else {
                        finish();
                    }
                    break;
                case R.id.titlebar_img_right:
                    // video details not loaded yet
                    if (onlineVideo == null) {
                        break;
                    }
                    CollectBusiness collectBusiness = new CollectBusiness(VideoDisplayActivity.this, view);
                    // A fav value of 1 means the video is already collected, so the tap removes
                    // it; otherwise it is added with its title. Both paths report back through
                    // sucessBack.
                    if (onlineVideo.getFav() == 1) {
                        collectBusiness.delCollect(onlineVideo.getId(), "05", sucessBack);
                    } else {
                        collectBusiness.addCollect(onlineVideo.getId(), "05", onlineVideo.getTitle(), sucessBack);
                    }

                    break;
            }
        }
    };

    CollectBusiness.CollectSucessBack sucessBack = new CollectBusiness.CollectSucessBack() {

        @Override
        public void OnSuccess(int state) {
            // Stores the state returned for the collect call, so the next tap takes the other
            // branch.
            onlineVideo.setFav(state);

        }
    };

    private void submit() {
        long endTime = System.currentTimeMillis();
        // 2 * 60 * 1000 = 120000 ms. For example, leaving after 90 seconds sends nothing, while
        // leaving after 150 seconds posts the id; finish runs either way.
        if (endTime - startTime > 2 * 60 * 1000) {
            Param param = new Param("id", videoID);
            String token = getCurrentUser().getToken();
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/video/submitResult", TAG,
                    submitCallback, token, param);
        }
        finish();
    }

    NetCallBack callBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp t) {
            // initVideo reads fav and fileUrl from the parsed details, so they must be stored
            // first.
            onlineVideo = (OnlineVideo) GsonUtil.jsonToObj(OnlineVideo.class, t.getData());
            initVideo();
        }

        @Override
        public void OnFailed(String e, int state) {
            ToastUtils.showToast(activity, e);

        }
    };
    /**
     * submit finishes the activity right after posting, so neither outcome is acted on.
     */
    NetCallBack submitCallback = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp t) {
        }

        @Override
        public void OnFailed(String e, int state) {
        }
    };

    private void initVideo() {
        // Stays empty when fileUrl is empty, and the empty path is still parsed and handed to the
        // player.
        String path = "";
        try {
            if (onlineVideo.getFav() == 1) {
                titleBar.getRightImgView().setSelected(true);
            }
            if (!TextUtils.isEmpty(onlineVideo.getFileUrl())) {
                // fileUrl is appended to the fixed server base.
                path = "http://203.0.113.10:7070/" + onlineVideo.getFileUrl();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "不存在的播放路径");
            return;
        }
        try {
            Uri uri = Uri.parse(path);
            video.setVideoURI(uri);
            // 开始播放视频
            video.start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "无法解析的路径");
            return;
        }

        // The listeners are attached after start(). On completion the tick loop stops and the
        // screen leaves through submit, just as the back paths do.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                totalTimes = mediaPlayer.getDuration();
                LogUtils.E(TAG, totalTimes + "---------");
                isPlaying = false;
                handler.removeMessages(0);
                submit();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPlaying = false;
                ToastUtils.showToast(activity, "无法播放的视频");
                handler.removeMessages(0);
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                totalTimes = mediaPlayer.getDuration();
                LogUtils.E(TAG, totalTimes + "---------");
                isPlaying = true;
                // Starts the tick loop: the first tick runs at once and each later one runs 1000
                // ms after the previous.
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
        // Clearing the flag lets the tick loop end while the screen is in the background.
        isPlaying = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        video.pause();
        isPlaying = false;
        // Removes pending ticks so the handler stops posting after back.
        handler.removeMessages(0);
    }

    /**
     * Each message adds 1000 ms and schedules the next one only while isPlaying holds, so clearing
     * the flag ends the loop at its next tick.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (isPlaying == true) {
                palyTimes += 1000;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
    };

    private void showDialog(String message) {
        // A null or empty message falls back to the dialog's no-argument instance.
        if (!TextUtils.isEmpty(message)) {
            lodingDialog = LodingDialog.getInstance(message);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled. With the details loaded, it shows the upload
        // dialog and submits; otherwise it finishes before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (onlineVideo != null) {
                showDialog("正在上传结果...");
                submit();
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
