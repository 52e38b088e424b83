/*
 * Holds one news entry as it appears in News_v2's banner and list. All fields are read-only, so
 * values come only from reflective filling. Unlike BaseNewsDetail, it is not Serializable and
 * cannot go through Java serialization itself; its values must be copied into another object
 * first.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * News article as listed and fetched by the news screens.
 */
public class BaseNews {

    private int id;
    private int type;
    private String articleName;
    private String articleAuthor;
    private String articleContent;
    private int articleHits;
    /**
     * imageUrl is a single picture and imageList holds several; either may be null.
     */
    private String imageUrl;
    private List<String> imageList;
    private String createDate;
    private String updateDate;
    /**
     * fav, praise and sumPraise are ints, so each reads 0 when absent rather than missing.
     */
    private int fav;
    private int praise;
    private int sumPraise;
    /**
     * The field name doubles as the mapped key when filled reflectively, so keep its spelling.
     */
    private List<NewsLabel> lableList;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getArticleAuthor() {
        return articleAuthor;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public int getArticleHits() {
        return articleHits;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getFav() {
        return fav;
    }

    public int getPraise() {
        return praise;
    }

    public int getSumPraise() {
        return sumPraise;
    }

    public List<NewsLabel> getLableList() {
        return lableList;
    }
}
