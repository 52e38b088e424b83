/*
 * Holds one meeting record that Gson decodes from JSON, including its tally lists, and lets part
 * of it travel between Android components as a Parcelable. Most meeting attributes are typed
 * Object, so they keep whatever JSON type arrives. writeToParcel and the protected constructor are
 * two halves of one format. The outer object writes six fields and hands resultMap to
 * ResultMapBean, which writes three lists of RationBean, each entry writing a type code and a
 * count. Only those parceled fields survive a round trip; every other field is null after
 * recreation from a Parcel.
 */
package iss.com.party_member_pro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetQueryContent implements Parcelable {
    /**
     * The read order must match writeToParcel exactly: int, String, int, Parcelable, string list, String (title).
     * Adding or reordering a field on one side only shifts every later read.
     */
    protected MeetQueryContent(Parcel in) {
        this.id = in.readInt();
        this.status = in.readString();
        this.braId = in.readInt();
        // readParcelable reads the class name that writeParcelable stored, so it needs
        // ResultMapBean's class loader. It returns null when a null resultMap was written.
        this.resultMap = in.readParcelable(ResultMapBean.class.getClassLoader());
        // Returns null when writeStringList wrote a null list, and otherwise a new ArrayList.
        this.imageList = in.createStringArrayList();
        // Title always comes back as a String or null, whatever type Gson had stored. For example,
        // a Double 3.0 that was written through toString is restored as the text "3.0".
        this.title = in.readString();
    }

    /**
     * The only constructor takes a Parcel, so Gson builds instances without running a constructor.
     * Any key missing from the JSON leaves its field at 0 or null.
     */
    @SerializedName("id")
    private int id;
    /**
     * Like most fields below, this is typed Object. Gson stores the raw JSON value here: a String,
     * a Double for a number, a Map or List for nested JSON, or null. Callers must cast it or call
     * toString themselves.
     */
    @SerializedName("title")
    private Object title;
    @SerializedName("partyDate")
    private Object partyDate;
    @SerializedName("endDate")
    private Object endDate;
    @SerializedName("partyType")
    private Object partyType;
    @SerializedName("signType")
    private Object signType;
    @SerializedName("address")
    private Object address;
    /**
     * One of only four scalar fields with a concrete type. It is parceled as-is.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("peopleCount")
    private Object peopleCount;
    @SerializedName("score")
    private Object score;
    @SerializedName("partyCon")
    private Object partyCon;
    @SerializedName("resPerson")
    private Object resPerson;
    @SerializedName("signScore")
    private Object signScore;
    @SerializedName("askLeaveScore")
    private Object askLeaveScore;
    @SerializedName("leaveScore")
    private Object leaveScore;
    @SerializedName("content")
    private Object content;
    @SerializedName("partyContent")
    private Object partyContent;
    @SerializedName("recordTitle")
    private Object recordTitle;
    @SerializedName("recordContent")
    private Object recordContent;
    @SerializedName("recordUsr")
    private Object recordUsr;
    @SerializedName("recordDate")
    private Object recordDate;
    @SerializedName("phone")
    private Object phone;
    /**
     * Being a primitive int, this stays 0 when the JSON key is missing or null, so 0 cannot be
     * told apart from an absent value.
     */
    @SerializedName("braId")
    private int braId;
    @SerializedName("braName")
    private Object braName;
    @SerializedName("createUsr")
    private Object createUsr;
    @SerializedName("createDate")
    private Object createDate;
    @SerializedName("updateUsr")
    private Object updateUsr;
    @SerializedName("updateDate")
    private Object updateDate;
    /**
     * Nested JSON object holding three tally lists. It is null when the key is absent.
     */
    @SerializedName("resultMap")
    private ResultMapBean resultMap;
    /**
     * Null when absent. It is parceled as a string list, so a null list is restored as null.
     */
    @SerializedName("imageList")
    private List<String> imageList;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setPartyDate(Object partyDate) {
        this.partyDate = partyDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public void setPartyType(Object partyType) {
        this.partyType = partyType;
    }

    public void setSignType(Object signType) {
        this.signType = signType;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPeopleCount(Object peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public void setPartyCon(Object partyCon) {
        this.partyCon = partyCon;
    }

    public void setResPerson(Object resPerson) {
        this.resPerson = resPerson;
    }

    public void setSignScore(Object signScore) {
        this.signScore = signScore;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setAskLeaveScore(Object askLeaveScore) {
        this.askLeaveScore = askLeaveScore;
    }

    public void setLeaveScore(Object leaveScore) {
        this.leaveScore = leaveScore;
    }

    public void setPartyContent(Object partyContent) {
        this.partyContent = partyContent;
    }

    public void setRecordTitle(Object recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordContent(Object recordContent) {
        this.recordContent = recordContent;
    }

    public void setRecordUsr(Object recordUsr) {
        this.recordUsr = recordUsr;
    }

    public void setRecordDate(Object recordDate) {
        this.recordDate = recordDate;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setBraName(Object braName) {
        this.braName = braName;
    }

    public void setCreateUsr(Object createUsr) {
        this.createUsr = createUsr;
    }

    public void setCreateDate(Object createDate) {
        this.createDate = createDate;
    }

    public void setUpdateUsr(Object updateUsr) {
        this.updateUsr = updateUsr;
    }

    public void setUpdateDate(Object updateDate) {
        this.updateDate = updateDate;
    }

    public void setResultMap(ResultMapBean resultMap) {
        this.resultMap = resultMap;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the Gson-stored value before parceling and a String after it, so callers should not
     * assume one runtime type.
     */
    public Object getTitle() {
        return title;
    }

    public Object getPartyDate() {
        return partyDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public Object getPartyType() {
        return partyType;
    }

    public Object getSignType() {
        return signType;
    }

    public Object getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public Object getPeopleCount() {
        return peopleCount;
    }

    public Object getScore() {
        return score;
    }

    public Object getPartyCon() {
        return partyCon;
    }

    public Object getResPerson() {
        return resPerson;
    }

    public Object getSignScore() {
        return signScore;
    }

    public Object getContent() {
        return content;
    }

    public Object getAskLeaveScore() {
        return askLeaveScore;
    }

    public Object getLeaveScore() {
        return leaveScore;
    }

    public Object getPartyContent() {
        return partyContent;
    }

    public Object getRecordTitle() {
        return recordTitle;
    }

    public Object getRecordContent() {
        return recordContent;
    }

    public Object getRecordUsr() {
        return recordUsr;
    }

    public Object getRecordDate() {
        return recordDate;
    }

    public Object getPhone() {
        return phone;
    }

    public int getBraId() {
        return braId;
    }

    public Object getBraName() {
        return braName;
    }

    public Object getCreateUsr() {
        return createUsr;
    }

    public Object getCreateDate() {
        return createDate;
    }

    public Object getUpdateUsr() {
        return updateUsr;
    }

    public Object getUpdateDate() {
        return updateDate;
    }

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates, so every slot starts null.
     */
    public static final Creator<MeetQueryContent> CREATOR = new Creator<MeetQueryContent>() {
        @Override
        public MeetQueryContent createFromParcel(Parcel in) {
            return new MeetQueryContent(in);
        }

        @Override
        public MeetQueryContent[] newArray(int size) {
            return new MeetQueryContent[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(status);
        dest.writeInt(braId);
        // Writes ResultMapBean's class name and then calls its own writeToParcel. A null resultMap
        // writes only a null marker.
        dest.writeParcelable(resultMap, flags);
        // A null list is written as length -1, which the constructor turns back into null.
        dest.writeStringList(imageList);
        // Parcel.writeString needs a String, so the Object title is converted with toString. Null
        // is passed through as null.
        dest.writeString(title == null ? null : title.toString());
    }

    /**
     * Groups the three tallies found under the JSON key resultMap. Each list holds RationBean
     * entries, each with a code and a count.
     */
    public static class ResultMapBean implements Parcelable {

        @SerializedName("ration")
        private List<RationBean> ration;
        @SerializedName("satisfied")
        private List<RationBean> satisfied;
        @SerializedName("sign")
        private List<RationBean> sign;

        /**
         * Reads ration, satisfied, then sign, the same order writeToParcel writes them. Swapping
         * either side would put one list's entries into another.
         */
        protected ResultMapBean(Parcel in) {
            // createTypedArrayList returns null for a list written as null, and otherwise builds
            // each entry through RationBean.CREATOR.
            this.ration = in.createTypedArrayList(RationBean.CREATOR);
            this.satisfied = in.createTypedArrayList(RationBean.CREATOR);
            this.sign = in.createTypedArrayList(RationBean.CREATOR);
        }

        public static final Creator<ResultMapBean> CREATOR = new Creator<ResultMapBean>() {
            @Override
            public ResultMapBean createFromParcel(Parcel in) {
                return new ResultMapBean(in);
            }

            @Override
            public ResultMapBean[] newArray(int size) {
                return new ResultMapBean[size];
            }
        };

        public void setRation(List<RationBean> ration) {
            this.ration = ration;
        }

        public void setSatisfied(List<RationBean> satisfied) {
            this.satisfied = satisfied;
        }

        public void setSign(List<RationBean> sign) {
            this.sign = sign;
        }

        public List<RationBean> getRation() {
            return ration;
        }

        public List<RationBean> getSatisfied() {
            return satisfied;
        }

        public List<RationBean> getSign() {
            return sign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(ration);
            dest.writeTypedList(satisfied);
            dest.writeTypedList(sign);
        }

        /**
         * One tally entry: a short code from the JSON type key and its count from num.
         */
        public static class RationBean implements Parcelable {

            @SerializedName("type")
            private String type;
            @SerializedName("num")
            private int num;

            /**
             * Reads type then num, mirroring writeToParcel. Changing the order on one side only
             * would corrupt both values.
             */
            protected RationBean(Parcel in) {
                this.type = in.readString();
                this.num = in.readInt();
            }

            public static final Creator<RationBean> CREATOR = new Creator<RationBean>() {
                @Override
                public RationBean createFromParcel(Parcel in) {
                    return new RationBean(in);
                }

                @Override
                public RationBean[] newArray(int size) {
                    return new RationBean[size];
                }
            };

            public void setType(String type) {
                this.type = type;
            }

            public void setNum(int num) {
                this.num = num;
            }

            /**
             * Maps codes to display labels. A to D give satisfaction levels from very satisfied
             * down to dissatisfied, Y gives signed in, O gives signed in on someone's behalf, and
             * ask gives leave requested. Matching is case-sensitive, so "a" is not mapped. Any
             * other code, such as "X", is returned unchanged. A null type also returns null,
             * because equals is called on the literal.
             */
            public String getType() {
                if ("A".equals(type)) {
                    return "非常满意";
                } else if ("B".equals(type)) {
                    return "满意";
                } else if ("C".equals(type)) {
                    return "一般";
                } else if ("D".equals(type)) {
                    return "不满意";
                } else if ("Y".equals(type)) {
                    return "签到";
                } else if ("O".equals(type)) {
                    return "代签到";
                } else if ("ask".equals(type)) {
                    return "请假";
                } else
                    return type;
            }

            public int getNum() {
                return num;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the raw code rather than the label, so getType still maps correctly after
                // unparceling.
                dest.writeString(type);
                dest.writeInt(num);
            }
        }
    }
}
