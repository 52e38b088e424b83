/*
 * Has setters only: values are set one by one and leave only through serialization of the fields,
 * never read back in code.
 */
package iss.com.party_member_pro.bean;

/**
 * One answer of a knowledge contest, sent to the server as JSON.
 */
public class CompetitionResultSubmit {

    /**
     * The ids and duration are long, unlike the int ids in most of these beans.
     */
    private long raceId;
    private long questionId;
    private String questionContent;
    private String type;
    private String answer;
    private long duration;

    public void setRaceId(long raceId) {
        this.raceId = raceId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
