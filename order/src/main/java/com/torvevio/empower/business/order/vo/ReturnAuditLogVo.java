/*
 * Holds one audit result for a return order: its status, version, instance and the auditor's
 * comments, plus a link back to the return it belongs to. It extends UuidOpVo and is Serializable.
 * Every accessor only stores or returns its field.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 目前这个VO专门用于退货单审核结果的显示
 */
@ApiModel(value = "ReturnAuditLogVo", description = "目前这个VO专门用于退货单审核结果的显示")
public class ReturnAuditLogVo extends UuidOpVo implements Serializable {
	private static final long serialVersionUID = 7007203842658538233L;

	/**
	 * ReturnInfoVo keeps a set of these logs, so this link and that set refer to each other.
	 * required=true only marks the API docs, and nothing here rejects null.
	 */
	@ApiModelProperty(name = "returnInfo", value = "可能关联的退单信息", required = true)
	private ReturnInfoVo returnInfo;
	@ApiModelProperty("审核状态")
	private String auditStatus;
	@ApiModelProperty("审核版本:1.0.0")
	private String auditVersion;
	@ApiModelProperty("审核实例")
	private String auditInstance;
	@ApiModelProperty("审核意见")
	private String auditComments;

	public ReturnInfoVo getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(ReturnInfoVo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditVersion() {
		return auditVersion;
	}

	public void setAuditVersion(String auditVersion) {
		this.auditVersion = auditVersion;
	}

	public String getAuditInstance() {
		return auditInstance;
	}

	public void setAuditInstance(String auditInstance) {
		this.auditInstance = auditInstance;
	}

	public String getAuditComments() {
		return auditComments;
	}

	public void setAuditComments(String auditComments) {
		this.auditComments = auditComments;
	}

}
