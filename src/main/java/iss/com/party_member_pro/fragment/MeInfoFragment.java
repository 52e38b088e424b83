/*
 * Shows the signed-in member's profile page (name, relation text, integral points, avatar, an
 * online-user count and a badge total) and routes taps on its rows to the matching screens. Views
 * are looked up once in onCreateView, and then the click listeners and a broadcast receiver are
 * attached, so the activity field set in onAttach must already exist. Other screens trigger
 * refreshes through three broadcast actions. A network callback fills in the online count, and an
 * activity result updates the points after the integral screen closes. Sign-out wipes the stored
 * credentials, resets the application user and role, and hands over to MemberMainActivity.
 */
package iss.com.party_member_pro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.ordinary.MemberMainActivity;
import iss.com.party_member_pro.activity.party_member.ChangePwdActivity;
import iss.com.party_member_pro.activity.party_member.CollectActivity;
import iss.com.party_member_pro.activity.party_member.DownloadActivity;
import iss.com.party_member_pro.activity.party_member.GrowthProcessActivity;
import iss.com.party_member_pro.activity.party_member.IntegralDetalActivity;
import iss.com.party_member_pro.activity.party_member.MeTaskActivity;
import iss.com.party_member_pro.activity.party_member.OperaGuideActivity;
import iss.com.party_member_pro.activity.party_member.PartyMeInfoActivity;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.AllNumbers;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.tools.mqtt.push.MQTTService;
import iss.com.party_member_pro.util.BitmapUtils;
import iss.com.party_member_pro.util.LocalDataUtils;
import iss.com.party_member_pro.view.CircleImageView;
import iss.com.party_member_pro.view.MessageDialog;

/**
 * Holds the host activity and every looked-up view as fields; these stay null until onAttach and
 * initViews have run, which is why setPoint checks them before use.
 */
