/*
 * Defines a tenant-scoped sales area with a code, a name, an optional comma-separated list of
 * region codes, and the customers that point back to it. Two unique composite indexes make the
 * code and the name each unique within a tenant, while different tenants may reuse them.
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
 * 区域信息
 */
@ApiModel(value = "SalesArea", description = "销售区域")
@Entity
@Table(name = "`sales_area`", indexes = { 
        @Index(columnList = "tenant_code ,sales_area_code", unique = true), 
        @Index(columnList = "tenant_code ,sales_area_name", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "`sales_area`", comment = "销售区域")
public class SalesArea extends TenantOpEntity {

    private static final long serialVersionUID = 7463968348882872261L;

    /**
     * 编号
     */
    @Column(name = "sales_area_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 编号 '")
    @SaturnColumn(description = "编号")
    @ApiModelProperty("编号")
    private String salesAreaCode;

    /**
     * 名称
     */
    @Column(name = "sales_area_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 名称 '")
    @SaturnColumn(description = "名称")
    @ApiModelProperty("名称")
    private String salesAreaName;

    /**
     * 行政区域编码,多个编码以英文逗号(,)分割
     */
    @Column(name = "region_codes", nullable = true, length = 512, columnDefinition = "VARCHAR(512) COMMENT ' 行政区域编码,多个编码以英文逗号(,)分割 '")
    @SaturnColumn(description = "行政区域编码,多个编码以英文逗号(,)分割")
    @ApiModelProperty("行政区域编码,多个编码以英文逗号(,)分割")
    private String regionCodes;

    /**
     * 区域下客户集合
     */
    @SaturnColumn(description = "区域客户信息")
    @ApiModelProperty("区域客户信息")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "salesArea")
    @OrderBy("enabledState desc")
    private Set<Customer> customers;

    public String getSalesAreaCode() {
        return salesAreaCode;
    }

    // Saving a second area with the same code under the same tenant violates the unique
    // (tenant_code, sales_area_code) index; names are held to the same rule through
    // setSalesAreaName.
    public void setSalesAreaCode(String salesAreaCode) {
        this.salesAreaCode = salesAreaCode;
    }

    public String getSalesAreaName() {
        return salesAreaName;
    }

    public void setSalesAreaName(String salesAreaName) {
        this.salesAreaName = salesAreaName;
    }

    public Set<Customer> getCustomers() {
        return customers;
    }

    // The set is the mappedBy side of Customer.salesArea and loads lazily, sorted by enabledState
    // descending. JPA writes only changes made on each Customer, so adding or removing customers
    // here alone changes no rows.
    public void setCustomers(Set<Customer> customers) {
        this.customers = customers;
    }

    public String getRegionCodes() {
        return regionCodes;
    }

    // Stored as one string of at most 512 characters, commas included: 73 six-character codes take
    // 73 × 6 + 72 = 510 characters and fit, while 74 take 517 and do not.
    public void setRegionCodes(String regionCodes) {
        this.regionCodes = regionCodes;
    }
}
