/*
 * Read-only test question with its options. type is a string code compared by value. Each option
 * holds only id and optionDesc, and which option is right is not held in this class.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * Online test question; type "DAN" is single choice.
 */
public class OnlineTest {

    private int id;
    private String questionContent;
    private String type;
    private List<OptionsBean> options;

    public int getId() {
        return id;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getType() {
        return type;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {

        private int id;
        private String optionDesc;

        public int getId() {
            return id;
        }

        public String getOptionDesc() {
            return optionDesc;
        }
    }
}