public class MeInfoFragment extends BaseFragment {
    private AppCompatActivity activity;
    private View infoView;
    private CircleImageView ivHead;
    private TextView tvName, tvInfo, tvIntegral,tv_onlineNum;
    private TextView tvPointT,tvPointC;
    private RelativeLayout rlChgPwd, rlBranch, rlIngl, rlTask, rlExit, rlOpGuid;
    private RelativeLayout rlCollect,rlGrowth;
    /**
     * Request code used only for the integral screen launch; onActivityResult reads points only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 0x100;

    /**
     * Attached only to the name text; a long press opens a dialog whose two buttons each dismiss
     * it and then build a different set of local data through LocalDataUtils. Returning true
     * consumes the long press.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("此对话框仅限创建本地数据，如不了解该操作，请按返回键。")
                    .setNegativeButton("观音镇", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            LocalDataUtils.createGYZ();
                        }
                    }).setPositiveButton("果园村", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LocalDataUtils.createGYC();
                }
            }).create().show();
            return true;
        }
    };

    /**
     * One shared listener for the avatar and all menu rows, dispatching on the view id inside
     * onNoDoubleClick, the hook the CustomClickListener base calls; ids matching no case do
     * nothing.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.iv_head:
                    startActivity(PartyMeInfoActivity.class);
                    break;
                case R.id.rl_chg_pwd:
                    startActivity(ChangePwdActivity.class);
                    break;
                case R.id.rl_branch:
                    startActivity(DownloadActivity.class);
                    break;
                case R.id.rl_integral:
                    // Only this row is launched for a result, so the point total shown here can be
                    // replaced when that screen returns.
                    startActivityForResult(IntegralDetalActivity.class, REQUEST_CODE);
                    break;
                case R.id.rl_opera_guide:
                    startActivity(OperaGuideActivity.class);
                    break;
                case R.id.rl_task:
                    startActivity(MeTaskActivity.class);
                    break;
                case R.id.rl_collect:
                    startActivity(CollectActivity.class);
                    break;
                case R.id.rl_growth:
                    startActivity(GrowthProcessActivity.class);
                    break;
                case R.id.rl_exit:
                    // Exit asks for confirmation first; a mark of 1 from MessageDialog is handled
                    // as confirm, and any other mark just closes the dialog.
                    final MessageDialog dialog = MessageDialog.getInstance("提示", "是否清除账号并退出？");
                    dialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {
                        @Override
                        public void onClick(View view, int mark) {
                            if (mark == 1) {
                                // The logout request is sent before the token is blanked below,
                                // because exitLogin reads getUser().getToken() at the moment it is
                                // called.
                                exitLogin();
                                // Removes every stored user row through M_UserDao, then blanks
                                // password, token, image and real name on the shared current user
                                // object so later reads see empty values.
                                M_UserDao dao = new M_UserDao(activity);
                                dao.deleteAll();
                                MyApplication.getInstance().getCurrentUser().setPassword("");
                                MyApplication.getInstance().getCurrentUser().setToken("");
                                MyApplication.getInstance().getCurrentUser().setImg("");
                                MyApplication.getInstance().getCurrentUser().setRealName("");
                                MyApplication.getInstance().removeNow();
                                // Role state is reset to 0 after removeNow, so the
                                // application-wide session is cleared before the next screen
                                // starts.
                                MyApplication.getInstance().setRoleState(0);
                                // The broadcast goes out after the new screen is started, so any
                                // registered receiver, this fragment's own included, swaps the
                                // avatar for the default picture; the host activity is then
                                // finished.
                                startActivityOnly(MemberMainActivity.class);
                                getActivity().sendBroadcast(new Intent("com.iss.remove.head"));
                                activity.finish();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getFragmentManager(), "exit");
                    break;
            }
        }
    };

    /**
     * Registered on the host activity in setListener and removed in onDestroy. Each action maps to
     * one refresh: reload the avatar from the current user's image, reset it to the default
     * picture, or recompute the badge.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.iss.refresh.header")) {
                setHeader(getUser().getImg());
            } else if (intent.getAction().equals("com.iss.remove.head")) {
                ivHead.setImageResource(R.drawable.user_pic);
            } else if (intent.getAction().equals("com.iss.notify.num")) {
                setPoint();
            }
        }
    };

    /**
     * Shared by both the online-count and the logout requests; any success writes resp.getData()
     * into the online-count text, and failures are ignored, so the previous text stays.
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            tv_onlineNum.setText(""+resp.getData());
        }

        @Override
        public void OnFailed(String error, int errorStatus) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to AppCompatActivity, so a host of any other type throws
        // ClassCastException here.
        activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, then init runs at once because every lookup and listener needs
        // infoView.
        infoView = inflater.inflate(R.layout.meinfo_frament, null);
        init();
        return infoView;
    }

    private void init() {
        initViews();
        setListener();
    }

    private void initViews() {
        ivHead = (CircleImageView) infoView.findViewById(R.id.iv_head);
        tvName = (TextView) infoView.findViewById(R.id.tv_name);
        tvInfo = (TextView) infoView.findViewById(R.id.tv_info);
        tvIntegral = (TextView) infoView.findViewById(R.id.tv_ingl);

        rlChgPwd = (RelativeLayout) infoView.findViewById(R.id.rl_chg_pwd);
        rlIngl = (RelativeLayout) infoView.findViewById(R.id.rl_integral);
        rlBranch = (RelativeLayout) infoView.findViewById(R.id.rl_branch);
        rlTask = (RelativeLayout) infoView.findViewById(R.id.rl_task);
        rlOpGuid = (RelativeLayout) infoView.findViewById(R.id.rl_opera_guide);
        rlExit = (RelativeLayout) infoView.findViewById(R.id.rl_exit);
        rlCollect=(RelativeLayout)infoView.findViewById(R.id.rl_collect);
        tvPointT=(TextView)infoView.findViewById(R.id.tv_point_t);
        tvPointC=(TextView)infoView.findViewById(R.id.tv_point_c);
        rlGrowth=(RelativeLayout)infoView.findViewById(R.id.rl_growth);
        tv_onlineNum =(TextView) infoView.findViewById(R.id.tv_online_num);
        // Tapping the online-count area sends the request again; the count is also fetched once
        // here each time the view is created.
        LinearLayout rl_online_num = (LinearLayout) infoView.findViewById(R.id.rl_online_num);
        rl_online_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnlineNum();
            }
        });
        getOnlineNum();
        // User fields are filled only when a current user exists; otherwise the texts keep
        // whatever the layout defines.
        if (getUser() != null) {
            tvName.setText(getUser().getRealName());
            tvInfo.setText(getUser().getRelation());
            tvIntegral.setText(getUser().getIntegral());
            setHeader(getUser().getImg());

        }
    }

    /**获取在线人数*/
    private void getOnlineNum() {
        // Posts with the current user's token; the reply reaches callBack, which writes the count
        // into tv_onlineNum.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/userOnline/reg","在线人数统计",callBack,getUser().getToken());
    }

