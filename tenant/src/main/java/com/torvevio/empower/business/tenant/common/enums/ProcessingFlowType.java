/*
 * Names the two processing flows, ordering and returns, and pairs each with the stored integer
 * type code, 1 or 2, and a Chinese label.
 */
package com.torvevio.empower.business.tenant.common.enums;

/**
 * 处理流程类型（租户处理流程配置中以类型编码入库）
 */
public enum ProcessingFlowType {
    /**
     * 订货流程
     */
    ORDER_GOODS(1, "订货流程"),
    /**
     * 退货流程
     */
    RETURN_GOODS(2, "退货流程");

    private Integer type;
    private String desc;

    ProcessingFlowType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
