/*
 * Tenant-scoped customer level with a code, a name, a BigDecimal order discount and the
 * one-to-many set of customers at that level; CustomerVo carries the many-to-one customerLevel
 * side. CustomerLevelExportVo mirrors the first three fields for spreadsheet output but has no
 * customers column.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.TenantVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

/**
 * 客户级别相关的VO对象定义
 */
@SaturnEntity(name = "CustomerLevelVo", description = "客户级别VO")
@ApiModel(value = "CustomerLevelVo", description = "客户级别")
public class CustomerLevelVo extends TenantVo {
	private static final long serialVersionUID = 5490456178154562243L;

	@SaturnColumn(description = "级别编号")
	@ApiModelProperty(value = "级别编号")
	private String levelCode;

	@SaturnColumn(description = "级别名称")
	@ApiModelProperty(value = "级别名称")
	private String levelName;

	/**
	 * BigDecimal keeps the discount exact for arithmetic; the setter accepts null and any scale or
	 * sign, with no range check here.
	 */
	@SaturnColumn(description = "订货折扣")
	@ApiModelProperty(value = "订货折扣")
	private BigDecimal rebate;

	@SaturnColumn(description = "级别下客户")
	@ApiModelProperty(value = "级别下客户")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.OneToMany)
	private Set<CustomerVo> customers;

	public String getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public BigDecimal getRebate() {
		return rebate;
	}

	public void setRebate(BigDecimal rebate) {
		this.rebate = rebate;
	}

	/**
	 * Returns the stored set itself, null until set; once the customerLevel side is also filled,
	 * walking from level to customer to level loops.
	 */
	public Set<CustomerVo> getCustomers() {
		return customers;
	}

	public void setCustomers(Set<CustomerVo> customers) {
		this.customers = customers;
	}

}
