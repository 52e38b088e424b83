/*
 * Plain holder for an article record: text and URL fields, a braId, an articleHits count, time and
 * audit strings, and a list of image paths. Each setter assigns directly, and each getter returns
 * the stored value, with no checks or conversions. It implements no interface, so it is not
 * directly Serializable or Parcelable.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

public class PartyMember {
    private int id;
    private String articleName;//文章名称
    private String webpageUrl;//网页的连接地址
    private String webpageName;//网页名称
    private String pushWebpage;//活动动态要推送的网页
    /**
     * The articleStatus value is free text; no set of allowed values is defined here.
     */
    private String articleStatus;
    /**
     * The isOpen flag is a String rather than a boolean, so whatever text is supplied is stored
     * and returned as is.
     */
    private String isOpen;//是否打开
    private int braId;//活动组织
    /**
     * The single imageUrl and the imageList are separate fields, and nothing here keeps imageUrl
     * in step with the list.
     */
    private String imageUrl;//文章图片路径
    private String webContent;//文章内容
    private String articleContent;//文章内容简介
    private String articleAuthor;//文章作者
    /**
     * The hit count is stored as given and never incremented by this class; it stays 0 until set.
     */
    private int articleHits;//文章点击数
    /**
     * The push time and the audit dates are raw strings with no parsing or format check.
     */
    private String pushTime;//文章发布时间
    private String createUsr;//创建者
    private String createDate;//创建时间
    private String updateUsr;//更新者
    private String updateDate;//更新时间
    private List<String> imageList;//文章图片列表

    public void setId(int id) {
        this.id = id;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setWebpageName(String webpageName) {
        this.webpageName = webpageName;
    }

    public void setPushWebpage(String pushWebpage) {
        this.pushWebpage = pushWebpage;
    }

    public void setArticleStatus(String articleStatus) {
        this.articleStatus = articleStatus;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleAuthor(String articleAuthor) {
        this.articleAuthor = articleAuthor;
    }

    public void setArticleHits(int articleHits) {
        this.articleHits = articleHits;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setCreateUsr(String createUsr) {
        this.createUsr = createUsr;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * The setter keeps the caller's list reference rather than a copy. Changes made to that list
     * afterward show through getImageList, and null is accepted.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getId() {
        return id;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getWebpageName() {
        return webpageName;
    }

    public String getPushWebpage() {
        return pushWebpage;
    }

    public String getArticleStatus() {
        return articleStatus;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public int getBraId() {
        return braId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebContent() {
        return webContent;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getArticleAuthor() {
        return articleAuthor;
    }

    public int getArticleHits() {
        return articleHits;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
