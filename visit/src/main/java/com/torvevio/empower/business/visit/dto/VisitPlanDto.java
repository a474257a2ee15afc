/*
 * Filter criteria for paged visit-plan queries, read by VisitPlanRepositoryImpl.findByConditions.
 * That method skips any field that is null or blank. It matches code and name as substrings and
 * the other fields exactly, so an empty dto returns every plan across all tenants.
 */
package com.torvevio.empower.business.visit.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 拜访计划查询Dto类
 */
@ApiModel(value = "VisitPlanDto", description = "拜访计划查询需要")
public class VisitPlanDto implements Serializable {

	private static final long serialVersionUID = -2620447771541871953L;

	@ApiModelProperty("租户编码")
	private String tenantCode;

	@ApiModelProperty("拜访计划编号")
	private String code;

	@ApiModelProperty("拜访计划名称")
	private String name;

	/**
	 * Status filter: 1 enabled, 2 cancelled; null means no status filter.
	 */
	@ApiModelProperty("拜访计划状态 1启用 2取消")
	private Integer visitPlanStatus;

	/**
	 * Salesperson account, matched exactly.
	 */
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	@ApiModelProperty("创建人账号")
	private String createAccount;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getVisitPlanStatus() {
		return visitPlanStatus;
	}

	public void setVisitPlanStatus(Integer visitPlanStatus) {
		this.visitPlanStatus = visitPlanStatus;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getCreateAccount() {
		return createAccount;
	}

	public void setCreateAccount(String createAccount) {
		this.createAccount = createAccount;
	}
}
