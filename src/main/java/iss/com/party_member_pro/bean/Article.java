/*
 * Carries a forum post and its first-level comments in vos. Each comment may nest replies through
 * Comments.subVos. Only id and title have setters; everything else is read-only here.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Forum post with its comments (vos); isGood is "Y" when the user liked it.
 */
public class Article implements Serializable {

    private int id;
    private String title;
    private String author;
    private String content;
    private String createDate;
    /**
     * count and goodCount are primitives, so either reads 0 when no value was supplied.
     */
    private int count;
    private int goodCount;
    /**
     * Kept as a string code, not a boolean, so compare it by value.
     */
    private String isGood;
    private List<Comments> vos;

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

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCount() {
        return count;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public String getIsGood() {
        return isGood;
    }

    public List<Comments> getVos() {
        return vos;
    }
}
