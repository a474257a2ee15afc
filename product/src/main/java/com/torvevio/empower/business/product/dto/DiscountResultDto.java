/*
 * Carries one price lookup for a customer and a product. The caller fills the two codes, and each
 * result names one specification and unit together with its discounted price. Every field is a
 * nullable reference type, so a price that was never set stays null rather than zero.
 */
package com.torvevio.empower.business.product.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一次价格计算的入参与结果：入参只带客户编码和商品编码，
 * 结果按商品的每个规格、每个单位各给出一条，afterDiscountPrice 为优惠后的价格。
 */
@ApiModel(value = "DiscountResultDto", description = "商品优惠价格")
public class DiscountResultDto implements Serializable {

    /**
     * This is fixed so that serialized instances stay readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1667202385711342894L;

    @ApiModelProperty("客户编码")
    private String customerCode;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @ApiModelProperty("单位编号")
    private String unitCode;

    /**
     * BigDecimal keeps the exact decimal amount. Compare prices with compareTo, because equals
     * also compares scale, so 5.0 and 5.00 are not equal.
     */
    @ApiModelProperty("优惠后价格")
    private BigDecimal afterDiscountPrice;

    public DiscountResultDto() {
    }

    /**
     * This fills only the request side. productSpecificationCode, unitCode and afterDiscountPrice
     * stay null until their setters run.
     */
    public DiscountResultDto(String customerCode, String productCode) {
        this.customerCode = customerCode;
        this.productCode = productCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public BigDecimal getAfterDiscountPrice() {
        return afterDiscountPrice;
    }

    public void setAfterDiscountPrice(BigDecimal afterDiscountPrice) {
        this.afterDiscountPrice = afterDiscountPrice;
    }
}
