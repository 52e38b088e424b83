/*
 * Holds a tree of values: three top-level string lists, settings grouped in BraPartyBean, and user
 * settings in SysUserBean with age and score ranges. Callers fill it by setting each level and
 * attaching it to its parent. Every nested object stays null until set, so a chain such as
 * getSysUser().getAge() needs each level present first. None of these classes implements
 * Serializable, unlike DataAnalysisCreateV2.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

public class DataAnalysisCreate {

	/**
	 * Each nested bean is held by reference. Replacing one through its setter drops every value
	 * that was set on the previous instance.
	 */
	private BraPartyBean braParty;
	private SysUserBean sysUser;
	private List<String> pmParty;
	private List<String> funVol;
	private List<String> funStudy;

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



	/**
	 * Static nested classes, so each can be built on its own and attached to the parent
	 * afterwards.
	 */
	public static class BraPartyBean {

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

	public static class SysUserBean {

		/**
		 * loginStatus and isFlow are kept as strings, not booleans, so any text value passes
		 * through unchanged.
		 */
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


		/**
		 * limitStart and limitEnd are strings and are never compared here, so any ordering between
		 * them is up to the caller. ageValue is a separate list, and nothing ties it to the two
		 * limits.
		 */
		public static class AgeBean {

			private String limitStart;
			private String limitEnd;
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

		public static class ScoresBean {

			private String limitStart;
			private String limitEnd;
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
