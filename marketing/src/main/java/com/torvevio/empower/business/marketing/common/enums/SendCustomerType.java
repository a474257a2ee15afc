/*
 * How the recipients of a marketing SMS are chosen: 1 by customer scope, 2 by specified customers
 * and 3 by imported customers. getType is the stored code and getDesc is its label.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 营销短信的发送客户类型
 */
public enum SendCustomerType {
    /**
     * 客户范围
     */
    CUSTOMER_SCOPE(1, "客户范围"),
    /**
     * 指定客户
     */
    SPECIFIED_CUSTOMER(2, "指定客户"),
    /**
     * 导入客户
     */
    IMPORT_CUSTOMER(3, "导入客户");

    private Integer type;
    private String desc;

    SendCustomerType(Integer type, String desc) {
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
