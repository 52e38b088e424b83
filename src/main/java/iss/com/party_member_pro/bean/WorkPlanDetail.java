/*
 * Full work plan record for the detail and edit screens, filled by deserialization. Only the
 * attachment list can be replaced, through setFileList, so an edited list travels with the same
 * object. Its FileListBean is a separate nested type from StandingBook's, with the same shape.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Work plan as fetched for its detail and edit screens.
 */
public class WorkPlanDetail implements Serializable {

    private int id;
    /**
     * Owning branch id as an int, unlike User.branch, which is a string.
     */
    private int braId;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * type and stauts are raw strings; no values are checked here.
     */
    private String type;
    private String stauts;
    private String createUserName;
    /**
     * closingDate is kept as the server's string and never parsed here.
     */
    private String closingDate;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private List<FileListBean> fileList;

    public int getId() {
        return id;
    }

    public int getBraId() {
        return braId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getStauts() {
        return stauts;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getClosingDate() {
        return closingDate;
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

    public List<FileListBean> getFileList() {
        return fileList;
    }

    /**
     * Replaces the list reference itself; the old list is neither copied nor cleared.
     */
    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public static class FileListBean implements Serializable {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
