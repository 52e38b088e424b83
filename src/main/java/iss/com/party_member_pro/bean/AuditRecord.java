/*
 * Serializable record holding a title, a start and end date, an address, status, content, score,
 * result and approval remark, plus a list of VoDetailsBean entries and a list of image strings.
 * Because the record and its nested bean both implement Serializable, the whole record can be put
 * into an Intent or Bundle as one extra. Every member is a plain setter or getter that stores or
 * returns a value without validation or copying.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * voDetails can be serialized only if its elements can, and VoDetailsBean implements Serializable
 * as well.
 */
public class AuditRecord implements Serializable {

    /**
     * braId : 229
     * title : asda
     * address : asdasd
     * result :
     * fallow : 0
     * id : 26
     */
    private int id;
    private String title;
    /**
     * startDate and endDate are plain Strings; no date format is parsed or checked here.
     */
    private String startDate;
    private String endDate;
    private String address;
    private String status;
    private String content;
    /**
     * personCount is an int while score is a String, so any arithmetic on score needs parsing
     * first.
     */
    private int personCount;
    private String score;
    private String result;
    private String approveRemark;
    /**
     * braId is an int, but createUsr and updateUsr are Strings even where the sample shows
     * numbers.
     */
    private int braId;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String fallow;// 1已关注 2未关注
    private String join;// 1已加入 2未加入
    private String createUsrName;
    /**
     * Both lists stay null until set, and the getters return them as stored, so callers must
     * handle null.
     */
    private List<VoDetailsBean> voDetails;
    private List<String> imgs;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setApproveRemark(String approveRemark) {
        this.approveRemark = approveRemark;
    }

    public void setBraId(int braId) {
        this.braId = braId;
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

    public void setFallow(String fallow) {
        this.fallow = fallow;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public void setCreateUsrName(String createUsrName) {
        this.createUsrName = createUsrName;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show up
     * in this record.
     */
    public void setVoDetails(List<VoDetailsBean> voDetails) {
        this.voDetails = voDetails;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public int getPersonCount() {
        return personCount;
    }

    public String getScore() {
        return score;
    }

    public String getResult() {
        return result;
    }

    public String getApproveRemark() {
        return approveRemark;
    }

    public int getBraId() {
        return braId;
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

    public String getFallow() {
        return fallow;
    }

    public String getJoin() {
        return join;
    }

    public String getCreateUsrName() {
        return createUsrName;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this record.
     */
    public List<VoDetailsBean> getVoDetails() {
        return voDetails;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Static nested class, so it can be created without a parent instance; it is Serializable,
     * which serializing the parent's voDetails list requires.
     */
    public static class VoDetailsBean implements Serializable{
        /**
         * id : 52
         * voId : 26
         * isJoin : 1
         * personId : 239
         * type : 2
         * pid : 8
         * isAnswer : 0
         * createUsr : 210
         */
        private int id;
        /**
         * pid is an int while personId is a String, so comparing the two ids needs a conversion.
         */
        private int pid;
        private String name;
        private String username;
        private String personId;
        /**
         * isAnswer and isJoin hold flags as strings; the sample shows isAnswer 0 and isJoin 1.
         */
        private String isAnswer;
        private String isJoin;
        private String startDate;
        private String endDate;
        /**
         * proveData is a plain String with no format checked here.
         */
        private String proveData;
        private String type;
        private String createUsr;
        private String createDate;
        private String updateUsr;
        private String updateDate;
        /**
         * phone is kept as text, so leading zeros and symbols are preserved.
         */
        private String phone;

        public void setId(int id) {
            this.id = id;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setIsAnswer(String isAnswer) {
            this.isAnswer = isAnswer;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setProveData(String proveData) {
            this.proveData = proveData;
        }

        public void setType(String type) {
            this.type = type;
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getPersonId() {
            return personId;
        }

        public String getIsAnswer() {
            return isAnswer;
        }

        /**
         * Returns the flag exactly as stored, so an unset value is null rather than a default.
         */
        public String getIsJoin() {
            return isJoin;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getProveData() {
            return proveData;
        }

        public String getType() {
            return type;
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

        public String getPhone() {
            return phone;
        }
    }
}
