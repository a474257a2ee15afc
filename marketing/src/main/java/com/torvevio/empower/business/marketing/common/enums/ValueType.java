/*
 * Source of an SMS template variable's value: 1 when it is typed in manually, 2 when it comes from
 * the customer. VariableValue lists which customer items can supply it.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 短信变量的取值类型
 */
public enum ValueType {
    /**
     * 手动输入
     */
    MANUALLY_ENTER(1, "手动输入"),
    /**
     * 客户
     */
    CUSTOMER(2, "客户");

    private Integer type;
    private String desc;

    ValueType(Integer type, String desc) {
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
