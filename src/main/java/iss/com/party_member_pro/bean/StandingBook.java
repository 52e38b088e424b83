/*
 * Read-only standing book entry filled by deserialization, since it exposes only getters; its
 * attachments are a nested list of name and url pairs.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Standing book (台账) entry; refType/refId point at the meeting, plan, affair or post it records.
 */
public class StandingBook implements Serializable {

    private int id;
    private String title;
    private String content;
    private String createDate;
    /**
     * Ordering key for the entry; this class never sorts by it itself.
     */
    private int orderIndex;
    private String refId;
    /**
     * refId only has meaning together with refType, which names the kind of record it points at.
     */
    private String refType;
    /**
     * Stays null unless the parsed data fills it, since nothing here initialises it, so check
     * before iterating.
     */
    private List<FileListBean> fileList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    /**
     * One attachment: a display name and the url to fetch it.
     */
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
