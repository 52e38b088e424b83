/*
 * Read-only update check result, filled by deserialization.
 */
package iss.com.party_member_pro.bean;

/**
 * Newest app version as the server reports it.
 */
public class Version {

    private String appVersion;
    private String appExplain;
    private String appAddr;
    /**
     * Defaults to false when the payload omits it, since it is a primitive boolean.
     */
    private boolean coerceUpdateFlag;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppExplain() {
        return appExplain;
    }

    public String getAppAddr() {
        return appAddr;
    }

    public boolean isCoerceUpdateFlag() {
        return coerceUpdateFlag;
    }
}
