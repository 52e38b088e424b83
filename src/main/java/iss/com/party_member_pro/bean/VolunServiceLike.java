/*
 * Holds just a like count and an int liked value, the same pair that VolunServiceDetail and
 * VolunServiceComment also carry.
 */
package iss.com.party_member_pro.bean;

public class VolunServiceLike {
    private int likeCount;
    private int liked;

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLiked() {
        return liked;
    }
}
