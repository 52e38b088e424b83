/*
 * Holds one record together with its questions and each question's options as a three-level tree:
 * the outer fields, a list of QuestionListBean, and inside each question a list of OptionListBean.
 * Every level is plain fields with a setter and a matching getter, with no validation or derived
 * values. The outer fields match CompetitionAnswer plus type and questionList. All three classes
 * implement Serializable, so the whole tree can travel as one object.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this record also serializes questionList and every nested bean. Each nested class
 * must therefore stay Serializable, and the List assigned must be a serializable implementation
 * such as ArrayList, or writing fails with NotSerializableException. No serialVersionUID is
 * declared at any level.
 */
public class CompetitionAnswerList implements Serializable{


    /**
     * id : 42
     * title : 测试
     * fromSpace : 2
     * limitTime : 25
     * questionCount : 2
     * type : 2
     * score : 10
     * scoreRequire : 0-0
     * startDate : 2017-02-07T10:40:16
     * endDate : 2017-02-07T12:40:16
     * createUsr : 8
     * createDate : null
     * updateUsr : 8
     * updateDate : 2017-02-07T10:40:22
     * braId : null
     * questionList : [{"id":103,"pid":42,"questionContent":"选项从多加一个试试","type":"1","answer":"A,B","status":"正常","createUsr":null,"createDate":"2017-02-07 10:42:30","updateUsr":null,"updateDate":"2017-02-07 10:42:30","optionList":[{"id":271,"pid":103,"optionDesc":"选项A","createUsr":null,"createDate":"2017-02-07 10:42:30","updateUsr":null,"updateDate":"2017-02-07 10:42:30","options":"A"},{"id":272,"pid":103,"optionDesc":"选项B","createUsr":null,"createDate":"2017-02-07 10:42:30","updateUsr":null,"updateDate":"2017-02-07 10:42:30","options":"B"}]},{"id":104,"pid":42,"questionContent":"多加几个到5个试试","type":"0","answer":"A","status":"正常","createUsr":null,"createDate":"2017-02-07 10:43:34","updateUsr":null,"updateDate":"2017-02-07 10:43:34","optionList":[{"id":273,"pid":104,"optionDesc":"A","createUsr":null,"createDate":"2017-02-07 10:43:34","updateUsr":null,"updateDate":"2017-02-07 10:43:34","options":"A"},{"id":274,"pid":104,"optionDesc":"B","createUsr":null,"createDate":"2017-02-07 10:43:34","updateUsr":null,"updateDate":"2017-02-07 10:43:34","options":"B"},{"id":275,"pid":104,"optionDesc":"C","createUsr":null,"createDate":"2017-02-07 10:43:34","updateUsr":null,"updateDate":"2017-02-07 10:43:34","options":"C"},{"id":276,"pid":104,"optionDesc":"ddd","createUsr":null,"createDate":"2017-02-07 10:43:34","updateUsr":null,"updateDate":"2017-02-07 10:43:34","options":"D"}]}]
     */

    private int id;
    private String title;
    private String fromSpace;
    private String limitTime;
    /**
     * questionCount is a separate string, and nothing here checks it against questionList.size().
     * In the sample both are 2.
     */
    private String questionCount;
    /**
     * type is a String, so compare it as text. The sample holds 2 at this level.
     */
    private String type;
    private int score;
    /**
     * scoreRequire stays raw text, such as 0-0 in the sample, and nothing here splits it.
     */
    private String scoreRequire;
    private String startDate;
    private String endDate;
    private int createUsr;
    private String createDate;
    private int updateUsr;
    private String updateDate;
    /**
     * braId is null in the sample, so getBraId can return null.
     */
    private String braId;
    /**
     * questionList is null until set, so getQuestionList can return null and callers must check it
     * before iterating.
     */
    private List<QuestionListBean> questionList;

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

    public void setType(String type) {
        this.type = type;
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

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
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

    public String getType() {
        return type;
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

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove questions change
     * this record.
     */
    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    /**
     * Static nested, so it can be created without an outer instance, and Serializable, so it can
     * be written as part of the outer record's list.
     */
    public static class QuestionListBean implements Serializable{
        /**
         * id : 103
         * pid : 42
         * questionContent : 选项从多加一个试试
         * type : 1
         * answer : A,B
         * status : 正常
         * createUsr : null
         * createDate : 2017-02-07 10:42:30
         * updateUsr : null
         * updateDate : 2017-02-07 10:42:30
         * optionList : [{"id":271,"pid":103,"optionDesc":"选项A","createUsr":null,"createDate":"2017-02-07 10:42:30","updateUsr":null,"updateDate":"2017-02-07 10:42:30","options":"A"},{"id":272,"pid":103,"optionDesc":"选项B","createUsr":null,"createDate":"2017-02-07 10:42:30","updateUsr":null,"updateDate":"2017-02-07 10:42:30","options":"B"}]
         */

        private int id;
        /**
         * In the sample each question's pid equals the outer record's id (42), and each option's
         * pid equals its question's id (103). Nothing here enforces that link.
         */
        private int pid;
        private String questionContent;
        private String type;
        /**
         * answer holds option letters joined by commas, such as A,B in the sample, and each letter
         * matches the options field of one entry in optionList. The sample pairs type 1 with two
         * letters and type 0 with one.
         */
        private String answer;
        private String status;
        private String createUsr;
        /**
         * Question and option dates in the sample use a space between date and time, while the
         * outer record's dates use a T, so one fixed date pattern will not parse both levels.
         */
        private String createDate;
        private String updateUsr;
        private String updateDate;
        /**
         * optionList is null until set. In the sample it holds two to four options in letter
         * order.
         */
        private List<OptionListBean> optionList;

        public void setId(int id) {
            this.id = id;
        }

        public void setPid(int pid) {
            this.pid = pid;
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

        public void setStatus(String status) {
            this.status = status;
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

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns 0 when unset, which cannot be told apart from a real 0.
         */
        public int getPid() {
            return pid;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public String getType() {
            return type;
        }

        public String getAnswer() {
            return answer;
        }

        public String getStatus() {
            return status;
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

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        /**
         * Holds one answer choice of a question. Like its parent, it is static and Serializable so
         * it can be written inside the question's optionList.
         */
        public static class OptionListBean implements Serializable {
            /**
             * id : 271
             * pid : 103
             * optionDesc : 选项A
             * createUsr : null
             * createDate : 2017-02-07 10:42:30
             * updateUsr : null
             * updateDate : 2017-02-07 10:42:30
             * options : A
             */

            private int id;
            private int pid;
            /**
             * optionDesc and options are separate strings. In the sample they differ for one entry
             * (ddd against D) and coincide for others, so the letters in answer line up with
             * options, not optionDesc.
             */
            private String optionDesc;
            private String createUsr;
            private String createDate;
            private String updateUsr;
            private String updateDate;
            private String options;

            public String getOptions() {
                return options;
            }

            public void setOptions(String options) {
                this.options = options;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setOptionDesc(String optionDesc) {
                this.optionDesc = optionDesc;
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

            /**
             * Returns 0 when no id was set, since id is a primitive int.
             */
            public int getId() {
                return id;
            }

            public int getPid() {
                return pid;
            }

            public String getOptionDesc() {
                return optionDesc;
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
    }
}
