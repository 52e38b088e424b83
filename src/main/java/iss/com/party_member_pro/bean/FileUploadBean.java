/*
 * Mutable holder for one entry of an upload list. The meaning of url follows type, so check type
 * before treating url as a local path or a server address.
 */
package iss.com.party_member_pro.bean;

/**
 * File picked for upload: type 0 is a local path, 1 a file already on the server.
 */
public class FileUploadBean {

    private String name;
    private String url;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
