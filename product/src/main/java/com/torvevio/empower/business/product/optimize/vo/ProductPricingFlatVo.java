/*
 * Carries one customer pricing entry as a serializable value object: customer code and name, a
 * level code and name, a flag, and the per-unit order prices as entity rows. The fields are
 * independent and start null, and serializing the object requires every ProductPricingUnit in the
 * set to be serializable.
 */
package com.torvevio.empower.business.product.optimize.vo;

import com.torvevio.empower.business.product.entity.ProductPricingUnit;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Set;

/**
 * 商品缓存中一个客户的定价。
 */
@ApiModel(value = "ProductPricingFlatVo", description = "客户定价缓存信息")
public class ProductPricingFlatVo implements Serializable {

    private static final long serialVersionUID = -3949110858595225440L;

    @ApiModelProperty("客户编码")
    private String customerCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("客户级别")
    private String customerLevel;

    @ApiModelProperty("客户级别名称")
    private String levelName;

    /**
     * A nullable Boolean whose accessors are named getIsCustomerCode and setIsCustomerCode. Test
     * it with Boolean.TRUE.equals(...) rather than unboxing, which throws on null.
     */
    @ApiModelProperty("是客户编码")
    private Boolean isCustomerCode;

    @ApiModelProperty("单位订货价")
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

    /**
     * Returns the stored set itself, so changes made through it alter this object.
     */
    public Set<ProductPricingUnit> getProductPricingUnits() {
        return productPricingUnits;
    }

    public void setProductPricingUnits(Set<ProductPricingUnit> productPricingUnits) {
        this.productPricingUnits = productPricingUnits;
    }
}
