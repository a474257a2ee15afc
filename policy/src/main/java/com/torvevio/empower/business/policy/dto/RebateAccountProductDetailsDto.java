/*
 * Holds the filter values for a paged query of in-kind rebate flow records, shaped like the brand
 * version but keyed by a product specification code instead of a brand code. Fields are nullable,
 * set independently and stored unchanged by their setters.
 */
package com.torvevio.empower.business.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 该Dto对象专门用于描述实物返利流水明细的分页查询条件
 */
@ApiModel("该Dto对象专门用于描述实物返利流水明细的分页查询条件")
public class RebateAccountProductDetailsDto {

	@ApiModelProperty("账号信息")
	private String rebateAccountId;
	
	@ApiModelProperty("实物返利规格业务编号")
	private String productSpecificationCode;
	
	/**
	 * Spring binds both bounds from request text in the pattern yyyy-MM-dd HH:mm:ss, so text in
	 * another shape fails binding instead of reaching this object; the order of start and end is
	 * not checked here.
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
	
	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}
	
	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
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
