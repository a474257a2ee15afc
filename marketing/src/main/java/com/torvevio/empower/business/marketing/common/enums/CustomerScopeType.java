/*
 * Kinds of customer scope a marketing SMS can target: customer category, customer level or sales
 * area. Each constant pairs the integer code that is stored (1 to 3) with a display label.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 客户范围类型
 */
public enum CustomerScopeType {
    /**
     * 客户分类
     */
    CUSTOMER_CATEGORY(1, "客户分类"),
    /**
     * 客户级别
     */
    CUSTOMER_LEVEL(2, "客户级别"),
    /**
     * 销售区域
     */
    SALES_AREA(3, "销售区域");

    private Integer type;
    private String desc;

    CustomerScopeType(Integer type, String desc) {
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
