/*
 * Holds one attendee row of a meeting: sign-in, leave request, study, correctness and rating
 * fields plus audit stamps. Every field except id and pid is a String. Setters and getters store
 * and return values unchanged, with no parsing or validation. The class implements neither
 * Serializable nor Parcelable, so it cannot be put into an Intent extra or Bundle as it is.
 */
package iss.com.party_member_pro.bean;

/**
 * 三会一课管理
 * 统计详情
 * 参会
 * 记录详情
 * 呼叫列表
 */
public class MeetStaPerson {

    /**
     * Int fields left unset stay 0, so 0 cannot be told apart from a missing value.
     */
    private int id;
    private int pid;
    private String name;
    private String username;
    private String personId;
    private String sign;
    /**
     * Dates are kept as raw text, and any formatting or comparison is left to callers.
     */
    private String signDate;
    private String ask;
    private String askRemark;
    private String studyStatus;
    private String studyTime;
    private String correct;
    private String type;
    /**
     * Here ration and satisfied are single Strings. In MeetQueryContent and MeetStatistic they are
     * lists of per-code counts.
     */
    private String ration;
    private String satisfied;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;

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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setAskRemark(String askRemark) {
        this.askRemark = askRemark;
    }

    public void setStudyStatus(String studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRation(String ration) {
        this.ration = ration;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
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

    public String getSign() {
        return sign;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getAsk() {
        return ask;
    }

    public String getAskRemark() {
        return askRemark;
    }

    public String getStudyStatus() {
        return studyStatus;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public String getCorrect() {
        return correct;
    }

    /**
     * Returned as stored. No code-to-label mapping is applied here, unlike
     * MeetQueryContent.ResultMapBean.RationBean.getType.
     */
    public String getType() {
        return type;
    }

    public String getRation() {
        return ration;
    }

    public String getSatisfied() {
        return satisfied;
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
}
