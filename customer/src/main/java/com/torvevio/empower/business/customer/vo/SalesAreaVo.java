/*
 * Holds one tenant-scoped sales area as a plain data object: its code, its name, its
 * administrative region codes packed into one comma-separated string, and the customers linked to
 * it one-to-many. Every accessor reads or writes its field directly, with no checks, defaults or
 * copying.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.TenantVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;

/**
 * 销售区域VO
 */
@ApiModel(value = "SalesArea", description = "销售区域VO")
public class SalesAreaVo extends TenantVo {

	/**
	 * 默认序列化版本号
	 */
	private static final long serialVersionUID = 7840878744184709060L;

	/**
	 * 编号
	 */
	@SaturnColumn(description = "编号")
	@ApiModelProperty("编号")
	private String salesAreaCode;

	/**
	 * 名称
	 */
	@SaturnColumn(description = "名称")
	@ApiModelProperty("名称")
	private String salesAreaName;

	/**
	 * 区域编码
	 */
	@Column(name = "region_codes", columnDefinition = "VARCHAR(512) COMMENT ' 行政区域编码,多个编码以英文逗号(,)分割 '", nullable = true, length = 512)
	@SaturnColumn(description = "行政区域编码,多个编码以英文逗号(,)分割")
	@ApiModelProperty("行政区域编码,多个编码以英文逗号(,)分割")
	private String regionCodes;

	/**
	 * 区域客户信息
	 */
	@SaturnColumn(description = "区域客户信息")
	@ApiModelProperty("区域客户信息")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.OneToMany)
	private Set<CustomerVo> customers;

	public String getSalesAreaCode() {
		return salesAreaCode;
	}

	/**
	 * Any value, null included, is stored as given.
	 */
	public void setSalesAreaCode(String salesAreaCode) {
		this.salesAreaCode = salesAreaCode;
	}

	public String getSalesAreaName() {
		return salesAreaName;
	}

	public void setSalesAreaName(String salesAreaName) {
		this.salesAreaName = salesAreaName;
	}

	/**
	 * Returns the stored set itself, so changes a caller makes to it show up here; it is null
	 * until set.
	 */
	public Set<CustomerVo> getCustomers() {
		return customers;
	}

	public void setCustomers(Set<CustomerVo> customers) {
		this.customers = customers;
	}

	/**
	 * Returned as stored and not split, so two codes come back as one string such as "A,B".
	 */
	public String getRegionCodes() {
		return regionCodes;
	}

	/**
	 * Neither the comma format nor the 512-character column length is checked here.
	 */
	public void setRegionCodes(String regionCodes) {
		this.regionCodes = regionCodes;
	}
}
