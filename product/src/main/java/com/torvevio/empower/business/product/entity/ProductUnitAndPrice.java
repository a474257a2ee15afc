/*
 * Maps one row of product_unit_and_price: a tenant-scoped link from a product to one of its units.
 * The row records whether that unit is the basic one, whether it may be bought or is bought by
 * default, its conversion ratio and two prices. Both links are lazy many-to-one references, and
 * every column is declared not null, so a row needs a product, a unit and all six values before it
 * can be stored. The accessors only read and write fields, so no rule between rows, such as one
 * basic unit per product, is checked here.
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
 * 商品在一个单位下的换算比例、购买设置和价格；每个商品有且只有一个基本单位。
 */
@ApiModel(value = "ProductUnitAndPrice", description = "商品单位与价格")
@Entity
@Table(name = "`product_unit_and_price`",
        indexes = {
                @Index(columnList = "tenant_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_unit_and_price`", comment = "商品单位与价格")
public class ProductUnitAndPrice extends TenantEntity {

    private static final long serialVersionUID = -5267001919514848853L;

    // Lazy loading means getProduct() may return an uninitialized proxy, and reading its fields
    // after the persistence context has closed can throw instead of loading.
    @JoinColumn(name = "product_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品 '")
    @SaturnColumn(description = "商品")
    @ApiModelProperty(value = "商品")
    @ManyToOne(fetch = FetchType.LAZY)
    private Product product;

    @JoinColumn(name = "unit_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 单位 '")
    @SaturnColumn(description = "单位")
    @ApiModelProperty(value = "单位")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductUnit productUnit;

    // Stored as tinyint(1). The field and column keep the is prefix, while the accessors below
    // expose the property as basicUnit.
    @Column(name = "is_basic_unit", nullable = false, columnDefinition = "tinyint(1) COMMENT ' 是基本单位 '")
    @SaturnColumn(description = "是基本单位")
    @ApiModelProperty(value = "是基本单位")
    private Boolean isBasicUnit;

    @Column(name = "allow_purchase", nullable = false, columnDefinition = "tinyint(1) COMMENT ' 允许购买 '")
    @SaturnColumn(description = "允许购买")
    @ApiModelProperty(value = "允许购买")
    private Boolean allowPurchase;

    @Column(name = "default_purchase", nullable = false, columnDefinition = "tinyint(1) COMMENT ' 默认购买 '")
    @SaturnColumn(description = "默认购买")
    @ApiModelProperty(value = "默认购买")
    private Boolean defaultPurchase;

    // DECIMAL(20,4) keeps four decimal places and at most sixteen integer digits, so 12.5 reads
    // back as 12.5000; compare values with compareTo, since BigDecimal.equals treats 12.5 and
    // 12.5000 as different. Read as basic units per this unit, a box holding 12 basic units
    // carries 12, and 3 boxes correspond to 36 basic units.
    @Column(name = "conversion_ratio", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 换算比例（相对基本单位） '")
    @SaturnColumn(description = "换算比例（相对基本单位）")
    @ApiModelProperty(value = "换算比例（相对基本单位）")
    private BigDecimal conversionRatio;

    @Column(name = "reference_purchase_price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考进货价 '")
    @SaturnColumn(description = "参考进货价")
    @ApiModelProperty(value = "参考进货价")
    private BigDecimal referencePurchasePrice;

    @Column(name = "selling_price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 销售价 '")
    @SaturnColumn(description = "销售价")
    @ApiModelProperty(value = "销售价")
    private BigDecimal sellingPrice;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductUnit getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(ProductUnit productUnit) {
        this.productUnit = productUnit;
    }

    // Returns null until set, because the Boolean wrapper has no default; unboxing it into a
    // boolean throws on null.
    public Boolean getBasicUnit() {
        return isBasicUnit;
    }

    public void setBasicUnit(Boolean basicUnit) {
        this.isBasicUnit = basicUnit;
    }

    public Boolean getAllowPurchase() {
        return allowPurchase;
    }

    public void setAllowPurchase(Boolean allowPurchase) {
        this.allowPurchase = allowPurchase;
    }

    public Boolean getDefaultPurchase() {
        return defaultPurchase;
    }

    public void setDefaultPurchase(Boolean defaultPurchase) {
        this.defaultPurchase = defaultPurchase;
    }

    public BigDecimal getConversionRatio() {
        return conversionRatio;
    }

    public void setConversionRatio(BigDecimal conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    public BigDecimal getReferencePurchasePrice() {
        return referencePurchasePrice;
    }

    public void setReferencePurchasePrice(BigDecimal referencePurchasePrice) {
        this.referencePurchasePrice = referencePurchasePrice;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
