/*
 * Holds a verification code and its token, with Gson annotations fixing the JSON key each field
 * maps to.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

public class VerifyCode {

    /**
     * The key is pinned by the annotation, so renaming the field does not change its JSON name.
     */
    @SerializedName("VerifyCodeToken")
    private String VerifyCodeToken;

    @SerializedName("verifyCode")
    private String verifyCode;

    public String getVerifyCodeToken() {
        return VerifyCodeToken;
    }

    public void setVerifyCodeToken(String verifyCodeToken) {
        VerifyCodeToken = verifyCodeToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
