// Stand-in for the bank payment SDK's Alipay channel (unpaid, see Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {
    public static class Builder extends Platform.Builder {
        public Builder() {
            super(new CcbPayAliPlatform());
        }
    }
}
