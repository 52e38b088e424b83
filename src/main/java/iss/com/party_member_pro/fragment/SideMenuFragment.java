/*
 * Side-menu fragment that shows the current user's avatar, name and a set of menu rows, chosen by
 * the application's role state, and acts on taps on those rows. It lets the user switch role view,
 * turn inspection of a chosen branch on or off, log out, and replace the avatar from camera,
 * gallery or file picker. A new avatar is decoded at reduced size for display, compressed, then
 * posted to the server; the returned URL is stored on the current user. Role changes are announced
 * with broadcasts that this fragment also receives, so each change makes it rebuild its own menu.
 */
package iss.com.party_member_pro.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.party_member.CreateQRCodeActivity;
import iss.com.party_member_pro.activity.party_member.IdentityBindActivity;
import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.ScanQRCodeActivity;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.http.ProgressListener;
import iss.com.party_member_pro.listener.OnDialogItemListener;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.util.BitmapUtils;
import iss.com.party_member_pro.util.CameraOprateUtils;
import iss.com.party_member_pro.util.FileUtils;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.compress.Luban;
import iss.com.party_member_pro.util.compress.OnCompressListener;
import iss.com.party_member_pro.view.BranOnlineSuperVDialog;
import iss.com.party_member_pro.view.CircleImageView;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧边栏
 */

public class SideMenuFragment extends BaseFragment {

