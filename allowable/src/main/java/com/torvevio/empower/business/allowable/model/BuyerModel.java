/*
 * Immutable value for one buyer: its code, its type as stored for BuyerType, and an int order; the
 * constructor sets every field and only getters follow.
 */
package com.torvevio.empower.business.allowable.model;

/**
 * 购买者信息：购买者编码、购买者类型（见 BuyerType）与计算可购清单时的先后顺序（升序）
 */
public class BuyerModel {

    private final String code;

    private final Integer type;

    private final int order;

    public BuyerModel(String code, Integer type, int order) {
        this.code = code;
        this.type = type;
        this.order = order;
    }

    public String getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }
}
