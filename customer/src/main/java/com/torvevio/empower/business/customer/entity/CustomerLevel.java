/*
 * Maps the customer_level table, which defines named levels per tenant, each with an optional
 * ordering discount. Customers point to a level through their own customerLevel field. This class
 * exposes those customers read-side as a lazy set.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * Both indexes are unique and include tenant_code, a column this class does not declare itself.
 * Within one tenant, no two levels may share a code or a name, but different tenants may reuse
 * them. A duplicate fails at insert time.
 */
@ApiModel(value = "CustomerLevel", description = "客户级别")
@Entity
@Table(name = "`customer_level`", indexes = {
		@Index(columnList = "tenant_code ,level_code", unique = true),
		@Index(columnList = "tenant_code ,level_name", unique = true),
})
@org.hibernate.annotations.Table(appliesTo = "`customer_level`", comment = "客户级别")
public class CustomerLevel extends TenantOpEntity {

	private static final long serialVersionUID = -7386695292749179787L;

	@Column(name = "level_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 级别编号 '")
	@SaturnColumn(description = "级别编号")
	@ApiModelProperty("级别编号")
	private String levelCode;

	@Column(name = "level_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 级别名称 '")
	@SaturnColumn(description = "级别名称")
	@ApiModelProperty("级别名称")
	private String levelName;

	// DECIMAL(20,4) keeps four fractional digits, so a value such as 0.85 is stored as 0.8500. A
	// null value is allowed.
	@Column(name = "rebate", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 订货折扣 '")
	@SaturnColumn(description = "订货折扣")
	@ApiModelProperty("订货折扣")
	private BigDecimal rebate;

	// The inverse side, keyed by Customer's customerLevel field. When loaded, the set is ordered
	// by the customers' enabledState property, descending.
	@SaturnColumn(description = "级别下客户")
	@ApiModelProperty("级别下客户")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "customerLevel")
	@OrderBy("enabledState desc")
	private Set<Customer> customers;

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

	public Set<Customer> getCustomers() {
		return customers;
	}

	// Changing this set does not reassign any customer; set customerLevel on each Customer to
	// change its level.
	public void setCustomers(Set<Customer> customers) {
		this.customers = customers;
	}

}
