/*
 * Carries one rebate policy's outcome for a bill: the policy code, the amount to deduct and the
 * per-product results. The brand strategy reads the discount amount from it, rounds it up to four
 * decimals and writes it back before checking the policy limits.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.context;

import java.math.BigDecimal;
import java.util.List;

/**
 * 执行的结果
 *
 */
public class BillConResult {
    /**
     * 执行的返利政策计算编号
     */
    private String rebatePolicyCode;

    /**
     * 本单返利政策可抵扣的总金额
     */
    private BigDecimal discountAmount;

    /**
     * 整合后的某一个返利政策的计算结果列表
     */
    private List<BillConProductResult> productResutls;

    public String getRebatePolicyCode() {
        return this.rebatePolicyCode;
    }

    public void setRebatePolicyCode(String rebatePolicyCode) {
        this.rebatePolicyCode = rebatePolicyCode;
    }

    public BigDecimal getDiscountAmount() {
        return this.discountAmount;
    }

    /**
     * A strategy may overwrite this value with a rounded one, so the value read after execution
     * can differ from the value set before it.
     */
    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public List<BillConProductResult> getProductResutls() {
        return this.productResutls;
    }

    public void setProductResutls(List<BillConProductResult> productResutls) {
        this.productResutls = productResutls;
    }
}
