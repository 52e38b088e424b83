/*
 * Holds one public affairs item with its attachments, which use StandingBook's file bean so both
 * features share one attachment shape. Only id, title and fileList can be set from code. The other
 * fields have getters only and stay null unless filled reflectively.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Public party affairs (党务公开) entry with its attachments.
 */
public class Affairs implements Serializable {

    private int id;
    private String title;
    private String content;
    private String createDate;
    private String createUsrName;
    private String refId;
    private String refType;
    /**
     * Stays null, not empty, when no list was filled, so check for null before iterating.
     */
    private List<StandingBook.FileListBean> fileList;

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

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUsrName() {
        return createUsrName;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }

    public List<StandingBook.FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<StandingBook.FileListBean> fileList) {
        this.fileList = fileList;
    }
}
