/*
 * Fetches one page of a branch's members and hands the parsed UserLst list and the server's count
 * to the PlayerCallBack given at construction. The token comes from the current user on each call,
 * and a failure passes on only the error text.
 */
package iss.com.party_member_pro.business;

import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.URLManager;

import java.util.ArrayList;

/**
 * 按支部拉取党员
 */
public class PartyerBusiness {
    private static final String TAG = "PartyerBusiness";
    private PlayerCallBack callBack;

    public PartyerBusiness(PlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * braId goes out as a string param with page and size; page numbering is left to the server
     * and nothing here adjusts it.
     */
    public void getPartyerByBraId(String braId, int page, int size) {
        User user = MyApplication.getInstance().getCurrentUser();
        String token = user == null ? "" : user.getToken();
        OkHttpUtil.getInstance().requestAsyncGet(URLManager.GET_PARTYER_BY_ID, TAG, new NetCallBack() {
            @Override
            public void OnSuccess(BaseResp resp) {
                // callBack is used without a null check, so it must be set before a response
                // arrives.
                callBack.onSuccess(GsonUtil.jsonToArrayList(resp.getData(), UserLst.class), resp.getCount());
            }

            @Override
            public void OnFailed(String error, int code) {
                callBack.onError(error);
            }
        }, token, new Param("braId", braId), new Param("page", page), new Param("size", size));
    }

    public interface PlayerCallBack {
        void onSuccess(ArrayList<UserLst> arrayList, int count);

        void onError(String e);
    }
}