    private View mainView;
    /**
     * Set in onAttach, so the host must be an AppCompatActivity or the cast throws; it is used for
     * the broadcasts, the receiver and the picker helpers.
     */
    private AppCompatActivity activity;
    private static SideMenuFragment fragment;
    private CircleImageView civHead;
    private TextView tvName, tvNickName, tvInspect, tv_change;
    public static final String DILOG_TAG = "SideMenuFragmentDialog";
    /**
     * Written in takeCamera just before the camera is launched and read back in onActivityResult,
     * so that order must hold for the captured file to be found.
     */
    private String mCurrentPhotoPath;                                               //照片路径
    /**
     * These three codes double as the item types reported by the avatar chooser dialog, so the
     * dialog and onActivityResult must use the same values.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x10;                              //请求拍照
    public static final int REQUEST_CODE_CHOOSE = 0x20;                             //请求相册
    public static final int SDCARD_CODE = 0x30;                               //请求文件
    private RelativeLayout rlHeader, rlQRCode, rlSign, bind, exit, inspect, rlNickName;     //头像选择、二维码、签到、绑定身份证、退出登录、我的视察
    /**
     * Avatar source chooser; a new instance is made each time the header row is tapped.
     */
    private BranOnlineSuperVDialog dialog;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,             //拍照权限
            Manifest.permission.READ_EXTERNAL_STORAGE};         //读取权限
    /**
     * Created when compression succeeds and dismissed by both branches of headCallBack.
     */
    private LodingDialog lodingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AppCompatActivity throws ClassCastException here.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.sidemenu_fragment, null);
        fragment = this;
        init();
        // Registers for removal of the head image and for role changes; the matching unregister is
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iss.remove.head");
        intentFilter.addAction("com.iss.change.role");
        activity.registerReceiver(receiver, intentFilter);
        return mainView;  //加载布局
    }

    /**
     * Order matters: views must be found before listeners are attached and before initData fills
     * them in. The role-change receiver calls this again to rebuild the menu.
     */
    private void init() {
        initViews();
        setListener();
        initData();
    }

    //初始化视图
    private void initViews() {
        civHead = mainView.findViewById(R.id.civ_head);
        tvName = mainView.findViewById(R.id.tv_name);
        rlNickName = mainView.findViewById(R.id.rl_nickname);
        tvNickName = mainView.findViewById(R.id.tv_nickname);
        rlHeader = mainView.findViewById(R.id.rl_header);
        rlQRCode = mainView.findViewById(R.id.rl_qrcode);
        rlSign = mainView.findViewById(R.id.rl_sign);
        bind = mainView.findViewById(R.id.rl_bind);
        exit = mainView.findViewById(R.id.rl_exit);
        inspect = mainView.findViewById(R.id.rl_inspect);
        tvInspect = mainView.findViewById(R.id.tv_inspect);
        tv_change = mainView.findViewById(R.id.tv_title);
    }

    /**
     * All row taps go through onNoDoubleClick, and each case matches one row id.
     */
    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Every row except inspect and nickname first re-reads the user data and broadcasts a
            // role change. That broadcast comes back to this fragment's receiver and runs init()
            // again before the tap is handled.
            if (v.getId() != R.id.rl_inspect && v.getId() != R.id.rl_nickname) {
                sendReceiver("com.iss.change.role");
            }
            switch (v.getId()) {
                case R.id.rl_header:
                    // Without a user, tapping the avatar sends the user to login instead of
                    // opening the chooser.
                    if (getUser() != null)
                        showAddDialog();
                    else
                        startActivityOnly(LoginActivity.class);
                    break;
                case R.id.rl_qrcode:
                    startActivity(CreateQRCodeActivity.class);
                    break;
                case R.id.rl_sign:
                    startActivity(ScanQRCodeActivity.class);
                    break;
                case R.id.rl_bind:
                    startActivity(IdentityBindActivity.class);
                    break;
                // Exit only responds when a user was present at initData, because only initData
                // attaches its listener.
                case R.id.rl_exit:
                    LogUtils.E("===侧边栏====", "点击了退出");
                    final MessageDialog dialog = MessageDialog.getInstance("提示", "是否清除账号并退出？");
                    dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                        @Override
                        public void onClick(View view, int mark) {
                            // Mark 1 is the confirm button: stored accounts are deleted, the
                            // in-memory password is blanked, login is opened and the host activity
                            // finishes. Any other mark just closes the dialog.
                            if (mark == 1) {
                                M_UserDao m_userDao = new M_UserDao(activity);
                                m_userDao.deleteAll();
                                MyApplication.getInstance().getCurrentUser().setPassword("");
                                MyApplication.getInstance().removeNow();
                                startActivityOnly(LoginActivity.class);
                                activity.finish();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getFragmentManager(), "exit");
                    break;
                case R.id.rl_inspect:
                    // Inspection can only be toggled from this row when both the user's role and
                    // the current role state are above 2.
                    if (getUser().getRole() > 2 && MyApplication.getInstance().getRoleState() > 2)
                        openOrCloseInspect();
                    break;
                case R.id.rl_nickname:
                    // With an inspected branch set, this row acts as a way to leave inspection;
                    // otherwise it switches between role views.
                    if (getChildBranch() != null)
                        openOrCloseInspect();
                    else {
                        sendReceiver("com.iss.change.role");
                        // Example: state 2 with a user role of 3 sets the state to 3 and opens
                        // ManageMainActivity. States 3, 4, 5 or 44 set it back to 2 and open
                        // PartyMainActivity. States 0, 1 and 6 do nothing.
                        switch (MyApplication.getInstance().getRoleState()) {
                            case 0:
                            case 1:
                                break;
                            case 2:
                                if (getUser().getRole() > 2) {
                                    MyApplication.getInstance().setRoleState(getUser().getRole());
                                    startActivity(ManageMainActivity.class);
                                }
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 44:
                                MyApplication.getInstance().setRoleState(2);
                                startActivity(PartyMainActivity.class);
                                break;
                            case 6:
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Exit is not attached here; initData attaches it together with a second attach of the sign
     * row.
     */
    private void setListener() {
        rlNickName.setOnClickListener(onClickListener);
        rlHeader.setOnClickListener(onClickListener);
        rlQRCode.setOnClickListener(onClickListener);
        rlSign.setOnClickListener(onClickListener);
        bind.setOnClickListener(onClickListener);
        inspect.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing when getUser() returns null, so the views keep whatever they showed before.
     */
    private void initData() {
        if (getUser() != null) {
            // Images of five characters or fewer are treated as missing; for example "a.png"
            // (length 5) shows the default picture. Longer paths are appended to the server base
            // and loaded with Glide.
            if (!TextUtils.isEmpty(getUser().getImg()) && getUser().getImg().length() > 5) {
                Glide.with(getActivity())
                        .load("http://203.0.113.10:8081/" + getUser().getImg())
                        .into(civHead);
            } else {
                civHead.setImageResource(R.drawable.user_pic);
            }

            // This condition means "not inspecting": no child branch, or the child branch is the
            // user's own branch and the role is 6. It is repeated in openOrCloseInspect and its
            // dialog callback, so all three must change together.
            if (getChildBranch() == null || (getChildBranch() != null && getChildBranch().getId() == getMeBranch().getId() && getUser().getRole() == 6))
                tvInspect.setText(getString(R.string.open_inspect));
            else
                tvInspect.setText(getString(R.string.close_inspect));

            tvName.setText(getUser().getRealName());
            rlSign.setOnClickListener(onClickListener);
            exit.setOnClickListener(onClickListener);
            // Row visibility always follows the application's role state, not the user's stored
            // role.
            setRoleMenu(MyApplication.getInstance().getRoleState());
        }
    }

    /**
     * 设置角色菜单
     */
    private void setRoleMenu(int role) {
        LogUtils.E("sidemenu", "----" + role);
        // States 0, 1 and the default show bind and exit. States 3, 4, 5 and 44 produce the same
        // menu. Unknown states fall through to the default.
        switch (role) {
            case 0:
                bind.setVisibility(View.VISIBLE);
                exit.setVisibility(View.VISIBLE);
                rlNickName.setVisibility(View.GONE);
                rlQRCode.setVisibility(View.GONE);
                inspect.setVisibility(View.GONE);
                tv_change.setText(R.string.side_menu_nname);
                break;
            case 1:
                bind.setVisibility(View.VISIBLE);
                exit.setVisibility(View.VISIBLE);
                rlQRCode.setVisibility(View.GONE);
                rlNickName.setVisibility(View.GONE);
                inspect.setVisibility(View.GONE);
                tv_change.setText(R.string.side_menu_nname);
                break;
            case 2:
                rlQRCode.setVisibility(View.GONE);
                rlSign.setVisibility(View.VISIBLE);
                // In state 2 the nickname row is shown only for users whose role is above 2,
                // labelled with their relation text.
                if (getUser() != null && getUser().getRole() > 2) {
                    rlNickName.setVisibility(View.VISIBLE);
                    tvNickName.setText(getUser().getRelation());
                } else
                    rlNickName.setVisibility(View.GONE);
                bind.setVisibility(View.GONE);
                exit.setVisibility(View.GONE);
                inspect.setVisibility(View.GONE);
                tv_change.setText(R.string.side_menu_nname);
                break;
            case 3:
                rlNickName.setVisibility(View.VISIBLE);
                tvNickName.setText("党员");
                bind.setVisibility(View.GONE);
                rlQRCode.setVisibility(View.GONE);
                exit.setVisibility(View.GONE);
                inspect.setVisibility(View.VISIBLE);
                tv_change.setText(R.string.side_menu_nname2);
                break;
            case 4:
            case 5:
            case 44:
                rlNickName.setVisibility(View.VISIBLE);
                tvNickName.setText("党员");
                bind.setVisibility(View.GONE);
                rlQRCode.setVisibility(View.GONE);
                exit.setVisibility(View.GONE);
                inspect.setVisibility(View.VISIBLE);
                tv_change.setText(R.string.side_menu_nname2);
                break;
            // For state 6 the nickname text is set while the row stays hidden.
            case 6:
                rlNickName.setVisibility(View.GONE);
                tvNickName.setText("委员会");
                bind.setVisibility(View.GONE);
                rlQRCode.setVisibility(View.GONE);
                exit.setVisibility(View.GONE);
                inspect.setVisibility(View.VISIBLE);
                tv_change.setText(R.string.side_menu_nname2);
                break;
            default:
                bind.setVisibility(View.VISIBLE);
                exit.setVisibility(View.VISIBLE);
                rlNickName.setVisibility(View.GONE);
                rlQRCode.setVisibility(View.GONE);
                inspect.setVisibility(View.GONE);
                tv_change.setText(R.string.side_menu_nname);
                break;
        }
    }

    /**
     * 开启或关闭视察模式
     */
    private void openOrCloseInspect() {
        String msg;
        // The prompt offers to enter inspection when none is active, and to close the current one
        // otherwise.
        if (getChildBranch() == null || (getChildBranch() != null && getChildBranch().getId() == getMeBranch().getId() && getUser().getRole() == 6))
            msg = "是否进入视察模式?";
        else
            msg = "是否关闭当前视察?";
        final MessageDialog dialog = MessageDialog.getInstance("提示", msg);
        dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onClick(View view, int mark) {
                // The dialog is dismissed before acting, so it is already gone when the branch
                // picker opens.
                dialog.dismiss();
                if (mark == 1) {
                    if (getChildBranch() == null || (getChildBranch() != null && getChildBranch().getId() == getMeBranch().getId() && getUser().getRole() == 6)) {
                        // The branch picker is asked for a single choice returned as a result; the
                        // reply arrives in onActivityResult under REQ_CHOICE_BRANCH.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSingle", true);
                        bundle.putBoolean("isResult", true);
                        bundle.putString("title", "选择支部");
                        startActivityForResult(BranchSpaceMemberInfoActivity.class, bundle, REQ_CHOICE_BRANCH);
                    } else {
                        // Closing inspection clears the branch stored on the application and
                        // resets the label; no broadcast is sent here.
                        tvInspect.setText(getString(R.string.open_inspect));
                        MyApplication.getInstance().setBranchRes(null);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), "branchTree");
    }

    /**
     * 点击想要的按钮
     */
    OnDialogItemListener cameraAndGalleryListener = new OnDialogItemListener() {

        @Override
        public void onItemClick(View view, int type) {
            // Types other than the three request codes are ignored.
            switch (type) {
                case SideMenuFragment.REQUEST_TAKE_PHOTO:
                    takeCamera();
                    break;
                case SideMenuFragment.REQUEST_CODE_CHOOSE:
                    chooseGallery();
                    break;
                case SideMenuFragment.SDCARD_CODE:
                    choiceFile();
                    break;
            }
        }
    };


    private void showAddDialog() {
        dialog = new BranOnlineSuperVDialog();
        dialog.show(getFragmentManager(), DILOG_TAG);
        // The listener is attached after show, so it must be in place before the user picks an
        // item.
        dialog.setOnDialogItemListener(cameraAndGalleryListener);
    }

    /**
     * Value 3 does not collide with the other request codes, 16, 32 and 48, so each result reaches
     * exactly one branch below.
     */
    public static final int REQ_CHOICE_BRANCH = 3;

    /**
     * 选择支部、拍照、相册与文件选择的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  ok
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled picker, leaves inspection unchanged and
        // shows a failure toast.
        if (requestCode == REQ_CHOICE_BRANCH) {
            if (resultCode != Activity.RESULT_OK) {
                ToastUtils.showToast("切换视察失败");
                return;
            }
            tvInspect.setText(getString(R.string.close_inspect));
            BranchRes branchRes = new BranchRes();
            // The picker returns the branch id and name as "braId" and "braName". They become the
            // BranchRes that marks the inspected branch.
            branchRes.setId(data.getExtras().getInt("braId"));
            branchRes.setPartyName(data.getExtras().getString("braName"));
            MyApplication.getInstance().setBranchRes(branchRes);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // 初始化options对象  
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 更改options属性  
            options.inSampleSize = 4;
            // 让bitmap以options限制的方式读取图片 不会内存溢出  
            Bitmap bitmapSrc = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
            // If the camera wrote no readable image, nothing is shown or uploaded. inSampleSize 4
            // decodes a 4000x3000 photo as 1000x750.
            if (bitmapSrc == null) {
                return;
            }
            // The degree from getRotateDegree is applied around the image centre so the preview is
            // upright.
            int degree = BitmapUtils.getRotateDegree(mCurrentPhotoPath);
            bitmapSrc = BitmapUtils.rotate(bitmapSrc, degree, bitmapSrc.getWidth() / 2, bitmapSrc.getHeight() / 2);
            civHead.setImageBitmap(bitmapSrc);
            // The preview uses the reduced bitmap, but the full-size file at the same path is what
            // gets compressed and sent.
            uploadImage(mCurrentPhotoPath);
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Matisse returns the chosen items as content Uris; each is turned into a file path
            // before decoding.
            List<Uri> uriList = Matisse.obtainResult(data);
            // maxSelectable(1) in chooseGallery limits this to one pass; with more items each
            // would be uploaded and the last would stay on screen.
            for (int i = 0; i < uriList.size(); i++) {
                String path = CameraOprateUtils.getRealFilePath(activity, uriList.get(i));
                // 初始化options对象  
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 更改options属性  
                options.inSampleSize = 4;
                // 让bitmap以options限制的方式读取图片 不会内存溢出  
                Bitmap bitmapSrc = BitmapFactory.decodeFile(path, options);
                int degree = BitmapUtils.getRotateDegree(path);
                bitmapSrc = BitmapUtils.rotate(bitmapSrc, degree, 0, 0);
                civHead.setImageBitmap(bitmapSrc);
                uploadImage(path);
            }
        } else if (requestCode == SDCARD_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) return;
            //拿到文件夹选择的路径
            List<String> list = data.getStringArrayListExtra("paths");
            // Only the first returned path is used.
            if (list.isEmpty()) return;
            String path = list.get(0);
            // 初始化options对象
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 更改options属性
            options.inSampleSize = 4;
            // 让bitmap以options限制的方式读取图片 不会内存溢出
            Bitmap bitmapSrc = BitmapFactory.decodeFile(path, options);
            int degree = BitmapUtils.getRotateDegree(path);
            bitmapSrc = BitmapUtils.rotate(bitmapSrc, degree, 0, 0);
            civHead.setImageBitmap(bitmapSrc);
            uploadImage(path);
        }
    }

    //上传图片
    private void uploadImage(String path) {
        // Compression runs first; the upload starts only from compressListener.onSuccess with the
        // compressed file.
        Luban.with(activity)
                .load(path)
                .setCompressListener(compressListener)
                .launch();
    }

    OnCompressListener compressListener = new OnCompressListener() {
        @Override
        public void onStart() {
            //压缩开始前调用，可以在方法内启动 loading UI
        }

        @Override
        public void onSuccess(File file) {
            //压缩成功后调用，返回压缩后的图片文件

            lodingDialog = LodingDialog.getInstance();
            // The loading dialog is shown only after compression, so nothing is displayed while
            // compressing.
            lodingDialog.show(getFragmentManager(), "head");
            // The upload sends the compressed file with the user id and the user's token;
            // headCallBack handles the reply and progressListener only logs.
            Param param = new Param("userId", getUser().getUserId());
            OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/uploadHead", "head", file, "image", getUser().getToken(), headCallBack, progressListener, param);
        }

        // A compression error neither uploads nor tells the user.
        @Override
        public void onError(Throwable e) {
            //当压缩过程出现问题时调用
        }
    };

    NetCallBack headCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Success parses the response data as JSON and stores its "fileUrl" on the current
            // user; optString gives an empty string when the key is absent.
            lodingDialog.dismiss();
            try {
                JSONObject object = new JSONObject(resp.getData());
                MyApplication.getInstance().getCurrentUser().setImg(object.optString("fileUrl"));
                sendReceiver("com.iss.refresh.header");
            } catch (JSONException e) {
                ToastUtils.showToast(activity, "头像修改失败");
                e.printStackTrace();
            }
            LogUtils.E("===上传成功===", resp.getMsg());
        }

        @Override
        public void OnFailed(String e, int code) {
            lodingDialog.dismiss();
            // The refresh broadcast is sent on failure too, so other screens reload the unchanged
            // header.
            sendReceiver("com.iss.refresh.header");
            ToastUtils.showToast(activity, "头像上传失败");
        }
    };

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentLength, long totalLength, boolean isDone) {
            LogUtils.E("", "总的进度:" + totalLength + "当前进度:" + currentLength);
        }
    };

    //发送广播
    private void sendReceiver(String msg) {
        // Refreshes this fragment's own views before the broadcast goes out to others.
        initData();
        Intent intent = new Intent(msg);
        activity.sendBroadcast(intent);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.E("sidemenu", "====receiver?===" + intent.getAction());
            // Both checks run on each intent; a missing action would throw here.
            if (intent.getAction().equals("com.iss.remove.head")) {
                civHead.setImageResource(R.drawable.user_pic);
            }
            // A role change rebuilds the whole menu, reattaching listeners and re-reading user
            // data.
            if (intent.getAction().equals("com.iss.change.role")) {
                init();
            }

        }
    };

    //选取文件夹
    private void choiceFile() {
        // File picker limited by FileUtils.imgFilter; chosen paths come back as the "paths" string
        // list under SDCARD_CODE.
        new LFilePicker()
                .withSupportFragment(this)
                .withRequestCode(SDCARD_CODE)
                .withFileFilter(FileUtils.imgFilter)
                .start();
    }

    //选取相册
    private void chooseGallery() {
        // Gallery picker for a single item, with in-picker capture off; the result comes back
        // under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.allOf())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .capture(false)//不开启拍照功能
                .captureStrategy(new CaptureStrategy(true, "iss.com.party_member_pro.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    //拍照
    private void takeCamera() {
        Intent takeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app to handle image capture, the tap does nothing.
        if (takeCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If the image file cannot be created, photoFile stays null and the camera is not
                // launched.
                photoFile = CameraOprateUtils.createImgFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoUri;
                // Below API 24 a plain file Uri is passed. From 24 on the Uri comes from
                // FileProvider, whose authority must match the provider declared for the app (the
                // same string used in chooseGallery).
                if (Build.VERSION.SDK_INT < 24) {
                    photoUri = Uri.fromFile(photoFile);
                } else {
                    photoUri = FileProvider.getUriForFile(
                            activity, "iss.com.party_member_pro.fileprovider", photoFile);
                }
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                takeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takeCameraIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the menu on every start because the role state may have changed while the
        // fragment was not visible.
        setRoleMenu(MyApplication.getInstance().getRoleState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView on the same host activity.
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.E("sidemenu", "====show?===" + hidden);
    }
}
