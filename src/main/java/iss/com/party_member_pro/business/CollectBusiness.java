/*
 * Wraps the collect and like requests for one screen. getCollect fetches a page of the saved list
 * and reports it through CollectBack, while addCollect and delCollect share send, which checks
 * login, locks the optional button during the request, then sets its selected state and reports a
 * numeric state. actionType is instance state, so setActionType(2) must come before add or delete
 * for likes; getCollect takes its own type argument instead. The token is read from the current
 * user on every call.
 */
package iss.com.party_member_pro.business;

import android.app.Activity;
import android.view.View;

import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.Collect;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.util.URLManager;

import java.util.ArrayList;

/**
 * 收藏/点赞：actionType 1 收藏，2 点赞；refType 05 视频，06 书籍，08/09/10 新闻
 */
public class CollectBusiness {
    private static final String TAG = "CollectBusiness";
    private Activity activity;
    private View view;
    /**
     * Defaults to collect; also picks the toast wording and the state offset in send.
     */
    private int actionType = 1;
    /**
     * Optional; list results and errors are dropped while it is null.
     */
    private CollectBack back;

    public CollectBusiness(Activity activity) {
        // Without a view, no button is disabled or selected.
        this(activity, null);
    }

    /**
     * @param view 收藏/点赞按钮，请求期间不可点击，成功后按新状态设为选中/未选中
     */
    public CollectBusiness(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBack(CollectBack back) {
        this.back = back;
    }

    /**
     * 收藏列表，结果回调 CollectBack
     */
    public void getCollect(int actionType, String refType, int pageNum, int pageSize, String title) {
        // Sent as query parameters; title is added as given, even when null.
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("type", actionType));
        params.add(new Param("refType", refType));
        params.add(new Param("page", pageNum));
        params.add(new Param("size", pageSize));
        params.add(new Param("title", title));
        OkHttpUtil.getInstance().requestAsyncGet(URLManager.GET_COLLECT, TAG, new NetCallBack() {
            @Override
            public void OnSuccess(BaseResp resp) {
                // resp.getCount() is passed on as the total alongside the parsed page.
                if (back != null) {
                    back.OnList(GsonUtil.jsonToArrayList(resp.getData(), Collect.class), resp.getCount());
                }
            }

            @Override
            public void OnFailed(String error, int code) {
                if (back != null) {
                    back.OnError(error);
                }
            }
        }, getToken(), params);
    }

    /**
     * Uses the instance actionType, not a parameter, so a like needs setActionType(2) first.
     */
    public void addCollect(int refId, String refType, String title, CollectSucessBack sucessBack) {
        send(URLManager.ADD_COLLECT, true, sucessBack, new Param("type", actionType),
                new Param("refId", refId), new Param("refType", refType), new Param("title", title));
    }

    public void delCollect(int refId, String refType, CollectSucessBack sucessBack) {
        send(URLManager.DEL_COLLECT, false, sucessBack, new Param("type", actionType),
                new Param("refId", refId), new Param("refType", refType));
    }

    /**
     * 成功后回调新状态：收藏 1/0，点赞 3/2（%2 为是否点赞）
     */
    private void send(String url, final boolean add, final CollectSucessBack sucessBack, Param... params) {
        // A missing user or token comes back as an empty string, so a logged-out user gets a
        // prompt, no request is sent, and the view stays enabled.
        if (getToken().length() == 0) {
            ToastUtils.showToast(activity, "请先登录");
            return;
        }
        // Disabled before the request so repeated taps cannot send duplicates; both callbacks
        // enable it again.
        setViewEnabled(false);
        OkHttpUtil.getInstance().requestPost(url, TAG, new NetCallBack() {
            @Override
            public void OnSuccess(BaseResp resp) {
                setViewEnabled(true);
                // Example: a like added gives 2 + 1 = 3, a like removed 2, a collect added 1, a
                // collect removed 0.
                int state = (actionType == 2 ? 2 : 0) + (add ? 1 : 0);
                if (view != null) {
                    // The selected state mirrors the operation, not anything in the response.
                    view.setSelected(add);
                }
                String what = actionType == 2 ? "点赞" : "收藏";
                // Example for actionType 2: add shows 点赞成功, delete shows 已取消点赞.
                ToastUtils.showToast(activity, add ? what + "成功" : "已取消" + what);
                if (sucessBack != null) {
                    sucessBack.OnSuccess(state);
                }
            }

            @Override
            public void OnFailed(String error, int code) {
                setViewEnabled(true);
                // On failure the button is enabled again but keeps its selected state, and
                // sucessBack is not called.
                ToastUtils.showToast(activity, error);
            }
        }, getToken(), params);
    }

    private void setViewEnabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Returns an empty string when there is no user or no token, never null, so the length() check
     * in send works for logged-out users.
     */
    private String getToken() {
        User user = MyApplication.getInstance().getCurrentUser();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /**
     * Receives the state computed in send, only after a successful request.
     */
    public interface CollectSucessBack {
        void OnSuccess(int state);
    }

    public interface CollectBack {
        void OnList(ArrayList<Collect> arrayList, int total);

        void OnError(String e);
    }
}
