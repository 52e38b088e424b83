/*
 * Carries a user's id, name, branch, picture link, point total and rank as a Serializable value
 * made only of getter and setter pairs.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * members changes it, and instances serialized earlier then fail to read back.
 */
public class UserIntegral implements Serializable{
    private int userId;
    private String realname;
    private int braId;
    private String braName;
    private String headPicUrl;
    private int myPoints;
    /**
     * rank is only stored; nothing here computes it from myPoints, so the two can disagree when
     * set separately.
     */
    private int rank;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setMyPoints(int myPoints) {
        this.myPoints = myPoints;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getUserId() {
        return userId;
    }

    public String getRealname() {
        return realname;
    }

    public int getBraId() {
        return braId;
    }

    public String getBraName() {
        return braName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public int getMyPoints() {
        return myPoints;
    }

    public int getRank() {
        return rank;
    }
}
