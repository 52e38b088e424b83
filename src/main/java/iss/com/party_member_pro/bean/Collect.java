/*
 * Holds one favourite as a read-only record. refId is an int key whose meaning depends on refType,
 * so both must be read together to reach the right item.
 */
package iss.com.party_member_pro.bean;

/**
 * Favourite record; refType says what refId points to (05 video, 06 book, 08-10 news).
 */
public class Collect {

    private int refId;
    private String refType;
    private String title;
    private String imageUrl;
    private String createTime;

    public int getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
