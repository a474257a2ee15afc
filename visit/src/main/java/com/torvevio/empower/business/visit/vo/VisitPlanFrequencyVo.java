/*
 * Describes how often visit tasks are generated from a plan: a step count and unit, a time of day,
 * optional week or month repeat lists, a holiday flag and a free-text description. It only holds
 * values, and no check ties the fields together, so a WEEK unit with monthRepeat set is accepted
 * as is.
 */
package com.torvevio.empower.business.visit.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "VisitPlanFrequencyVo", description = "拜访任务生成频率VO")
public class VisitPlanFrequencyVo {
	
	/**
	 * Read together with unitCode: eachNum 2 with unitCode WEEK gives a step of two weeks under
	 * the annotated meaning; null when unset.
	 */
	@ApiModelProperty("每值")
	private Integer eachNum;
	
	@ApiModelProperty("频率周期单位(DAY,WEEK,MONTH)")
	private String unitCode;
	
	@ApiModelProperty("时分秒")
	private String hms;
	
	/**
	 * Kept as one comma-joined string, not a list, so callers split it themselves; for example
	 * "1,3" holds two repeat values.
	 */
	@ApiModelProperty("频率周期单位为周时，重复值，逗号拼接")
	private String weekRepeat;
	
	@ApiModelProperty("频率周期单位为月时，重复值，逗号拼接")
	private String monthRepeat;
	
	/**
	 * Integer flag rather than boolean, so null, 0 and 1 are three distinct states here.
	 */
	@ApiModelProperty("是否跳过节假日: 0否  1是")
	private Integer skipHolidays;
	
	@ApiModelProperty("描述")
	private String descr;
	
	

	public Integer getEachNum() {
		return eachNum;
	}

	public void setEachNum(Integer eachNum) {
		this.eachNum = eachNum;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getHms() {
		return hms;
	}

	public void setHms(String hms) {
		this.hms = hms;
	}

	public String getWeekRepeat() {
		return weekRepeat;
	}

	public void setWeekRepeat(String weekRepeat) {
		this.weekRepeat = weekRepeat;
	}

	public String getMonthRepeat() {
		return monthRepeat;
	}

	public void setMonthRepeat(String monthRepeat) {
		this.monthRepeat = monthRepeat;
	}

	public Integer getSkipHolidays() {
		return skipHolidays;
	}

	public void setSkipHolidays(Integer skipHolidays) {
		this.skipHolidays = skipHolidays;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	
}
