/*
 * Links one PolicyType to one PolicyGlobalLimit, with one row per link, and forms the owning side
 * of PolicyType.globalLimitMappings. Both references are required and loaded lazily. A unique
 * index on the pair of join columns stops the same type and limit from being stored together
 * twice.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 政策类型中已经映射的可用的全局限量设定对照表 Entity
 */
@Entity
@ApiModel(value = "PolicyTypeGlobalLimitMapping", description = "政策类型全局限量映射")
@Table(name = "policy_type_global_limit_mapping", indexes = { @Index(columnList = "policy_type_id , policy_global_limit_id", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "policy_type_global_limit_mapping", comment = "政策类型全局限量映射")
@SaturnDomain(value = "policy")
public class PolicyTypeGlobalLimitMapping extends UuidEntity {

	private static final long serialVersionUID = 8059610722972606880L;

	/**
	 * 映射中对应的策略类型
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "policy_type_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '映射中对应的策略类型'")
	@SaturnColumn(description = "政策执行器变量信息")
	@ApiModelProperty(value = "对应的政策执行器")
	private PolicyType policyType;

	/**
	 * 映射的全局限量的政策类型
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "policy_global_limit_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '映射的全局限量的政策类型'")
	@SaturnColumn(description = "映射的全局限量的政策类型")
	@ApiModelProperty("映射的全局限量的政策类型")
	private PolicyGlobalLimit policyGlobalLimit;

	public PolicyType getPolicyType() {
		return policyType;
	}

	// Setting this field is what makes the mapping appear in the type's globalLimitMappings after
	// a reload, since this side owns the relation.
	public void setPolicyType(PolicyType policyType) {
		this.policyType = policyType;
	}

	public PolicyGlobalLimit getPolicyGlobalLimit() {
		return policyGlobalLimit;
	}

	// Required; pointing a second row at a limit already mapped to the same type violates the
	// unique index on save.
	public void setPolicyGlobalLimit(PolicyGlobalLimit policyGlobalLimit) {
		this.policyGlobalLimit = policyGlobalLimit;
	}

}
