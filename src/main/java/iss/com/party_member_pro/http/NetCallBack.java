/*
 * Network result callback: a BaseResp on success, or error text and code.
 */
package iss.com.party_member_pro.http;

import iss.com.party_member_pro.base.BaseResp;

public interface NetCallBack {
    public void OnSuccess(BaseResp result);
    public void OnFailed(String error,int code);

}
