/*
 * Gson-mapped result of a survey analysis: a survey name and creation data, plus a list of
 * QuestionListBean entries. Each question holds its own OptionListBean list with per-option
 * counts. Data nests downward through the lists only; no class here totals counts or links an
 * option to rightOption. Each nested class is static, so it can be built on its own without an
 * outer instance.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyAnalyze {

    @SerializedName("surName")
    private String surName;
    /**
     * questionSize and createUsr are typed Object, so Gson fills them with whatever JSON type
     * arrives: a number becomes a Double, text a String, an object a map. Callers must check the
     * type before casting.
     */
    @SerializedName("questionSize")
    private Object questionSize;
    @SerializedName("createUsr")
    private Object createUsr;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("questionList")
    private List<QuestionListBean> questionList;

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public void setQuestionSize(Object questionSize) {
        this.questionSize = questionSize;
    }

    public void setCreateUsr(Object createUsr) {
        this.createUsr = createUsr;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public String getSurName() {
        return surName;
    }

    public Object getQuestionSize() {
        return questionSize;
    }

    public Object getCreateUsr() {
        return createUsr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public static class QuestionListBean {

        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        /**
         * rightOption is kept as a String and is not checked against the options' type values
         * here.
         */
        @SerializedName("rightOption")
        private String rightOption;
        @SerializedName("optionList")
        private List<OptionListBean> optionList;

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRightOption(String rightOption) {
            this.rightOption = rightOption;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getRightOption() {
            return rightOption;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public static class OptionListBean {

            /**
             * count is an int, so an absent key leaves it at 0.
             */
            @SerializedName("count")
            private int count;
            @SerializedName("desc")
            private String desc;
            @SerializedName("type")
            private String type;

            private int color;

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getType() {
                return type;
            }

            public String getDesc() {
                return desc;
            }

            public int getCount() {
                return count;
            }
        }

    }
}
