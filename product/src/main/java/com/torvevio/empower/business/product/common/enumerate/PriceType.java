/*
 * Names the two price kinds that a price adjustment can target, each with a fixed Integer code. It
 * has no lookup from code to constant.
 */
package com.torvevio.empower.business.product.common.enumerate;

/**
 * 调价的价格类型
 */
public enum PriceType {
    /**
     * 销售价
     */
    SELLING_PRICE(1),
    /**
     * 参考进货价
     */
    REFERENCE_PURCHASE_PRICE(2);

    private final Integer type;

    PriceType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
