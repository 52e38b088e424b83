/*
 * Serializable data holder for one TestType: title, fromSpace, score, scoreRequire, branch,
 * isStick, question count and audit fields, all through plain get/set pairs with no checks. It
 * implements Serializable without a serialVersionUID, which ties stored copies to the current
 * field layout.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

public class TestType implements Serializable {

    private int id;
    private String title;
    private String fromSpace;
    /**
     * score and scoreRequire are independent ints; no comparison between them is made here, and
     * both read 0 when unset.
     */
    private int score;
    private int scoreRequire;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private int braId;
    /**
     * isStick is an int flag rather than a boolean, so any int value is accepted.
     */
    private int isStick;
    /**
     * questionCount is a stored value, not counted from any list.
     */
    private int questionCount;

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

    public String getFromSpace() {
        return fromSpace;
    }

    public void setFromSpace(String fromSpace) {
        this.fromSpace = fromSpace;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreRequire() {
        return scoreRequire;
    }

    public void setScoreRequire(int scoreRequire) {
        this.scoreRequire = scoreRequire;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public void setCreateUsr(String createUsr) {
        this.createUsr = createUsr;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast to String to
     * use string methods.
     */
    public Object getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getBraId() {
        return braId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public int getIsStick() {
        return isStick;
    }

    public void setIsStick(int isStick) {
        this.isStick = isStick;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
