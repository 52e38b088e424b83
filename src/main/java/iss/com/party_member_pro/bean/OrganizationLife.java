/*
 * Holds a full meeting record: schedule, sign-in and scoring, the minutes, the participants and an
 * attached quiz. Scores, counts and flags are all strings, not numbers, so arithmetic needs
 * parsing first, and a missing value is null rather than 0. Only id, title and join have setters;
 * everything else is read-only. Every nested type is Serializable so the object goes through
 * serialization whole.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Party meeting / activity (组织生活) as the server sends it; also carries its quiz and the
 * meeting record. Flags such as join, sign and ask are "Y"/"N" strings.
 */
public class OrganizationLife implements Serializable {

    private int id;
    private String title;
    private String content;
    private String partyType;
    private String partyDate;
    private String endDate;
    private String address;
    private String resPerson;
    private String phone;
    /**
     * signType is the code and signTypeName its text; compare the code and show the name.
     */
    private String signType;
    private String signTypeName;
    private String status;
    /**
     * Also a string, so counting or comparing needs a parse and must handle null.
     */
    private String peopleCount;
    /**
     * score and the three sign and leave scores are strings. Parse them before summing, and handle
     * null or non-numeric text.
     */
    private String score;
    private String partyCon;
    private String signScore;
    private String askLeaveScore;
    private String leaveScore;
    private String partyContent;
    private String recordTitle;
    private String recordContent;
    private String recordUsr;
    private String recordDate;
    /**
     * recordImgs is a separate list from imgs, so the pictures for the minutes and those for the
     * meeting itself are never mixed.
     */
    private List<String> recordImgs;
    private List<String> imgs;
    /**
     * braId is an int that defaults to 0 when absent.
     */
    private int braId;
    private String braName;
    private String createUsr;
    private String createUsrName;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    /**
     * Null means the flag was not supplied, which is neither "Y" nor "N".
     */
    private String join;
    private String sign;
    private String ask;
    /**
     * satisfied, studyStatus and userStatus are string codes whose values are never checked here.
     */
    private String satisfied;
    private String studyStatus;
    private String userStatus;
    /**
     * Participant list; null unless filled.
     */
    private List<DetailsBean> details;
    private List<QuestionsBean> questions;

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

    public String getPartyType() {
        return partyType;
    }

    public String getPartyDate() {
        return partyDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAddress() {
        return address;
    }

    public String getResPerson() {
        return resPerson;
    }

    public String getPhone() {
        return phone;
    }

    public String getSignType() {
        return signType;
    }

    public String getSignTypeName() {
        return signTypeName;
    }

    public String getStatus() {
        return status;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public String getScore() {
        return score;
    }

    public String getPartyCon() {
        return partyCon;
    }

    public String getSignScore() {
        return signScore;
    }

    public String getAskLeaveScore() {
        return askLeaveScore;
    }

    public String getLeaveScore() {
        return leaveScore;
    }

    public String getPartyContent() {
        return partyContent;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public String getRecordUsr() {
        return recordUsr;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public List<String> getRecordImgs() {
        return recordImgs;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getBraId() {
        return braId;
    }

    public String getBraName() {
        return braName;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getCreateUsrName() {
        return createUsrName;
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

    public String getJoin() {
        return join;
    }

    /**
     * The only flag with a setter, so join can be changed locally while the other flags stay as
     * received.
     */
    public void setJoin(String join) {
        this.join = join;
    }

    public String getSign() {
        return sign;
    }

    public String getAsk() {
        return ask;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public String getStudyStatus() {
        return studyStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * A participant: username holds the user id, name the display name.
     */
    public static class DetailsBean implements Serializable {

        private String username;
        private String name;

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Quiz question; exaType "DAN" is single choice, answer lists the right letters split by ",".
     */
    public static class QuestionsBean implements Serializable {

        private int id;
        private String content;
        private String exaType;
        /**
         * Must be split on "," before comparing. Example: "A,C" splits into A and C.
         */
        private String answer;
        /**
         * Null unless filled; each entry holds an id and the options and optionDesc strings.
         */
        private List<OpionsBean> opions;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getExaType() {
            return exaType;
        }

        public String getAnswer() {
            return answer;
        }

        public List<OpionsBean> getOpions() {
            return opions;
        }

        public static class OpionsBean implements Serializable {

            private int id;
            private String options;
            private String optionDesc;

            public int getId() {
                return id;
            }

            public String getOptions() {
                return options;
            }

            public String getOptionDesc() {
                return optionDesc;
            }
        }
    }
}
