/*
 * Member row parsed from PartyerBusiness's response; the select flag is local picker state, false
 * for each parsed object unless the JSON sets it.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * Member entry of a branch, selectable in the staff pickers.
 */
public class UserLst implements Serializable {

    private int userId;
    private String username;
    private String realname;
    private int braId;
    /**
     * Changed in place through setSelect; nothing here clears it on other entries, so single or
     * multiple choice is up to the caller.
     */
    private boolean select;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getBraId() {
        return braId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
