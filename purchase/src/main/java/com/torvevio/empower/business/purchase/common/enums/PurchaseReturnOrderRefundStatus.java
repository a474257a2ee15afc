/*
 * Lists the two refund states of a purchase return order, each with a numeric code and a display
 * text.
 */
package com.torvevio.empower.business.purchase.common.enums;

/**
 * 采购退货单退款状态
 */
public enum PurchaseReturnOrderRefundStatus {

    //待退款
    TO_BE_REFUND(0, "待退款"),
    //已退款
    REFUNDED(1, "已退款");

    /**
     * Codes are explicit and boxed, so compare them with equals.
     */
    private Integer code;

    private String desc;

    PurchaseReturnOrderRefundStatus(Integer code, String desc){
        this.code = code;
        this.desc=desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
