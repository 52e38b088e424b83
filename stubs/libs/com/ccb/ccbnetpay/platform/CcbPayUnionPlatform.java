// Stand-in for the bank payment SDK's UnionPay channel (unpaid, see Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends Platform {
    public static class Builder extends Platform.Builder {
        public Builder() {
            super(new CcbPayUnionPlatform());
        }
    }
}
