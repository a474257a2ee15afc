/*
 * Holds one physical-rebate product line from the rebate result made when an order is submitted:
 * product code, specification code, unit code and quantity. It is a bare mutable holder with no
 * annotations, and it has the same four fields as OrderInfoRebateProductsResult, the holder used
 * when an order is confirmed.
 */
package com.torvevio.empower.business.order.dto;

import java.math.BigDecimal;

/**
 * 订单提交时，返利处理结果中的商品（实物返利）明细
 */
public class OrderInfoRebateProductsResultDto {

    private String productCode;

    private String productSpecificationCode;

    private String unitCode;

    /**
     * BigDecimal keeps fractional quantities exact. The field stays null until it is set.
     */
    private BigDecimal quantity;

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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

}
