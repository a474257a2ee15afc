/*
 * Carries the filter values for a paged sales-promotion query. It has the same name,
 * validity-window, single-instant and effective fields as the rebate-policy filter, plus a
 * promotion type code and a status code; all are nullable and held unchanged by plain getters and
 * setters.
 */
package com.torvevio.empower.business.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 专门为营销活动分页查询准备的条件传入封装
 */
@ApiModel("专门为营销活动分页查询准备的条件传入封装")
public class SalePolicyDto {

	@ApiModelProperty("租户编号")
	private String tenantCode;

	@ApiModelProperty("促销名称")
	private String salePolicyName;

	/**
	 * Kept as strings without a format annotation, so the text is stored as received; both ends
	 * are described as inclusive.
	 */
	@ApiModelProperty("可能的有效期起（包括）")
	private String validStartTime;

	@ApiModelProperty("可能的有效期止（包括）")
	private String validEndTime;

	@ApiModelProperty("求在一个时间点，正在进行中的")
	private String validBetweenTime;

	@ApiModelProperty("是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效")
	private Boolean effective;

	/**
	 * Codes 1 to 5 per the description; the range is not checked here.
	 */
	@ApiModelProperty("促销类型；1：明细单价特价；2：明细单价折扣；3：明细小计满减；4：明细小计满赠；5：明细买赠")
	private Integer saleType;
	
	/**
	 * Status codes 1 to 4 per the description; this filter is separate from the time strings, and
	 * nothing here reconciles the two.
	 */
	@ApiModelProperty("营销活动状态；1：已完成；2：已失效；3：进行中；4：未开始")
	private Integer validType;

	//Get&Set Method.
	public String getSalePolicyName() {
		return salePolicyName;
	}

	public void setSalePolicyName(String salePolicyName) {
		this.salePolicyName = salePolicyName;
	}

	public Boolean getEffective() {
		return effective;
	}

	public void setEffective(Boolean effective) {
		this.effective = effective;
	}

	public Integer getSaleType() {
		return saleType;
	}

	public void setSaleType(Integer saleType) {
		this.saleType = saleType;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public Integer getValidType() {
		return validType;
	}

	public void setValidType(Integer validType) {
		this.validType = validType;
	}

	public String getValidStartTime() {
		return validStartTime;
	}

	public void setValidStartTime(String validStartTime) {
		this.validStartTime = validStartTime;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(String validEndTime) {
		this.validEndTime = validEndTime;
	}

	public String getValidBetweenTime() {
		return validBetweenTime;
	}

	public void setValidBetweenTime(String validBetweenTime) {
		this.validBetweenTime = validBetweenTime;
	}
}
