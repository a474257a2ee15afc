/*
 * Holds the six route fields used for a paged listing: code, name, status, remark, and start and
 * end customer codes. Unlike the detail object, it has no customer list and no coordinates.
 */
package com.torvevio.empower.business.sales.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 配送路线分页vo
 */
@ApiModel(value = "DistributionRouteVo", description = "配送路线分页vo")
public class DistributionRouteVo extends TenantOpVo {

	/**
	 * Changing this value breaks reading streams serialized under the previous value.
	 */
	private static final long serialVersionUID = 7337463722869546315L;

	@ApiModelProperty("配送路线编码")
	private String code;

	@ApiModelProperty("配送路线名称")
	private String name;

	/**
	 * The API description gives 0 as disabled and 1 as enabled. As an Integer it can also be null
	 * or any other number.
	 */
	@ApiModelProperty("配送路线状态：禁用0，启用1")
	private Integer tstatus;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("起点客户编码")
	private String startCustomerCode;

	@ApiModelProperty("终点客户编码")
	private String endCustomerCode;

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

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartCustomerCode() {
		return startCustomerCode;
	}

	public void setStartCustomerCode(String startCustomerCode) {
		this.startCustomerCode = startCustomerCode;
	}

	public String getEndCustomerCode() {
		return endCustomerCode;
	}

	public void setEndCustomerCode(String endCustomerCode) {
		this.endCustomerCode = endCustomerCode;
	}
}
