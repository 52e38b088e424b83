/*
 * A comment on a news entry, nesting replies through subVos into a tree. All fields are read-only.
 * Unlike the forum Comments, it is not Serializable.
 */
package iss.com.party_member_pro.bean;

import java.util.ArrayList;

/**
 * Comment on a news item; subVos holds the replies.
 */
public class NewsComments {

    private int id;
    private String name;
    private String comment;
    private String replyName;
    private String createUsr;
    private String createDate;
    /**
     * Named headerUrl here but headUrl in Comments. The two comment beans differ in field names
     * and cannot be filled from the same data.
     */
    private String headerUrl;
    private ArrayList<NewsComments> subVos;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public ArrayList<NewsComments> getSubVos() {
        return subVos;
    }
}
