// Stand-in for the bank payment SDK's WeChat Pay channel (unpaid, see Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends Platform {
    public static class Builder extends Platform.Builder {
        public Builder() {
            super(new CcbPayWechatPlatform());
        }
    }
}
