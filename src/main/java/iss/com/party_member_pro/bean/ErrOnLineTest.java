/*
 * Carries one answered test question, with its list of choice options, across Android components
 * as a Parcelable. The Parcel constructor and writeToParcel form a pair that must read and write
 * the same fields in the same order. CREATOR is how the framework rebuilds instances, and options
 * are flattened one by one through the nested OptionsBean's own pair. The setters and getters only
 * store and return the fields.
 */
package iss.com.party_member_pro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ErrOnLineTest implements Parcelable {

    private int id;
    private String userId;
    private int onlineTestId;
    private int questionId;
    private String rightAnswer;
    private String type;
    private String result;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String answer;
    private String questionContent;
    private List<OptionsBean> options;

    /**
     * This is the only constructor, and it reads fields in the order writeToParcel writes them,
     * not the order they are declared. For example, answer and questionContent come straight after
     * rightAnswer. If only one of the two methods is reordered, every later read is shifted, so a
     * field such as answer would receive the question text.
     */
    protected ErrOnLineTest(Parcel in) {
        id = in.readInt();
        userId = in.readString();
        onlineTestId = in.readInt();
        questionId = in.readInt();
        rightAnswer = in.readString();
        answer = in.readString();
        questionContent = in.readString();
        type = in.readString();
        result = in.readString();
        createUsr = in.readString();
        createDate = in.readString();
        updateUsr = in.readString();
        updateDate = in.readString();
        // writeTypedList writes a null list as a marker, and createTypedArrayList turns that
        // marker back into null rather than an empty list, so code using getOptions must handle
        // null.
        options = in.createTypedArrayList(OptionsBean.CREATOR);
    }

    /**
     * The framework calls this to rebuild an object from a Parcel and to allocate arrays of this
     * type when unflattening.
     */
    public static final Creator<ErrOnLineTest> CREATOR = new Creator<ErrOnLineTest>() {
        @Override
        public ErrOnLineTest createFromParcel(Parcel in) {
            return new ErrOnLineTest(in);
        }

        @Override
        public ErrOnLineTest[] newArray(int size) {
            return new ErrOnLineTest[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnlineTestId(int onlineTestId) {
        this.onlineTestId = onlineTestId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResult(String result) {
        this.result = result;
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
     * The list reference is stored as given, so later changes to the caller's list show through
     * getOptions and are flattened by writeToParcel.
     */
    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public int getOnlineTestId() {
        return onlineTestId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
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

    public List<OptionsBean> getOptions() {
        return options;
    }

    /**
     * Returning 0 declares that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeInt(onlineTestId);
        dest.writeInt(questionId);
        dest.writeString(rightAnswer);
        dest.writeString(answer);
        dest.writeString(questionContent);
        dest.writeString(type);
        dest.writeString(result);
        dest.writeString(createUsr);
        dest.writeString(createDate);
        dest.writeString(updateUsr);
        dest.writeString(updateDate);
        // This must stay the last write, to match the constructor's final read. Each element is
        // flattened by OptionsBean.writeToParcel.
        dest.writeTypedList(options);
    }

    /**
     * One option belonging to the question. Its parcel order is id, pid, optionDesc, then the four
     * create and update strings, which is the same as its declaration order.
     */
    public static class OptionsBean implements Parcelable {

        private int id;
        private int pid;
        private String optionDesc;
        private String createUsr;
        private String createDate;
        private String updateUsr;
        private String updateDate;

        /**
         * This must mirror writeToParcel below field for field. It also runs once per element when
         * the outer constructor rebuilds the options list.
         */
        protected OptionsBean(Parcel in) {
            id = in.readInt();
            pid = in.readInt();
            optionDesc = in.readString();
            createUsr = in.readString();
            createDate = in.readString();
            updateUsr = in.readString();
            updateDate = in.readString();
        }

        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel in) {
                return new OptionsBean(in);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Changing the order or count of writes here also breaks reading of the enclosing object,
         * because the options list is nested inside its parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(pid);
            dest.writeString(optionDesc);
            dest.writeString(createUsr);
            dest.writeString(createDate);
            dest.writeString(updateUsr);
            dest.writeString(updateDate);
        }
    }
}
