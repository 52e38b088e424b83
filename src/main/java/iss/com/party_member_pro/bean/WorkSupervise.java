/*
 * Carries one message record: title, content, type, sending user and branch, receiving branch
 * data, audit fields and attached files, with FileBeanListBean describing each attachment. The
 * class keeps several overlapping views of the same kind of data and never syncs them.
 * receiveBraId sits beside sendbraIds and braNames, and haveFile sits beside fileBeanList and
 * fileList, so callers must set each one they rely on. Every member is a plain getter and setter
 * pair.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and so is the nested FileBeanListBean, so an instance with a non-empty
 * fileBeanList can be serialized.
 */
public class WorkSupervise implements Serializable{

    private int id;
    private String title;
    private String content;
    private String type;
    /**
     * receiveBraId is a single String, whereas sendbraIds and braNames are lists; no code here
     * splits the String into the lists or joins the lists into it.
     */
    private String receiveBraId;
    private int sendUserId;
    private int sendBraId;
    /**
     * haveFile is a String kept apart from the file lists, so it can say files exist while
     * fileBeanList is null or empty, or the reverse.
     */
    private String haveFile;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String sendBraName;
    /**
     * Declared as List, so an instance serializes only when the list set here is of a serializable
     * class; the elements themselves are Serializable.
     */
    private List<FileBeanListBean> fileBeanList;
    private List<String> braNames;
    private List<String> sendbraIds;
    /**
     * fileList holds plain Strings separately from fileBeanList, and neither is built from the
     * other.
     */
    private List<String> fileList;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReceiveBraId(String receiveBraId) {
        this.receiveBraId = receiveBraId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendBraId(int sendBraId) {
        this.sendBraId = sendBraId;
    }

    public void setHaveFile(String haveFile) {
        this.haveFile = haveFile;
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

    public void setSendBraName(String sendBraName) {
        this.sendBraName = sendBraName;
    }

    public void setBraNames(List<String> braNames) {
        this.braNames = braNames;
    }

    public void setSendbraIds(List<String> sendbraIds) {
        this.sendbraIds = sendbraIds;
    }

    /**
     * Stores the given list without copying, so later edits to that list are visible through
     * getFileBeanList().
     */
    public void setFileBeanList(List<FileBeanListBean> fileBeanList) {
        this.fileBeanList = fileBeanList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getReceiveBraId() {
        return receiveBraId;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public int getSendBraId() {
        return sendBraId;
    }

    public String getHaveFile() {
        return haveFile;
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

    public String getSendBraName() {
        return sendBraName;
    }

    public List<String> getBraNames() {
        return braNames;
    }

    public List<String> getSendbraIds() {
        return sendbraIds;
    }

    public List<FileBeanListBean> getFileBeanList() {
        return fileBeanList;
    }

    public List<String> getFileList() {
        return fileList;
    }

    /**
     * Being a static nested class, an attachment holds no hidden reference to an enclosing
     * WorkSupervise and can be created and serialized on its own.
     */
    public static class FileBeanListBean implements Serializable {

        private int id;
        /**
         * url and fileUrl are two independent Strings; nothing here derives one from the other.
         */
        private String url;
        private String name;
        private String fileUrl;
        private String createUsr;
        private String createDate;

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setCreateUsr(String createUsr) {
            this.createUsr = createUsr;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getCreateUsr() {
            return createUsr;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
