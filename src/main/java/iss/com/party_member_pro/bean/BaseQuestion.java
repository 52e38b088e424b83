/*
 * Describes one question for a test or survey view. answer runs parallel to options, index by
 * index, so both lists must keep the same length and order. Example: with three options and only
 * the second chosen, entries 0 and 2 of answer are "-1".
 */
package iss.com.party_member_pro.bean;

import java.util.ArrayList;

/**
 * Question shown by the test/survey views. type 1 is single choice, 2 multiple choice; answer
 * holds one entry per option, "-1" where the option is not chosen.
 */
public class BaseQuestion {

    private int id;
    /**
     * Defaults to 0, which is neither of the two known kinds, until setType is called.
     */
    private int type;
    private String question;
    /**
     * Has no setter, so it stays null unless filled reflectively.
     */
    private String des;
    /**
     * Both lists are declared as ArrayList, not List, so setters accept only that type; both stay
     * null until set.
     */
    private ArrayList<BaseOption> options;
    private ArrayList<String> answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDes() {
        return des;
    }

    public ArrayList<BaseOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<BaseOption> options) {
        this.options = options;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        // des is left out of this text.
        return "BaseQuestion{id=" + id + ", type=" + type + ", question=" + question + ", options=" + options
                + ", answer=" + answer + "}";
    }
}
