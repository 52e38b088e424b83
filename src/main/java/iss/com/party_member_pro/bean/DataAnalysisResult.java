/*
 * Holds every result of the data analysis in one mutable object, which a caller fills through
 * setters and a serializer reads through getters. The class does no computing, checking or
 * defaulting, so any field never set stays null for a list or object, or zero for an int. The
 * nested static classes are the element types of the lists. Most pair an outer bucket (a code plus
 * a description) with an inner list of UserBean leaves, which gives two-level chart data. The
 * setters can be called in any order, and each one replaces only its own field.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * 数据分析中的接口总返回的json封装
 */
public class DataAnalysisResult {
    /**
     * This is the same BraUserBean type as braLogin, braUser and the dan* fields, so it carries
     * one count, one label and an optional DataAnalysisCreateV2, not a list. Its accessors are
     * named getdLogin and setdLogin, with a lowercase letter after get and set.
     */
    private BraUserBean dLogin;//登录人的详细信息（登录机构的）
    /**
     * A flat list: each OrgTypeBean carries its own count, and nothing nests beneath it, unlike
     * the two-level bucket types further down.
     */
    private List<OrgTypeBean> orgType;//组织结构分析
    /**
     * age, education and score all use UserBean leaves, one per bucket. Each bucket's size is in
     * nums, so a chart reads code or typeDesc for the label and nums for the value.
     */
    private List<UserBean> age;//党员年龄段统计
    private List<UserBean> education;//党员教育程度统计
    private List<UserBean> score;//党员积分统计

    //支部分析之一
    private List<UserBean> partyNums;//自己管辖范围对应的各个支部的党员数量
    /**
     * Each element nests its own UserBean list, so the per-branch figures are entries in that
     * inner list and not fields of PmPartSignBean.
     */
    private List<PmPartSignBean> pmPartSign;//各个支部的党员签到情况，总党员数，已签到，未签到
    // 支部分析 互动分析 :已发布活动
    private List<UserBean> volNums;//自己管辖范围对应的各个支部的活动数量
    private List<UserBean> volUserCountNums;//自己管辖范围对应的各个支部的活动参与人数
    private List<UserBean> volLikeNums;//自己管辖范围对应的各个支部的活动点赞人数
    /**
     * From here the six cross-tabulation fields come in mirrored pairs: educationAge and
     * ageEducation, ageScore and scoreAge, educationScore and scoreEducation. In each pair the
     * outer bucket of one type is the inner list of the other, so one pair describes the same
     * table grouped both ways.
     */
    private List<EducationAgeBean> educationAge;//某个学历比例下的年龄段
    private List<AgeEducationBean> ageEducation;//某个年龄段下的学历比例
    private List<AgeScoreBean> ageScore;//某年龄段学习分数比例
    private List<ScoreAgeBean> scoreAge;//某个学习分数所对应的年龄段
    private List<EducationScoreBean> educationScore;//某个学历下分数的情况
    private List<ScoreEducationBean> scoreEducation;//某个分数段下的学历
    /**
     * The list is flat even though it spans three dimensions. UserBean has only code, typeDesc,
     * optionDesc and nums, so any age, education and option combination has to be carried in those
     * strings.
     */
    private List<UserBean> ageEducationScore;//党员学习掌握情况  某年龄段下某个学历的掌握选项以及人数


    //支部分析之专题
    private List<UserBean> funStutyNums;//自己管辖范围对应的各个支部的专题数量
    private BraUserBean danBraFunStuty;//查询某个单党员组织的支部专项学习活动
    /**
     * Its element type differs from funStutyNums above. BraAgeBean nests a UserBean list under
     * each branch, while funStutyNums holds one UserBean count per branch.
     */
    private List<BraAgeBean> braFunStutyNums;//自己管辖范围对应的各个支部的专题数量

    /**
     * braLongin is a list of per-branch UserBean counts, while braLogin on the next line is a
     * single BraUserBean. The two names differ by one letter and are separate fields with separate
     * accessors.
     */
    private List<UserBean> braLongin;//网上支部党员登录情况
    private BraUserBean braLogin;//网上支部单党员登录情况
    private List<BraScoreBean> braScore;//绑定了账号的党员年龄段掌握情况
    private BraUserBean braPartyOne;//绑定了账号的党员登录情况
    private List<BraAgeBean> braAge;//绑定了账号的党员年龄段统计
    private List<BraEducationBean> braEducation;//绑定了账号的党员教育程度统计
    private BraUserBean braUser;//绑定了账号的党员总人数
    private List<BraPartyBean> braParty;//绑定了账号的党员的所属党组织统计


