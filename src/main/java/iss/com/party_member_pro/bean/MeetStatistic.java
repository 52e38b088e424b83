/*
 * Holds three lists of RationBean tallies, ration, satisfied and sign, as plain Serializable data
 * so the whole object can be passed in an Intent or Bundle. Unlike MeetQueryContent.ResultMapBean,
 * it has no parceling code and no code-to-label mapping.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

public class MeetStatistic implements Serializable {

    private List<RationBean> ration;
    private List<RationBean> satisfied;
    private List<RationBean> sign;

    public void setRation(List<RationBean> ration) {
        this.ration = ration;
    }

    public List<RationBean> getRation() {
        return ration;
    }

    public List<RationBean> getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(List<RationBean> satisfied) {
        this.satisfied = satisfied;
    }

    public List<RationBean> getSign() {
        return sign;
    }

    public void setSign(List<RationBean> sign) {
        this.sign = sign;
    }

    /**
     * Must be Serializable itself, because serializing the outer object walks into these lists and
     * would otherwise throw NotSerializableException. Besides type and num it carries color and
     * preType, which only callers set, and getType returns the stored text unchanged.
     */
    public static class RationBean implements Serializable{
        private int num;
        private int color;

        private String type;
        private String preType;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public String getPreType() {
            return preType;
        }

        public void setPreType(String preType) {
            this.preType = preType;
        }
    }
}
