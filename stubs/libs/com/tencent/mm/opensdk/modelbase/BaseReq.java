// Stand-in for WeChat OpenSDK's BaseReq: a request sent with IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
