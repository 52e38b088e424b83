/*
 * Carries the same tree as DataAnalysisCreate and adds mark, page, size and isPerson. That tree is
 * top-level string lists plus branch and user sub-objects with age and score ranges. Every class
 * in the tree implements Serializable, so an instance can be written and rebuilt by Java
 * serialization, as when it is put in a Bundle as a Serializable value. The lists assigned to its
 * fields must also be serializable, as ArrayList is. The nested types are distinct from
 * DataAnalysisCreate's, so values move between the two only by copying field by field.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

public class DataAnalysisCreateV2 implements Serializable {

    private BraPartyBean braParty;
    private SysUserBean sysUser;
    private List<String> pmParty;
    private List<String> funVol;
    private List<String> funStudy;
    /**
     * mark is a free-form string stored and returned untouched.
     */
    private String mark;
    /**
     * page and size default to 0 when never set. No bounds are checked, so a zero or negative size
     * is stored as given.
     */
    private int page;
    private int size;
    /**
     * With the accessors isPerson() and setPerson(), a JavaBeans introspector sees a property
     * named person. The field itself, and so any field-based mapper, uses the name isPerson.
     */
    private boolean isPerson;

    public boolean isPerson() {
        return isPerson;
    }

    public void setPerson(boolean person) {
        isPerson = person;
    }

    public void setBraParty(BraPartyBean braParty) {
        this.braParty = braParty;
    }

    public void setSysUser(SysUserBean sysUser) {
        this.sysUser = sysUser;
    }

    public void setPmParty(List<String> pmParty) {
        this.pmParty = pmParty;
    }

    public void setFunVol(List<String> funVol) {
        this.funVol = funVol;
    }

    public void setFunStudy(List<String> funStudy) {
        this.funStudy = funStudy;
    }

    public BraPartyBean getBraParty() {
        return braParty;
    }

    public SysUserBean getSysUser() {
        return sysUser;
    }

    public List<String> getPmParty() {
        return pmParty;
    }

    public List<String> getFunVol() {
        return funVol;
    }

    public List<String> getFunStudy() {
        return funStudy;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Must implement Serializable because writing a DataAnalysisCreateV2 walks into this field. A
     * non-serializable object here would make the write fail with NotSerializableException.
     */
    public static class BraPartyBean implements Serializable {

        private String braType;
        private String orgType;
        private List<String> orgAffiliation;

        public void setBraType(String braType) {
            this.braType = braType;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public void setOrgAffiliation(List<String> orgAffiliation) {
            this.orgAffiliation = orgAffiliation;
        }

        public String getBraType() {
            return braType;
        }

        public String getOrgType() {
            return orgType;
        }

        public List<String> getOrgAffiliation() {
            return orgAffiliation;
        }
    }

    /**
     * Serializable for the same reason as BraPartyBean. AgeBean and ScoresBean implement it too,
     * since serialization reaches them through age and scores.
     */
    public static class SysUserBean implements Serializable {

        private String loginStatus;
        private String isFlow;
        private List<String> education;
        private AgeBean age;
        private ScoresBean scores;

        public String getLoginStatus() {
            return loginStatus;
        }

        public void setLoginStatus(String loginStatus) {
            this.loginStatus = loginStatus;
        }

        public void setIsFlow(String isFlow) {
            this.isFlow = isFlow;
        }

        public void setEducation(List<String> education) {
            this.education = education;
        }

        public String getIsFlow() {
            return isFlow;
        }

        public List<String> getEducation() {
            return education;
        }

        public void setAge(AgeBean age) {
            this.age = age;
        }

        public AgeBean getAge() {
            return age;
        }

        public void setScores(ScoresBean scores) {
            this.scores = scores;
        }

        public ScoresBean getScores() {
            return scores;
        }

        public static class AgeBean implements Serializable{

            private String limitStart;
            private String limitEnd;
            /**
             * ageValue is independent of limitStart and limitEnd; nothing here keeps its entries
             * inside the two limits.
             */
            private List<String> ageValue;

            public void setLimitStart(String limitStart) {
                this.limitStart = limitStart;
            }

            public void setLimitEnd(String limitEnd) {
                this.limitEnd = limitEnd;
            }

            public void setAgeValue(List<String> ageValue) {
                this.ageValue = ageValue;
            }

            public String getLimitStart() {
                return limitStart;
            }

            public String getLimitEnd() {
                return limitEnd;
            }

            public List<String> getAgeValue() {
                return ageValue;
            }
        }

        public static class ScoresBean implements Serializable{

            private String limitStart;
            private String limitEnd;
            /**
             * scoreValue is likewise separate from the two limits, and none of the three is
             * checked against the others.
             */
            private List<String> scoreValue;

            public void setLimitStart(String limitStart) {
                this.limitStart = limitStart;
            }

            public void setLimitEnd(String limitEnd) {
                this.limitEnd = limitEnd;
            }

            public void setScoreValue(List<String> scoreValue) {
                this.scoreValue = scoreValue;
            }

            public String getLimitStart() {
                return limitStart;
            }

            public String getLimitEnd() {
                return limitEnd;
            }

            public List<String> getScoreValue() {
                return scoreValue;
            }
        }
    }
}
