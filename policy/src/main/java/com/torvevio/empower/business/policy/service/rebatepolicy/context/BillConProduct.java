/*
 * One product line of a document taking part in rebate calculation: brand, specification, unit,
 * quantity, subtotal and a conversion rate to the rebate policy's unit. It is a plain holder with
 * no arithmetic of its own. Quantity and subtotal are exact BigDecimals, while the rate is a boxed
 * Float, so any code combining them must convert types and handle a null rate.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.context;

import java.math.BigDecimal;

/**
 * 参与返利计算的单据本品明细
 */
public class BillConProduct {

    /**
     * 品牌编号
     */
    private String brandCode;

    /**
     * 商品规格编号
     */
    private String productSpecificationCode;

    /**
     * 单位编号
     */
    private String unitCode;

    /**
     * 数量
     */
    private BigDecimal quantity;

    /**
     * 小计金额
     */
    private BigDecimal subtotalAmount;

    /**
     * 单据单位与返利政策单位的换算比率
     */
    private Float unitRate;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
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

    /**
     * Quantity is in this line's own unit; unitRate is what relates it to the policy's unit.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    /**
     * A boxed Float that may be null, and unboxing a null throws NullPointerException; multiplying
     * it into a BigDecimal needs a conversion that carries float rounding.
     */
    public Float getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(Float unitRate) {
        this.unitRate = unitRate;
    }
}
