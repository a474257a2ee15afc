/*
 * Carries one row of a paged visit-task list: the task's own data (code, how it was created,
 * status, planned date, sign-in and sign-out times and addresses, duration, notes) together with
 * display data about the salesperson, the creator and the customer. It extends TenantVo for the
 * tenant side. Every accessor just reads or writes its field with no checks, so any field can be
 * null and codes outside the documented ranges pass through unchanged. Unlike VisitTaskVo it
 * carries no sign-in or sign-out coordinates; its longitude and latitude describe the customer.
 */
package com.torvevio.empower.business.visit.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 拜访任务分页vo
 */
@ApiModel(value = "VisitTaskPageVo", description = "拜访任务分页vo")
public class VisitTaskPageVo extends TenantVo {

	private static final long serialVersionUID = 3321867530167358902L;

	@ApiModelProperty("拜访任务编号")
	private String code;

	/**
	 * Integer code: 1 when the task was created by hand, 2 when it was generated automatically;
	 * null means unset, and nothing here rejects other numbers.
	 */
	@ApiModelProperty("拜访任务生成方式 1手动生成 2自动生成")
	private Integer visitTaskWay;

	/**
	 * By its description this is filled only for automatically generated tasks (visitTaskWay 2),
	 * but the setter does not enforce that, so a value may appear on a manual task if a caller
	 * sets one.
	 */
	@ApiModelProperty("拜访计划编号(如果时自动生成才有值)")
	private String planCode;

	/**
	 * Status codes run from 1 to 5: waiting, in progress, visited, expired and cancelled; compare
	 * them with equals rather than ==, because these are boxed Integer values.
	 */
	@ApiModelProperty("拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
	private Integer visitTaskStatus;

	@ApiModelProperty("客户编码")
	private String customerCode;

	/**
	 * Holds the salesperson's account; saleManName further down holds the matching display name.
	 */
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	/**
	 * Planned visit date; as a java.util.Date it also carries a time of day, so date-only
	 * comparisons must ignore that part.
	 */
	@ApiModelProperty("拜访日期")
	private Date visitTaskTime;

	@ApiModelProperty("签到时间")
	private Date signInTime;

	@ApiModelProperty("签退时间")
	private Date signOutTime;

	/**
	 * Stored as supplied: this class does not derive it from signInTime and signOutTime, and no
	 * unit is fixed here.
	 */
	@ApiModelProperty("拜访时长")
	private Long visitDuration;

	@ApiModelProperty("签到地址")
	private String signInAddress;

	@ApiModelProperty("签退地址")
	private String signOutAddress;

	@ApiModelProperty("取消原因")
	private String cancelReason;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("拜访总结")
	private String summary;

	@ApiModelProperty("创建人账号")
	private String createAccount;

	@ApiModelProperty("创建人名称")
	private String createName;

	@ApiModelProperty("创建时间")
	private Date createTime;

	/**
	 * Fields from here down describe the salesperson and the customer for display alongside the
	 * task.
	 */
	@ApiModelProperty("业务员名称")
	private String saleManName;

	@ApiModelProperty("客户名称")
	private String customerName;

	@ApiModelProperty("客户类型")
	private String customerCategory;

	@ApiModelProperty("客户等级")
	private String customerLevel;

	/**
	 * Despite its name this holds the sales area, as its description states.
	 */
	@ApiModelProperty("销售区域")
	private String salesName;

	@ApiModelProperty("联系电话")
	private String phone;

	@ApiModelProperty("客户地址")
	private String address;

	/**
	 * Customer coordinates are kept as strings, so parse them before any distance or map
	 * calculation; an empty or malformed value will fail parsing.
	 */
	@ApiModelProperty("客户经度")
	private String longitude;

	@ApiModelProperty("客户纬度")
	private String latitude;

	@ApiModelProperty("拜访内容")
	private String visitContent;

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

	public String getSignOutAddress() {
		return signOutAddress;
	}

	public void setSignOutAddress(String signOutAddress) {
		this.signOutAddress = signOutAddress;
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

	public String getCreateAccount() {
		return createAccount;
	}

	public void setCreateAccount(String createAccount) {
		this.createAccount = createAccount;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCategory() {
		return customerCategory;
	}

	public void setCustomerCategory(String customerCategory) {
		this.customerCategory = customerCategory;
	}

	public String getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getVisitContent() {
		return visitContent;
	}

	public void setVisitContent(String visitContent) {
		this.visitContent = visitContent;
	}
}
