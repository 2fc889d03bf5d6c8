/*
 * Holds one row of the recruitment table as ten String fields named after its columns, and is
 * Serializable. RecruitmentDao.add reads the fields through the getters in column order, and
 * queryAll builds each object through the ten-argument constructor. Dates, counts and wages are
 * kept as Strings because every column of that table is text.
 */
package com.mivara.struggleboys.db;

import java.io.Serializable;

/**
 * 定义招聘书Vo类，主要对应着本地数据库中的recruitment表的结构。该表主要是用于存储招聘书大厅招聘请求对象
 */
public class Recruitment implements Serializable {
	/**
	 * 版本
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 招聘编号
	 */
	private String recruitmentPid;
	/**
	 * 招聘名称
	 */
	private String recruitmentName;
	/**
	 * 招聘日期
	 */
	private String createDate;
	/**
	 * 招聘数目
	 */
	private String checkNumber;
	/**
	 * 招聘工资
	 */
	private String wage;
	/**
	 * 招聘方式
	 */
	private String setMethod;
	/**
	 * 招聘工作地点--省份
	 */
	private String workProvince;
	/**
	 * 招聘工作地点--城市
	 */
	private String workCity;
	/**
	 * 招聘工作地点--县区
	 */
	private String workDistrict;
	/**
	 * 工作性质
	 */
	private String workProperty;

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Recruitment() {
	}

	/**
	 * Parameters follow the column order of the recruitment table. Since all are Strings, swapping
	 * two still compiles without error but puts the values in the wrong fields.
	 */
	public Recruitment(String recruitmentPid, String recruitmentName,
			String createDate, String checkNumber, String wage,
			String setMethod, String workProvince, String workCity,
			String workDistrict, String workProperty) {
		this.recruitmentPid = recruitmentPid;
		this.recruitmentName = recruitmentName;
		this.createDate = createDate;
		this.checkNumber = checkNumber;
		this.wage = wage;
		this.setMethod = setMethod;
		this.workProvince = workProvince;
		this.workCity = workCity;
		this.workDistrict = workDistrict;
		this.workProperty = workProperty;
	}

	/**
	 * recruitmentPid is only a field here; the table does not require it to be unique.
	 */
	public String getRecruitmentPid() {
		return recruitmentPid;
	}

	public void setRecruitmentPid(String recruitmentPid) {
		this.recruitmentPid = recruitmentPid;
	}

	public String getRecruitmentName() {
		return recruitmentName;
	}

	public void setRecruitmentName(String recruitmentName) {
		this.recruitmentName = recruitmentName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public String getWage() {
		return wage;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	public String getSetMethod() {
		return setMethod;
	}

	public void setSetMethod(String setMethod) {
		this.setMethod = setMethod;
	}

	public String getWorkProvince() {
		return workProvince;
	}

	public void setWorkProvince(String workProvince) {
		this.workProvince = workProvince;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public String getWorkDistrict() {
		return workDistrict;
	}

	public void setWorkDistrict(String workDistrict) {
		this.workDistrict = workDistrict;
	}

	public String getWorkProperty() {
		return workProperty;
	}

	public void setWorkProperty(String workProperty) {
		this.workProperty = workProperty;
	}

	/**
	 * Static accessor for the version constant, which is 1; Java serialization reads the
	 * serialVersionUID field directly, not this method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
