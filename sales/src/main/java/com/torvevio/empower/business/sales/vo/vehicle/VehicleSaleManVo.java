/*
 * Describes a salesperson riding with a vehicle task: account and name, a task-lead flag, an
 * avatar file name and path, a phone number, and department and position code-name pairs. It
 * extends TenantVo. Every field is set and read through plain accessors, with no validation.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 跟车业务员vo
 */
@ApiModel(value = "VehicleSaleManVo", description = "跟车业务员vo")
public class VehicleSaleManVo extends TenantVo {

	private static final long serialVersionUID = -2870061546290712815L;

	@ApiModelProperty("业务员账号")
	private String userAccount;

	@ApiModelProperty("业务员名称")
	private String userName;

	/**
	 * A Boolean with three states: true, false and null when unset. Writing if (getHead()) throws
	 * NullPointerException on null; Boolean.TRUE.equals(getHead()) treats null as false.
	 */
	@ApiModelProperty("是否是任务负责人")
	private Boolean head;

	/**
	 * The avatar file name and its path are separate fields. Nothing here combines them.
	 */
	@ApiModelProperty("业务员头像文件名")
	private String userHead;

	@ApiModelProperty("业务员头像路径")
	private String userHeadPath;

	@ApiModelProperty("联系电话")
	private String phone;

	/**
	 * The department and position codes each sit beside a name that is stored independently, so
	 * code and name can drift apart.
	 */
	@ApiModelProperty("部门编码")
	private String departmentCode;

	@ApiModelProperty("部门名称")
	private String departmentName;

	@ApiModelProperty("职位编码")
	private String positionCode;

	@ApiModelProperty("职位名称")
	private String positionName;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the wrapper unchanged, so null reaches the caller.
	 */
	public Boolean getHead() {
		return head;
	}

	public void setHead(Boolean head) {
		this.head = head;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getUserHeadPath() {
		return userHeadPath;
	}

	public void setUserHeadPath(String userHeadPath) {
		this.userHeadPath = userHeadPath;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
