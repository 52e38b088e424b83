/*
 * Holds the header fields of the record shown in the sample listing as plain fields, each with a
 * setter and a matching getter, and with no validation or derived values. The fields are the same
 * as those of CompetitionAnswerList, without type and questionList. Implementing Serializable lets
 * a record travel as one object.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing any field changes the derived one, and earlier
 * serialized copies no longer read back.
 */
public class CompetitionAnswer implements Serializable{

    /**
     * id : 42
     * title : 测试
     * fromSpace : 2
     * limitTime : 25
     * questionCount : 2
     * score : 10
     * scoreRequire : 0-0
     * startDate : 2017-02-07T10:40:16
     * endDate : 2017-02-07T12:40:16
     * createUsr : 8
     * createDate : null
     * updateUsr : 8
     * updateDate : 2017-02-07T10:40:22
     * braId : null
     */

    private int id;
    private String title;
    private String fromSpace;
    /**
     * limitTime and questionCount are strings although the sample shows numbers, so callers must
     * parse them and handle a null or non-numeric value.
     */
    private String limitTime;
    private String questionCount;
    private int score;
    /**
     * scoreRequire is kept raw, as in the sample's 0-0, and nothing here splits or checks it.
     */
    private String scoreRequire;
    /**
     * startDate and endDate keep the sample's text form with a T between date and time, and
     * nothing here parses or orders them.
     */
    private String startDate;
    private String endDate;
    /**
     * createUsr and updateUsr are ints while braId is a String, and an unset int reads 0.
     */
    private int createUsr;
    private String createDate;
    private int updateUsr;
    private String updateDate;
    private String braId;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFromSpace(String fromSpace) {
        this.fromSpace = fromSpace;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreRequire(String scoreRequire) {
        this.scoreRequire = scoreRequire;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCreateUsr(int createUsr) {
        this.createUsr = createUsr;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateUsr(int updateUsr) {
        this.updateUsr = updateUsr;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setBraId(String braId) {
        this.braId = braId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFromSpace() {
        return fromSpace;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public int getScore() {
        return score;
    }

    public String getScoreRequire() {
        return scoreRequire;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getCreateUsr() {
        return createUsr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getUpdateUsr() {
        return updateUsr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getBraId() {
        return braId;
    }
}
