/*
 * Maps one order price for a specification and unit pair under a customer price entry to
 * product_pricing_unit_specification. Rows hang off ProductPricing through pricing_id and appear
 * in its productPricingUnitSpecifications set. The specification is recorded by code and name, not
 * by a link, and the index on tenant and that code serves finding prices for one specification
 * within a tenant.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 客户定价在一个规格、一个单位下的订货价。
 */
@ApiModel(value = "ProductPricingUnitSpecification", description = "商品客户定价规格单位")
@Entity
@Table(name = "`product_pricing_unit_specification`",
        indexes = {
                @Index(columnList = "tenant_code , product_specification_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_pricing_unit_specification`", comment = "商品客户定价规格单位")
public class ProductPricingUnitSpecification extends TenantEntity {

    private static final long serialVersionUID = 3809868739975835161L;

    // A required owning link, and only this field decides which price entry the row is saved
    // under.
    @JoinColumn(name = "pricing_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 客户定价 '")
    @SaturnColumn(description = "客户定价")
    @ApiModelProperty(value = "客户定价")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductPricing productPricing;

    // This column is nullable, unlike the NOT NULL code column in product_specification, so a row
    // can carry a unit price with no specification code. Changing a specification's code later
    // does not touch rows already stored here.
    @Column(name = "product_specification_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
    @SaturnColumn(description = "规格编号")
    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
    @SaturnColumn(description = "规格名称")
    @ApiModelProperty(value = "规格名称")
    private String productSpecificationName;

    // Unit code and name are NOT NULL, so every row names its unit even when both specification
    // fields are empty.
    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty(value = "单位名称")
    private String unitName;

    // Has the same DECIMAL(20,4) range as ProductPricingUnit.orderPrice, 16 integer digits and 4
    // decimals, and it is never null in the table.
    @Column(name = "order_price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 订货价格 '")
    @SaturnColumn(description = "订货价格")
    @ApiModelProperty(value = "订货价格")
    private BigDecimal orderPrice;

    public ProductPricing getProductPricing() {
        return productPricing;
    }

    public void setProductPricing(ProductPricing productPricing) {
        this.productPricing = productPricing;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }
}
