/*
 * Holds a survey's tallies: each QuestionVosBean lists OptionVoBean entries with a count per
 * option. All three levels are read-only and none is Serializable.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * Answer statistics of a survey: per question, the count of each option.
 */
public class OnlineSurveyResult {

    private String surName;
    private String endWord;
    private List<QuestionVosBean> questionVos;

    public String getSurName() {
        return surName;
    }

    public String getEndWord() {
        return endWord;
    }

    public List<QuestionVosBean> getQuestionVos() {
        return questionVos;
    }

    public static class QuestionVosBean {

        private String questionName;
        private List<OptionVoBean> optionVo;

        public String getQuestionName() {
            return questionName;
        }

        public List<OptionVoBean> getOptionVo() {
            return optionVo;
        }

        public static class OptionVoBean {

            /**
             * options and optionDesc are two separate strings, as in OrganizationLife's
             * OpionsBean.
             */
            private String options;
            private String optionDesc;
            /**
             * A primitive int, so an option nobody chose reads 0 whether the value was sent as 0
             * or left out.
             */
            private int count;

            public String getOptions() {
                return options;
            }

            public String getOptionDesc() {
                return optionDesc;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
