/*
 * Holds, in memory only, one rebate policy's outcome for an order: the policy code, the discount
 * amount it yields and the per-product results. OrderInfo carries a set of these in its transient
 * rebateResults field.
 */
package com.torvevio.empower.business.order.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单确认时，需要处理的返利处理结果
 */
public class OrderInfoRebateResult {

    private String rebatePolicyCode;

    private BigDecimal discountAmount;

    private List<OrderInfoRebateProductsResult> productsResults;

    public String getRebatePolicyCode() {
        return rebatePolicyCode;
    }

    public void setRebatePolicyCode(String rebatePolicyCode) {
        this.rebatePolicyCode = rebatePolicyCode;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public List<OrderInfoRebateProductsResult> getProductsResults() {
        return productsResults;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public void setProductsResults(List<OrderInfoRebateProductsResult> productsResults) {
        this.productsResults = productsResults;
    }

}
