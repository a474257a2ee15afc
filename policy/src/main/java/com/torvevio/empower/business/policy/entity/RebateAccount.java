/*
 * Holds one rebate account per customer code within a tenant, with an on/off status and three
 * lazily loaded collections of detail records. Those collections are general cash rebate, brand
 * cash rebate and product-specification replenishment rebates. The unique index on tenant_code and
 * customer_code makes a second account for the same customer in the same tenant fail on insert.
 * Each collection is the inverse side of a rebateAccount field on its detail entity, so detail
 * rows are attached by setting that field, not by editing these sets.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 返利客户账户表 Entity
 */
@Entity
@ApiModel(value = "RebateAccount", description = "返利账户")
@Table(name = "rebate_account", indexes = { @Index(columnList = "tenant_code , customer_code", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "rebate_account", comment = "返利账户")
@SaturnDomain(value = "rebate")
public class RebateAccount extends TenantOpEntity {

	// Fixed serialization version; changing it breaks deserialization of instances written with
	// the old value.
	private static final long serialVersionUID = 6873120964628002792L;

	/**
	 * 客户编号
	 */
	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty("客户编号")
	private String customerCode;

	/**
	 * 返利客户账户工作状态： 1：可用，其它值（0）：禁用
	 */
	@Column(name = "rebate_account_status", nullable = false, columnDefinition = "INT(11) COMMENT '返利客户账户工作状态：1：可用，其它值（0）：禁用'")
	@SaturnColumn(description = "返利客户账户工作状态：1：可用，其它值（0）：禁用")
	@ApiModelProperty("返利客户账户工作状态：1：可用，其它值（0）：禁用")
	private Integer rebateAccountStatus;

	/**
	 * 通用现金返利账户的明细
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rebateAccount")
	@SaturnColumn(description = "通用现金返利账户明细")
	@ApiModelProperty("通用现金返利账户明细")
	private Set<RebateAccountCommonDetails> rebateAccountCommonDetails;

	/**
	 * 品牌现金返利账户的明细
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rebateAccount")
	@SaturnColumn(description = "品牌现金返利账户明细")
	@ApiModelProperty("品牌现金返利账户明细")
	private Set<RebateAccountBrandDetails> rebateAccountBrandDetails;

	/**
	 * 商品规格已经补货的返利记录
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rebateAccount")
	@SaturnColumn(description = "商品规格补货数量返利明细")
	@ApiModelProperty("商品规格补货数量返利明细")
	private Set<RebateAccountProductDetails> rebateAccountProductDetails;

	public String getCustomerCode() {
		return customerCode;
	}

	// Required, up to 64 characters, and unique only in combination with the tenant code.
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public Integer getRebateAccountStatus() {
		return rebateAccountStatus;
	}

	// A value of 1 makes the account usable; any other value, such as 0, disables it.
	public void setRebateAccountStatus(Integer rebateAccountStatus) {
		this.rebateAccountStatus = rebateAccountStatus;
	}

	// Lazily loaded and null on a new instance; reading it outside an open persistence context can
	// fail.
	public Set<RebateAccountCommonDetails> getRebateAccountCommonDetails() {
		return rebateAccountCommonDetails;
	}

	// Replacing this set writes no rows, because ownership lies with the rebateAccount field of
	// each detail.
	public void setRebateAccountCommonDetails(Set<RebateAccountCommonDetails> rebateAccountCommonDetails) {
		this.rebateAccountCommonDetails = rebateAccountCommonDetails;
	}

	public Set<RebateAccountBrandDetails> getRebateAccountBrandDetails() {
		return rebateAccountBrandDetails;
	}

	public void setRebateAccountBrandDetails(Set<RebateAccountBrandDetails> rebateAccountBrandDetails) {
		this.rebateAccountBrandDetails = rebateAccountBrandDetails;
	}

	// Holds replenishment rebate records per product specification; lazily loaded like the other
	// detail sets.
	public Set<RebateAccountProductDetails> getRebateAccountProductDetails() {
		return rebateAccountProductDetails;
	}

	public void setRebateAccountProductDetails(Set<RebateAccountProductDetails> rebateAccountProductDetails) {
		this.rebateAccountProductDetails = rebateAccountProductDetails;
	}

}
