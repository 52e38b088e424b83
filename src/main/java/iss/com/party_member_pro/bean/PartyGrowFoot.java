/*
 * Serializable holder for six int values, year, points, braNum, onlineNum, volNum and type, each
 * passed through its getter and setter unchanged.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

public class PartyGrowFoot implements Serializable{

    /**
     * Any int is accepted here, because no code range-checks year.
     */
    private int year;
    private int points;
    private int braNum;
    private int onlineNum;
    private int volNum;
    /**
     * The type field is a bare int, and no constants for its values are defined in this class.
     */
    private int type;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getBraNum() {
        return braNum;
    }

    public void setBraNum(int braNum) {
        this.braNum = braNum;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getVolNum() {
        return volNum;
    }

    public void setVolNum(int volNum) {
        this.volNum = volNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
