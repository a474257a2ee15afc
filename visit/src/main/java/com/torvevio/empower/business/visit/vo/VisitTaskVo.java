/*
 * Carries the full data of a visit task for create and edit requests, on top of what TenantOpVo
 * supplies. It repeats the task fields of VisitTaskPageVo but, instead of customer display data,
 * keeps separate longitude and latitude for sign-in and for sign-out, plus a list of Customer
 * entities used when saving. Accessors only read and write their fields, with no validation or
 * copying.
 */
package com.torvevio.empower.business.visit.vo;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 拜访任务vo：新增时按客户集合中的每个客户各生成一条拜访任务
 */
@ApiModel(value = "VisitTaskVo", description = "拜访任务vo")
public class VisitTaskVo extends TenantOpVo {

	private static final long serialVersionUID = -6036190434573468817L;

	@ApiModelProperty("拜访任务编号")
	private String code;

	/**
	 * 1 means created by hand, 2 automatically; the Integer stays null when unset and nothing here
	 * rejects other values.
	 */
	@ApiModelProperty("拜访任务生成方式 1手动生成 2自动生成")
	private Integer visitTaskWay;

	/**
	 * Expected only for automatically generated tasks (visitTaskWay 2), but the setter accepts a
	 * value in any case.
	 */
	@ApiModelProperty("拜访计划编号(如果时自动生成才有值)")
	private String planCode;

	/**
	 * Status codes 1 to 5: waiting, in progress, visited, expired, cancelled; compare the boxed
	 * Integer values with equals rather than ==.
	 */
	@ApiModelProperty("拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
	private Integer visitTaskStatus;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	/**
	 * Planned visit date; java.util.Date also carries a time of day that date-only checks must
	 * ignore.
	 */
	@ApiModelProperty("拜访日期")
	private Date visitTaskTime;

	@ApiModelProperty("签到时间")
	private Date signInTime;

	@ApiModelProperty("签退时间")
	private Date signOutTime;

	/**
	 * Not derived here from signInTime and signOutTime; whatever the caller sets is kept, and no
	 * unit is fixed by this class.
	 */
	@ApiModelProperty("拜访时长")
	private Long visitDuration;

	@ApiModelProperty("签到地址")
	private String signInAddress;

	/**
	 * Sign-in and sign-out each keep their own coordinate pair as strings, so the two positions
	 * can differ; parse them before any distance calculation.
	 */
	@ApiModelProperty("签到经度")
	private String signInLongitude;

	@ApiModelProperty("签到纬度")
	private String signInLatitude;

	@ApiModelProperty("签退地址")
	private String signOutAddress;

	@ApiModelProperty("签退经度")
	private String signOutLongitude;

	@ApiModelProperty("签退纬度")
	private String signOutLatitude;

	@ApiModelProperty("取消原因")
	private String cancelReason;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("拜访总结")
	private String summary;

	/**
	 * Holds Customer entity objects; the setter stores the caller's list reference and the getter
	 * returns that same reference, so changes made through either side are seen by both. It is
	 * null when no list was set.
	 */
	@ApiModelProperty("客户集合 保存用")
	private List<Customer> customerList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getVisitTaskWay() {
		return visitTaskWay;
	}

	public void setVisitTaskWay(Integer visitTaskWay) {
		this.visitTaskWay = visitTaskWay;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public Integer getVisitTaskStatus() {
		return visitTaskStatus;
	}

	public void setVisitTaskStatus(Integer visitTaskStatus) {
		this.visitTaskStatus = visitTaskStatus;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public Date getVisitTaskTime() {
		return visitTaskTime;
	}

	public void setVisitTaskTime(Date visitTaskTime) {
		this.visitTaskTime = visitTaskTime;
	}

	public Date getSignInTime() {
		return signInTime;
	}

	public void setSignInTime(Date signInTime) {
		this.signInTime = signInTime;
	}

	public Date getSignOutTime() {
		return signOutTime;
	}

	public void setSignOutTime(Date signOutTime) {
		this.signOutTime = signOutTime;
	}

	public Long getVisitDuration() {
		return visitDuration;
	}

	public void setVisitDuration(Long visitDuration) {
		this.visitDuration = visitDuration;
	}

	public String getSignInAddress() {
		return signInAddress;
	}

	public void setSignInAddress(String signInAddress) {
		this.signInAddress = signInAddress;
	}

	public String getSignInLongitude() {
		return signInLongitude;
	}

	public void setSignInLongitude(String signInLongitude) {
		this.signInLongitude = signInLongitude;
	}

	public String getSignInLatitude() {
		return signInLatitude;
	}

	public void setSignInLatitude(String signInLatitude) {
		this.signInLatitude = signInLatitude;
	}

	public String getSignOutAddress() {
		return signOutAddress;
	}

	public void setSignOutAddress(String signOutAddress) {
		this.signOutAddress = signOutAddress;
	}

	public String getSignOutLongitude() {
		return signOutLongitude;
	}

	public void setSignOutLongitude(String signOutLongitude) {
		this.signOutLongitude = signOutLongitude;
	}

	public String getSignOutLatitude() {
		return signOutLatitude;
	}

	public void setSignOutLatitude(String signOutLatitude) {
		this.signOutLatitude = signOutLatitude;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<Customer> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<Customer> customerList) {
		this.customerList = customerList;
	}
}
