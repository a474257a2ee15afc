/*
 * Has the same shape as ProductUnitAndPriceVo, linking a product, a specification and a unit with
 * flags, a conversion ratio and prices, and adds one flag for the lowest price.
 * ProductSpecificationVo and ProductVo both hold sets of this type.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;

/**
 * 规格在一个单位下的换算比例和价格；minPrice 标出同组中销售价最低的一条。
 */
@ApiModel(value = "ProductUnitSpecificationAndPriceVo", description = "商品规格单位与价格")
public class ProductUnitSpecificationAndPriceVo extends TenantVo {

    private static final long serialVersionUID = -3723216848078841434L;

    @ApiModelProperty("商品")
    private ProductVo product;

    @ApiModelProperty("商品规格")
    private ProductSpecificationVo productSpecification;

    @ApiModelProperty("单位")
    private ProductUnitVo productUnit;

    /**
     * These are boxed Booleans holding TRUE, FALSE or null, so unboxing an unset flag throws
     * NullPointerException.
     */
    @ApiModelProperty("是基本单位")
    private Boolean basicUnit;

    @ApiModelProperty("允许购买")
    private Boolean allowPurchase;

    @ApiModelProperty("默认购买")
    private Boolean defaultPurchase;

    /**
     * The ratio and the prices keep their own BigDecimal scale, so compare them with compareTo.
     * equals also compares scale, which makes 1.0 and 1.00 unequal.
     */
    @ApiModelProperty("换算比例")
    private BigDecimal conversionRatio;

    @ApiModelProperty("参考进货价")
    private BigDecimal referencePurchasePrice;

    @ApiModelProperty("销售价")
    private BigDecimal sellingPrice;

    /**
     * This is only a stored flag. Nothing here compares sellingPrice values, so it holds whatever
     * the builder of the group set and stays null otherwise.
     */
    @ApiModelProperty("最低价")
    private Boolean minPrice;

    public ProductVo getProduct() {
        return product;
    }

    public void setProduct(ProductVo product) {
        this.product = product;
    }

    public ProductSpecificationVo getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecificationVo productSpecification) {
        this.productSpecification = productSpecification;
    }

    public ProductUnitVo getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(ProductUnitVo productUnit) {
        this.productUnit = productUnit;
    }

    public Boolean getBasicUnit() {
        return basicUnit;
    }

    public void setBasicUnit(Boolean basicUnit) {
        this.basicUnit = basicUnit;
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

    public Boolean getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Boolean minPrice) {
        this.minPrice = minPrice;
    }
}
