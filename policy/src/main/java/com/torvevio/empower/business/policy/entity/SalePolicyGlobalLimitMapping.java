/*
 * Records that a sale policy has chosen one policy-type global limit mapping, joining a SalePolicy
 * row to a PolicyTypeGlobalLimitMapping row. The table's unique index on sale_policy_id and
 * policy_type_id lets each pair appear only once, so choosing the same limit again for a policy
 * must update the existing row instead of inserting a new one. The variable values set for the
 * choice live in SalePolicyGlobalLimitMappingVars rows that point back to this entity, and this
 * entity only mirrors them.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 促销政策/销售策略已被确认选定的全局限制策略
 */
@Entity
@ApiModel(value = "SalePolicyGlobalLimitMapping", description = "促销政策/销售策略已被确认选定的全局限制策略")
@Table(name = "sale_policy_global_limit_mapping", indexes = {
        @Index(columnList = "sale_policy_id , policy_type_id", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "sale_policy_global_limit_mapping", comment = "促销政策/销售策略已被确认选定的全局限制策略")
@SaturnDomain("policy")
public class SalePolicyGlobalLimitMapping extends UuidEntity {

	private static final long serialVersionUID = 8059610722972606880L;

	/**
	 * 促销政策
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sale_policy_id", nullable = false, columnDefinition="VARCHAR(255) COMMENT '促销政策/销售策略'")
	@SaturnColumn(description = "促销政策/销售策略")
	@ApiModelProperty("促销政策/销售策略")
	private SalePolicy salePolicy;

	/**
	 * 关联的政策类型-全局限价映射的技术编号
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "policy_type_id", nullable = false, columnDefinition="VARCHAR(255) COMMENT '关联的政策类型-全局限价映射的技术编号'")
	@SaturnColumn(description = "关联的政策类型-全局限价映射的技术编号")
	@ApiModelProperty("关联的政策类型-全局限价映射的技术编号")
	private PolicyTypeGlobalLimitMapping policyTypeGlobalLimitMapping;

	/**
	 * 在本次促销政策全局限制策略的设置中，设定的一个或者多个变量值
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicyGlobalLimitMapping")
	@SaturnColumn(description = "在本次促销政策全局限制策略的设置中，设定的一个或者多个变量值")
	@ApiModelProperty("在本次促销政策全局限制策略的设置中，设定的一个或者多个变量值")
	private Set<SalePolicyGlobalLimitMappingVars> salePolicyGlobalLimitMappingVars;

	// The association is lazy, so the policy is read from the database on first access and needs
	// an open persistence context at that point. The join column is not nullable, so a row cannot
	// be stored without a policy.
	public SalePolicy getSalePolicy() {
		return salePolicy;
	}

	public void setSalePolicy(SalePolicy salePolicy) {
		this.salePolicy = salePolicy;
	}

	public PolicyTypeGlobalLimitMapping getPolicyTypeGlobalLimitMapping() {
		return policyTypeGlobalLimitMapping;
	}

	// Together with the sale policy this reference forms the unique key, so two rows of the same
	// policy that point at one type mapping fail when they are inserted or flushed.
	public void setPolicyTypeGlobalLimitMapping(PolicyTypeGlobalLimitMapping policyTypeGlobalLimitMapping) {
		this.policyTypeGlobalLimitMapping = policyTypeGlobalLimitMapping;
	}

	// This set is the inverse side and is filled from the var table's
	// sale_policy_global_limit_mapping_id column. On a newly constructed object it stays null
	// until the setter runs.
	public Set<SalePolicyGlobalLimitMappingVars> getSalePolicyGlobalLimitMappingVars() {
		return salePolicyGlobalLimitMappingVars;
	}

	// Because mappedBy makes the var rows the owning side, replacing this set does not change the
	// stored links. Each var must also get setSalePolicyGlobalLimitMapping with this object before
	// it is saved.
	public void setSalePolicyGlobalLimitMappingVars(
			Set<SalePolicyGlobalLimitMappingVars> salePolicyGlobalLimitMappingVars) {
		this.salePolicyGlobalLimitMappingVars = salePolicyGlobalLimitMappingVars;
	}
}
