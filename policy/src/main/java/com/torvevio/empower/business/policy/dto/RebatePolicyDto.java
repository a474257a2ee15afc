/*
 * Carries the filter values for a paged rebate-policy query: tenant, policy name, a validity
 * window or a single instant, an effective flag and a policy type code. All fields are nullable
 * and held exactly as set, with getters and setters only.
 */
package com.torvevio.empower.business.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 专门为返利政策分页查询准备的条件传入封装
 */
@ApiModel("专门为返利政策分页查询准备的条件传入封装")
public class RebatePolicyDto {

	@ApiModelProperty("经销商编号")
	private String tenantCode;

	@ApiModelProperty("促销名称")
	private String rebatePolicyName;

	/**
	 * These bounds are plain strings with no format annotation, so the caller's text is kept
	 * unparsed; the descriptions mark both ends as inclusive.
	 */
	@ApiModelProperty("可能的有效期起（包括）")
	private String validStartTime;

	@ApiModelProperty("可能的有效期止（包括）")
	private String validEndTime;

	/**
	 * Unlike the two bounds, this asks for policies in progress at one point in time.
	 */
	@ApiModelProperty("求在一个时间点，正在进行中的")
	private String validBetweenTime;

	@ApiModelProperty("是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效")
	private Boolean effective;

	/**
	 * The description lists codes 1 to 3; any other Integer, or null, is stored without a check.
	 */
	@ApiModelProperty("返利政策：1、通用现金返利；2、品牌专用现金；3、指定商品补货")
	private Integer rebatePolicyType;

	//Get&Set Method.
	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getRebatePolicyName() {
		return rebatePolicyName;
	}

	public void setRebatePolicyName(String rebatePolicyName) {
		this.rebatePolicyName = rebatePolicyName;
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

	public Boolean getEffective() {
		return effective;
	}

	public void setEffective(Boolean effective) {
		this.effective = effective;
	}

	public Integer getRebatePolicyType() {
		return rebatePolicyType;
	}

	public void setRebatePolicyType(Integer rebatePolicyType) {
		this.rebatePolicyType = rebatePolicyType;
	}
}
