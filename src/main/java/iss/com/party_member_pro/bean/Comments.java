/*
 * Models a comment that can nest: subVos holds further Comments, so a thread forms a tree. Only
 * goodCount and isGood have setters, so the like state of one comment can be changed in place. All
 * other fields are read-only.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment on a forum post; subVos holds the replies, toAuthor whom it answers.
 */
public class Comments implements Serializable {

    private int id;
    private String author;
    private String toAuthor;
    private String content;
    private String createDate;
    private String headUrl;
    private int goodCount;
    private String isGood;
    /**
     * Declared as an ArrayList, which is Serializable, so nested replies go through serialization
     * together with their parent.
     */
    private ArrayList<Comments> subVos;

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getToAuthor() {
        return toAuthor;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public String getIsGood() {
        return isGood;
    }

    public void setIsGood(String isGood) {
        this.isGood = isGood;
    }

    public ArrayList<Comments> getSubVos() {
        return subVos;
    }
}
