/*
 * List row for a work plan; id and title have setters so an entry can be built or patched locally,
 * while creator and date come only from parsing.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * Work plan list entry.
 */
public class WorkPlan implements Serializable {

    private int id;
    private String title;
    private String createUserName;
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateDate() {
        return createDate;
    }
}