    private void setHeader(String img) {
        // Paths of five characters or fewer are treated as absent and show the default picture;
        // for example "a.png" (5 chars) falls back, while "u/1.png" (7) is loaded relative to the
        // image server.
        if (!TextUtils.isEmpty(img) && img.length() > 5) {
            Glide.with(activity).load("http://203.0.113.2:8081/" + img)
                    .asBitmap().placeholder(R.drawable.user_pic).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Glide shows the placeholder while loading, and the delivered bitmap is
                    // rounded by BitmapUtils.toRound before it is displayed.
                    ivHead.setImageBitmap(BitmapUtils.toRound(resource));
                }
            });
        } else {
            ivHead.setImageResource(R.drawable.user_pic);
        }
    }
    private void setListener() {
        ivHead.setOnClickListener(clickListener);
        rlChgPwd.setOnClickListener(clickListener);
        rlIngl.setOnClickListener(clickListener);
        rlBranch.setOnClickListener(clickListener);
        rlTask.setOnClickListener(clickListener);
        rlOpGuid.setOnClickListener(clickListener);
        rlExit.setOnClickListener(clickListener);
        rlCollect.setOnClickListener(clickListener);
        rlGrowth.setOnClickListener(clickListener);
        tvName.setOnLongClickListener(longClickListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iss.refresh.header");
        intentFilter.addAction("com.iss.remove.head");
        intentFilter.addAction("com.iss.notify.num");
        // Registered on the activity rather than the fragment, so the registration outlives the
        // view and must be removed in onDestroy.
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setListener; destroying this fragment also stops MQTTService
        // for the whole activity.
        activity.unregisterReceiver(receiver);
        stopService();
    }

    public void setPoint() {
        // Reads counts cached on the application and returns early when no counts exist yet or the
        // views are not created, as with a call before onCreateView.
        AllNumbers allNumbers = MyApplication.getInstance().getNumbers();
        //讲道党课||参观学习||志愿服务
        if (allNumbers == null || tvIntegral == null || tvPointT == null) {
            return;
        }
        // Points from the cached totals replace whatever initViews or onActivityResult wrote
        // earlier.
        tvIntegral.setText(allNumbers.getMyPoint() + "");
        int num1=allNumbers.getPmPartyNum();
        int num2=allNumbers.getSurveyNum();
        int num3=allNumbers.getVolNum();
        // The badge shows the sum of the three counts: 0 or below hides it, 1 to 99 shows the
        // number, and anything higher shows 99+; for example 40+50+20=110 displays 99+.
        int num=num1+num2+num3;
        tvPointT.setText("");
        if (num <= 0 )
        {
            tvPointT.setVisibility(View.GONE);
        } else if (num <= 99)
        {
            tvPointT.setText(num + "");
            tvPointT.setVisibility(View.VISIBLE);
        } else
        {
            tvPointT.setText("99+");
            tvPointT.setVisibility(View.VISIBLE);
        }
    }

    public void stopService() {
        // Builds an explicit intent for MQTTService and asks the activity to stop it; stopping a
        // service that is not running has no effect.
        Intent intent = new Intent(activity, MQTTService.class);
        activity.stopService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Cancelled results leave the current points untouched; on RESULT_OK the "points"
                // extra is read, and getInt gives 0 if the key is missing.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Bundle bundle = data.getExtras();
                int points = bundle.getInt("points");
                tvIntegral.setText(points + "");
                break;
        }
    }
    /**
     * Posts the logout with the token still held, so it must run before the exit handler blanks
     * that token.
     */
    private void exitLogin(){
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/user/logout","exit",callBack,getUser().getToken());
    }


}
