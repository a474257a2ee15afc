/*
 * Holds one unit's settings for a product as plain values. It keeps the unit code and name as
 * strings instead of an entity reference, along with the basic, allow-purchase and
 * default-purchase flags, the conversion ratio, and the reference purchase and selling prices. All
 * fields are independent, start null, and are set and read without checks.
 */
package com.torvevio.empower.business.product.optimize.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品缓存中一个单位的换算比例和价格。
 */
@ApiModel(value = "ProductUnitAndPriceFlatVo", description = "商品单位与价格缓存信息")
public class ProductUnitAndPriceFlatVo implements Serializable {

    private static final long serialVersionUID = 6356070057894855324L;

    @ApiModelProperty("单位编号")
    private String unitCode;

    @ApiModelProperty("单位名称")
    private String unitName;

    /**
     * The field is basicUnit here, unlike the entity's isBasicUnit, but the accessors match:
     * getBasicUnit and setBasicUnit.
     */
    @ApiModelProperty("是基本单位")
    private Boolean basicUnit;

    @ApiModelProperty("允许购买")
    private Boolean allowPurchase;

    @ApiModelProperty("默认购买")
    private Boolean defaultPurchase;

    /**
     * Nothing guarantees a non-null or positive ratio. A caller using it must check for null, and
     * for zero before dividing by it.
     */
    @ApiModelProperty("换算比例")
    private BigDecimal conversionRatio;

    @ApiModelProperty("参考进货价")
    private BigDecimal referencePurchasePrice;

    @ApiModelProperty("销售价")
    private BigDecimal sellingPrice;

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

    /**
     * May be null. Compare prices with compareTo, since BigDecimal.equals treats 10.0 and 10.0000
     * as unequal.
     */
    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
