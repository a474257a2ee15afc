/*
 * Carries a sign-in or sign-out request for a visit task: the task code, the place (an address
 * plus coordinates as strings) and a visit summary. The same fields serve both actions, so which
 * one applies is decided by the caller that receives the object.
 */
package com.torvevio.empower.business.visit.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 拜访任务签到、签退信息
 */
@ApiModel(value = "VisitTaskSignVo", description = "拜访任务签到签退vo")
public class VisitTaskSignVo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after changes to the class; changing it
	 * breaks that compatibility.
	 */
	private static final long serialVersionUID = 4417360271889212075L;

	@ApiModelProperty("拜访任务编号")
	private String visitTaskCode;

	@ApiModelProperty("签到(签退)地址")
	private String address;

	@ApiModelProperty("签到(签退)经度")
	private String longitude;

	@ApiModelProperty("签到(签退)纬度")
	private String latitude;

	@ApiModelProperty("拜访总结")
	private String summary;

	public String getVisitTaskCode() {
		return visitTaskCode;
	}

	public void setVisitTaskCode(String visitTaskCode) {
		this.visitTaskCode = visitTaskCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
