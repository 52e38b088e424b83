/*
 * Gives the detail view one shape for two kinds of source. News fields (articleHits, lableList,
 * fav, praise) and meeting fields (dates, resPerson, phone) sit side by side, and whichever source
 * is used leaves the other's fields at null or 0. Almost every field has a setter, so a caller
 * copies values in one by one. The class is Serializable so the filled object can travel as one
 * value, which requires its NewsLabel elements to stay Serializable as well.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the news/meeting detail screen shows, filled from a BaseNews or an OrganizationLife.
 */
public class BaseNewsDetail implements Serializable {

    private int id;
    /**
     * An int that defaults to 0 until setType is called.
     */
    private int type;
    private String title;
    private String content;
    /**
     * content and html are independent fields; setting one leaves the other untouched.
     */
    private String html;
    private String createUser;
    private String startDate;
    /**
     * endDate, resPerson and phone have setters but no getters. Once set, they leave this class
     * only through its serialized or reflective form.
     */
    private String endDate;
    private String resPerson;
    private String phone;
    /**
     * img has a getter but no setter, so it stays null unless filled reflectively; imgs is the
     * list a caller can fill.
     */
    private String img;
    private List<String> imgs;
    /**
     * These three counters are ints that default to 0, so an unset value reads as 0 rather than as
     * missing.
     */
    private int fav;
    private int praise;
    private int sumPraise;
    private int articleHits;
    /**
     * Same field name and element type as in BaseNews, so that list can be passed straight across.
     */
    private List<NewsLabel> lableList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setResPerson(String resPerson) {
        this.resPerson = resPerson;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImg() {
        return img;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getSumPraise() {
        return sumPraise;
    }

    public void setSumPraise(int sumPraise) {
        this.sumPraise = sumPraise;
    }

    public int getArticleHits() {
        return articleHits;
    }

    public void setArticleHits(int articleHits) {
        this.articleHits = articleHits;
    }

    public List<NewsLabel> getLableList() {
        return lableList;
    }

    public void setLableList(List<NewsLabel> lableList) {
        this.lableList = lableList;
    }
}
