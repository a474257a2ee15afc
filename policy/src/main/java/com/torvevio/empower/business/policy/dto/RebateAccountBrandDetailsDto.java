/*
 * Holds the filter values for a paged query of brand-specific fund flow records: an account id, a
 * brand code and a creation-time window. Each field is a plain nullable property with a getter and
 * setter and no checks, so any combination of them, including none, can be set.
 */
package com.torvevio.empower.business.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 该Dto对象专门用于描述品牌专用资金流水明细的分页查询条件
 */
@ApiModel("该Dto对象专门用于描述品牌专用资金流水明细的分页查询条件")
public class RebateAccountBrandDetailsDto {

	@ApiModelProperty("账号信息")
	private String rebateAccountId;
	
	@ApiModelProperty("品牌业务编号信息")
	private String brandCode;

	/**
	 * Both bounds are parsed from request text with the same pattern; nothing here checks that
	 * start precedes end.
	 */
	@ApiModelProperty("创建时间起")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date createTimeStart;

	@ApiModelProperty("创建时间止")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date createTimeEnd;
	

	//Get&Set Method.
	public String getRebateAccountId() {
		return rebateAccountId;
	}
	
	public void setRebateAccountId(String rebateAccountId) {
		this.rebateAccountId = rebateAccountId;
	}
	
	public String getBrandCode() {
		return brandCode;
	}
	
	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public Date getCreateTimeStart() {
		return createTimeStart;
	}

	public void setCreateTimeStart(Date createTimeStart) {
		this.createTimeStart = createTimeStart;
	}

	public Date getCreateTimeEnd() {
		return createTimeEnd;
	}

	public void setCreateTimeEnd(Date createTimeEnd) {
		this.createTimeEnd = createTimeEnd;
	}
}
