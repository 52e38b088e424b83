/*
 * One volunteer task as parsed from the server; volStatus, joined and joinCount are the only
 * fields with setters, so the in-memory object can reflect a signup without another fetch.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Volunteer service task. type 1 is personal, 0 collective; joined is 1 once the user signed up.
 */
public class VolunteerActivities implements Serializable {

    private int id;
    private String title;
    private String address;
    private int type;
    private int volStatus;
    private int joined;
    private int joinCount;
    private int personCount;
    private int commentCount;
    /**
     * Dates stay as the server's strings; nothing here parses or compares them.
     */
    private String startDate;
    private String endDate;
    private String createDate;
    /**
     * Null when the payload has no images, so check before taking the first.
     */
    private List<String> imgs;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public int getVolStatus() {
        return volStatus;
    }

    public void setVolStatus(int volStatus) {
        this.volStatus = volStatus;
    }

    public int getJoined() {
        return joined;
    }

    /**
     * Callers changing joined should also adjust joinCount, as nothing here keeps the two in step.
     */
    public void setJoined(int joined) {
        this.joined = joined;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getPersonCount() {
        return personCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
