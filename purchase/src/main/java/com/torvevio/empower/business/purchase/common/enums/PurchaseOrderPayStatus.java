/*
 * Lists the two payment states of a purchase order, each with a numeric code and a display text.
 */
package com.torvevio.empower.business.purchase.common.enums;

/**
 * 采购单付款状态
 */
public enum PurchaseOrderPayStatus {

    //待付款
    OBLIGATION(0, "待付款"),
    //已付款
    ACCOUNT_PAID(1, "已付款");

    /**
     * Codes are set explicitly and are boxed, so compare them with equals.
     */
    private Integer code;

    private String desc;

    PurchaseOrderPayStatus(Integer code, String desc){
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
