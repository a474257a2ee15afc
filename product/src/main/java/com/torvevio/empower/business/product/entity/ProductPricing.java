/*
 * Maps one customer price entry to product_pricing. Each row names either a single customer or a
 * customer level, points to a product and optionally to one of its specifications, and owns
 * per-unit order prices kept in two child tables. The children hold pricing_id, so the two sets
 * here are lazy inverse views, and an entry and its prices are saved separately.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Set;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 某个客户（或客户级别）在一个规格上的订货价格，明细为各单位的订货价。
 */
@ApiModel(value = "ProductPricing", description = "商品客户定价")
@Entity
@Table(name = "`product_pricing`",
        indexes = {
                @Index(columnList = "tenant_code , customer_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_pricing`", comment = "商品客户定价")
public class ProductPricing extends TenantOpEntity {

    // Fixes the serialized version, so changing it stops previously serialized instances from
    // deserializing.
    private static final long serialVersionUID = -259431033041450592L;

    // With tenant_code from the superclass mapping, this column forms the table's only declared
    // index, so lookup by tenant and customer is the indexed path. It is NOT NULL even for rows
    // priced by level, so those rows still need some non-null value here.
    @Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户编码 '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty(value = "客户编码")
    private String customerCode;

    @Column(name = "customer_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户名称 '")
    @SaturnColumn(description = "客户名称")
    @ApiModelProperty(value = "客户名称")
    private String customerName;

    // Also NOT NULL, so a row priced per customer must still carry a level value. isCustomerCode,
    // not which field looks filled, tells which of the two applies.
    @Column(name = "customer_level", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户级别 '")
    @SaturnColumn(description = "客户级别")
    @ApiModelProperty(value = "客户级别")
    private String customerLevel;

    @Column(name = "level_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户级别名称 '")
    @SaturnColumn(description = "客户级别名称")
    @ApiModelProperty(value = "客户级别名称")
    private String levelName;

    // A boxed Boolean stored as tinyint(1) and NOT NULL, where true means one customer and false
    // means a customer level. A null passes the setter but fails when the row is flushed.
    @Column(name = "is_customer_code", nullable = false, columnDefinition = "tinyint(1) COMMENT ' 是客户编码（true：按客户定价，false：按客户级别定价） '")
    @SaturnColumn(description = "是客户编码（true：按客户定价，false：按客户级别定价）")
    @ApiModelProperty(value = "是客户编码（true：按客户定价，false：按客户级别定价）")
    private Boolean isCustomerCode;

    // This field owns the link, and product_id is required, while the specification below may be
    // null, so a row can name a product without naming a specification.
    @JoinColumn(name = "product_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品 '")
    @SaturnColumn(description = "商品")
    @ApiModelProperty(value = "商品")
    @ManyToOne(fetch = FetchType.LAZY)
    private Product product;

    // ProductSpecification.productPricings is the inverse of this field, so setting it here is
    // what places the row in that set.
    @JoinColumn(name = "specification_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 商品规格 '")
    @SaturnColumn(description = "商品规格")
    @ApiModelProperty(value = "商品规格")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductSpecification productSpecification;

    // Adding to this set alone writes nothing, and no cascade is declared, so child rows are
    // linked and saved on their own. The lazy fetch needs an open persistence session at first
    // read.
    @SaturnColumn(description = "规格单位订货价")
    @ApiModelProperty(value = "规格单位订货价")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productPricing")
    private Set<ProductPricingUnitSpecification> productPricingUnitSpecifications;

    // Uses the same inverse, lazy, uncascaded mapping as the set above, for prices keyed by unit
    // only.
    @SaturnColumn(description = "单位订货价")
    @ApiModelProperty(value = "单位订货价")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productPricing")
    private Set<ProductPricingUnit> productPricingUnits;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Boolean getIsCustomerCode() {
        return isCustomerCode;
    }

    public void setIsCustomerCode(Boolean isCustomerCode) {
        this.isCustomerCode = isCustomerCode;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductSpecification getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecification productSpecification) {
        this.productSpecification = productSpecification;
    }

    public Set<ProductPricingUnitSpecification> getProductPricingUnitSpecifications() {
        return productPricingUnitSpecifications;
    }

    public void setProductPricingUnitSpecifications(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications) {
        this.productPricingUnitSpecifications = productPricingUnitSpecifications;
    }

    public Set<ProductPricingUnit> getProductPricingUnits() {
        return productPricingUnits;
    }

    public void setProductPricingUnits(Set<ProductPricingUnit> productPricingUnits) {
        this.productPricingUnits = productPricingUnits;
    }
}
