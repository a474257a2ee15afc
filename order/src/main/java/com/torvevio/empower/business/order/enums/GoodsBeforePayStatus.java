/*
 * Maps paying before the goods and paying after them to the codes 1 and 2. The code is final and
 * is read through getValue; no reverse lookup from code to constant is defined here.
 */
package com.torvevio.empower.business.order.enums;

/**
 * 付款先后状态：先付款1、后付款2
 */
public enum GoodsBeforePayStatus {

    /**
     * 先付款
     */
    BEFORE_PAY(1),

    /**
     * 后付款
     */
    AFTER_PAY(2);

    private final Integer value;

    GoodsBeforePayStatus(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
