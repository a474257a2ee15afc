/*
 * JPA entity for a tenant-scoped customer category with a code, a name and the set of customers
 * pointing at it. The unique index on tenant_code and code keeps codes distinct within one tenant.
 * Customer owns the link through its customerCategory field, so the customers set here is
 * read-only as far as storage goes.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * @类描述： 客户分类
 */
@ApiModel(value = "CustomerCategory", description = "客户分类")
@Entity
@Table(name = "`customer_category`", indexes = { @Index(columnList = "tenant_code,code", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "`customer_category`", comment = "客户分类")
public class CustomerCategory extends TenantOpEntity {
    private static final long serialVersionUID = -8913530736282481504L;

    // Optional, and unique per tenant through the tenant_code and code index.
    @Column(name = "code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 分类编号 '")
    @SaturnColumn(description = "分类编号")
    @ApiModelProperty("分类编号")
    private String code;

    @Column(name = "name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 分类名称 '")
    @SaturnColumn(description = "分类名称")
    @ApiModelProperty("分类名称")
    private String name;
    
    // Inverse side keyed on Customer.customerCategory; when loaded, customers with enabledState
    // true are listed before those with false.
    @SaturnColumn(description = "分类下的客户")
    @ApiModelProperty("分类下的客户")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "customerCategory")
    @OrderBy("enabledState desc")
    private Set<Customer> customers;
    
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

	public Set<Customer> getCustomers() {
		return customers;
	}

	// Replacing this set does not move customers between categories; each customer's own
	// customerCategory field decides that.
	public void setCustomers(Set<Customer> customers) {
		this.customers = customers;
	}
}
