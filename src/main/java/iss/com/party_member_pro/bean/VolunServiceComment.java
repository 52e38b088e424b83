/*
 * Models a comment together with its nested replies and moves it between Android components
 * through a Parcel. writeToParcel and the Parcel constructor handle the same fields in the same
 * order: two ints, twelve Strings, two more ints, then the reply list. The CREATOR rebuilds that
 * list recursively, so replies of replies survive at any depth. A field added to the class must be
 * written and read at the same position in both methods; otherwise every later field shifts and is
 * read as the wrong data.
 */
package iss.com.party_member_pro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VolunServiceComment implements Parcelable{

    private int id;
    private int pid;
    private String parentId;
    private String type;
    private String comment;
    private String userName;
    private String name;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String author;
    private String toAuthor;
    private String headUrl;
    private int likeCount;
    /**
     * liked is an int rather than a boolean, and the class puts no limit on its values.
     */
    private int liked;
    /**
     * subVos holds replies of this same type, making each comment the root of a tree.
     */
    private List<VolunServiceComment> subVos;

    /**
     * As the only declared constructor, it removes the implicit no-argument one, so code outside
     * this package and its subclasses can get instances only from a Parcel via CREATOR.
     */
    protected VolunServiceComment(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        parentId = in.readString();
        type = in.readString();
        comment = in.readString();
        userName = in.readString();
        name = in.readString();
        createUsr = in.readString();
        createDate = in.readString();
        updateUsr = in.readString();
        updateDate = in.readString();
        author = in.readString();
        toAuthor = in.readString();
        headUrl = in.readString();
        likeCount = in.readInt();
        liked = in.readInt();
        // Reads the reply list with this class's own CREATOR; a list that was written as null
        // comes back as null rather than as an empty list.
        subVos = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<VolunServiceComment> CREATOR = new Parcelable.Creator<VolunServiceComment>() {

        @Override
        public VolunServiceComment createFromParcel(Parcel in) {
            return new VolunServiceComment(in);
        }

        @Override
        public VolunServiceComment[] newArray(int size) {
            return new VolunServiceComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeString(parentId);
        dest.writeString(type);
        dest.writeString(comment);
        dest.writeString(userName);
        dest.writeString(name);
        dest.writeString(createUsr);
        dest.writeString(createDate);
        dest.writeString(updateUsr);
        dest.writeString(updateDate);
        dest.writeString(author);
        dest.writeString(toAuthor);
        dest.writeString(headUrl);
        dest.writeInt(likeCount);
        dest.writeInt(liked);
        // Each reply is written through its own writeToParcel, so nested replies are flattened
        // depth first into the same parcel.
        dest.writeTypedList(subVos);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setToAuthor(String toAuthor) {
        this.toAuthor = toAuthor;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setSubVos(List<VolunServiceComment> subVos) {
        this.subVos = subVos;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getParentId() {
        return parentId;
    }

    public String getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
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

    public String getAuthor() {
        return author;
    }

    public String getToAuthor() {
        return toAuthor;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLiked() {
        return liked;
    }

    public List<VolunServiceComment> getSubVos() {
        return subVos;
    }
}
