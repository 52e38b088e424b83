/*
 * Holds counters for remaining points, the numbers of in-progress discussions, surveys and
 * volunteer activities, and unread counts for news, books and videos, each with a plain getter and
 * setter.
 */
package iss.com.party_member_pro.bean;

/**
 * All counters are primitive ints, so a counter that was never set reads as 0, not null.
 */
public class AllNumbers {

    /**
     * 我的剩余积分
     */
    private int myPoint;
    /**
     * 进行中的议事数
     */
    private int pmPartyNum;
    /**
     * 进行中的调查的数量
     */
    private int surveyNum;
    /**
     * 进行中的义工活动的数量
     */
    private int volNum;
    /**
     * 新闻资讯未查看数量
     */
    private int newsNum;
    /**
     * 图书资料未查看数量
     */
    private int bookNum;
    /**
     * 视频未查看数量
     */
    private int videoNum;

    /**
     * No setter validates its argument, so negative numbers are stored as given.
     */
    public int getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(int myPoint) {
        this.myPoint = myPoint;
    }

    public int getPmPartyNum() {
        return pmPartyNum;
    }

    public void setPmPartyNum(int pmPartyNum) {
        this.pmPartyNum = pmPartyNum;
    }

    public int getSurveyNum() {
        return surveyNum;
    }

    public void setSurveyNum(int surveyNum) {
        this.surveyNum = surveyNum;
    }

    public int getVolNum() {
        return volNum;
    }

    public void setVolNum(int volNum) {
        this.volNum = volNum;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }
}