    //支部分析之活动
    private List<BraAgeBean> braPartyNums;//自己管辖范围对应的各个支部的党员数量
    private BraUserBean danBraParty;//单个支部的党员人数统计
    private List<BraAgeBean> braVolNums;//自己管辖范围对应的各个支部的活动数量
    private BraUserBean danBraVol;//查询某个支部下的活动数量(单个支部)
    /**
     * Each BraAgeBean here is one published activity, and its datas list holds the detail entries.
     * danBraVolDetail is the single-branch form of the same figures.
     */
    private List<BraAgeBean> braVolDetailNums;//管辖范围下各个发布活动的详情
    private BraUserBean danBraVolDetail;//查询某个支部下的活动名称，活动时间，参与人数

    private List<BraAgeBean> braVolLikeNums;//管辖范围下各个发布活动的点赞数量

    /**
     * Every setter in this class stores the reference it is given, and every getter returns the
     * stored reference. A list handed in and changed afterwards by the caller therefore shows up
     * in what is later read or serialized.
     */
    public List<UserBean> getBraLongin() {
        return braLongin;
    }

    public void setBraLongin(List<UserBean> braLongin) {
        this.braLongin = braLongin;
    }

    public BraUserBean getBraLogin() {
        return braLogin;
    }

    public void setBraLogin(BraUserBean braLogin) {
        this.braLogin = braLogin;
    }

    /**
     * A serializer that reads these accessors derives the key from the text after get or set, so
     * renaming the accessor or the field can change the JSON key without any compile error.
     */
    public BraUserBean getdLogin() {
        return dLogin;
    }

    public void setdLogin(BraUserBean dLogin) {
        this.dLogin = dLogin;
    }

    public List<BraAgeBean> getBraFunStutyNums() {
        return braFunStutyNums;
    }

    public void setBraFunStutyNums(List<BraAgeBean> braFunStutyNums) {
        this.braFunStutyNums = braFunStutyNums;
    }

    public BraUserBean getDanBraFunStuty() {
        return danBraFunStuty;
    }

    public void setDanBraFunStuty(BraUserBean danBraFunStuty) {
        this.danBraFunStuty = danBraFunStuty;
    }

    public List<BraAgeBean> getBraVolNums() {
        return braVolNums;
    }

    /**
     * Getters and setters are grouped loosely and not in field order. Their placement has no
     * effect on behaviour or on the serialized output in Java.
     */
    public List<BraAgeBean> getBraPartyNums() {
        return braPartyNums;
    }

    public void setBraPartyNums(List<BraAgeBean> braPartyNums) {
        this.braPartyNums = braPartyNums;
    }

    public void setBraVolNums(List<BraAgeBean> braVolNums) {
        this.braVolNums = braVolNums;
    }

    public List<BraAgeBean> getBraVolDetailNums() {
        return braVolDetailNums;
    }

    public void setBraVolDetailNums(List<BraAgeBean> braVolDetailNums) {
        this.braVolDetailNums = braVolDetailNums;
    }

    public List<BraAgeBean> getBraVolLikeNums() {
        return braVolLikeNums;
    }

    public void setBraVolLikeNums(List<BraAgeBean> braVolLikeNums) {
        this.braVolLikeNums = braVolLikeNums;
    }

    public BraUserBean getDanBraVol() {
        return danBraVol;
    }

    public void setDanBraVol(BraUserBean danBraVol) {
        this.danBraVol = danBraVol;
    }

    public BraUserBean getDanBraVolDetail() {
        return danBraVolDetail;
    }

    public void setDanBraVolDetail(BraUserBean danBraVolDetail) {
        this.danBraVolDetail = danBraVolDetail;
    }

    public BraUserBean getDanBraParty() {
        return danBraParty;
    }

    public void setDanBraParty(BraUserBean danBraParty) {
        this.danBraParty = danBraParty;
    }

    /**
     * The field behind these accessors is declared just after them. Java allows a field to be used
     * before its declaration inside a class body, and it is the only field declared below the
     * accessor block.
     */
    public BraUserBean getUser() {
        return user;
    }

    public void setUser(BraUserBean user) {
        this.user = user;
    }

    private BraUserBean user;

    public void setBraParty(List<BraPartyBean> braParty) {
        this.braParty = braParty;
    }

    public List<BraPartyBean> getBraParty() {
        return braParty;
    }

    public void setAge(List<UserBean> age) {
        this.age = age;
    }

    public List<UserBean> getAge() {
        return age;
    }

    public void setEducation(List<UserBean> education) {
        this.education = education;
    }

    public List<UserBean> getEducation() {
        return education;
    }

