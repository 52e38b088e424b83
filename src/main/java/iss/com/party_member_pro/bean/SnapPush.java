/*
 * Data holder for one SnapPush record: its text, branch, creator, dates, counters, attached files
 * and comments. Every field is read and written through plain get/set pairs, with no checks or
 * derived values. The nested FileListBean holds one attachment entry. Nothing is computed here:
 * commentNum and likeNum are stored apart from commentList, so counts and list sizes agree only if
 * whoever fills the object keeps them in step.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

public class SnapPush {


    /**
     * Primitive ints such as id, pushMark, isDelete, braId and createUsr default to 0 when never
     * set, so 0 cannot be told apart from an absent value.
     */
    private int id;
    private String content;
    private int pushMark;
    private String pushUsr;
    private String pushDate;
    private int isDelete;
    private int braId;
    private String braName;
    /**
     * createUsr is an int here while updateUsr below is a String, so the two user references are
     * not interchangeable.
     */
    private int createUsr;
    private String createName;
    private String createImage;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    /**
     * These counters are kept as stored values; nothing here recomputes them from commentList or
     * from liked.
     */
    private int commentNum;
    private int likeNum;
    /**
     * Both lists are null until their setters run. The setters keep the caller's list reference
     * itself, so later changes to that list show through the getters.
     */
    private List<FileListBean> fileList;
    private List<NewsComments> commentList;
    //用户是否点赞过
    private int liked;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPushMark() {
        return pushMark;
    }

    public void setPushMark(int pushMark) {
        this.pushMark = pushMark;
    }

    public String getPushUsr() {
        return pushUsr;
    }

    public void setPushUsr(String pushUsr) {
        this.pushUsr = pushUsr;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getBraId() {
        return braId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public String getBraName() {
        return braName;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }

    public int getCreateUsr() {
        return createUsr;
    }

    public void setCreateUsr(int createUsr) {
        this.createUsr = createUsr;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateImage() {
        return createImage;
    }

    public void setCreateImage(String createImage) {
        this.createImage = createImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    /**
     * Stores the reference as given, including null, with no copy or validation.
     */
    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public List<NewsComments> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NewsComments> commentList) {
        this.commentList = commentList;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * One attached file of the record. It carries url and fileUrl as separate strings with no rule
     * here linking them, and its createUsr is a String, unlike the outer class's int createUsr.
     */
    public static class FileListBean {

        private int id;
        private String url;
        private String name;
        private String fileUrl;
        private String createUsr;
        private String createDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getCreateUsr() {
            return createUsr;
        }

        public void setCreateUsr(String createUsr) {
            this.createUsr = createUsr;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
