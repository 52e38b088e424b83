/*
 * Gives fragments the app-wide user, branch and child-branch data held by MyApplication, plus
 * helpers that start activities. The checked helpers pass the target through checkLogin, which
 * swaps it for LoginActivity and shows a toast when there is no user or the token is empty. The
 * unchecked helpers go straight to newIntent, which attaches the bundle only when one is given.
 */
package iss.com.party_member_pro.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * Fragment基类，与 MyBaseActivity 相同的跳转（登录检查）和用户、支部信息
 */
public class BaseFragment extends Fragment {

    public User getUser() {
        return MyApplication.getInstance().getCurrentUser();
    }

    /**
     * 获取下级支部信息
     */
    public BranchRes getChildBranch() {
        return MyApplication.getInstance().getBranchRes();
    }

    /**
     * 获取所属党支部
     */
    public Branch getMeBranch() {
        return MyApplication.getInstance().getMeBranch();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Example: with no logged-in user, startActivity(X.class, b) opens LoginActivity with
        // bundle b and a "请先登录" toast instead of opening X.
        startActivity(newIntent(checkLogin(cls), bundle));
    }

    /**
     * 不检查登录，直接跳转
     */
    public void startActivityOnly(Class<?> cls) {
        startActivity(newIntent(cls, null));
    }

    /**
     * 允许非登录跳转
     */
    public void startActivityMem(Class<?> cls, Bundle bundle) {
        startActivity(newIntent(cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // The request code is kept even when checkLogin redirects, so the result for that code
        // then comes from LoginActivity rather than cls.
        startActivityForResult(newIntent(checkLogin(cls), bundle), requestCode);
    }

    /**
     * 与 MyBaseActivity 一样，此重载不检查登录
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(newIntent(cls, null), requestCode);
    }

    /**
     * Sets RESULT_OK with the bundle as extras on the host activity and finishes it; getActivity()
     * is null once the fragment is detached, so this must be called while attached.
     */
    public void setResultOk(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private Class<?> checkLogin(Class<?> cls) {
        User user = getUser();
        // A user whose token is empty counts as logged out, the same as having no user at all.
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            ToastUtils.showToast(getActivity(), "请先登录");
            return LoginActivity.class;
        }
        return cls;
    }

    private Intent newIntent(Class<?> cls, Bundle bundle) {
        // The host activity is the Intent's context, so every start helper here works only while
        // the fragment is attached.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
