/*
 * Maps one fixed customer code attached to a rebate policy, stored as one row per customer in
 * rebate_policy_customers. The row owns the link: its rebatePolicy field writes the
 * rebate_policy_id foreign key, and RebatePolicy.customers only mirrors it.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * <p>
 * 返利类型-固定的客户范围信息
 * </p>
 *
 */
@Entity
@ApiModel(value = "RebatePolicyCustomers", description = "返利类型-固定的客户范围信息")
@Table(name = "rebate_policy_customers")
@org.hibernate.annotations.Table(appliesTo = "rebate_policy_customers", comment = "返利类型-固定的客户范围信息")
@SaturnDomain("policy")
public class RebatePolicyCustomers extends UuidEntity {
	

	private static final long serialVersionUID = 4992957146373602228L;

	/**
	 * Loaded lazily on first access, and it must be set before persisting because the join column
	 * is non-null. No unique index pairs it with customerCode, so one policy can hold the same
	 * code twice.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "rebate_policy_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的返利'")
	@SaturnColumn(description = "对应的返利类型")
	@ApiModelProperty(value = "对应的返利类型")
	private RebatePolicy rebatePolicy;

	/**
	 * Stored as a plain code, not an entity reference, and limited to 64 characters.
	 */
	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty(value = "客户编号")
	private String customerCode;

	/**
	 * @return the rebatePolicy
	 */
	public RebatePolicy getRebatePolicy() {
		return rebatePolicy;
	}

	/**
	 * @param rebatePolicy the rebatePolicy to set
	 */
	public void setRebatePolicy(RebatePolicy rebatePolicy) {
		this.rebatePolicy = rebatePolicy;
	}

	/**
	 * @return the customerCode
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * @param customerCode the customerCode to set
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

}
