// Stand-in for the bank payment SDK's own (app or H5) pay channel (unpaid, see Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {
    public static class Builder extends Platform.Builder {
        public Builder() {
            super(new CcbPayPlatform());
        }
    }
}