    public void setScore(List<UserBean> score) {
        this.score = score;
    }

    public List<UserBean> getScore() {
        return score;
    }

    public void setEducationAge(List<EducationAgeBean> educationAge) {
        this.educationAge = educationAge;
    }

    public List<EducationAgeBean> getEducationAge() {
        return educationAge;
    }

    public void setAgeEducation(List<AgeEducationBean> ageEducation) {
        this.ageEducation = ageEducation;
    }

    public List<AgeEducationBean> getAgeEducation() {
        return ageEducation;
    }

    public void setAgeScore(List<AgeScoreBean> ageScore) {
        this.ageScore = ageScore;
    }

    public List<AgeScoreBean> getAgeScore() {
        return ageScore;
    }

    public void setScoreAge(List<ScoreAgeBean> scoreAge) {
        this.scoreAge = scoreAge;
    }

    public List<ScoreAgeBean> getScoreAge() {
        return scoreAge;
    }

    public void setEducationScore(List<EducationScoreBean> educationScore) {
        this.educationScore = educationScore;
    }

    public List<EducationScoreBean> getEducationScore() {
        return educationScore;
    }

    public void setScoreEducation(List<ScoreEducationBean> scoreEducation) {
        this.scoreEducation = scoreEducation;
    }

    public List<ScoreEducationBean> getScoreEducation() {
        return scoreEducation;
    }

    public void setAgeEducationScore(List<UserBean> ageEducationScore) {
        this.ageEducationScore = ageEducationScore;
    }

    public List<UserBean> getAgeEducationScore() {
        return ageEducationScore;
    }

    public void setOrgType(List<OrgTypeBean> orgType) {
        this.orgType = orgType;
    }

    public List<OrgTypeBean> getOrgType() {
        return orgType;
    }

    public void setPartyNums(List<UserBean> partyNums) {
        this.partyNums = partyNums;
    }

    public List<UserBean> getPartyNums() {
        return partyNums;
    }

    public void setPmPartSign(List<PmPartSignBean> pmPartSign) {
        this.pmPartSign = pmPartSign;
    }

    public List<PmPartSignBean> getPmPartSign() {
        return pmPartSign;
    }

    public void setVolNums(List<UserBean> volNums) {
        this.volNums = volNums;
    }

    public List<UserBean> getVolNums() {
        return volNums;
    }

    public void setVolUserCountNums(List<UserBean> volUserCountNums) {
        this.volUserCountNums = volUserCountNums;
    }

    public List<UserBean> getVolUserCountNums() {
        return volUserCountNums;
    }

    public void setVolLikeNums(List<UserBean> volLikeNums) {
        this.volLikeNums = volLikeNums;
    }

    public List<UserBean> getVolLikeNums() {
        return volLikeNums;
    }

    public void setFunStutyNums(List<UserBean> funStutyNums) {
        this.funStutyNums = funStutyNums;
    }

    public List<UserBean> getFunStutyNums() {
        return funStutyNums;
    }

    public void setBraPartyOne(BraUserBean braPartyOne) {
        this.braPartyOne = braPartyOne;
    }

    public BraUserBean getBraPartyOne() {
        return braPartyOne;
    }

    public void setBraAge(List<BraAgeBean> braAge) {
        this.braAge = braAge;
    }

    public List<BraAgeBean> getBraAge() {
        return braAge;
    }

    public void setBraScore(List<BraScoreBean> braScore) {
        this.braScore = braScore;
    }

    public List<BraScoreBean> getBraScore() {
        return braScore;
    }

    public void setBraEducation(List<BraEducationBean> braEducation) {
        this.braEducation = braEducation;
    }

    public List<BraEducationBean> getBraEducation() {
        return braEducation;
    }

    public void setBraUser(BraUserBean braUser) {
        this.braUser = braUser;
    }

    public BraUserBean getBraUser() {
        return braUser;
    }

    //支部版本不共享的内部类--------------------------------------------->

    public static class BraUserBean {
        /**
         * It stays null unless set, so a reader must allow for a null dto whenever the result is
         * not for a single branch.
         */
        private DataAnalysisCreateV2 dto;//当查询的是单个支部时，那么该参数时该单个支部的详情
        private int nums;//登录时选择登录的为1  未登录为0 ，查询时为总数
        /**
         * The setter stores any string. The uniqueness noted above is kept only by whoever builds
         * these objects, and two beans with the same optionDesc are not rejected here.
         */
        private String optionDesc;//注意：此处要求有唯一性：一般会拼接成标题所要用到的信息，例如 class还会把班级名称给拼接进去

