/*
 * Holds one row of result figures as plain fields, each with a setter and a getter. Nothing here
 * computes or validates the values, or relates them to one another.
 */
package iss.com.party_member_pro.bean;

/**
 * Unlike the other records in this package, this class does not implement Serializable.
 */
public class CompetitionStatistic {
    private int currentNum;
    private int sumNum;
    /**
     * duration is a long stored as given, and no unit is set or converted here.
     */
    private long duration;
    /**
     * accuracy is stored as given and is not derived from currentNum or sumNum.
     */
    private double accuracy;
    /**
     * userId and raceId are ints and read 0 until set.
     */
    private int userId;
    private int raceId;
    private String realname;
    private String url;
    private String braName;
    private String phoneNum;
    public String getBraName() {
        return braName;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getUserId() {
        return userId;
    }

    public int getRaceId() {
        return raceId;
    }

    public String getRealname() {
        return realname;
    }

    public String getUrl() {
        return url;
    }
}
