/*
 * Shows the signed-in member's own profile. initView binds the views and fills the title, name,
 * relation line and avatar from the cached current user. doBusiness opens a loading dialog and
 * sends an asynchronous GET carrying the user's token. The userCallBack callback then closes that
 * dialog, and either fills the detail rows or shows the no-data view with a toast. The view fields
 * and lodingDialog are the state shared between the request path and the callback, so the views
 * must be bound before doBusiness runs.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.UserInfo;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.BitmapUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CircleImageView;
import iss.com.party_member_pro.view.LodingDialog;

public class PartyMeInfoActivity extends MyBaseActivity {

    private static final String TAG = "PartyMeInfoActivity";
    /**
     * Mask that replaces the middle of the ID number in setUserInfo.
     */
    private static final String PERSON_SUB = "**********";
    private Activity activity;

    private CustomTitleBar titleBar;
    private CircleImageView ivHead;
    private TextView nodata;
    private TextView tvName, tvInfo;
    private TextView tvPartyName, tvPartySex, tvPartyNation, tvPartyEducation;
    private TextView tvPartyPerson, tvPartyPhone, tvPartyAge;
    private TextView tvPartyBirth, tvPartyJoin, tvPartyConvert, tvPartyBranch, tvPartyWork, tvPartyFamily;

    /**
     * Row containers for each profile field. setUserInfo only ever sets them to VISIBLE, so a row
     * is revealed only when its value passes the checks there.
     */
    private LinearLayout llName, llSex, llNation, llEducation, llPerson, llPhone;
    private LinearLayout llBirthday, llJoin, llConvert, llBranch, llWork, llFamily, llAge;

    /**
     * Holds the dialog opened by the most recent showDialog call, so dismissDialog can close that
     * same instance.
     */
    private LodingDialog lodingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_me_info);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvPartyName = (TextView) findViewById(R.id.tv_party_name);
        tvPartySex = (TextView) findViewById(R.id.tv_party_sex);
        tvPartyNation = (TextView) findViewById(R.id.tv_party_nation);
        tvPartyEducation = (TextView) findViewById(R.id.tv_party_education);
        tvPartyPerson = (TextView) findViewById(R.id.tv_party_person);
        tvPartyBirth = (TextView) findViewById(R.id.tv_party_birthday);
        tvPartyJoin = (TextView) findViewById(R.id.tv_party_join);
        tvPartyConvert = (TextView) findViewById(R.id.tv_party_convert);
        tvPartyPhone = (TextView) findViewById(R.id.tv_party_phone);
        tvPartyBranch = (TextView) findViewById(R.id.tv_party_branch);
        tvPartyWork = (TextView) findViewById(R.id.tv_party_work);
        tvPartyFamily = (TextView) findViewById(R.id.tv_party_family);
        tvPartyAge = (TextView) findViewById(R.id.tv_party_age);

        llName = (LinearLayout) findViewById(R.id.ll_name);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        llNation = (LinearLayout) findViewById(R.id.ll_nation);
        llEducation = (LinearLayout) findViewById(R.id.ll_education);
        llPerson = (LinearLayout) findViewById(R.id.ll_person);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        llJoin = (LinearLayout) findViewById(R.id.ll_join);
        llConvert = (LinearLayout) findViewById(R.id.ll_convert);
        llBranch = (LinearLayout) findViewById(R.id.ll_branch);
        llWork = (LinearLayout) findViewById(R.id.ll_work);
        llFamily = (LinearLayout) findViewById(R.id.ll_family);
        llAge = (LinearLayout) findViewById(R.id.ll_age);

        nodata = (TextView) findViewById(R.id.list_nodata);

        // Without a cached user, only a generic title is set, and the name, relation and avatar
        // are left as the layout defines them.
        if (null != getCurrentUser()) {
            titleBar.setTitle(getCurrentUser().getRealName() + "-个人信息", activity);
            tvName.setText(getCurrentUser().getRealName());
            tvInfo.setText(getCurrentUser().getRelation());
            setHeader(getCurrentUser().getImg());
        } else {
            titleBar.setTitle("个人信息", activity);
        }
    }

    private void setHeader(String imgPath) {
        // Paths of five characters or fewer are treated as no image, and the default picture is
        // shown instead.
        if (!TextUtils.isEmpty(imgPath) && imgPath.length() > 5) {
            String headUrl = "http://203.0.113.10:8081/" + imgPath;
            // Glide loads the image as a Bitmap and shows the default picture while loading. The
            // result is rounded with BitmapUtils.toRound before it is set, rather than being
            // handed straight to the view.
            Glide.with(activity).load(headUrl).asBitmap().placeholder(R.drawable.user_pic).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivHead.setImageBitmap(BitmapUtils.toRound(resource));
                }
            });
        } else {
            ivHead.setImageResource(R.drawable.user_pic);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // The dialog opened here is closed by userCallBack on success or failure.
        showDialog("正在获取个人数据...");
        getData();
    }

    private void getData() {
        // With no current user there is no token to send, so no request is made.
        if (null == getCurrentUser()) {
            return;
        }

        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.20:7070/user/getMyPmInfo",
                TAG, userCallBack, getCurrentUser().getToken());
    }

    /**
     * Created with the activity and passed to every request from getData. Both branches close the
     * loading dialog before touching the views.
     */
    NetCallBack userCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            nodata.setVisibility(View.GONE);
            // The response's data payload is parsed into a UserInfo and rendered.
            UserInfo userInfo = GsonUtil.jsonToObj(UserInfo.class, resp.getData());
            setUserInfo(userInfo);
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // On failure the no-data view is shown and the error text from the callback is
            // toasted. The detail rows stay as they were.
            nodata.setVisibility(View.VISIBLE);
            ToastUtils.showToast(e);
        }
    };

    /**
     * Fills each row only when its source string is non-empty, so missing fields stay in their
     * layout state. The exceptions are party age, which is always shown, and the branch name,
     * which comes from getMeBranch() rather than from userInfo.
     */
    private void setUserInfo(UserInfo userInfo) {
        //姓名
        if (!TextUtils.isEmpty(userInfo.getName())) {
            llName.setVisibility(View.VISIBLE);
            tvPartyName.setText(userInfo.getName());
        }
        //性别
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            llSex.setVisibility(View.VISIBLE);
            // Only the codes "M" and "W" are mapped. Any other non-empty code makes the row
            // visible but leaves its text as the layout set it.
            if ("M".equals(userInfo.getSex())) {
                tvPartySex.setText("男");
            } else if ("W".equals(userInfo.getSex())) {
                tvPartySex.setText("女");
            }
        }
        //民族
        if (!TextUtils.isEmpty(userInfo.getNation())) {
            llNation.setVisibility(View.VISIBLE);
            // Emptiness is tested on the raw nation value, but the label getter's text is what
            // gets displayed. The same applies to education below.
            tvPartyNation.setText(userInfo.getNationLabel());
        }
        //学历
        if (!TextUtils.isEmpty(userInfo.getEducation())) {
            llEducation.setVisibility(View.VISIBLE);
            tvPartyEducation.setText(userInfo.getEducationLabel());
        }
        //身份证号码
        if (!TextUtils.isEmpty(userInfo.getPersonId())) {
            llPerson.setVisibility(View.VISIBLE);
            String personId = userInfo.getPersonId();
            // Characters from index 6 up to index 16, or up to the end if shorter, are hidden. For
            // example, an 18-character ID shows its first 6 characters, the mask, then its last 2.
            // A 10-character ID shows its first 6 characters followed only by the mask. IDs of 6
            // characters or fewer are shown unmasked.
            int end = Math.min(16, personId.length());
            String showStr = end > 6 ? personId.substring(0, 6) + PERSON_SUB + personId.substring(end) : personId;
            tvPartyPerson.setText(showStr);
        }

        //手机
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            llPhone.setVisibility(View.VISIBLE);
            tvPartyPhone.setText(userInfo.getPhone());
        }

        //党龄
        llAge.setVisibility(View.VISIBLE);
        // This row is made visible unconditionally. The value is turned into a string by
        // concatenation, whatever getPartyAge() returns.
        tvPartyAge.setText(userInfo.getPartyAge() + "");

        //出生日期
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            llBirthday.setVisibility(View.VISIBLE);
            tvPartyBirth.setText(userInfo.getBirthday());
        }

        //入党日期
        if (!TextUtils.isEmpty(userInfo.getJoinDate())) {
            llJoin.setVisibility(View.VISIBLE);
            tvPartyJoin.setText(userInfo.getJoinDate());
        }

        //转正日期
        if (!TextUtils.isEmpty(userInfo.getBePartyDate())) {
            llConvert.setVisibility(View.VISIBLE);
            tvPartyConvert.setText(userInfo.getBePartyDate());
        }

        //所属支部
        if (!TextUtils.isEmpty(getMeBranch().getName())) {
            llBranch.setVisibility(View.VISIBLE);
            tvPartyBranch.setText(getMeBranch().getName());
        }

        //工作单位
        if (!TextUtils.isEmpty(userInfo.getUnitAddress())) {
            llWork.setVisibility(View.VISIBLE);
            tvPartyWork.setText(userInfo.getUnitAddress());
        }

        //家庭地址
        if (!TextUtils.isEmpty(userInfo.getFamilyAddress())) {
            llFamily.setVisibility(View.VISIBLE);
            tvPartyFamily.setText(userInfo.getFamilyAddress());
        }

    }

    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // An empty or null message falls back to the dialog's own default text.
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        // TAG is used as the fragment tag for the dialog.
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // The null check covers a call made before any dialog has been shown.
        if (null != lodingDialog) {
            lodingDialog.dismiss();
        }
    }
}
