/*
 * Records the audit node configuration that applied to a return order, held as a single string
 * together with its audit version and a link to the return. The accessors store and return fields
 * unchanged.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 目前这个VO专门用于描述退货单当时的审核节点配置信息
 */
@ApiModel(value = "ReturnAuditSettingVo", description = "目前这个VO专门用于描述退货单当时的审核节点配置信息")
public class ReturnAuditSettingVo extends UuidOpVo implements Serializable {
	private static final long serialVersionUID = -9189441110121250418L;

	@ApiModelProperty("退货单信息")
	private ReturnInfoVo returnInfo;
	@ApiModelProperty("订单审核节点信息配置")
	private String auditNodeSettings;
	/**
	 * The default of 1.0.0 and required=true exist only in the API docs. The field starts null,
	 * and no setter fills in a default.
	 */
	@ApiModelProperty(name = "auditVersion", value = "审核版本 默认: 1.0.0", required = true)
	private String auditVersion;

	public ReturnInfoVo getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(ReturnInfoVo returnInfo) {
		this.returnInfo = returnInfo;
	}

	public String getAuditNodeSettings() {
		return auditNodeSettings;
	}

	public void setAuditNodeSettings(String auditNodeSettings) {
		this.auditNodeSettings = auditNodeSettings;
	}

	public String getAuditVersion() {
		return auditVersion;
	}

	public void setAuditVersion(String auditVersion) {
		this.auditVersion = auditVersion;
	}
}