        public void setDto(DataAnalysisCreateV2 dto) {
            this.dto = dto;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public DataAnalysisCreateV2 getDto() {
            return dto;
        }

        public int getNums() {
            return nums;
        }

        public String getOptionDesc() {
            return optionDesc;
        }
    }

    //党员掌握情况分析+
    public static class BraEducationBean {
        private String baCode;//不唯一  05
        private String baTypeDesc;
        private String optionDesc;//根据 type 和 Code 拼接的一个唯一的key，用于查询详情时区别各个值
        /**
         * An unset datas is null, not empty, so a consumer must check for null before iterating.
         * For example, with two UserBean entries whose nums are 3 and 5, the bucket total of 8 has
         * to be summed by the reader, because the bean stores no total.
         */
        private List<UserBean> datas;

        public void setBaCode(String baCode) {
            this.baCode = baCode;
        }

        public void setBaTypeDesc(String baTypeDesc) {
            this.baTypeDesc = baTypeDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public void setDatas(List<UserBean> datas) {
            this.datas = datas;
        }

        public String getBaCode() {
            return baCode;
        }

        public String getBaTypeDesc() {
            return baTypeDesc;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public List<UserBean> getDatas() {
            return datas;
        }
    }

    //党员掌握情况分析+
    public static class BraScoreBean {
        private String baCode;//不唯一  05
        private String baTypeDesc;
        private String optionDesc;//根据 type 和 Code 拼接的一个唯一的key，用于查询详情时区别各个值
        private List<UserBean> datas;

        public void setBaCode(String baCode) {
            this.baCode = baCode;
        }

        public void setBaTypeDesc(String baTypeDesc) {
            this.baTypeDesc = baTypeDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public void setDatas(List<UserBean> datas) {
            this.datas = datas;
        }

        public String getBaCode() {
            return baCode;
        }

        public String getBaTypeDesc() {
            return baTypeDesc;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public List<UserBean> getDatas() {
            return datas;
        }

    }

    //党员掌握情况分析+
    public static class BraAgeBean {
        private String baCode;//不唯一  05为预备党员
        private String baTypeDesc;
        private String optionDesc;//根据 type 和 Code 拼接的一个唯一的key，用于查询详情时区别各个值
        private List<UserBean> datas;

        public void setBaCode(String baCode) {
            this.baCode = baCode;
        }

        public void setBaTypeDesc(String baTypeDesc) {
            this.baTypeDesc = baTypeDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public void setDatas(List<UserBean> datas) {
            this.datas = datas;
        }

        public String getBaCode() {
            return baCode;
        }

        public String getBaTypeDesc() {
            return baTypeDesc;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public List<UserBean> getDatas() {
            return datas;
        }
    }

    //签到分析
    public static class PmPartSignBean {
        private String pCode;
        private String pTypeDesc;
        private String optionDesc;
        private List<UserBean> pmPartSign;

        /**
         * The accessor uses an uppercase P while the field is pCode. A serializer that reads
         * accessors and one that reads fields can therefore emit different keys, so keep this in
         * mind when changing either.
         */
        public void setPCode(String pCode) {
            this.pCode = pCode;
        }

        public void setPTypeDesc(String pTypeDesc) {
            this.pTypeDesc = pTypeDesc;
        }

        public void setPmPartSign(List<UserBean> pmPartSign) {
            this.pmPartSign = pmPartSign;
        }

        public String getPCode() {
            return pCode;
        }

        public String getPTypeDesc() {
            return pTypeDesc;
        }

        public List<UserBean> getPmPartSign() {
            return pmPartSign;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }


    //组织结构分析
    public static class OrgTypeBean {
        private String graphType;
        private String orgType;
        /**
         * An int that defaults to 0, so a bean whose count was never set reads the same as a real
         * count of zero.
         */
        private int nums;
        private String optionDesc;

        public void setGraphType(String graphType) {
            this.graphType = graphType;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public String getGraphType() {
            return graphType;
        }

        public String getOrgType() {
            return orgType;
        }

        public int getNums() {
            return nums;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //教育程度与分数关系
    public static class ScoreEducationBean {
        private String sCode;
        private String sTypeDesc;
        private String optionDesc;
        private List<UserBean> educations;

        public void setSCode(String sCode) {
            this.sCode = sCode;
        }

        public void setSTypeDesc(String sTypeDesc) {
            this.sTypeDesc = sTypeDesc;
        }

        public void setEducations(List<UserBean> educations) {
            this.educations = educations;
        }

        public String getSCode() {
            return sCode;
        }

        public String getSTypeDesc() {
            return sTypeDesc;
        }

        public List<UserBean> getEducations() {
            return educations;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //教育程度与分数关系
    public static class EducationScoreBean {
        private String eCode;
        private String eTypeDesc;
        private String optionDesc;
        private List<UserBean> score;

        public void setECode(String eCode) {
            this.eCode = eCode;
        }

        public void setETypeDesc(String eTypeDesc) {
            this.eTypeDesc = eTypeDesc;
        }

        public void setScore(List<UserBean> score) {
            this.score = score;
        }

        public String getECode() {
            return eCode;
        }

        public String getETypeDesc() {
            return eTypeDesc;
        }

        public List<UserBean> getScore() {
            return score;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //年龄与分数关系
    public static class ScoreAgeBean {
        private String sCode;
        private String sTypeDesc;
        private String optionDesc;
        private List<UserBean> ages;

        public void setSCode(String sCode) {
            this.sCode = sCode;
        }

        public void setSTypeDesc(String sTypeDesc) {
            this.sTypeDesc = sTypeDesc;
        }

        public void setAges(List<UserBean> ages) {
            this.ages = ages;
        }

        public String getSCode() {
            return sCode;
        }

        public String getSTypeDesc() {
            return sTypeDesc;
        }

        public List<UserBean> getAges() {
            return ages;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //年龄与分数关系
    public static class AgeScoreBean {
        private String aCode;
        private String aTypeDesc;
        private String optionDesc;
        private List<UserBean> scores;

        public void setACode(String aCode) {
            this.aCode = aCode;
        }

        public void setATypeDesc(String aTypeDesc) {
            this.aTypeDesc = aTypeDesc;
        }

        public void setScores(List<UserBean> scores) {
            this.scores = scores;
        }

        public String getACode() {
            return aCode;
        }

        public String getATypeDesc() {
            return aTypeDesc;
        }

        public List<UserBean> getScores() {
            return scores;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //年龄与教育程度关系
    public static class AgeEducationBean {
        private String aCode;
        private String aTypeDesc;
        private String optionDesc;
        private List<UserBean> educations;

        public void setACode(String aCode) {
            this.aCode = aCode;
        }

        public void setATypeDesc(String aTypeDesc) {
            this.aTypeDesc = aTypeDesc;
        }

        public void setEducations(List<UserBean> educations) {
            this.educations = educations;
        }

        public String getACode() {
            return aCode;
        }

        public String getATypeDesc() {
            return aTypeDesc;
        }

        public List<UserBean> getEducations() {
            return educations;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //教育程度和年龄分布
    public static class EducationAgeBean {
        private String eCode;
        private String eTypeDesc;
        private String optionDesc;
        private List<UserBean> ages;

        public void setECode(String eCode) {
            this.eCode = eCode;
        }

        public void setETypeDesc(String eTypeDesc) {
            this.eTypeDesc = eTypeDesc;
        }

        public void setAges(List<UserBean> ages) {
            this.ages = ages;
        }

        public String getECode() {
            return eCode;
        }

        public String getETypeDesc() {
            return eTypeDesc;
        }

        public List<UserBean> getAges() {
            return ages;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    // 党员年龄分布  教育程度分布 党员积分分布
    public static class UserBean {

        private String code;//01
        private String typeDesc;//18~35岁
        /**
         * The count for this bucket. It defaults to 0 when never set, and being an int, it cannot
         * tell a missing count from an empty bucket.
         */
        private int nums;
        /**
         * It has no default and is never derived from code or typeDesc here, so it stays null
         * unless the builder sets it.
         */
        private String optionDesc;

        public void setCode(String code) {
            this.code = code;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public String getCode() {
            return code;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public int getNums() {
            return nums;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }

    //绑定党组织
    public static class BraPartyBean {

        private String braType;
        private int nums;
        /**
         * The code and its readable form are held in separate fields and set independently.
         * Nothing links them, so a bean may carry one without the other.
         */
        private String orgAffiliation;//所属组织关系
        private String orgAffiliationDesc;
        private String optionDesc;

        public void setBraType(String braType) {
            this.braType = braType;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public void setOrgAffiliation(String orgAffiliation) {
            this.orgAffiliation = orgAffiliation;
        }

        public String getBraType() {
            return braType;
        }

        public int getNums() {
            return nums;
        }

        public String getOrgAffiliation() {
            return orgAffiliation;
        }

        public String getOrgAffiliationDesc() {
            return orgAffiliationDesc;
        }

        /**
         * Like every setter here, it stores the value as given with no check, so a null or empty
         * description passes straight through to the output.
         */
        public void setOrgAffiliationDesc(String orgAffiliationDesc) {
            this.orgAffiliationDesc = orgAffiliationDesc;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }
    }
}
