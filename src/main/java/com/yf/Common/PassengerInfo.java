/*
 * Holds a traveller's profile: identity, contact details, company and department, cost center,
 * certificates, frequent-flyer cards, add-on services and policy reasons. Several getters
 * normalise on read. psngrId, sex, nationality, mobile and costName turn null into a stored "" and
 * return a trimmed copy. cnName and birthday turn null into "" without trimming, and the
 * certificate list is created empty on first read. The remaining getters return fields as they
 * are, so they may give null.
 */
package com.yf.Common;

import java.util.ArrayList;
import java.util.List;

public class PassengerInfo extends Base {

	/**
	 * 人员信息
	 */
	private static final long serialVersionUID = -7522213194169238538L;

	private String psngrId;// 旅客编号

	private String sex;// 性别 ：M 男，F，女，C，儿童

	private String cnName;// 中文名

	private String enName;// 英文名

	private String passengerType;// 旅客类型

	private String departmentId;// 部门id

	private String jobState;// 在职状态：
							// 在职：1,停薪留职：2,离职：3,退休：4,病死：5,开除：6,辞职：7，下岗：8,协议保留：9

	private String nationality;// 国籍，关联证件号码国家，目前仅机票使用 枚举值

	private String birthday;// 出生日期

	private String mobile;// 手机号码

	private String email;// 邮箱

	/**
	 * Returned as is and may be null, unlike certificatesList, whose getter creates it on demand.
	 */
	private List<PsngrFlierCard> flierCardList;// 常旅客卡信息

	private List<PsngrCertificates> certificatesList;// 证件信息

	private String companyId;// 企业编号

	private String companyName;
	private String departmentName;// 部门名称
	private String costId;
	private String costName;// 成本中心(所属部门)
	private String nationalityName;

	private String isOftenUse;// 是否是常用联系人

	private int productType;// 0机1酒2火

	private List<PassengerRear> psngrRearServicesList;// 后置项集合

	private String reasonRemark;// 差标原因

	/**
	 * An int, so an unset reason reads 0; PolicyInfo and PolicyAnswerApp carry reasonID as a
	 * string.
	 */
	private int reasonID;// 差标理由

	private int ticketNo;// 乘机人编号

	private String psngrType; // 乘机人类型 1=成人，2=儿童，3=婴儿
	private String cjFullName;// 全拼
	private String vip;// 贵宾等级
	private String sortLetters;// 显示数据拼音的首字母
	private String personJfPointAll;// 累计积分

	private String enSurName;

	public int getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(int ticketNo) {
		this.ticketNo = ticketNo;
	}

	public int getReasonID() {
		return reasonID;
	}

	public void setReasonID(int reasonID) {
		this.reasonID = reasonID;
	}

	public String getReasonRemark() {
		return reasonRemark;
	}

	public void setReasonRemark(String reasonRemark) {
		this.reasonRemark = reasonRemark;
	}

	public String getPsngrType() {
		return psngrType;
	}

	public void setPsngrType(String psngrType) {
		this.psngrType = psngrType;
	}

	public String getIsOftenUse() {
		return isOftenUse;
	}

	public void setIsOftenUse(String isOftenUse) {
		this.isOftenUse = isOftenUse;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getNationalityName() {
		return nationalityName;
	}

	public void setNationalityName(String nationalityName) {
		this.nationalityName = nationalityName;
	}

	public List<PassengerRear> getPsngrRearServicesList() {
		return psngrRearServicesList;
	}

	public void setPsngrRearServicesList(List<PassengerRear> psngrRearServicesList) {
		this.psngrRearServicesList = psngrRearServicesList;
	}

	public String getPersonJfPointAll() {
		return personJfPointAll;
	}

	public void setPersonJfPointAll(String personJfPointAll) {
		this.personJfPointAll = personJfPointAll;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * Null is replaced by "" in the field itself, and the returned value is trimmed while the
	 * field keeps any spaces. For " 123 " the getter returns "123" but the field still holds " 123
	 * ", and this getter never returns null.
	 */
	public String getPsngrId() {
		if (psngrId == null) {
			psngrId = "";
		}
		return psngrId.trim();
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

	/**
	 * Uses the same rule as getPsngrId: null becomes a stored "" and the result is trimmed, so
	 * comparing against "M" works even if the value was set as "M ".
	 */
	public String getSex() {
		if (sex == null) {
			sex = "";
		}
		return sex.trim();
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Turns null into a stored "" but does not trim, so surrounding spaces reach the caller.
	 */
	public String getCnName() {
		if (cnName == null) {
			cnName = "";
		}
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getJobState() {
		return jobState;
	}

	public void setJobState(String jobState) {
		this.jobState = jobState;
	}

	/**
	 * Applies the same null-to-empty and trim rule as getPsngrId.
	 */
	public String getNationality() {
		if (nationality == null) {
			nationality = "";
		}
		return nationality.trim();
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	/**
	 * Null becomes "" with no trimming and no date parsing, so the format is whatever was set.
	 */
	public String getBirthday() {
		if (birthday == null) {
			birthday = "";
		}
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Null-safe and trimmed, as in getPsngrId.
	 */
	public String getMobile() {
		if (mobile == null) {
			mobile = "";
		}
		return mobile.trim();
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<PsngrFlierCard> getFlierCardList() {
		return flierCardList;
	}

	public void setFlierCardList(List<PsngrFlierCard> flierCardList) {
		this.flierCardList = flierCardList;
	}

	/**
	 * Creates and stores an empty ArrayList when the field is null, so this never returns null,
	 * and items a caller adds to the returned list stay in this object. The setter keeps the given
	 * list by reference, and a later setCertificatesList(null) makes the next read create a fresh
	 * empty list.
	 */
	public List<PsngrCertificates> getCertificatesList() {
		if (certificatesList == null) {
			certificatesList = new ArrayList<PsngrCertificates>();
		}
		return certificatesList;
	}

	public void setCertificatesList(List<PsngrCertificates> certificatesList) {
		this.certificatesList = certificatesList;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getCostId() {
		return costId;
	}

	public void setCostId(String costId) {
		this.costId = costId;
	}

	/**
	 * Applies the same null-to-empty and trim rule as getPsngrId.
	 */
	public String getCostName() {
		if (costName == null) {
			costName = "";
		}
		return costName.trim();
	}

	public void setCostName(String costName) {
		this.costName = costName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCjFullName() {
		return cjFullName;
	}

	public void setCjFullName(String cjFullName) {
		this.cjFullName = cjFullName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getEnSurName() {
		return enSurName;
	}

	public void setEnSurName(String enSurName) {
		this.enSurName = enSurName;
	}
}
