/*
 * Read-only notice whose attachments use the nested FileBeanListBean, not StandingBook's bean.
 * Because that nested type is Serializable too, the notice serializes whole, attachment names and
 * URLs included.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Notice (通知公告) with its attachments.
 */
public class Notification implements Serializable {

    private int id;
    private String title;
    private String content;
    private String lableName;
    private String sendName;
    private List<FileBeanListBean> fileBeanList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLableName() {
        return lableName;
    }

    public String getSendName() {
        return sendName;
    }

    public List<FileBeanListBean> getFileBeanList() {
        return fileBeanList;
    }

    /**
     * Name and URL of one attachment; Serializable so the list travels with the notice.
     */
    public static class FileBeanListBean implements Serializable {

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
