/*
 * Keeps a local copy of the branch tree. refreshTree fetches the tree, flattens it depth first
 * into BranchBean rows linked by parentId, replaces the whole cached table with them, then reports
 * either the flat list or the original root. getTree reads the cached rows back without a network
 * call, so it returns whatever the last successful refresh stored. Every result goes through the
 * TreeCallBack given at construction, which is called without a null check.
 */
package iss.com.party_member_pro.business;

import android.content.Context;

import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.BranchBean;
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.model.MBranch;
import iss.com.party_member_pro.util.URLManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支部树：从服务器拉取后展开成列表缓存在本地（BRANCH_BEAN 表）
 */
public class PartyTreeBusiness {
    private static final String TAG = "PartyTreeBusiness";
    /**
     * refreshTree 的参数：以列表回调 onSuccess，否则以树回调 onTreeSuccess
     */
    private static final int AS_LIST = 1;
    private Context context;
    private TreeCallBack callBack;

    public PartyTreeBusiness(Context context, TreeCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * 本地缓存的支部列表
     */
    public List<BranchBean> getTree() {
        return new MBranch(context).getList();
    }

    public void refreshTree(final int type) {
        User user = MyApplication.getInstance().getCurrentUser();
        String token = user == null ? "" : user.getToken();
        OkHttpUtil.getInstance().requestAsyncGet(URLManager.GET_PARTY_TREE, TAG, new NetCallBack() {
            @Override
            public void OnSuccess(BaseResp resp) {
                // A null root still clears the cache and leaves it empty, because the empty list
                // is inserted anyway.
                BranchRes root = GsonUtil.jsonToObj(BranchRes.class, resp.getData());
                List<BranchBean> list = new ArrayList<>();
                if (root != null) {
                    flatten(root, 0, list);
                }
                MBranch mBranch = new MBranch(context);
                // Delete before insert so branches no longer on the server do not linger in the
                // cache.
                mBranch.deleteAll();
                mBranch.insertBranchBeanList(list);
                // Any type other than AS_LIST, such as 0, gets the tree root, which may be null.
                if (type == AS_LIST) {
                    callBack.onSuccess(list);
                } else {
                    callBack.onTreeSuccess(root);
                }
            }

            @Override
            public void OnFailed(String error, int code) {
                callBack.onErr(error);
            }
        }, token);
    }

    /**
     * Pre-order walk: each node is added before its children, and the root gets parentId 0.
     * Example: root 1 with children 2 and 3, where 2 has child 4, gives rows 1 (parent 0), 2 (1),
     * 4 (2), 3 (1). Recursion depth equals tree depth.
     */
    private void flatten(BranchRes node, int parentId, List<BranchBean> list) {
        BranchBean bean = new BranchBean();
        bean.setId(node.getId());
        bean.setParentId(parentId);
        bean.setPartyName(node.getPartyName());
        bean.setPartyCode(node.getPartyCode());
        bean.setPartyBindUser(node.getPartyBindUser());
        bean.setPartyPm(node.getPartyPm());
        list.add(bean);
        // A null child list marks a leaf and ends the recursion there.
        if (node.getChild() != null) {
            for (BranchRes child : node.getChild()) {
                flatten(child, node.getId(), list);
            }
        }
    }

    public interface TreeCallBack {
        void onSuccess(List<BranchBean> list);

        void onErr(String e);

        void onTreeSuccess(BranchRes b);
    }
}
