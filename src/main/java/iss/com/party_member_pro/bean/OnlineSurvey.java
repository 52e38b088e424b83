/*
 * Models a survey in three read-only levels: the survey, its QuestionsBean and their OptionsBean.
 * type and questionType are strings, not ints as in BaseQuestion, so they must be mapped wherever
 * an int type is expected.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * Online survey; userStatus tells whether the user has answered it.
 */
public class OnlineSurvey {

    private int id;
    private String surName;
    private String questionDesc;
    private String type;
    /**
     * A string code, so compare it by value, not as a flag.
     */
    private String userStatus;
    private List<QuestionsBean> questions;

    public int getId() {
        return id;
    }

    public String getSurName() {
        return surName;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getType() {
        return type;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {

        private int id;
        private String questionName;
        private String questionType;
        private List<OptionsBean> options;

        public int getId() {
            return id;
        }

        public String getQuestionName() {
            return questionName;
        }

        public String getQuestionType() {
            return questionType;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        /**
         * Holds an option id and its text. Because the text field is also called options,
         * getOptions on a question returns the list, while on an option it returns a string.
         */
        public static class OptionsBean {

            private int id;
            private String options;

            public int getId() {
                return id;
            }

            public String getOptions() {
                return options;
            }
        }
    }
}
